/*
 * Shows a driver the dispatched orders and alerts on new ones. onCreate reads the local driver
 * table. With no row, it fetches the order list once and its buttons open other screens. With a
 * row, it takes the driver id, starts location reporting and polls that driver's orders every five
 * seconds. handler_loadData receives each fetch result and swaps in the shared entity list. It
 * sounds and vibrates when the newest order time passes the saved one, checks the underway order's
 * pay state, then calls init to rebind the list. A tapped row's fields go to
 * ImmediateService_Detail in an Intent.
 */
package welvaRen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.example.truck_hrie_driver.R;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import my_order.WaitPayClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quarobex.PersonageCenterActivity;
import quarobex.PersonageCenterActivityNoLending;

import service_location.Submit_Location_Service;

import torraren.DBHelper;
import torraren.DomainConfig;

import belvatec.LandingActivity;

import obdelio.GetOrderPayMode;
import obdelio.GetOrderPayModeEntity;

public class GrabASingleTableMain extends Activity{

	private View footer;
	private LayoutInflater inflater;

	/**
	 * Gets a fresh adapter from init after every load, so the rows always reflect the latest list.
	 */
	private ListView grabASingleTableList;

	private ArrayAdapter<String> adapter;

	private Button myMessage;
	private String driverID;

	private List<String> data = new ArrayList<String>();
	/**
	 * Built in a field initializer with the activity as its context; onCreate reads the driver row
	 * from it once and closes it at the end of onCreate.
	 */
	private final DBHelper db_driverOrder = new DBHelper(this);
	private Cursor cursor_grab_table_query;

	/**
	 * Static, so the list is shared by every instance of this activity; each instance keeps its
	 * own three views below.
	 */
	private static List<GrabASingleTableEntity> grabASingleTableEntity = new ArrayList<GrabASingleTableEntity>();

	/**
	 * onCreate shows the progress bar and hint before any result arrives; handler_loadData hides
	 * both and shows grab_no_orders_text only when the fetched list is empty.
	 */
	private ProgressBar circleProgressBar; // 圆形进度条
	private TextView circleProgressBarHint;//提示“读取中”
	private TextView grab_no_orders_text;//“暂无派单”

	private GrabASingleTable_Thread grabASingleTable_Thread;
	/**
	 * Receives every fetch result, from the single request or the five-second poll; handleMessage
	 * casts msg.obj to the entity list and calls size() on it without a null check, so each sender
	 * must put a list there.
	 */
	protected Handler handler_loadData;

	private Button myNowOrder;
	/**
	 * Holds the parsed appointment JSON of the last tapped row; it is replaced only on clicks
	 * whose appointment text parses.
	 */
	JSONObject JtOrderAppointment=new JSONObject();
	/**
	 * Appointment time of the tapped order, or the immediate-service label when there is none;
	 * each click resets it to null first.
	 */
	private String orderAtSrt;
	private String orderAtSrtIntStr="1";//标注订单类型，0为即时服务，1为预约
	ProgressDialog orderDialog;

	/**
	 * Titles of the first and last approach positions of the tapped order, sent on as the start
	 * and end places.
	 */
	private String place_of_dispatch_str;
	private String place_of_receipt_str;

	/**
	 * Parallel arrays: index i holds the Title, Lat and Lng of approach position i.
	 */
	private String[] addressArray;
	private String[] coordinateArrayLat;
	private String[] coordinateArrayLng;
	private LinearLayout linear_load;

	/**
	 * Lat and Lng of the tapped order's first approach position, set only when the array is
	 * non-empty.
	 */
	private String lat;
	private String lng;

	private Vibrator vibrator;   //声明震动对象

	private static final String STRING_OURCEMESSAGE = "orderTime";          //放置键值对的xml名字
	private static final String STRING_ADDTIMELAST = "addTimeLast"; //上次下单时间的键名

	private LocationManagerProxy mLocationManagerProxy;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//启动友盟
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络情况下进行更新自动提醒，则请添加该行代码
		UmengUpdateAgent.update(this);

		// requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
		// custom title layout to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.grab_a_single_table_main);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.grab_a_single_table_main_title);

		myMessage = (Button) findViewById(R.id.header_my_message);
		myNowOrder = (Button) findViewById(R.id.header_my_now_order);

