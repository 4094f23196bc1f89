/*
 * Driver home screen: it loads the driver's statistics and links to the order, profile, grab and
 * version features. onCreate shows a blocking progress dialog, then checks the local DBHelper for
 * a stored driver. Only when a driver row exists does it start a PersonageCenterDataThread for
 * "/api/DriverCenter/" plus the "driverID" extra and wire the remaining buttons. The handler fills
 * the statistics views from the returned entity and caches the profile fields that the
 * personal-data click sends on. The current-order button reads the locally stored active order and
 * resumes it in UnderwayActivity.
 */
package quarobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;

import welvaRen.GrabASingleTableMain;

import my_order.WaitPayClass;

import torraren.DBHelper;
import torraren.DomainConfig;

import obdelio.UnderwayActivity;

public class PersonageCenterActivity extends Activity {
	
	/**
	 * Shown at the start of onCreate and cancelled only by the handler. Since it is cancelable,
	 * the user can also dismiss it, which is the only way when no driver row exists and no request
	 * starts.
	 */
	ProgressDialog personageDialog;
	private LinearLayout versionsCodeLinear;
	private LinearLayout personageCenterLineLinear;
	private Button quit_button;
	private Button personage_return;
	private TextView personageDriverPhoneText;
	private TextView rankingText;
	private TextView howOrderText;
	private TextView customerEvaluationMinuteText;
	private TextView accumulativeIncomeNumberText;
	private TextView perfectText;
	private LinearLayout myOrderLinear;
	private ImageView order_receiving_button;
	private ImageView order_now_button;
	
	/**
	 * Filled from the server entity by the handler; null or 0 until the response arrives.
	 */
	private int Result;
	private String realName;
	private String DriverID;
	private String digitalCode;
	private String motorcycleType;
	private String Phone;
	private String OrderCount;
	private String Income;
	private String Integral;
	private String Rank;
	/**
	 * Taken from the intent and used both for the server request and as the id forwarded to
	 * WaitPayClass and PersonalDataDetailActivity.
	 */
	private String driverID;//订单所用
	
	private Cursor cursorOrderDataQuery;
	private String underwayNickNameStr;
	private String underwayPhoneStr;
	private String underwayOriginStr;
	private String underwayOrder_id;
	
	/**
	 * Built in a field initializer, so it receives the Activity before onCreate runs.
	 */
	private final DBHelper dbDriverOrder = new DBHelper(this); 
	
	private String personageDriverID;
	private Cursor cursorDriverDataQuery;
	
