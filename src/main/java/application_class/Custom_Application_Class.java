/*
 * Starts one background request when the application is created, giving SubmitOrderStateThread a
 * handler and the driver-position URL built from DomainConfig.DomainString; a reply whose arg1 is
 * 200 shows a short toast.
 */
package application_class;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import obdelio.SubmitOrderStateThread;
import torraren.DomainConfig;

public class Custom_Application_Class extends Application {
	private Handler handler_location_state;
	private int location_int;
	@Override
	public void onCreate() {
		super.onCreate();
		// Built inside onCreate, so the no-argument Handler binds to the main looper and the toast
		// runs on the UI thread.
		handler_location_state = new Handler() {
			@Override
			public void handleMessage(Message msgPay) {
				super.handleMessage(msgPay);
				location_int=msgPay.arg1;
				if( location_int==200){
					Toast.makeText(Custom_Application_Class.this, "改变状态成功", Toast.LENGTH_SHORT).show();
				}	
			}
		};
		new SubmitOrderStateThread(handler_location_state, DomainConfig.DomainString + "/api/driverposition").start();
	}

}
