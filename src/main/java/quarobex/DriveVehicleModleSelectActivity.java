/*
 * Lets the driver pick a truck size and passes the choice on. Three size buttons each write a
 * fixed label into the show button. Tapping the show button then sends that label as
 * "motorcycleType" to PersonalDataDetailActivity and closes this screen. Nothing else is stored,
 * so the label text is the only state.
 */
package quarobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.truck_hrie_driver.R;

public class DriveVehicleModleSelectActivity extends Activity {
	
	private Button driveVehicleModleSelectTitleReturn;
	
	private Button drive_vehicle_modle_buggy;
	private Button drive_vehicle_modle_medium_truck;
	private Button drive_vehicle_modle_truck;
	private Button drive_vehicle_modle_show;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.drive_vehicle_modle_select_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.drive_vehicle_modle_select_activity_title);
		
		driveVehicleModleSelectTitleReturn = (Button) findViewById(R.id.driveVehicleModleSelectTitleReturn);
		
		drive_vehicle_modle_buggy = (Button) findViewById(R.id.drive_vehicle_modle_buggy);
		drive_vehicle_modle_medium_truck = (Button) findViewById(R.id.drive_vehicle_modle_medium_truck);
		drive_vehicle_modle_truck = (Button) findViewById(R.id.drive_vehicle_modle_truck);
		drive_vehicle_modle_show = (Button) findViewById(R.id.drive_vehicle_modle_show);
		
		//返回按钮
		driveVehicleModleSelectTitleReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The size buttons only change the label; none of them navigates. The last one tapped
		// before the show button wins.
		drive_vehicle_modle_buggy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drive_vehicle_modle_show.setText("小型货车");
			}
		});
		
		drive_vehicle_modle_medium_truck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drive_vehicle_modle_show.setText("中型货车");
				
			}
		});
		
		drive_vehicle_modle_truck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drive_vehicle_modle_show.setText("大型货车");
				
			}
		});
		
		// If no size was tapped, the label still carries its layout text, and that text is sent.
		// getText returns a CharSequence, so the extra is stored through the CharSequence overload
		// of putExtra.
		drive_vehicle_modle_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DriveVehicleModleSelectActivity.this, PersonalDataDetailActivity.class);
				intent.putExtra("motorcycleType", drive_vehicle_modle_show.getText());
				startActivity(intent);
				finish();
			}
		});
	}
	

}
