package my_order;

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

public class MyOrderThread extends Thread {
	private String url;
	protected Handler handler_category;
	private byte[] resp;
	String getMyTasksUrl;
	/**
	 * Stays 0 when executeMethod throws, so the 200 check fails and no body is read.
	 */
	int statusCode;
	JSONArray array = new JSONArray();
	JSONObject item = new JSONObject();
	/**
	 * Filled once per thread, since a Thread can only be started once.
	 */
	List<MyOrderListEntity> clists = new ArrayList<MyOrderListEntity>();
	HttpClient client = new HttpClient();
	private String get_s;

	public MyOrderThread(Handler handler, String url) {
		this.handler_category = handler;
		this.url = url;

	}

	@Override
	public void run() {
		getMyTasksUrl = "http://" + url;
		System.out.println("HHHHPPPP<<<<<<<<<<<>>>>>>>>>>>" + getMyTasksUrl);
		GetMethod getMethod = new GetMethod(getMyTasksUrl);
		getMethod.getParams().setContentCharset("UTF-8");
		try {
			client.executeMethod(getMethod);
			statusCode = getMethod.getStatusCode();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (statusCode == 200) {
			try {
				resp = getMethod.getResponseBody();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (resp != null && resp.length > 0) {
				getMethod.releaseConnection();
				try {
					array = new JSONArray(new String(resp));
					for (int i = 0; i < array.length(); i++) {
						item = array.getJSONObject(i);
						MyOrderListEntity myOrderListEntity = new MyOrderListEntity();
						// An element without Custom or UserHeadImages throws JSONException and
						// ends the loop, but entities already added are still sent. With an empty
						// image array the Url stays unset and the entity reports "NULL".
						if (item.getJSONObject("Custom")
								.getJSONArray("UserHeadImages").length() > 0) {
							myOrderListEntity.setImageUrl(item
									.getJSONObject("Custom")
									.getJSONArray("UserHeadImages")
									.getJSONObject(0).getString("Url"));
						}
						// getString throws for any missing key, so an element is kept only if
						// every one of these keys is present.
						myOrderListEntity.setContactName(item
								.getString("ContactName"));
						myOrderListEntity.setCustomOrderNum(item
								.getString("CustomOrderNum"));
						myOrderListEntity.setPhone(item
								.getString("ContactPhone"));
						myOrderListEntity.setAddTime(item.getString("AddTime"));
						myOrderListEntity.setStayPrice(item
								.getString("StayPrice"));
						myOrderListEntity.setOriginPrice(item
								.getString("OriginPrice"));
						myOrderListEntity.setKiloMiles(item
								.getString("KiloMiles"));
						myOrderListEntity.setAddPrice(item.getString("AddPrice"));
						myOrderListEntity.setNightPrice(item
								.getString("NightPrice"));
						myOrderListEntity.setStartPrice(item
								.getString("StartPrice"));
						myOrderListEntity.setStayTime(item.getString("StayTime"));
						myOrderListEntity.setApproachPositions(item.getJSONArray("ApproachPositions"));
						myOrderListEntity.setOrderState(item
								.getString("OrderState"));
						clists.add(myOrderListEntity);
						System.out.println("MMMMYYYYYOOOOO----------" + clists);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Also covers the non-200 and empty-body paths, which skip the release inside the parsing
		// branch.
		getMethod.releaseConnection();
		// The list travels as message.obj with what left at 0, and the handler receives it on its
		// own thread.
		Message message = new Message();
		message.obj = clists;
		handler_category.sendMessage(message);
	}
}
