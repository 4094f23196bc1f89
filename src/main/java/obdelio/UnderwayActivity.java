/*
 * Runs the driver's screen for an order in progress, walking the driver through the order's stops
 * one at a time. For each stop it sends an arrival time and then a departure time to the server,
 * and stores the stay times that come back. Progress is kept in static fields: the current stop
 * index i, the button phase time_button_bn and the total stay time. onCreate restores these from
 * the underwayState table and onPause writes them back to its row with _id 1. Stops come from
 * DBHelper.query() in cursor order, and each is shown as a map marker and in a stay-time list
 * bound to underwayTble columns. A Timer also polls the order's pay mode every five seconds, and
 * the reply can move the screen into cash confirmation, payment, cancellation or completion,
 * several of which clear the stored progress and stop the timer.
 */
package obdelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;

import welvaRen.GrabASingleTableEntity_Pass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import my_order.WaitPayClass;

import quarobex.PersonageCenterActivity;

import torraren.DBHelper;
import torraren.DomainConfig;

//行程中
public class UnderwayActivity extends Activity {

	private AMap aMap;
	private TextView show_time_bottom, detailed_address_text_undue,
			detailed_address_text, detailed_address_text_right, underway_money;
	/**
	 * order_state holds the state read from the most recent successful pay-mode poll; pHandler
	 * overwrites it on each reply.
	 */
	private int detailed_address, detailed_address_index, order_state,
			up_Loading, result;
	private Button time_button, underwayActivityReturnButton,
			underway_my_message, clientPhoneButton;
	/**
	 * Both fields are static, so the phase outlives this instance within the process;
	 * time_button_pause is the value read back from the underwayState row, and onCreate copies it
	 * into time_button_bn.
	 */
	private static int time_button_bn = 0, time_button_pause = 0;// 0作为开始计时,1作为结束计时
	/**
	 * By the code, i is the index into list of the stop being timed. It rises by one only after a
	 * departure succeeds and is reset to 0 by the terminal order states; when i equals
	 * list.size(), every stop has been timed.
	 */
	private static int i = 0, i_pause = 0; // i用来记录送货地址的个数
	/**
	 * stsy_total_time is the total stay time text shown at the bottom, taken from each timing
	 * reply. order_id is static and is filled from every row that onCreate reads, so the last
	 * row's value is used in the poll URL and the state update.
	 */
	private static String stsy_total_time, order_id, stsy_total_time_repeat = "0.0";
	private String address_id, contact_phone, contact_name, address,
			address_not, undue_address, originPrice, OrderState, driverID,
			i_pauseStr;
	// 页头全程的起点和终点
	public String place_of_dispatch_str, place_of_receipt_str;
	private UnderwayTimeEntity underwayTimeEntity;
	private GetOrderPayModeEntity get_order_pay_mode_entity;
	private UnderwayUpdateOrderStateEntity underwayUpdateOrderStateEntity;
	protected Handler handler_submit_time, handler_order_state,
			handler_updateOrderState;
	/**
	 * Each timer tick replaces this with a fresh Message; the pay-mode handler sets what to 0 on
	 * whichever one it currently references.
	 */
	private Message msg;
	/**
	 * Drives the pay-mode polling; it is cancelled when the order reaches state 5, -1, -2 or 100,
	 * after a successful cash confirmation, and in onDestroy.
	 */
	Timer timer;
	public Cursor cursor, cursor_select, cursor_drivate, cursor_orderData,
			cursor_select_receipt, cursor_underway_order_state, cursor_list;
	private TextView detailOrder_button;
	private ListView listView;
	private long insert_orderState;
	public SimpleCursorAdapter apt;
	/**
	 * True while the stay-time list is shown in place of the map; detailOrder_button toggles it.
	 */
	private boolean button_click = false;
	private List<String> detailed_address_list = new ArrayList<String>();
	/**
	 * Stops in the order DBHelper.query() returns them; the index i and the neighbour labels all
	 * refer into this list.
	 */
	private List<GrabASingleTableEntity_Pass> list = new ArrayList<GrabASingleTableEntity_Pass>();
	ProgressDialog timeDialog;
	/**
	 * Replaced in onCreate by the handler that reacts to pay-mode replies; the poll thread is
	 * handed that replacement.
	 */
	private Handler pHandler = new Handler();
	Marker markerFix;
	MapView tencentMap = null;

