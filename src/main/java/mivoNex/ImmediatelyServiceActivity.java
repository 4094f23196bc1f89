/*
 * An activity that adds nothing to the base Activity's creation.
 */
package mivoNex;

import android.app.Activity;
import android.os.Bundle;

public class ImmediatelyServiceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
