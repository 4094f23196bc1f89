/*
 * Hosts the order screens in a TabActivity under a custom title bar whose button closes the
 * screen. Each tab's content is a separate activity started from its own intent, and the first tab
 * is shown at start.
 */
package my_order;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import com.example.truck_hrie_driver.R;

/**
 * Two tabs, waiting payment and paid, each given the driver id from the "absId" extra as
 * "absId", the name WaitPayClass reads.
 */
public class MyOrderListing extends TabActivity {
	private Button myOrderActivityReturnButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, and the title layout can only be set on the window
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_order_listing);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_order_activity_title);
		myOrderActivityReturnButton = (Button) findViewById(R.id.MyOrderActivityReturnButton);
		String driverId=getIntent().getStringExtra("absId");
		myOrderActivityReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 关闭本窗口
			}
		});
		getResources();
		TabHost tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, WaitPayClass.class);
		intent.putExtra("absId", driverId);
		// 生成TabSpec对象
		TabHost.TabSpec spec = tabHost.newTabSpec("waitPayClass")
				.setIndicator("待付款")
				.setContent(intent);
		tabHost.addTab(spec);
		// A fresh intent is built for the second tab instead of reusing the first tab's intent
		// object.
		intent = new Intent().setClass(this,AlreadyPayClass.class);
		intent.putExtra("absId", driverId);
		spec = tabHost.newTabSpec("alreadyPayClass")
				.setIndicator("已付款")
				.setContent(intent);
		tabHost.addTab(spec);
		// Opens on the waiting-payment tab.
		tabHost.setCurrentTab(0);
	}
	
}
