/*
 * Issues an HTTP PUT with no body to the given address on its own thread, then posts the response
 * status code to the supplied handler as a message's arg1.
 */
package application_class;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;

public class Custom_Application_Thread extends Thread {
	protected Handler handler_Custom_Application_Thread;
	int statusCode;
	private String OrderState;
	private String upLocationData_url;
	
	public Custom_Application_Thread(Handler handler,String upLocationData_url) {
		this.handler_Custom_Application_Thread = handler;
		this.upLocationData_url=upLocationData_url;	
	}

	@Override
	public void run() {
		// The scheme is prepended here, so callers pass the address without one.
		OrderState = "http://"+upLocationData_url;
		
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPut method = new HttpPut(OrderState);
		
		try {
			HttpResponse result = httpClient.execute(method);
			statusCode = result.getStatusLine().getStatusCode();
			System.out.println("SSSSCCCC"+statusCode);
			
		} catch (IOException e) {
			// on failure the last known status code is reported
		}
		
		// The message is sent even when the request threw, carrying whatever statusCode already
		// held, which is 0 if it was never set.
		Message message = new Message();
		message.arg1 = statusCode;
		
		
		handler_Custom_Application_Thread.sendMessage(message);
	}
	
	

}
