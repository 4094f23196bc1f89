package obdelio;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;

public class SubmitOrderStateThread extends Thread {

	private String OrderState;
	private String up_time_url;
	
	protected Handler handler_submit_time;
	int statusCode;

	public SubmitOrderStateThread(Handler handler, String order_url) {
		
		handler_submit_time = handler;
		up_time_url = order_url;
	}

	// 网络链接

	public void run() {
			
		OrderState = "http://" + up_time_url;
		
		DefaultHttpClient httpClint = new DefaultHttpClient();

		HttpPut put = new HttpPut(OrderState);

		try {

			HttpResponse result = httpClint.execute(put);

			statusCode = result.getStatusLine().getStatusCode();
			System.out.println("SSSSCCCC" + statusCode);

		} catch (IOException e) {
		}
		httpClint.getConnectionManager().shutdown();

		Message message = new Message();
		message.arg1 = statusCode;
		handler_submit_time.sendMessage(message);

	}

}
