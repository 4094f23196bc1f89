/*
 * Shows the personal-center screen for a user who is not logged in, under a custom title bar. The
 * back button just closes the screen. The login button opens LandingActivity and then finishes
 * this screen, so leaving the login screen does not come back here.
 */
package quarobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.truck_hrie_driver.R;

import belvatec.LandingActivity;

/**
 * 个人中心的主界面(没有 登录状态)
 */
public class PersonageCenterActivityNoLending extends Activity {

	private Button personageReturnButton;
	private Button phone_landing_button;// 登陆按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout can only be set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personage_activity_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.personage_center_title);
		personageReturnButton = (Button) findViewById(R.id.personageReturnButton);// 返回按钮
		personageReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		phone_landing_button = (Button) findViewById(R.id.phone_landing_button);
		phone_landing_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonageCenterActivityNoLending.this,
						LandingActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

}