		inflater = getLayoutInflater();
		footer =inflater.inflate(R.layout.footer,null);//获取底部footer视图
		grabASingleTableList = (ListView)findViewById(R.id.grab_a_single_table_main_list);
		linear_load=(LinearLayout)findViewById(R.id.linear_load);
		circleProgressBar = (ProgressBar)findViewById(R.id.circleProgressBar);
		circleProgressBar.setVisibility(View.VISIBLE);
		circleProgressBarHint = (TextView)findViewById(R.id.grab_toLoad_text);
		circleProgressBarHint.setVisibility(View.VISIBLE);
		grab_no_orders_text = (TextView)findViewById(R.id.grab_no_orders_text);

		// The row count of this cursor chooses between the no-driver path and the polling path
		// below.
		cursor_grab_table_query = db_driverOrder.query_driverMessage();
		int count = cursor_grab_table_query.getCount();

		handler_loadData = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// clear empties the list object the previous adapter holds before the reference
				// moves to the fetched list; being static, the new list is seen by every instance.
				grabASingleTableEntity.clear();
				int arg1 = msg.arg1;
				grabASingleTableEntity = (List<GrabASingleTableEntity>)msg.obj;
				int orderListSize = grabASingleTableEntity.size();

				if(orderListSize <=0){
					circleProgressBar.setVisibility(View.GONE);
					circleProgressBarHint.setVisibility(View.GONE);
					grab_no_orders_text.setVisibility(View.VISIBLE);
					init();
				}else if(orderListSize >0){

					// With no saved time yet, every order counts as new.
					SharedPreferences read = getSharedPreferences(STRING_OURCEMESSAGE,Context.MODE_PRIVATE); // 声明一个用于操作Preferences的XML文件对象
					String addTimeFrist = read.getString(STRING_ADDTIMELAST, "1970-01-01 00:00:00");//读取参数

					// Only the last entry's add time is compared, so the alert hinges on the list
					// ending with its newest order.
					String addTimeLast = grabASingleTableEntity.get(orderListSize - 1).getAddTime();
					System.out.println("-----" + addTimeLast);

					DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar c1=Calendar.getInstance();
					Calendar c2=Calendar.getInstance();
					// A string that fails to parse leaves its Calendar at the current time from
					// getInstance, and the comparison below still runs.
					try
					{
						c1.setTime(df.parse(addTimeFrist));
						c2.setTime(df.parse(addTimeLast));
					}
					catch(ParseException e)
					{
						System.err.println("格式不正确");
					}
					// compareTo is negative when the saved time is earlier; with the default epoch
					// time, the first load that has orders gives result < 0 and alerts.
					int result=c1.compareTo(c2);
					// Saving the newest time before alerting means the next poll with the same
					// last order compares equal and stays silent.
					if(result<0)
					{
						//记录的时间早于列表末条的下单时间，说明有新单，进行提示
						///写sharedPreferences,将列表末条的下单时间加入sharedPreferences
						///1.实例化xml文件对象
						SharedPreferences.Editor editor=getSharedPreferences(STRING_OURCEMESSAGE,
								Context.MODE_PRIVATE).edit();
						///2.写入Key与Val值
						editor.putString("addTimeLast",addTimeLast);
						///3.提交
						editor.commit();

						/********声音********************begin********/
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
						AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audioService.getRingerMode();
						MediaPlayer mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							// Each alert makes its own player, so it is released at the end.
							public void onCompletion(MediaPlayer player)
							{
								player.release();
							}
						});
						// The raw resource lives inside the package, so setDataSource needs its
						// offset and length as well as the descriptor; the descriptor is closed
						// once the player has been given it.
						AssetFileDescriptor file = GrabASingleTableMain.this.getResources().openRawResourceFd(R.raw.pixiedust);
						try
						{
							mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
									file.getLength());
							file.close();
							mediaPlayer.setVolume(0.8f, 0.8f);
							mediaPlayer.prepare();	} catch (IOException e) {
							// On failure the player is released and nulled, so start below is
							// skipped while the list still loads.
							mediaPlayer.release();
							mediaPlayer = null;
						}
						if(mediaPlayer!=null) mediaPlayer.start();// 开始播放

						// 获取系统震动服务
						vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//震动

						// One vibration of 1500 milliseconds per new-order alert.
						vibrator.vibrate(1500);
					}

					//进一单，更新在途表数据

					DBHelper slsDbUnderwayOrder = new DBHelper(GrabASingleTableMain.this);
					// Reads the underway-order table, a separate helper from the driver query,
					// which onCreate has already closed.
					gOrderCursor = null;
					gOrderCursor = slsDbUnderwayOrder.query();
					gOrderCursor.requery();
					int orderCount = gOrderCursor.getCount();
					//判断是否有在途单，有才继续查询

					if(orderCount > 0){

						// Each pass overwrites gOrderId, so only the last row's order_id is
						// checked.
						while (gOrderCursor.moveToNext()) {


							gOrderId = gOrderCursor.getString(gOrderCursor.getColumnIndex("order_id"));
						}

						// Built anew on each load. It expects arg1 to be a status code and, when
						// that is 200, a GetOrderPayModeEntity in obj.
						gHandler = new Handler(){
							@Override
							public void handleMessage(Message msg_oderState) {
								super.handleMessage(msg_oderState);

								int up_Loading = msg_oderState.arg1;
								if (up_Loading == 200) {

									getOrderPayModeEntity = (GetOrderPayModeEntity) msg_oderState.obj;
									int Result = getOrderPayModeEntity.getResult();
									gOrderStateInt = getOrderPayModeEntity.getOrderState();
									System.out.println("" +gOrderStateInt );

									// With Result 1, order states 5, -1, -2 and 100 each delete
									// the underway database and zero the counters of underwayState
									// row 1; any other state leaves it. Result 103 is only
									// printed.
									if (Result == 1) {

										if( gOrderStateInt ==5 ){
											slsDbUnderwayOrder.deleteDatabase();
											gDb = slsDbUnderwayOrder.getWritableDatabase();
											//重置在途状态表
											String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
											try {
												gDb.execSQL(sql);
											} catch(SQLException e) {
												Log.i("err", "update failed");
											}

										}else if( gOrderStateInt ==-1 ){
											slsDbUnderwayOrder.deleteDatabase();
											gDb = slsDbUnderwayOrder.getWritableDatabase();
											//重置在途状态表
											String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
											try {
												gDb.execSQL(sql);
											} catch(SQLException e) {
												Log.i("err", "update failed");
											}

										}else if( gOrderStateInt ==-2 ){
											slsDbUnderwayOrder.deleteDatabase();
											gDb = slsDbUnderwayOrder.getWritableDatabase();
											//重置在途状态表
											String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
											try {
												gDb.execSQL(sql);
											} catch(SQLException e) {
												Log.i("err", "update failed");
											}

										}else if( gOrderStateInt ==100 ){
											slsDbUnderwayOrder.deleteDatabase();
											gDb = slsDbUnderwayOrder.getWritableDatabase();
											//重置在途状态表
											String sql = " update underwayState set stsy_total_time_repeat ='0', i_pause = '0', time_button_pause = '0' where _id =1 ";
											try {
												gDb.execSQL(sql);
											} catch(SQLException e) {
												Log.i("err", "update failed");
											}

										}
										slsDbUnderwayOrder.close();

									} else if (Result == 103) {
										System.out.println("SSSSSSSSSLLLLLLLLSSSSSSSSSSS5555555555103");

									}
								}else if(up_Loading != 200){
									System.out.println("SSSSSSSSSLLLLLLLLSSSSSSSSSSS5555555555!200");

								}

							}
						};
						//查询在途订单的支付状态
						new GetOrderPayMode(gHandler,DomainConfig.DomainString+"/api/topay/" + gOrderId).start();

					}

					// Closed right after starting the request; the branches in gHandler reopen the
					// database through getWritableDatabase.
					gOrderCursor.close();
					slsDbUnderwayOrder.close();

					circleProgressBar.setVisibility(View.GONE);
					circleProgressBarHint.setVisibility(View.GONE);
					grab_no_orders_text.setVisibility(View.GONE);
					init();


				}

			}
		};

		// No stored driver: one fetch from the generic endpoint, no timer and no location
		// reporting.
		if(count <=0){
			//无司机信息，显示加载中
			circleProgressBar.setVisibility(View.VISIBLE);
			circleProgressBarHint.setVisibility(View.VISIBLE);
			grab_no_orders_text.setVisibility(View.GONE);

			myMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_personage = new Intent();
					intent_personage.setClass(GrabASingleTableMain.this, PersonageCenterActivityNoLending.class);
					intent_personage.putExtra("driverID", driverID);
					startActivity(intent_personage);
					// finish removes this screen, so back does not return to the unregistered
					// list.
					GrabASingleTableMain.this.finish();
				}
			});
			myNowOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_myOrder_listing = new Intent();
					intent_myOrder_listing.setClass(GrabASingleTableMain.this, LandingActivity.class);
					intent_myOrder_listing.putExtra("absId",driverID);
					startActivity(intent_myOrder_listing);
					GrabASingleTableMain.this.finish();
				}
			});
			new GrabASingleTable_Thread(handler_loadData,DomainConfig.DomainString+"/api/askorder").start();

		}else if(count>0){

			circleProgressBar.setVisibility(View.VISIBLE);
			circleProgressBarHint.setVisibility(View.VISIBLE);
			grab_no_orders_text.setVisibility(View.GONE);

			// Each pass overwrites driverID, so the last row's iD is used for the poll URL and all
			// extras.
			while (cursor_grab_table_query.moveToNext()) {

				driverID = cursor_grab_table_query.getString(cursor_grab_table_query.getColumnIndex("iD"));

			}
			myMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_personage= new Intent();
					intent_personage.setClass(GrabASingleTableMain.this, PersonageCenterActivity.class);
					intent_personage.putExtra("driverID",driverID);
					startActivity(intent_personage);
				}
			});

			//启动自动定位
			TencentLocationListener myListener = new Submit_Location_Service();
			TencentLocationRequest request = TencentLocationRequest.create();
			//每60秒定位一次
			request.setRequestLevel(0).setInterval(1000*60);
			TencentLocationManager mLocationManager = TencentLocationManager.getInstance(this);
			mLocationManager.requestLocationUpdates(request,myListener);
			locationListener = myListener;
			// The service is also started directly, with the driver id as an extra.
			Intent i=new Intent(this,Submit_Location_Service.class);
			i.putExtra("driverID", driverID);
			startService(i);
			// The timer callback runs off the main thread, so it only posts messages; this
			// handler, on the main thread, shows the progress views and starts the fetch.
			final Handler handler =new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what > 0) {

						//显示加载中
						circleProgressBar.setVisibility(View.VISIBLE);
						circleProgressBarHint.setVisibility(View.VISIBLE);
						grab_no_orders_text.setVisibility(View.GONE);

						new GrabASingleTable_Thread(handler_loadData,DomainConfig.DomainString + "/api/askorder/"+ driverID).start();
					}

				};
			};
			// 1秒后开始，每5秒请求一次派单
			timer = new Timer();
			// The first run comes after a 1000 ms delay, then every 5000 ms: ticks at 1 s, 6 s, 11
			// s and so on, until onDestroy cancels the timer.
			timer.schedule(new TimerTask() {
				public void run() {
					// Counts timer firings; nothing in this class reads it.
					timerTickCount++;

					Message msg = new Message();
					msg.what = 1;

					handler.sendMessage(msg);
				}
			}, 1000, 5 * 1000);

			// Unlike the no-driver path, these buttons open the next screen without finishing this
			// one.
			myNowOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_myOrder_listing = new Intent();
					intent_myOrder_listing.setClass(GrabASingleTableMain.this, WaitPayClass.class);
					intent_myOrder_listing.putExtra("absId",driverID);
					startActivity(intent_myOrder_listing);
				}
			});


		}
		// Closed after driverID has been copied out; the handlers never read this cursor again.
		cursor_grab_table_query.close();
		db_driverOrder.close();


	}

	/**
	 * Created only on the driver path, so onDestroy checks it for null.
	 */
	Timer timer;
	private TencentLocationListener locationListener;

	private GetOrderPayModeEntity getOrderPayModeEntity;

	private Cursor gOrderCursor;    //在途订单数据库游标

	private int gOrderStateInt;
	private String gOrderId;
	/**
	 * A placeholder until handler_loadData replaces it on a load that finds underway rows.
	 */
	private Handler gHandler = new Handler();//处理和接收order_state更新数据
	private SQLiteDatabase gDb = null;

	private int timerTickCount = 0;//定时器触发次数

	/**
	 * Binds a new adapter to the shared entity list on every call. The click listener reads the
	 * list at tap time, so a tap after a reload sees the new entries.
	 */
	public void init(){

		//列表呈现新数据
		GrabASingleTableAdapter grabASingleTableAdapter = new GrabASingleTableAdapter(GrabASingleTableMain.this,grabASingleTableEntity);
		grabASingleTableList.setAdapter(grabASingleTableAdapter);
		grabASingleTableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> papter, View arg1, int pos,
			                        long arg3) {
				final String orderCode = grabASingleTableEntity.get(pos)
						.getOrderCode();
				final String contactMessage = grabASingleTableEntity.get(pos)
						.getContactMessage();
				String OriengPrice = grabASingleTableEntity.get(pos)
						.getOriginPrice();
				// The two price strings are parsed and summed: "30" and "5.5" give 35.5 and
				// "35.5", while "30" and "5" give "35.0", since String.valueOf prints a Double.
				Double oriengPriceDe = Double.valueOf(OriengPrice);
				String SubPrice = grabASingleTableEntity.get(pos)
						.getSubPrice();
				Double SubPriceDe = Double.valueOf(SubPrice);
				Double total_amount = oriengPriceDe + SubPriceDe;
				String total_amount_str = String.valueOf(total_amount);
				//获取下单状态
				String orderAppointmentStr = grabASingleTableEntity.get(pos)
						.getOrderAppointment();
				// Reset per click so a previous row's appointment time cannot carry over.
				orderAtSrt=null;
				if(orderAppointmentStr!=null){
					try {
						// If the text is not valid JSON or lacks AppointTime, the exception is
						// caught and orderAtSrt stays null, which selects the immediate branch
						// below.
						JtOrderAppointment = new JSONObject(orderAppointmentStr);
						orderAtSrt=JtOrderAppointment.getString("AppointTime");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//预约时间为空时，表示为即时订单
				if(orderAppointmentStr!=null&&orderAtSrt!=null&&!orderAtSrt.equals("")){
					orderAtSrtIntStr="1";
				}else {
					orderAtSrt="即时服务";
					orderAtSrtIntStr="0";
				}
				JSONArray jSONArray = grabASingleTableEntity.get(pos)
						.getApproachPositions();

				//发车地与目的地
				try {
					// With three positions, the start is index 0 and the end is index 2. An empty
					// array throws at get(0), which is caught, so both place fields keep an
					// earlier click's values.
					int positionCount = jSONArray.length();
					JSONObject JsonObject_one = (JSONObject) jSONArray.get(0);
					place_of_dispatch_str=JsonObject_one.getString("Title");
					JSONObject JsonObject_behind = (JSONObject) jSONArray.get(positionCount-1);
					place_of_receipt_str=JsonObject_behind.getString("Title");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				//取json第一地址的lat和lng
				try {
					if (jSONArray.length() > 0) {
						JSONObject[] jsonObject = new JSONObject[4];
						jsonObject[0] = (JSONObject) jSONArray.get(0);
						lat = jsonObject[0].getString("Lat");
						lng = jsonObject[0].getString("Lng");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<String> approachPositions_list = new ArrayList<String>();
				try {
					int positionCount = jSONArray.length();
					// Arrays are sized to the position count; a failure partway through leaves the
					// later slots null.
					addressArray = new String[positionCount];
					coordinateArrayLat = new String[positionCount];
					coordinateArrayLng = new String[positionCount];
					for (int i = 0; i < positionCount; i++) {
						JSONObject jsonObject = new JSONObject();
						jsonObject = (JSONObject) jSONArray.get(i);
						addressArray[i] = jsonObject.getString("Title");
						coordinateArrayLat[i] = jsonObject.getString("Lat");
						coordinateArrayLng[i] = jsonObject.getString("Lng");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				String getKiloMiles = grabASingleTableEntity.get(pos).getKiloMiles();

				// All values go to the detail screen as extras; the three arrays are passed as
				// String arrays.
				Intent intent = new Intent();
				intent.setClass(GrabASingleTableMain.this, ImmediateService_Detail.class);
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("orderAtSrt", orderAtSrt);
				intent.putExtra("orderAtSrtIntStr", orderAtSrtIntStr);
				intent.putExtra("total_amount_str", total_amount_str);
				intent.putExtra("contactMessage", contactMessage);
				intent.putExtra("addressArray", addressArray);
				intent.putExtra("coordinateArrayLat", coordinateArrayLat);
				intent.putExtra("coordinateArrayLng", coordinateArrayLng);
				intent.putExtra("place_of_dispatch_str",place_of_dispatch_str);
				intent.putExtra("place_of_receipt_str",place_of_receipt_str);
				intent.putExtra("getKiloMiles",getKiloMiles);
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onDestroy() {

		// Polling and location updates stop with this screen; a new one starts them again.
		if(timer!=null) timer.cancel();
		// Removes updates for the listener instance registered in onCreate.
		if(locationListener!=null) TencentLocationManager.getInstance(this).removeUpdates(locationListener);
		super.onDestroy();
	}
}
