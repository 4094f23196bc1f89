/*
 * Shows the city selection screen under a custom title bar. Both the back button and the confirm
 * button only call finish, so no result is set for the screen that opened it.
 */
package quarobex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.truck_hrie_driver.R;

/**
 * 选择城市
 */
public class PersonageCenterSelectCityActivity extends Activity {

	private Button personalCenterSelectCityTitleReturn;
	private Button selectCityButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personage_center_select_city_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.personal_center_select_city_activity_title);
		//返回按钮
		personalCenterSelectCityTitleReturn = (Button) findViewById(R.id.personalCenterSelectCityTitleReturn);
		personalCenterSelectCityTitleReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//确定按钮
		selectCityButton = (Button) findViewById(R.id.selectCityButton);
		selectCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
