/*
 * Shows the paid-orders tab by inflating one fixed layout, with no data loaded here.
 */
package my_order;

import android.app.Activity;
import android.os.Bundle;

import com.example.truck_hrie_driver.R;

public class AlreadyPayClass extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.already_pay_class);
	}
}
