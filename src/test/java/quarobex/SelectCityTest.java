/*
 * Checks that the city picker, opened from the personal-data screen's city row, closes through
 * either its return button or its confirm button; each loop pass taps the row again, so every
 * button gets a fresh picker.
 */
package quarobex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.truck_hrie_driver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestBase;

public class SelectCityTest extends AppTestBase {

	@Test
	public void cityScreenReturnAndConfirmCloseIt() throws Exception {
		Activity data = open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataDetailActivity.class));
		for (int button : new int[] { R.id.personalCenterSelectCityTitleReturn, R.id.selectCityButton }) {
			click(data, R.id.resident_city_linear);
			Activity city = openNext(data);
			assertTrue(city instanceof PersonageCenterSelectCityActivity);
			click(city, button);
			assertTrue(city.isFinishing());
		}
	}
}
