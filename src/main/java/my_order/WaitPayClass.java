/*
 * Shows the driver's orders in a list and opens a detail screen when one is tapped. onCreate shows
 * a spinner, then starts a MyOrderThread for the order URL built from the "absId" extra. It hands
 * that thread a Handler whose message carries the list of orders. Once the list arrives, init
 * binds the adapter and the item-click listener. That listener copies the tapped order's values
 * into fields and routes by order state, either to UnderwayActivity or to MyOrderActivity.
 */
package my_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torraren.DomainConfig;

import obdelio.UnderwayActivity;

public class WaitPayClass extends Activity {
	
	private Button myOrderActivityReturnButton;
	
	private static ProgressBar myOrderCircleProgressBar;
	private TextView myOrderCircleProgressBarHint;
	
	private ListView waitPayList;
	
	/**
	 * Starts empty and is replaced whole by the handler. The adapter and the click listener both
	 * index it by position, so a tapped row and the entity read for it always line up.
	 */
	private List<MyOrderListEntity> myOrderListEntity = new ArrayList<MyOrderListEntity>();
	
	protected Handler handler_loadMyOrder;
	
	/**
	 * Each tap overwrites these with the tapped order's values, so they only ever hold the last
	 * tapped order.
	 */
	private String originStr;
	private String terminalStr;
	private String rentalStr;
	private String imageUrl;
	private String nickNameStr;
	private String phoneStr;
	private String customOrderNumStr;
	private String addTimeStr;
	private String startPriceStr;
	private String kiloMilesStr;
	private String addPrice;
	private String stayTimeStr;
	private String stayPriceStr;
	private String nightPriceStr;
	private String orderStateStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wait_pay_class);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_order_activity_title);
		
		myOrderActivityReturnButton = (Button) this.findViewById(R.id.MyOrderActivityReturnButton);
		myOrderActivityReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// PersonageCenterActivity puts its driverID under this key. It is appended unchanged to
		// the "/api/MyOrder/" URL, so a missing extra yields a path ending in "null".
		String driverId = this.getIntent().getStringExtra("absId");
		
		//显示订单列表
		waitPayList = (ListView) this.findViewById(R.id.wait_pay_list);
		
		//进度条
		myOrderCircleProgressBar = (ProgressBar) this.findViewById(R.id.waitPayProgressBar);
		// The spinner and its hint stay visible until the handler runs; both of its branches hide
		// them.
		myOrderCircleProgressBar.setVisibility(View.VISIBLE);
		myOrderCircleProgressBarHint = (TextView) this.findViewById(R.id.waitPayText);
		myOrderCircleProgressBarHint.setVisibility(View.VISIBLE);
		
		//订单结果
		handler_loadMyOrder = new Handler() {
			// The Handler is created in onCreate on the main thread, so handleMessage runs there
			// and may touch views. msg.obj must be a List of MyOrderListEntity.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					
					myOrderListEntity = (List<MyOrderListEntity>) msg.obj; 
					
					int size = myOrderListEntity.size();
					
					// Only a non-empty list reaches init. With zero orders no adapter is set and
					// only the toast appears.
					if (size > 0) {
						myOrderCircleProgressBar.setVisibility(View.GONE);
						myOrderCircleProgressBarHint.setVisibility(View.GONE);
						
						init();	
					}
					
					if (size <= 0) {
						myOrderCircleProgressBar.setVisibility(View.GONE);
						myOrderCircleProgressBarHint.setVisibility(View.GONE);
						
						Toast.makeText(WaitPayClass.this, "暂时没有订单", Toast.LENGTH_LONG).show();
					}
			}
		};
		//订单查询
		new MyOrderThread(handler_loadMyOrder, DomainConfig.DomainString + "/api/MyOrder/" + driverId).start();
	}
	
	
	/**
	 * Called only from the handler, after myOrderListEntity has been replaced, so the adapter sees
	 * the loaded orders.
	 */
	public void init() {
			//显示订单
		waitPayList.setAdapter(new MyOrderListAdapter(WaitPayClass.this, myOrderListEntity));
		
		waitPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
					// Origin comes from the first route point and terminal from the last, so a
					// single point gives the same title for both. An empty array throws at get(0),
					// and that exception is caught. Origin and terminal are cleared first, so they
					// are then sent as null, not as the previously tapped order's.
					JSONArray jSONArray = myOrderListEntity.get(position).getApproachPositions();
					originStr = null;
					terminalStr = null;
					try {
						int size = jSONArray.length();  
						
						JSONObject jSONObjectFirst = (JSONObject) jSONArray.get(0);  
						originStr = jSONObjectFirst.getString("Title");
						
						JSONObject jSONObjectLast = (JSONObject) jSONArray.get(size - 1);
						terminalStr = jSONObjectLast.getString("Title"); 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// All values below are read from the same entity, using the same position as
					// the route points above.
					imageUrl = myOrderListEntity.get(position).getImageUrl();
					
					nickNameStr = myOrderListEntity.get(position).getNickName();
					
					phoneStr = myOrderListEntity.get(position).getPhone();
					
					customOrderNumStr = myOrderListEntity.get(position).getCustomOrderNum();
					
					addTimeStr = myOrderListEntity.get(position).getAddTime();
					
					rentalStr = myOrderListEntity.get(position).getOriginPrice();
					
					startPriceStr = myOrderListEntity.get(position).getStartPrice();
					
					kiloMilesStr = myOrderListEntity.get(position).getKiloMiles();
					
					addPrice = myOrderListEntity.get(position).getAddPrice();
					
					stayTimeStr = myOrderListEntity.get(position).getStayTime();
					
					stayPriceStr = myOrderListEntity.get(position).getStayPrice();
					
					nightPriceStr = myOrderListEntity.get(position).getNightPrice();
					
					orderStateStr = myOrderListEntity.get(position).getOrderState();
					// orderState must be a decimal integer string. Its value picks the target
					// screen below.
					int orderState = Integer.parseInt(orderStateStr);
					 
					// The order id passed to UnderwayActivity is the same custom order number as
					// customOrderNumStr.
					String orderId = myOrderListEntity.get(position).getCustomOrderNum();
					
					
					// States 0 to 4 open UnderwayActivity with only contact, route ends, price and
					// id. This screen finishes, so Back does not return to the list.
					if (orderState == 0 || orderState == 1 || orderState == 2 ||
						orderState == 3 || orderState == 4) {
						Intent intent = new Intent();
						intent.setClass(WaitPayClass.this, UnderwayActivity.class);
						intent.putExtra("contact_name",nickNameStr);
						intent.putExtra("contact_phone", phoneStr);
						intent.putExtra("place_of_dispatch_str", originStr);
						intent.putExtra("place_of_receipt_str", terminalStr);
						intent.putExtra("originPrice", rentalStr);
						intent.putExtra("order_id", orderId);
						startActivity(intent);
						finish();
					}else if (orderState == 5 || orderState == 100) {
							Intent intent  = new Intent();
							intent.setClass(WaitPayClass.this, MyOrderActivity.class);
							intent.putExtra("imageUrl", imageUrl);
							intent.putExtra("nickNameStr", nickNameStr);
							intent.putExtra("customOrderNumStr", customOrderNumStr);
							intent.putExtra("phoneStr", phoneStr);
							intent.putExtra("addTimeStr", addTimeStr);
							intent.putExtra("originStr", originStr);
							intent.putExtra("terminalStr", terminalStr);
							intent.putExtra("rentalStr", rentalStr);
							intent.putExtra("startPriceStr", startPriceStr);
							intent.putExtra("kiloMilesStr", kiloMilesStr);
							intent.putExtra("addPrice", addPrice);
							intent.putExtra("stayTimeStr", stayTimeStr);
							intent.putExtra("stayPriceStr", stayPriceStr);
							System.out.println("sPS//////" + stayPriceStr);
							intent.putExtra("nightPriceStr", nightPriceStr);
							startActivity(intent);
					}
			}
		});

	}
}
