/*
 * Shows the agreement screen under a custom title bar, and its return button closes the screen to
 * go back to whatever opened it.
 */
package belvatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.truck_hrie_driver.R;

public class AgreementActivity extends Activity {
	private Button agrrmentReturnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, as Android requires for window
		// features; setFeatureInt then fills that title slot with its own layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_agreement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_agreement_title);
		agrrmentReturnButton = (Button) findViewById(R.id.agreementReturnButton);
		agrrmentReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
