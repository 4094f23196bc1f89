/*
 * Fetches an order's payment state with an HTTP GET on a worker thread, parses Result and
 * OrderState from the JSON reply into a GetOrderPayModeEntity, and posts a Message to the supplied
 * Handler. arg1 holds the HTTP status, still 0 if executeMethod threw. obj always holds the
 * entity, whose int fields stay 0 for anything not parsed.
 */
package obdelio;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderPayMode extends Thread {
	
	private String payModeUrl;
	private String orderPayModeUrl;
	protected Handler get_order_pay_mode;
	int statusCode;
	private GetOrderPayModeEntity getOrderPayModeEntity = new GetOrderPayModeEntity();
	JSONObject orderPayModeJson = new JSONObject();
	HttpClient client = new HttpClient();
	/**
	 * Static, so this one slot is shared by every instance of the class.
	 */
	private static byte[] resp;

	public GetOrderPayMode(Handler handler, String order_url) {
		
		get_order_pay_mode = handler;
		orderPayModeUrl = order_url;
	}

	// 网络链接

	public void run() {

		payModeUrl = "http://" + orderPayModeUrl;
		
		GetMethod Get = new GetMethod(payModeUrl);
		
		Get.getParams().setContentCharset("UTF-8");
		
		try {
			client.executeMethod(Get);
			// Assigned only when executeMethod returns; on an exception statusCode keeps its
			// initial 0 and the body is never read.
			statusCode = Get.getStatusCode();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (statusCode == 200) {
			try {
				resp = Get.getResponseBody();
			} catch (IOException e) {
				e.printStackTrace();
				// An unread body fails the request, and no earlier reply is parsed in its place.
				statusCode = 0;
				resp = new byte[0];
			}

			System.out.println(resp.toString());

			byte[] data = resp;

			Get.releaseConnection();

			try {
				byte[] b = data;

				// A reply missing a key throws JSONException, and any field not yet set stays 0;
				// e.g. with no OrderState only Result is filled.
				orderPayModeJson = new JSONObject(new String(b));
				
				getOrderPayModeEntity.setResult(orderPayModeJson.getInt("Result"));
				getOrderPayModeEntity.setOrderState(orderPayModeJson.getInt("OrderState"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Get.releaseConnection(); // every path; a second release does nothing
		Message message_msg_oderState = new Message();
		
		message_msg_oderState.arg1 = statusCode;
		
		message_msg_oderState.obj = getOrderPayModeEntity;
		
		get_order_pay_mode.sendMessage(message_msg_oderState);

	}

}