	private PersonageCenterDataEntity personageCenterDataEntity = new PersonageCenterDataEntity();
	protected Handler handler_personageLoadData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personage_center_lending);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.personage_center_title);
		
		
		//进度条
		personageDialog = new ProgressDialog(this);  
		personageDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		personageDialog.setTitle("请稍等");  
		personageDialog.setMessage("正加载您的数据...");  
		personageDialog.setIcon(R.drawable.drive_vehicle_modle);  
		personageDialog.setIndeterminate(false);  
		personageDialog.setCancelable(true);  
		personageDialog.show();//显示
		
		personage_return = (Button) findViewById(R.id.personageReturnButton);
		personage_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		order_receiving_button = (ImageView) findViewById(R.id.order_receiving_button);
		
		// Read before the driver check, so the value exists even if the database holds no driver.
		driverID = getIntent().getStringExtra("driverID");
		
		quit_button = (Button) findViewById(R.id.quit_button);
		quit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quitting deletes the local data through quitDeleteDatabase, sends the user to
				// the home screen, and then ends the process with System.exit.
				dbDriverOrder.quitDeleteDatabase();
				Intent intent = new Intent(Intent.ACTION_MAIN);   
				intent.addCategory(Intent.CATEGORY_HOME);   
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
				startActivity(intent);   
				System.exit(0);
			}
		});
		// The stored driver table decides whether this screen is wired up at all. With zero rows,
		// only the return and quit buttons respond.
		cursorDriverDataQuery = dbDriverOrder.query_driverMessage();
		int cursorDriverDataQueryInt = cursorDriverDataQuery.getCount();
		
		if (cursorDriverDataQueryInt > 0) {
			// Each row overwrites personageDriverID, so the last row's "iD" column wins. The
			// request below uses driverID from the intent, not this value.
			while (cursorDriverDataQuery.moveToNext()) {
				personageDriverID = cursorDriverDataQuery.getString(cursorDriverDataQuery.getColumnIndex("iD"));
			}
			//联系电话
			personageDriverPhoneText = (TextView) findViewById(R.id.personageDriverPhoneText);
			
			//订单数量
			howOrderText = (TextView) findViewById(R.id.how_order);
			//累计收入
			accumulativeIncomeNumberText = (TextView) findViewById(R.id.accumulative_income_number);
			//客户评价分数
			customerEvaluationMinuteText = (TextView) findViewById(R.id.customer_evaluation_minute);
			//排名
			rankingText = (TextView) findViewById(R.id.ranking_text);
			
			// Created on the main thread, so handleMessage may update the views directly. msg.obj
			// must be a PersonageCenterDataEntity.
			handler_personageLoadData = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
						
						personageCenterDataEntity = (PersonageCenterDataEntity) msg.obj; 
						
						// Every field is copied before Result is checked, so the profile values
						// are kept even on a failed result.
						Result = personageCenterDataEntity.getResult();
						realName = personageCenterDataEntity.getRealName();
						DriverID = personageCenterDataEntity.getDriverID();
						digitalCode = personageCenterDataEntity.getDigitalCode();
						motorcycleType = personageCenterDataEntity.getTitle();
						Phone = personageCenterDataEntity.getPhone();
						OrderCount = personageCenterDataEntity.getOrderCount();
						Income = personageCenterDataEntity.getIncome();
						Integral = personageCenterDataEntity.getIntegral();
						Rank = personageCenterDataEntity.getRank();
					
						// Only Result 1 counts as success. Any other value, for example 0, cancels
						// the dialog and shows the failure toast without filling the text views.
						if (Result == 1) {
							personageDialog.cancel();
							personageDriverPhoneText.setText(Phone);
							howOrderText.setText(OrderCount);
							accumulativeIncomeNumberText.setText(Income);
							customerEvaluationMinuteText.setText(Integral);
							rankingText.setText(Rank);
						    
						}else if (Result != 1) {
							personageDialog.cancel();
							Toast.makeText(PersonageCenterActivity.this, "获取司机信息失败", Toast.LENGTH_SHORT).show();
						}
				}
			};
			//加载数据
			new PersonageCenterDataThread(handler_personageLoadData, 
					DomainConfig.DomainString + "/api/DriverCenter/" + driverID).start();
			
			myOrderLinear = (LinearLayout) findViewById(R.id.myOrderLinear);
			//所有订单
			myOrderLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_myOrder_listing = new Intent();
					intent_myOrder_listing.setClass(PersonageCenterActivity.this, WaitPayClass.class);
					intent_myOrder_listing.putExtra("absId", driverID);
					startActivity(intent_myOrder_listing);
					finish();
				}
			});
			
			//个人信息
			personageCenterLineLinear = (LinearLayout) findViewById(R.id.personage_line);
			// Sends whatever profile values the handler has cached so far. If tapped before the
			// response, they are null.
			personageCenterLineLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PersonageCenterActivity.this, PersonalDataDetailActivity.class);
					intent.putExtra("DriverID", driverID);
					intent.putExtra("RealName", realName);
					intent.putExtra("Phone", Phone);
					intent.putExtra("motorcycleType", motorcycleType);
					intent.putExtra("digitalCode", digitalCode);
					startActivity(intent);
				}
			});
			
			//跳转抢单
			order_receiving_button.setOnClickListener(new View.OnClickListener() {
				// Opens the order-grabbing screen and finishes this one, so Back does not return
				// here.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PersonageCenterActivity.this , GrabASingleTableMain.class);
					startActivity(intent);
					finish();
				}
			});
		
				
			//跳转当前执行订单页面
			order_now_button = (ImageView) findViewById(R.id.order_now_button);
			order_now_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current order is read from the local table, not the server. If several
					// rows exist, the loop keeps the last one.
					cursorOrderDataQuery = dbDriverOrder.query();
					int cursorDataQueryInt = cursorOrderDataQuery.getCount();
					if (cursorDataQueryInt > 0) {
						while (cursorOrderDataQuery.moveToNext()) {
							underwayNickNameStr = cursorOrderDataQuery.getString(cursorOrderDataQuery.getColumnIndex("contact_name"));
							underwayPhoneStr = cursorOrderDataQuery.getString(cursorOrderDataQuery.getColumnIndex("contact_phone"));
							underwayOriginStr = cursorOrderDataQuery.getString(cursorOrderDataQuery.getColumnIndex("origin_price"));
							underwayOrder_id = cursorOrderDataQuery.getString(cursorOrderDataQuery.getColumnIndex("order_id"));
						}
						
						// The cursor is closed after its values are copied, so the intent below
						// only uses the copied strings.
						cursorOrderDataQuery.close();
						
						Intent intent = new Intent();
						intent.setClass(PersonageCenterActivity.this, UnderwayActivity.class);
						intent.putExtra("contact_name", underwayNickNameStr);
						intent.putExtra("contact_phone", underwayPhoneStr);
						// Only contact, price and order id are passed, unlike WaitPayClass, which
						// also sends the route ends for the same screen.
						intent.putExtra("originPrice", underwayOriginStr);
						intent.putExtra("order_id", underwayOrder_id);
						startActivity(intent);
						finish();
					}else if (cursorDataQueryInt <= 0) {
						cursorOrderDataQuery.close();
						Toast.makeText(PersonageCenterActivity.this, "没有当前执行订单", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			//版本
			versionsCodeLinear = (LinearLayout) findViewById(R.id.versionsCodeLinear);
			versionsCodeLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Reads this app's own versionName. NameNotFoundException is only printed,
						// so no toast appears in that case.
						String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		
						Toast.makeText(PersonageCenterActivity.this, "当前版本:  "+  versionName, Toast.LENGTH_LONG).show();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
			// Both the cursor and the helper are closed when onCreate ends. The current-order
			// click queries dbDriverOrder again afterwards.
			cursorDriverDataQuery.close();
			dbDriverOrder.close();
		}//cursorDriverDataQueryInt结束
		// With no driver row, the same cleanup runs, but no listeners beyond return and quit are
		// attached.
		if (cursorDriverDataQueryInt <= 0) {
			cursorDriverDataQuery.close();
			dbDriverOrder.close();
		}
		
	}
}
