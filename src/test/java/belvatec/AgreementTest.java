/*
 * Follows the agreement link from the registration screen that the landing screen opens, and
 * checks that the agreement's return button finishes that screen.
 */
package belvatec;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.truck_hrie_driver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestBase;

public class AgreementTest extends AppTestBase {

	@Test
	public void agreementOpensFromRegisterAndReturnCloses() throws Exception {
		Activity landing = open(new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class));
		click(landing, R.id.landing_register_button);
		Activity register = openNext(landing);
		// The agreement is reached only through the registration screen's tvAgreement link.
		click(register, R.id.tvAgreement);
		Activity agreement = openNext(register);
		assertTrue(agreement instanceof AgreementActivity);
		click(agreement, R.id.agreementReturnButton);
		assertTrue(agreement.isFinishing());
	}
}
