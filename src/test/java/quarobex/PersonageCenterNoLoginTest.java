/*
 * Checks that the center shown without a login starts the landing screen and finishes itself.
 */
package quarobex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.truck_hrie_driver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import belvatec.LandingActivity;
import testsupport.AppTestBase;

public class PersonageCenterNoLoginTest extends AppTestBase {

	@Test
	public void loginButtonOpensTheLogin() throws Exception {
		Activity center = open(new Intent(RuntimeEnvironment.getApplication(), PersonageCenterActivityNoLending.class));
		click(center, R.id.phone_landing_button);
		assertTrue(openNext(center) instanceof LandingActivity);
		// The center must close rather than remain under the login.
		assertTrue(center.isFinishing());
	}
}
