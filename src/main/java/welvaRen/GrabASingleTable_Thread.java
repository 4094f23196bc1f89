/*
 * Polls a URL on a background thread for a JSON array of orders and hands each pass's result to a
 * Handler. Each pass issues a GET. On status 200 with a non-empty body, it parses every array
 * element into a GrabASingleTableEntity added to clists, and once a body has been parsed,
 * keepPolling turns false and the loop ends. Each pass ends by posting a message carrying
 * threadState and clists, so the handler may receive several empty-list messages before the one
 * with data.
 */
package welvaRen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabASingleTable_Thread 
	extends Thread{
	
	/**
	 * A field, so a pass whose request throws reuses the previous pass's status, which is 0 before
	 * any response.
	 */
	int statusCode;
	private String url;
	private String get_s;
	Context context;
	String getMyTasksUrl;
	
	//发给handler的状态：1 正常，0 返回内容为空
	private int threadState = 1;
	
	/**
	 * Set false only after a non-empty 200 body has gone through parsing.
	 */
	private boolean keepPolling = true;
	/**
	 * Static, so it is shared by every instance of this thread class.
	 */
	private static byte[] resp;
	private int respLength;
	JSONArray array = new JSONArray();
	JSONObject item = new JSONObject();
	List<GrabASingleTableEntity> clists =new ArrayList<GrabASingleTableEntity>();
	HttpClient client = new HttpClient();
	protected Handler handler_category;
	
	public GrabASingleTable_Thread(Handler handler_category, String url){
		this.handler_category = handler_category;
		this.url = url;
	}
	
	@Override
	public void run() {
		while(keepPolling){
			// A new list on every pass, so a list posted in an earlier pass is never touched again.
			clists = new ArrayList<GrabASingleTableEntity>();
			getMyTasksUrl = "http://"+url;
			GetMethod method = new GetMethod(getMyTasksUrl);
			method.getParams().setContentCharset("UTF-8");
			try {
				client.executeMethod(method);
				statusCode = method.getStatusCode();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	  		if(statusCode==200){
				try {
					resp = null;
					resp = method.getResponseBody();
					// respLength is a field, so if reading the body throws it keeps the previous
					// pass's length.
					respLength = resp == null ? 0 : resp.length;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A 200 reply with an empty body leaves the loop running and reports threadState
				// 0.
				if(respLength>0){
					threadState = 1;
					byte[]places = resp;
					int place = places.length;
					if(place>0){
						// The connection is released here before parsing and again at the end of
						// the pass.
						method.releaseConnection();
						try {
							array = null;
							// The body is decoded with the platform default charset. For example,
							// a body of [] has length 2, so it passes both checks, yields an empty
							// clists with threadState 1, and still ends polling.
							array = new JSONArray(new String(resp));
							// Each getString or getJSONArray throws if its key is missing, and the
							// catch then ends parsing. clists keeps only the elements completed
							// before the bad one, e.g. one entity if the second element lacks a
							// key.
							for(int i = 0 ; i < array.length(); i++){
								item = null;
								item = array.getJSONObject(i);
								GrabASingleTableEntity centity = new GrabASingleTableEntity();
								//订单ID
								centity.setID(item.getString("ID"));
								//客户ID
								centity.setCustomID(item.getString("CustomID"));
								//客户名称
								centity.setCustom(item.getString("Custom"));
								//司机ID
								centity.setDriverID(item.getString("DriverID"));
								//订单代码
								centity.setOrderCode(item.getString("OrderCode"));
								//添加时间
								centity.setAddTime(item.getString("AddTime"));
								//原始价格
								centity.setOriginPrice(item.getString("OriginPrice"));
								//基础价格
								centity.setBasePrice(item.getString("BasePrice"));
								//额外价格
								centity.setAddPrice(item.getString("AddPrice"));
								//夜晚价格
								centity.setNightPrice(item.getString("NightPrice"));
								//付款价格
								centity.setPayPrice(item.getString("PayPrice"));
								//公里数
								centity.setKiloMiles(item.getString("KiloMiles"));
								//订单状态
								centity.setOrderState(item.getString("OrderState"));
								//联系人名称
								centity.setContactName(item.getString("ContactName"));
								//联系人电话
								centity.setContactPhone(item.getString("ContactPhone"));
								//联系人信息
								centity.setContactMessage(item.getString("ContactMessage"));
								centity.setCarModelID(item.getString("CarModelID"));
								centity.setCarModel(item.getString("CarModel"));
								//汽车信息
								centity.setOrderCarInformation(item.getString("OrderCarInformation"));
								//OrderAppointment
								centity.setOrderAppointment(item.getString("OrderAppointment"));
								//OrderAddtitionalServices
								centity.setOrderAddtitionalServices(item.getJSONArray("OrderAddtitionalServices"));
								//OrderReduction
								centity.setOrderReduction(item.getString("OrderReduction"));
								//PaymentID
								centity.setPaymentID(item.getString("PaymentID"));
								//Payment
								centity.setPayment(item.getString("Payment"));
								//OrderPositions
								centity.setOrderPositions(item.getString("OrderPositions"));
								//FollowedCount
								centity.setFollowedCount(item.getString("FollowedCount"));
								//StayTime
								centity.setStayTime(item.getString("StayTime"));
								//StayPrice
								centity.setStayPrice(item.getString("StayPrice"));
								//ApproachPositions
								centity.setApproachPositions(item.getJSONArray("ApproachPositions"));
								//Distance
								centity.setDistance(item.getString("Distance"));
								//SubPrice
								centity.setSubPrice(item.getString("SubPrice"));
								clists.add(centity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
						// Reached after a JSONException too, so a malformed body also ends
						// polling.
						keepPolling = false;
					}//place 判空
				}else if(respLength<=0){
					// A later non-empty pass sets it back to 1.
					threadState = 0;
				}
			}
			// Runs on every pass, including non-200 replies and failed requests.
			method.releaseConnection();
			// arg1 is threadState and obj is this pass's own clists. Delivery waits 2500 ms.
			Message message = new Message();
			message.arg1 = threadState;
			message.obj = clists;
			handler_category.sendMessageDelayed(message, 2500);
		}
	}
}