	/**
	 * Static and shared by the arrival and departure handlers and by onPause, which closes it
	 * after its write.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Opened by the terminal order-state branches to zero the stored progress row.
	 */
	private SQLiteDatabase uDb = null;

	Gson gson = new Gson();

	/**
	 * Builds the screen, restores saved progress, loads the stops and driver, wires the buttons
	 * and starts the five-second poll. All later behaviour happens in the listeners and handlers
	 * created here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.obdelio_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.obdelio_title);

		underwayActivityReturnButton = (Button) findViewById(R.id.underwayActivityReturnButton);
		underway_my_message = (Button) findViewById(R.id.underway_my_message);
		clientPhoneButton = (Button) findViewById(R.id.clientPhoneButton);
		detailed_address_text_undue = (TextView) findViewById(R.id.undue_site);
		detailed_address_text = (TextView) findViewById(R.id.proceed_site);
		detailed_address_text_right = (TextView) findViewById(R.id.non_arrival_site);
		show_time_bottom = (TextView) findViewById(R.id.show_time_bottom);
		underway_money = (TextView) findViewById(R.id.underway_money);
		detailOrder_button = (TextView) findViewById(R.id.detailOrder_button);
		Intent intent = getIntent();
		contact_name = intent.getStringExtra("contact_name");// 联系人
		contact_phone = intent.getStringExtra("contact_phone");// 联系人电话
		originPrice = intent.getStringExtra("originPrice");// 订单总金额

		tencentMap = (MapView) findViewById(R.id.mapview);

		underway_money.setText(originPrice);

		clientPhoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL starts the call to the contact's number directly rather than opening
				// the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + contact_phone));
				startActivity(intent);
			}
		});

		// Final because the list toggle, the timing handlers and pHandler capture it and call
		// query() or deleteDatabase() on it later.
		final DBHelper helper_underwayOrderState = new DBHelper(
				UnderwayActivity.this);
		// 行程中状态
		cursor_underway_order_state = helper_underwayOrderState
				.query_underwayState();
		int cursor_underway_order_state_count = cursor_underway_order_state
				.getCount();
		// No saved progress row exists yet, so one is inserted with zero total, index 0 and phase
		// 0; only stsy_total_time is set here, while i and time_button_bn keep their current
		// static values.
		if (cursor_underway_order_state_count <= 0) {
			ContentValues values = new ContentValues();
			values.put("stsy_total_time_repeat", "0.0");
			values.put("i_pause", 0);
			values.put("time_button_pause", 0);
			insert_orderState = helper_underwayOrderState
					.insert_underwayState(values);
			stsy_total_time = "0.0";
			helper_underwayOrderState.close();
		} else if (cursor_underway_order_state_count > 0) {
			cursor_underway_order_state.requery();
			while (cursor_underway_order_state.moveToNext()) {
				stsy_total_time_repeat = cursor_underway_order_state
						.getString(cursor_underway_order_state
								.getColumnIndex("stsy_total_time_repeat"));
				i_pause = cursor_underway_order_state.getInt(cursor_underway_order_state
						.getColumnIndex("i_pause"));
				time_button_pause = cursor_underway_order_state
						.getInt(cursor_underway_order_state
								.getColumnIndex("time_button_pause"));
				stsy_total_time = stsy_total_time_repeat;
				i = i_pause;
				time_button_bn = time_button_pause;
			}

		}
		cursor_underway_order_state.close();

		underwayActivityReturnButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each stop row becomes one list entry: _id as the database key, detailed_order_id as the
		// ID sent to the server, address as the title and detailed_address as the backup title.
		cursor = null;
		cursor = helper_underwayOrderState.query();
		cursor.requery();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				GrabASingleTableEntity_Pass grabASingleTableEntity_Pass = new GrabASingleTableEntity_Pass();
				// order_id, detailed_order_id
				order_id = cursor.getString(cursor
						.getColumnIndex("order_id"));
				String address_id = cursor.getString(cursor
						.getColumnIndex("detailed_order_id"));
				String cur_ads = cursor.getString(cursor
						.getColumnIndex("address"));
				String latStr = cursor.getString(cursor.getColumnIndex("lat"));
				String lngStr = cursor.getString(cursor.getColumnIndex("lng"));
				String cursor_str = cursor.getString(cursor.getColumnIndex("detailed_address"));
				String data_base = cursor.getString(cursor.getColumnIndex("_id"));
				grabASingleTableEntity_Pass.setDataBase(data_base);
				grabASingleTableEntity_Pass.setID(address_id);
				grabASingleTableEntity_Pass.setTitle(cur_ads);
				grabASingleTableEntity_Pass.setTitleBackup(cursor_str);
				list.add(grabASingleTableEntity_Pass);

				// A null or non-numeric lat or lng throws here and onCreate fails; a valid pair
				// becomes a marker that shows its info window immediately.
				Double latDe = Double.valueOf(latStr);
				Double lngDe = Double.valueOf(lngStr);
				LatLng locationeTrue = new LatLng(latDe, lngDe);
				// The map is re-centred on every stop in turn, so it ends centred on the last
				// row's position.
				tencentMap.getMap().setCenter(locationeTrue);
				markerFix = tencentMap.addMarker(new MarkerOptions()
						.position(locationeTrue).title(cur_ads)
						.anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.defaultMarker())
						.draggable(true));
				markerFix.showInfoWindow();
			}

		}
		cursor.close();

		final DBHelper helper_drivate_qy = new DBHelper(UnderwayActivity.this);
		cursor_drivate = helper_drivate_qy.query_driverMessage();

		// When several driver rows exist, the last row's iD is the one kept; driverID stays null
		// if there are none.
		if (cursor_drivate.getCount() > 0) {
			while (cursor_drivate.moveToNext()) {
				driverID = cursor_drivate.getString(cursor_drivate
						.getColumnIndex("iD"));

			}
		}
		cursor_drivate.close();

		TextView clientNickname = (TextView) findViewById(R.id.clientNickname);
		TextView origin = (TextView) findViewById(R.id.origin);
		TextView terminal = (TextView) findViewById(R.id.terminal);
		clientNickname.setText(contact_name);

		cursor_orderData = helper_drivate_qy.query();
		if (cursor_orderData.getCount() > 0) {
			// After moveToLast, moveToNext returns false, so this loop body runs exactly once.
			// With three rows, the origin gets row 0's address and the terminal gets row 2's; with
			// one row, both get the same address.
			while (cursor_orderData.moveToNext()) {
				if (cursor_orderData.moveToFirst()) {
					place_of_dispatch_str = cursor_orderData
							.getString(cursor_orderData
									.getColumnIndex("address"));
				}

				if (cursor_orderData.moveToLast()) {
					place_of_receipt_str = cursor_orderData
							.getString(cursor_orderData
									.getColumnIndex("address"));
				}

			}
		}
		helper_drivate_qy.close();

		origin.setText(place_of_dispatch_str);
		terminal.setText(place_of_receipt_str);

		listView = (ListView) findViewById(R.id.fragmentList);

		// Swaps the map for the stay-time list and back. Each time the list opens, it is rebound
		// to a fresh query() cursor, so any times saved since the last opening appear.
		detailOrder_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (button_click == false) {
					listView.setVisibility(View.VISIBLE);
					tencentMap.setVisibility(View.GONE);
					cursor_list = null;
					cursor_list = helper_underwayOrderState.query();
					int cursor_count = cursor_list.getCount();
					String abc = cursor_list.toString();
					System.out.println(abc);
					if (cursor_count > 0) {
						// Columns map position by position: stay_start_time to origin,
						// stay_stop_time to terminal, address to order_address and total_stay_time
						// to stay_time. SimpleCursorAdapter also needs the _id column these rows
						// carry.
						String from[] = { "stay_start_time", "stay_stop_time",
								"address", "total_stay_time" };
						apt = new SimpleCursorAdapter(getApplicationContext(),
								R.layout.fragment_layout_list_item, cursor_list,
								from, new int[] { R.id.origin, R.id.terminal,
										R.id.order_address, R.id.stay_time });
						listView.setAdapter(apt);
						cursor_list.requery();
						apt.notifyDataSetChanged();

					}
					detailOrder_button
							.setBackgroundResource(R.drawable.underway_up);
					button_click = true;

				} else if (button_click == true) {
					listView.setVisibility(View.GONE);
					tencentMap.setVisibility(View.VISIBLE);
					detailOrder_button
							.setBackgroundResource(R.drawable.underway_dow);
					button_click = false;
				}
			}
		});

		time_button = (Button) findViewById(R.id.time_button);

		// The initial label and the three address views depend on where i stands relative to the
		// number of stops.
		if (time_button_bn == 0 || time_button_bn == 1) {
			// Mid-route: the left view shows stop i-1, the middle shows stop i and the right shows
			// stop i+1. With 3 stops and i = 1, that is stops 0, 1 and 2; with i = 2, the right
			// view shows the no-address text.
			if (i < (list.size())) {
				time_button.setBackgroundColor(getResources().getColor(
						R.color.orange_costom));
				if (time_button_bn == 0) {
					time_button.setText("开始计时");
				} else if (time_button_bn == 1) {
					time_button.setText("结束计时");
				}
				address = (list.get(i)).getTitle();
				// At i = 0 there is no previous stop, so undue_address stays null and the left
				// view shows nothing.
				if (i >= (1)) {
					undue_address = (list.get(i - 1)).getTitle();
				}
				int addressSize = list.size() - 1;
				if (i < addressSize) {
					address_not = (list.get(i + 1)).getTitle();
				}

				if (i == addressSize) {
					address_not = "无地址";
				} else if (i > addressSize) {
					address = "无地址";
					address_not = "无地址";
				}
				detailed_address_text_undue.setText(undue_address);
				detailed_address_text.setText(address);
				detailed_address_text_right.setText(address_not);
				show_time_bottom.setText(stsy_total_time);

				final DBHelper helper_address = new DBHelper(
						UnderwayActivity.this);
			} else if (i == (list.size())) {
				if (time_button_bn == 0) {
					time_button.setText("已送达");
					time_button.setBackgroundColor(getResources().getColor(
							R.color.aqua));
				}

				if (i >= (1)) {
					address = (list.get(i - 1)).getTitle();
					undue_address = (list.get(i - 1)).getTitle();
				}
				int addressSize = list.size() - 1;
				if (i < addressSize) {
					address_not = (list.get(i - 1)).getTitle();
				}

				if (i == addressSize) {
					address_not = "无地址";
				} else if (i > addressSize) {
					address = "无地址";
					address_not = "无地址";
				}
				detailed_address_text_undue.setText(undue_address);
				detailed_address_text.setText(address);
				detailed_address_text_right.setText(address_not);
				show_time_bottom.setText(stsy_total_time);

			}
		}

		// Runs on the main thread with each pay-mode reply and acts only when arg1 is 200 and the
		// result is 1; a result of 103 shows an invalid-state toast.
		pHandler = new Handler() {
			public void handleMessage(android.os.Message msg_oderState) {
				super.handleMessage(msg_oderState);
				if (msg_oderState.arg1 == 200) {
					get_order_pay_mode_entity = (GetOrderPayModeEntity) msg_oderState.obj;
					int Result = get_order_pay_mode_entity.getResult();
					order_state = get_order_pay_mode_entity.getOrderState();
					if (Result == 1) {
						if (order_state == 0) {
							time_button.setText("预约中");
						}
						else if (order_state == 3) {
							// 状态3不做处理
						}
						else if (order_state == 4) {
							time_button.setEnabled(true);
							msg.what = 0;
							time_button.setText("现金收费确认");
							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.beige));

							time_button
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// The button stays disabled until the state update
											// replies; the request body is the order ID with state
											// 5, serialized by Gson.
											time_button.setEnabled(false);
											UnderwayUpdateOrderStateEntity underwayUpdateOrderStateEntity = new UnderwayUpdateOrderStateEntity();
											underwayUpdateOrderStateEntity
													.setOrderID(order_id);
											underwayUpdateOrderStateEntity
													.setState(5);
											Type type = new TypeToken<UnderwayUpdateOrderStateEntity>() {
											}.getType();
											String updateOrderState = gson.toJson(
													underwayUpdateOrderStateEntity,
													type);
											// 更改状态
											handler_updateOrderState = new Handler() {
												public void handleMessage(
														android.os.Message msg) {
													super.handleMessage(msg);

													int upDate_Loading = msg.arg1;
													UnderwayUpdateOrderStateEntity returnUnderwayUpdateOrderStateEntity = new UnderwayUpdateOrderStateEntity();
													returnUnderwayUpdateOrderStateEntity = (UnderwayUpdateOrderStateEntity) msg.obj;

													if (upDate_Loading == 200) {
														String updateResult = returnUnderwayUpdateOrderStateEntity
																.getResult();
														// The result arrives as text and is parsed to an
														// int, so a non-numeric value throws a
														// NumberFormatException on the main thread.
														int updateResultInt = Integer
																.parseInt(updateResult);
														// On result 1, local order data is deleted and the
														// pay-wait screen opens with the driver ID as absId.
														// The progress statics are zeroed so the next
														// instance starts at the first stop with the start
														// label, then polling stops and this screen closes.
														if (updateResultInt == 1) {

															final DBHelper helper = new DBHelper(
																	UnderwayActivity.this);
															helper.deleteDatabase();

															time_button
																	.setEnabled(true);

															Intent intent = new Intent();
															intent.setClass(
																	UnderwayActivity.this,
																	WaitPayClass.class);
															intent.putExtra(
																	"absId",
																	driverID);

															startActivity(intent);
															stsy_total_time = "0.0";
															i = 0;
															time_button_bn = 0;
															i_pause = 0;
															time_button_pause = 0;

															timer.cancel();
															helper.close();
															finish();

														} else if (updateResultInt == 101) {
															Toast.makeText(
																	UnderwayActivity.this,
																	"收费确认不成功",
																	Toast.LENGTH_SHORT).show();
														}
													} else {
														if (upDate_Loading != 200) {
															Toast.makeText(
																	UnderwayActivity.this,
																	"收费确认失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}
											};
											// Sends the state-5 JSON to /api/OrderState on its own
											// thread.
											new UnderwayUpdateOrderState(
													handler_updateOrderState,
													DomainConfig.DomainString
															+ "/api/OrderState",
													updateOrderState).start();
										}
									});
						} else if (order_state == 5) {
							i = 0;
							time_button_bn = 0;
							i_pause = 0;
							time_button_pause = 0;

							time_button.setEnabled(true);
							msg.what = 0;
							stsy_total_time = "0.0";
							helper_underwayOrderState.deleteDatabase();

							uDb = helper_underwayOrderState
									.getWritableDatabase();
							String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
							try {
								// A failed update is only logged; the statics are already zeroed
								// and onPause writes them back anyway.
								uDb.execSQL(sql);
							} catch (SQLException e) {
								Log.i("err", "update failed");
							}

							time_button.setText("已付款");
							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.beige));

							// Cancelling here means this terminal state is handled once and no
							// further polls arrive.
							timer.cancel();
						} else if (order_state == -1) {
							Toast.makeText(UnderwayActivity.this, "订单已取消", Toast.LENGTH_SHORT)
									.show();
							time_button.setText("已取消");
							i = 0;
							time_button_bn = 0;
							i_pause = 0;
							time_button_pause = 0;

							time_button.setEnabled(true);
							msg.what = 0;
							stsy_total_time = "0.0";
							helper_underwayOrderState.deleteDatabase();

							uDb = helper_underwayOrderState
									.getWritableDatabase();
							String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
							try {
								uDb.execSQL(sql);
							} catch (SQLException e) {
								Log.i("err", "update failed");
							}

							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.beige));

							timer.cancel();
						} else if (order_state == -2) {
							Toast.makeText(UnderwayActivity.this, "订单已取消", Toast.LENGTH_SHORT)
									.show();
							time_button.setText("系统取消");
							i = 0;
							time_button_bn = 0;
							i_pause = 0;
							time_button_pause = 0;

							time_button.setEnabled(true);
							msg.what = 0;
							stsy_total_time = "0.0";
							helper_underwayOrderState.deleteDatabase();

							uDb = helper_underwayOrderState
									.getWritableDatabase();
							String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
							try {
								uDb.execSQL(sql);
							} catch (SQLException e) {
								Log.i("err", "update failed");
							}

							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.beige));

							timer.cancel();
						} else if (order_state == 100) {
							i = 0;
							time_button_bn = 0;
							i_pause = 0;
							time_button_pause = 0;

							time_button.setEnabled(true);
							time_button.setText("完成的");
							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.beige));
							msg.what = 0;
							stsy_total_time = "0.0";
							helper_underwayOrderState.deleteDatabase();

							uDb = helper_underwayOrderState
									.getWritableDatabase();
							String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
							try {
								uDb.execSQL(sql);
							} catch (SQLException e) {
								Log.i("err", "update failed");
							}

							timer.cancel();
						}
					} else if (Result == 103) {
						Toast.makeText(UnderwayActivity.this, "订单状态无效", Toast.LENGTH_SHORT).show();
					}
				}
			};
		};

		// Created on the main thread, so it is bound to the main looper; it moves each timer tick
		// off the timer thread before starting the pay-mode request for the current order_id.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					new GetOrderPayMode(pHandler, DomainConfig.DomainString
							+ "/api/topay/" + order_id).start();
					break;
				}
			}
		};
		// schedule with a period is fixed-delay: the first tick comes after 1000 ms, then one
		// every 5000 ms after the previous run.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 需要做的事:发送消息
				msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		}, 1000, 5000);

		// Each press times the current stop. Phase 0 sends an arrival (TimeState 1) and phase 1
		// sends a departure (TimeState 2), and the button stays disabled until the reply arrives.
		time_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				time_button.setEnabled(false);
				// address_id is read only while i is a valid index; once all stops are done, it
				// keeps the last stop's ID.
				if (i < list.size()) {
					address_id = (list.get(i)).getID();
				}
				if (time_button_bn == 0) {
					if (i < (list.size())) {
						// 弹出滚动框
						timeDialog = new ProgressDialog(UnderwayActivity.this);
						timeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						timeDialog.setTitle("请稍等");
						timeDialog.setMessage("正在传输时间...");
						timeDialog.setIcon(R.drawable.drive_vehicle_modle);
						timeDialog.setIndeterminate(false);
						timeDialog.setCancelable(true);
						timeDialog.show();

						// 开始时间请求post
						UnderwayTimeEntity underway_time_entity = new UnderwayTimeEntity();
						underway_time_entity.setAddressID(address_id);
						underway_time_entity.setTimeState(1);
						Type type = new TypeToken<UnderwayTimeEntity>() {
						}.getType();
						String s = gson.toJson(underway_time_entity, type);
						// Reads the status from arg1 and the UnderwayTimeEntity reply from obj;
						// the labels, bottom total and price are refreshed on any 200 reply,
						// before the result code is checked.
						handler_submit_time = new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								int up_Loading = msg.arg1;
								underwayTimeEntity = (UnderwayTimeEntity) msg.obj;
								if (up_Loading == 200) {
									time_button.setText("计时结束");

									address = (list.get(i)).getTitle();
									// Recomputes the three address views the same way onCreate
									// does for the stop at index i.
									if (i >= (1)) {
										undue_address = (list.get(i - 1))
												.getTitle();
									}
									int addressSize = list.size() - 1;
									if (i < addressSize) {
										address_not = (list.get(i + 1))
												.getTitle();
									}

									if (i == addressSize) {
										address_not = "无地址";
									} else if (i > addressSize) {
										address = "无地址";
										address_not = "无地址";
									}
									detailed_address_text_undue
											.setText(undue_address);
									detailed_address_text.setText(address);
									detailed_address_text_right
											.setText(address_not);
									final DBHelper helper = new DBHelper(
											UnderwayActivity.this);

									String Leave = underwayTimeEntity
											.getLeaveTime();
									String Start = underwayTimeEntity
											.getArriveTime();
									String single_total_time = underwayTimeEntity
											.getStayTime();
									String orienginprice = underwayTimeEntity
											.getOriginPrice();
									int Result = underwayTimeEntity.getResult();
									stsy_total_time = underwayTimeEntity
											.getTotalStayTime();
									show_time_bottom.setText(stsy_total_time);
									underway_money.setText(orienginprice);
									if (Result == 1) {
										timeDialog.cancel();
										db = helper.getWritableDatabase();
										// Stores the returned times on the stop's row, keyed by
										// detailed_order_id. String.valueOf on a null time stores
										// the text null, since the arrival path has no
										// placeholder.
										String sql = "update underwayTble set stay_stop_time = ?, stay_start_time = ?, total_stay_time = ? where detailed_order_id = ?";
										try {
											db.execSQL(sql, new Object[] {
													String.valueOf(Leave),
													String.valueOf(Start),
													String.valueOf(single_total_time),
													String.valueOf(address_id) });
										} catch (SQLException e) {
											Log.i("err", "update failed");
										}
										cursor_select = null;

										cursor_select = helper_underwayOrderState
												.query();
										int cursor_count = cursor_select
												.getCount();
										if (cursor_count > 0) {
											String from[] = {
													"stay_start_time",
													"stay_stop_time",
													"address",
													"total_stay_time" };
											apt = new SimpleCursorAdapter(
													getApplicationContext(),
													R.layout.fragment_layout_list_item,
													cursor_select,
													from,
													new int[] {
															R.id.origin,
															R.id.terminal,
															R.id.order_address,
															R.id.stay_time });
											listView.setAdapter(apt);
											apt.notifyDataSetChanged();
										}
										cursor_select.requery();
										apt.notifyDataSetChanged();
										Toast.makeText(UnderwayActivity.this,
												"计时成功", Toast.LENGTH_SHORT).show();
										// The phase moves to 1 only after a successful arrival, so
										// a failed one leaves phase 0 and the next press sends the
										// arrival again.
										time_button_bn = 1;
										time_button.setEnabled(true);
										helper.close();
									} else if (Result != 1) {
										timeDialog.cancel();
										time_button.setText("开始计时");
										time_button.setEnabled(true);
										Toast.makeText(UnderwayActivity.this,
												"计时失败", Toast.LENGTH_SHORT).show();
									}
								} else {
									// A non-200 status leaves the label and phase untouched, so
									// pressing again retries the same arrival.
									if (up_Loading != 200) {
										System.out
												.println("uuuuuuGGGGGGGG========"
														+ up_Loading);
										timeDialog.cancel();
										time_button.setEnabled(true);
										Toast.makeText(UnderwayActivity.this,
												"计时失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
						};

						// Posts the JSON to /api/orderapproachposition on a background thread; the
						// reply comes back through handler_submit_time.
						new Submit_Time_Thread(handler_submit_time,
								DomainConfig.DomainString
										+ "/api/orderapproachposition", s)
								.start();

					} else {
						// Every stop has already been timed, so pressing only reports delivery and
						// waits for the poll to move the order on.
						if (i >= (list.size())) {
							time_button.setEnabled(true);

							time_button.setText("已送达");
							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.aqua));
							Toast.makeText(UnderwayActivity.this, "已送达等待支付",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else if (time_button_bn == 1) {// 结束计时
					UnderwayTimeEntity underway_time_entity_Leave = new UnderwayTimeEntity();

					if (i < (list.size())) {// 判断地址个数是否大于i
						time_button.setEnabled(false);

						// 弹出滚动框
						timeDialog = new ProgressDialog(UnderwayActivity.this);
						timeDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						timeDialog.setTitle("请稍等");
						timeDialog.setMessage("正在传输时间...");
						timeDialog.setIcon(R.drawable.drive_vehicle_modle);
						timeDialog.setIndeterminate(false);
						timeDialog.setCancelable(true);
						timeDialog.show();

						// The label switches back to start timing as soon as the departure is
						// sent, before the reply arrives, and returns to end timing if it fails.
						time_button.setText("开始计时");

						// The stop ID is re-read here and captured in the request; the success
						// handler later writes under whatever the address_id field holds.
						address_id = (list.get(i)).getID();

						underway_time_entity_Leave.setAddressID(address_id);
						underway_time_entity_Leave.setTimeState(2);

						Type type = new TypeToken<UnderwayTimeEntity>() {
						}.getType();

						String s = gson
								.toJson(underway_time_entity_Leave, type);
						handler_submit_time = new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								int up_Loading = msg.arg1;
								underwayTimeEntity = (UnderwayTimeEntity) msg.obj;
								if (up_Loading == 200) {

									final DBHelper helper = new DBHelper(
											UnderwayActivity.this);
									String Leave = underwayTimeEntity
											.getLeaveTime();
									String Start = underwayTimeEntity
											.getArriveTime();
									String single_total_time = underwayTimeEntity
											.getStayTime();
									String orienginprice = underwayTimeEntity
											.getOriginPrice();

									stsy_total_time = underwayTimeEntity
											.getTotalStayTime();
									show_time_bottom.setText(stsy_total_time);

									underway_money.setText(orienginprice);
									int Result = underwayTimeEntity.getResult();
									System.out
											.println("RRRRRTTTTTT--------22222222"
													+ Result);
									if (Result == 1) {
										// This is the only place i advances, after a confirmed
										// departure. With 3 stops, the third successful departure
										// makes i = 3, which equals list.size() and switches the
										// button to delivered.
										i = i + 1;

										timeDialog.cancel();

										String nullString = "未开始";
										// A missing leave time is stored as the not-started text
										// rather than the text null.
										if (Leave == null) {
											Leave = nullString;
										}

										db = helper.getWritableDatabase();
										String sql = "update underwayTble set stay_stop_time = ?, stay_start_time = ?, total_stay_time = ? where detailed_order_id = ?";
										try {
											db.execSQL(sql, new Object[] {
													String.valueOf(Leave),
													String.valueOf(Start),
													String.valueOf(single_total_time),
													String.valueOf(address_id) });
										} catch (SQLException e) {
											Log.i("err", "update failed");
										}

										cursor_select_receipt = null;

										cursor_select_receipt = helper_underwayOrderState
												.query();
										int cursor_count = cursor_select_receipt
												.getCount();
										if (cursor_count > 0) {
											String from[] = {
													"stay_start_time",
													"stay_stop_time",
													"address",
													"total_stay_time" };
											apt = new SimpleCursorAdapter(
													getApplicationContext(),
													R.layout.fragment_layout_list_item,
													cursor_select_receipt,
													from,
													new int[] {
															R.id.origin,
															R.id.terminal,
															R.id.order_address,
															R.id.stay_time });
											listView.setAdapter(apt);
											apt.notifyDataSetChanged();

										}
										cursor_select_receipt.requery();
										apt.notifyDataSetChanged();

										// Returns to the arrival phase for the next stop; the
										// neighbour views are not recomputed until that stop's
										// arrival succeeds.
										time_button_bn = 0;
										time_button.setEnabled(true);
										helper.close();

										if (i >= (list.size())) {
											time_button.setText("已送达");
											time_button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.aqua));
										}

									} else if (Result != 1) {
										timeDialog.cancel();
										time_button.setText("计时结束");
										time_button.setEnabled(true);
										System.out
												.println("2222222222222222222"
														+ Result);
										Toast.makeText(UnderwayActivity.this,
												"计时失败", Toast.LENGTH_SHORT).show();
									}

								} else {
									// Network or status failure is handled like a rejection:
									// end-timing label, same stop, same phase.
									if (up_Loading != 200) {

										time_button.setText("计时结束");
										time_button.setEnabled(true);
										System.out
												.println("3333333333333333333"
														+ up_Loading);
										timeDialog.cancel();
										Toast.makeText(UnderwayActivity.this,
												"计时失败", Toast.LENGTH_SHORT).show();
									}
								}
							}

						};

						new Submit_Time_Thread(handler_submit_time,
								DomainConfig.DomainString
										+ "/api/orderapproachposition", s)
								.start();
					} else {
						// Reached only once i has passed the last stop.
						if (i >= (list.size())) {
							time_button.setEnabled(true);

							time_button.setText("已送达");
							time_button
									.setBackgroundColor(getResources().getColor(
											R.color.aqua));
							Toast.makeText(UnderwayActivity.this, "已送达等待支付",
									Toast.LENGTH_SHORT).show();
						}

					}
				}

			}
		});

		underway_my_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the personal centre with the driver ID read from the driver table, which
				// may be null.
				Intent intent_personage = new Intent();
				intent_personage.setClass(UnderwayActivity.this,
						PersonageCenterActivity.class);
				intent_personage.putExtra("driverID", driverID);
				startActivity(intent_personage);
			}
		});

		helper_underwayOrderState.close();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Persists progress every time the screen pauses. With i = 2 and an arrival recorded, row _id
	 * 1 gets the texts "2" and "1" plus the current total, which onCreate later reads back with
	 * getInt.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		String stsy_total_time_repeat_pause = stsy_total_time;
		int i_pause_pause = i;
		int time_button_pause_pause = time_button_bn;
		final DBHelper helper_underwayOrderState_pause = new DBHelper(
				UnderwayActivity.this);

		db = helper_underwayOrderState_pause.getWritableDatabase();
		String sql = " update underwayState set stsy_total_time_repeat = ?, i_pause = ?, time_button_pause = ? where _id =1 ";
		try {
			db.execSQL(sql, new Object[] {
					String.valueOf(stsy_total_time_repeat_pause),
					String.valueOf(i_pause_pause),
					String.valueOf(time_button_pause_pause) });
		} catch (SQLException e) {
			Log.i("err", "update failed");
		}

		// Closes the shared static handle after the single update.
		db.close();
	}

	/**
	 * Stops the polling thread so it no longer posts ticks once the screen is gone; Timer.cancel
	 * has no further effect if a terminal state already called it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

}
