/*
 * Sends an HTTP PUT to the given order address on a background thread and reports the response
 * status code to the caller's Handler as arg1 of a Message.
 */
package obdelio;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;

public class SubmitOrderStateThread extends Thread {

	private String orderStateUrl;
	private String order_url;
	
	protected Handler handler_order_state;
	int statusCode;

	public SubmitOrderStateThread(Handler handler, String order_url) {
		
		handler_order_state = handler;
		this.order_url = order_url;
	}

	// 网络链接

	public void run() {
			
		orderStateUrl = "http://" + order_url;
		
		DefaultHttpClient httpClint = new DefaultHttpClient();

		HttpPut put = new HttpPut(orderStateUrl);

		try {

			HttpResponse result = httpClint.execute(put);

			statusCode = result.getStatusLine().getStatusCode();
			System.out.println("SSSSCCCC" + statusCode);

		} catch (IOException e) {
		}
		httpClint.getConnectionManager().shutdown();

		Message message = new Message();
		// If execute threw IOException, statusCode keeps its default 0, so the handler receives 0.
		message.arg1 = statusCode;
		handler_order_state.sendMessage(message);

	}

}
