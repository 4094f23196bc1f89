/*
 * Adapts a list of GrabASingleTableEntity orders to list rows and handles the bid button on each
 * row. Each getView call fills a recycled holder with the order's code, price, distance, first and
 * last approach place, appointment or immediate styling, and up to four additional services. A
 * click checks the local DBHelper tables, posts the bid JSON to the server's /api/bidorder path on
 * a background thread, and handles the reply on a Handler. On success it stores each approach
 * position locally and opens UnderwayActivity. Many per-row values sit in instance fields that
 * later getView calls overwrite, so the click path reads its values again from data by position.
 */
package welvaRen;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torraren.DBHelper;
import torraren.DomainConfig;

import belvatec.LandingActivity;

import obdelio.UnderwayActivity;

public class GrabASingleTableAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Static, so constructing any adapter replaces the list that every instance counts and binds
	 * from.
	 */
	private static List<GrabASingleTableEntity> data;
	private String order_code,origin_price,id,custom_id,driver_id,contact_name,contact_phone,contact_message,driverIDSR,arrive_time,
	leave_time,stay_time,Title_str,place_of_dispatch_str,place_of_receipt_str,orderAppointment,orderAppointmentStr;
	private JSONArray jsonArray,jSONArray_oas;
	private int driverID;
	private Cursor cursor_grab_single_query;
	private String originPrice,order_id;
	private long insert_state;
	private static Cursor cursorGrabOrder,cursorGrabSingleQuery;
	protected Handler updateDriverHandler;
	public TextView delivery_addition_textOne;
	public TextView delivery_addition_textTwo;
	public TextView delivery_addition_textThree;
	public TextView delivery_addition_textFour;
	public TextView [] textViewArray = {delivery_addition_textOne,delivery_addition_textTwo,delivery_addition_textThree,delivery_addition_textFour};
	private char [] detailed_address = new char[4];
	 Gson gson = new Gson();
	 JSONObject JSONObjectOrderAppointment = new JSONObject();
	 /**
	  * Holder of whichever row getView bound most recently; each call reassigns it before use.
	  */
	 Middle middle = null;
	public GrabASingleTableAdapter(Context context,List<GrabASingleTableEntity> data) 
	{
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Example: with three approach positions, the dispatch text comes from index 0 and the receipt
	 * text from index 2.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // Created on every bind but only used inside this row's click listener, which closes it
	    // after the bid check.
	    final DBHelper db_grab = new DBHelper(context);
		// The holder's views are found once per inflated row and stored as its tag, so a recycled
		// row reuses them through getTag.
		if(convertView == null)
		{
			middle = new Middle();
			convertView = layoutInflater.inflate(R.layout.grab_a_single_table_main_list, null);
			middle.order_model_title = (TextView) convertView.findViewById(R.id.order_model_title);
			middle.order_number = (TextView) convertView.findViewById(R.id.order_number);
			middle.order_model_total_amount = (TextView) convertView.findViewById(R.id.order_model_total_amount);
			middle.place_of_dispatch = (TextView) convertView.findViewById(R.id.place_of_dispatch);
			middle.place_of_receipt = (TextView) convertView.findViewById(R.id.place_of_receipt);
			middle.revenue_passenger_kilometres = (TextView) convertView.findViewById(R.id.revenue_passenger_kilometres);
			middle.order_model_one = (TextView) convertView.findViewById(R.id.order_model_one);
			middle.order_model_total_unit = (TextView) convertView.findViewById(R.id.order_model_total_unit);
			middle.order_model_total_subsidy = (TextView) convertView.findViewById(R.id.order_model_total_subsidy);
			middle.order_model_total_subsidy_unit = (TextView) convertView.findViewById(R.id.order_model_total_subsidy_unit);
			middle.textViewArray [0] = (TextView) convertView.findViewById(R.id.delivery_addition_one);
			middle.textViewArray [1] = (TextView) convertView.findViewById(R.id.delivery_addition_two);
			middle.textViewArray [2] = (TextView) convertView.findViewById(R.id.delivery_addition_three);
			middle.textViewArray [3] = (TextView) convertView.findViewById(R.id.delivery_addition_four);
			middle.grab_a_single_button = (Button) convertView.findViewById(R.id.grab_a_single_rede_button);
			middle.distance_numberText = (TextView) convertView.findViewById(R.id.distance_number);
			convertView.setTag(middle);
		} else {
		    middle = (Middle) convertView.getTag();
		}
		
		middle.order_number.setText(data.get(position).getOrderCode());
		middle.order_model_total_amount.setText(data.get(position).getBasePrice());
		middle.distance_numberText.setText(data.get(position).getDistance());
		originPrice = data.get(position).getOriginPrice();
		order_id = data.get(position).getID();
		JSONArray jSONArray = data.get(position).getApproachPositions();
		try {
				// An empty positions array makes get(0) throw JSONException, which is caught, and
				// the place texts keep whatever the recycled row showed before.
				int positionCount = jSONArray.length();
				  JSONObject JsonObject_one = ((JSONObject)jSONArray.get(0));
				  place_of_dispatch_str = JsonObject_one.getString("Title");
				  stay_time = JsonObject_one.getString("StayTime");
				  place_of_receipt_str = ((JSONObject)jSONArray.get(positionCount-1)).getString("Title");
			      middle.place_of_dispatch.setText(place_of_dispatch_str);
				  middle.place_of_receipt.setText(place_of_receipt_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		middle.revenue_passenger_kilometres.setText(data.get(position).getKiloMiles());
		String kileMiles = data.get(position).getKiloMiles();
	    orderAppointmentStr = data.get(position).getOrderAppointment();
		// The getter never returns null; a missing appointment comes back as the text NULL, which
		// is not a JSON object, so parsing it fails into the catch.
		if(orderAppointmentStr.length() > 0 ) {
		try {
			JSONObjectOrderAppointment = new JSONObject(orderAppointmentStr);
				orderAppointment = JSONObjectOrderAppointment.getString("AppointTime");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
  // A non-empty AppointTime gives the green "约" style showing that time; anything else gives the
  // red "即" style with "即时服务". Both branches set every styled view, so a recycled row never keeps
  // the other style.
  if(orderAppointmentStr != null && orderAppointment != null && !orderAppointment.equals("")) {
	  if(orderAppointmentStr != null || orderAppointment != null) {
	  middle.order_model_one.setText(orderAppointment.toString());
	  middle.order_model_total_unit.setText("元");
	   middle.order_model_title.setBackgroundResource(R.drawable.grab_a_single_green);
	   middle.order_model_title.setText("约");
	   middle.grab_a_single_button.setBackgroundResource(R.drawable.grab_a_single_green_button);
	   // Cleared after use so the next row bound does not inherit this order's appointment time.
	   orderAppointment = null;
	  }
	  } else {
			  middle.order_model_one.setText("即时服务");
			  middle.order_model_total_unit.setText("元");
			   middle.order_model_title.setBackgroundResource(R.drawable.grab_a_single_rede);
			   middle.grab_a_single_button.setBackgroundResource(R.drawable.grab_a_single_rede_button);
			   middle.order_model_title.setText("即");
	  }  
  
	   jSONArray_oas = null;
		jSONArray_oas = data.get(position).getOrderAddtitionalServices();
		// Slots this order leaves empty stay hidden, even in a recycled row; services past the
		// fourth are not shown.
		for(int i=0;i<middle.textViewArray.length;i++) middle.textViewArray [i].setVisibility(View.GONE);
		try {
			int serviceCount = jSONArray_oas.length();
			// Example: six services show the first four; two services fill slots 0 and 1 and leave
			// 2 and 3 hidden.
			for(int i=0;i<serviceCount && i<middle.textViewArray.length;i++) {
				  // A service without an AddtionalService object or Title throws, ending the loop
				  // early and leaving the remaining slots hidden.
				  Title_str = ((JSONObject)jSONArray_oas.get(i)).getJSONObject("AddtionalService").getString("Title");
				  if(Title_str != null) {
					  middle.textViewArray [i].setText(Title_str);
					  middle.textViewArray [i].setVisibility(View.VISIBLE);
				  }
				  Title_str = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		id = data.get(position).getID();
		custom_id = data.get(position).getCustomID();
		// This row's place names, for the screen opened after its bid.
		final String place_of_dispatch_str = this.place_of_dispatch_str, place_of_receipt_str = this.place_of_receipt_str;
		// Rows share one listener shape, so the position is also kept on the button for any code
		// reading the tag.
		middle.grab_a_single_button.setTag(position);
		middle.grab_a_single_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		        DBHelper db_getDriverData = new DBHelper(context);
				cursorGrabOrder = db_getDriverData.query();
				// Any row returned by query() blocks bidding and shows the toast that an
				// unfinished order exists.
				int cursorGrabOrderInt = cursorGrabOrder.getCount();
				cursorGrabOrder.close();
				db_getDriverData.close();
				if(cursorGrabOrderInt<=0)
			    {
				// Disabled before the request so the driver cannot send a second bid; it is
				// enabled again only on a failed request or result 104.
				v.setEnabled(false);
				cursor_grab_single_query = db_grab.query_driverMessage();
				int count_int=cursor_grab_single_query.getCount();
				// No stored driver record sends the driver to LandingActivity instead of bidding.
				if (count_int>0)
		      	{
					cursorGrabSingleQuery = db_getDriverData.query_driverMessage();
					// If several driver rows exist, the loop leaves driverIDSR holding the last
					// row's iD.
					while (cursorGrabSingleQuery.moveToNext())
					{
						driverIDSR = cursorGrabSingleQuery.getString(cursorGrabSingleQuery.getColumnIndex("iD"));
					}
					cursorGrabSingleQuery.close();
					db_getDriverData.close();
					// Re-read by position here, since the fields set during getView hold the
					// values of whatever row was bound last.
					final String id = data.get(position).getID();
					final String custom_id = data.get(position).getCustomID();
				    GrabSingleTableUpDriverDataEntity grabSingleTableUpDriverDataEntity = new GrabSingleTableUpDriverDataEntity();
                    grabSingleTableUpDriverDataEntity.setOrderID(id);
                    grabSingleTableUpDriverDataEntity.setCustomID(custom_id);
                    grabSingleTableUpDriverDataEntity.setDriverID(driverIDSR);
					// Serializes the order ID, custom ID and driver ID into the request body sent
					// to the server.
					Type type = new TypeToken<GrabSingleTableUpDriverDataEntity>(){}.getType();
                    String json = gson.toJson(grabSingleTableUpDriverDataEntity, type);
                    driver_id = data.get(position).getDriverID();
                    order_code = data.get(position).getOrderCode();
                    origin_price = data.get(position).getOriginPrice();
                    contact_name = data.get(position).getContactName();
                    contact_phone = data.get(position).getContactPhone();
                    contact_message = data.get(position).getContactMessage();
                    jsonArray = data.get(position).getApproachPositions();
					 // A no-argument Handler binds to the current thread's Looper; onClick runs on
					 // the UI thread, so handleMessage can show toasts and start activities.
					 updateDriverHandler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
				                int up_Loading = msg.arg1;
							     // arg1 carries the request status and obj carries the parsed
							     // reply. Status 200 with result 1 stores and opens the order, and
							     // result 104 reports that driver review has not passed. Any other
							     // result with status 200 leaves the button disabled and shows
							     // nothing.
							     if(up_Loading==200)
								 {                                        	
								    GrabSingleTableUpDriverDataEntity grabSingleTableUpDriverDataEntity =(GrabSingleTableUpDriverDataEntity) msg.obj;
								    int result_int = grabSingleTableUpDriverDataEntity.getResult();
								    System.out.println("GGGGGGTTTTTTTTT-------------"+result_int);
								    if(result_int==1)
								    {         
									    try {
											// One row is inserted per approach position, each
											// repeating the order's fields plus that stop's ID,
											// OrderID, Title, Lat, Lng and TitleBackup, with all
											// stay counters at 0. Example: three stops give three
											// inserts.
											int positionCount =jsonArray.length();
											JSONObject jsonObject[] = new JSONObject[positionCount];
											for(int i=0;i<positionCount;i++){
												    jsonObject[i] = ((JSONObject)jsonArray.get(i));
													ContentValues values = new ContentValues();
													values.put("order_id",id);
													values.put("custom_id",custom_id);		
													values.put("driver_id",driver_id);	
													values.put("order_code",order_code);	
													values.put("origin_price",origin_price);	
													values.put("contact_name",contact_name);	
													values.put("contact_phone",contact_phone);		
													values.put("contact_message",contact_message);	
													values.put("detailed_order_id",jsonObject[i].getString("ID"));	
													values.put("address_id",jsonObject[i].getString("OrderID"));			
													values.put("address",jsonObject[i].getString("Title"));	
													values.put("lat",jsonObject[i].getString("Lat"));	
													values.put("lng",jsonObject[i].getString("Lng"));	
												    values.put("detailed_address",jsonObject[i].getString("TitleBackup"));	
													values.put("total_stay_time",Integer.valueOf(0));
													values.put("stay_start_time",Integer.valueOf(0));
													values.put("stay_stop_time",Integer.valueOf(0));
										
													DBHelper helper = new DBHelper(context);
													insert_state=helper.insert(values);
													helper.close();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										    
									    	Intent intent = new Intent();
					        		    	intent.setClass(context, UnderwayActivity.class);
					        		    	intent.putExtra("contact_name", contact_name);
					        		    	intent.putExtra("contact_phone", contact_phone);
											// Uses the place names captured for this row at bind
											// time, not the fields that later binds overwrite.
											intent.putExtra("place_of_dispatch_str", place_of_dispatch_str);
											intent.putExtra("place_of_receipt_str", place_of_receipt_str);
											intent.putExtra("originPrice", origin_price);
											intent.putExtra("order_id", id);
											context.startActivity(intent);
											Toast.makeText(context,"抢单成功", Toast.LENGTH_LONG).show();
								    }else if(result_int==104 ){
								    	v.setEnabled(true);
								    	Toast.makeText(context,"司机审核未通过", Toast.LENGTH_LONG).show();
								     }
                                }else if(up_Loading!=200 )
							    {
                                	v.setEnabled(true);
									Toast.makeText(context,"抢单失败", Toast.LENGTH_LONG).show();
								}
								
								
							}};
							// The URL is the configured domain plus /api/bidorder; the thread
							// receives the handler so its reply can reach the UI thread.
							new GrabASingleTableUpDriverDataThread(updateDriverHandler,DomainConfig.DomainString+"/api/bidorder",json).start();
							}else if(count_int <=0)
							{
							   	Intent intent = new Intent();
			        		   	intent.setClass(context,LandingActivity.class);
			        		   	context.startActivity(intent);
							}
				// Runs in both the bid branch and the login branch, so this cursor and db_grab are
				// closed once the driver check is done.
				cursor_grab_single_query.close();
				db_grab.close();
			}else if (cursorGrabOrderInt > 0){
			    Toast.makeText(context,"现有未完成的订单不能抢单", Toast.LENGTH_LONG).show();
			}
			}
		});
		return convertView;
	}
    
	
	/**
	 * View holder stored as each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public final class Middle{
		public TextView order_model_total_amount;
		public TextView order_model_total_subsidy;//补贴金额
		public TextView order_model_total_unit;
		public TextView order_model_total_subsidy_unit;
		public TextView order_model_title;
		public TextView place_of_dispatch;
		public TextView place_of_receipt;
		public TextView order_model_one;//订单详情
		public TextView order_number;//订单编号
		public TextView revenue_passenger_kilometres;//订单公里数
		
		public TextView distance_numberText;//配送距离
		public Button grab_a_single_button;
		
		
		public TextView info;
		public TextView delivery_addition_textOne;
		public TextView delivery_addition_textTwo;
		public TextView delivery_addition_textThree;
		public TextView delivery_addition_textFour;
		/**
		 * Built when the holder is constructed, while the four fields are still null, so getView
		 * fills slots 0 to 3 directly through the array.
		 */
		public TextView [] textViewArray = {delivery_addition_textOne,delivery_addition_textTwo,delivery_addition_textThree,delivery_addition_textFour};
	}
}
