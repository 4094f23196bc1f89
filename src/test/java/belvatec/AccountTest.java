/*
 * Drives the login, registration and password-reset screens with Robolectric against the server
 * that DomainConfig.DomainString points to. Each test creates the drivers it needs through the
 * base class helpers, taps buttons, and asserts on the toast shown, whether buttons are enabled,
 * the next activity started and the driver row stored locally. A code is typed only after a code
 * request has succeeded, because the test reads it from the screen's verificationCodeEntity. Any
 * test that changes DomainString restores it in a finally block, so later tests still reach the
 * normal server.
 */
package belvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import torraren.DBHelper;
import torraren.DomainConfig;
import welvaRen.GrabASingleTableMain;

public class AccountTest extends AppTestBase {

	/**
	 * Returns a new LandingActivity. The link tests open a fresh one because the first landing
	 * screen has already started another screen.
	 */
	private Activity landing() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class));
	}

	/**
	 * Resetting ShadowToast first means the wait matches only a toast raised by this tap, not a
	 * leftover toast with the same text from an earlier step.
	 */
	private static void tapAndWaitForToast(Activity screen, int button, String toast) {
		ShadowToast.reset();
		click(screen, button);
		waitForToast(toast);
	}

	@Test
	public void loginStoresTheDriverAndOpensTheOrderHall() throws Exception {
		// registerDriver returns the new driver's id, which reviewDriver takes directly.
		reviewDriver(registerDriver("13900000001", "secret"));
		assertTrue(logIn("13900000001", "secret") instanceof GrabASingleTableMain);
		Cursor row = new DBHelper(RuntimeEnvironment.getApplication()).query_driverMessage();
		assertTrue(row.moveToFirst());
		// expected and columns are paired by index. Each column name is also the assertion
		// message, so a failure names its column. The iD of 1 assumes this driver is the first one
		// registered in the test.
		String[] expected = { "1", "13900000001", "secret", "2", "medium", "中型货车" };
		String[] columns = { "iD", "phone", "password", "carModelID", "code", "title" };
		for (int i = 0; i < columns.length; i++) {
			assertEquals(columns[i], expected[i], row.getString(row.getColumnIndexOrThrow(columns[i])));
		}
	}

	@Test
	public void loginRefusesUnknownPhoneWrongPasswordAndEmptyFieldsAndLinksOn() throws Exception {
		registerDriver("13900000001", "secret");
		Activity landing = landing();
		// Only 13900000001 was registered, so this attempt takes the unknown-phone branch even
		// though the password matches.
		type(landing, R.id.landingPhoneEdit, "13900000009");
		type(landing, R.id.landingPasswordEdit, "secret");
		tapAndWaitForToast(landing, R.id.landing_button, "手机号格式不正确");
		type(landing, R.id.landingPhoneEdit, "13900000001");
		type(landing, R.id.landingPasswordEdit, "wrong");
		tapAndWaitForToast(landing, R.id.landing_button, "密码错误");
		// The phone is known, but an empty password must still hit the completeness check.
		type(landing, R.id.landingPasswordEdit, "");
		tapAndWaitForToast(landing, R.id.landing_button, "请输入完整信息");
		// No refused attempt may finish the landing screen.
		assertFalse(landing.isFinishing());
		click(landing, R.id.landing_register_button);
		assertTrue(openNext(landing) instanceof RegisterActivity);
		Activity again = landing();
		click(again, R.id.forgetPasswordButton);
		assertTrue(openNext(again) instanceof ForgetPasswordActivity);
	}

	@Test
	public void registerWithTheSentCodeOpensTheLogin() throws Exception {
		RegisterActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		type(register, R.id.registerPhoneEdit, "13900000002");
		tapAndWaitForToast(register, R.id.getVerificationCode, "获取验证码成功");
		// The code comes from the field that the request filled in, so no message has to be
		// received.
		type(register, R.id.inputVerificationCode, register.verificationCodeEntity.getValidateCode());
		type(register, R.id.registerPasswordEdit, "secret");
		tapAndWaitForToast(register, R.id.registerButton, "注册成功");
		assertTrue(openNext(register) instanceof LandingActivity);
		// Checks at the server that the new password logs in, separately from the UI. A Result of
		// 1 is what a successful login answers.
		assertEquals(1, call("PUT", "/api/DriverLogin", "{\"Phone\":\"13900000002\",\"Pwd\":\"secret\"}").get("Result").getAsInt());
	}

	@Test
	public void codeButtonNeedsAPhoneThenCountsDownDisabledAndEnablesAgain() throws Exception {
		// The field is static and is read when the countdown starts, so it is set before the
		// activity opens. Starting at 2, the label reaches "1" after one tick.
		Field seconds = RegisterActivity.class.getDeclaredField("VerificationInt");
		seconds.setAccessible(true);
		seconds.setInt(null, 2); // the countdown's last seconds, not the whole minute
		Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		TextView button = register.findViewById(R.id.getVerificationCode);
		// With no phone entered, the tap must not start the countdown, so the button stays
		// enabled.
		tapAndWaitForToast(register, R.id.getVerificationCode, "请先输入手机号");
		assertTrue(button.isEnabled());
		type(register, R.id.registerPhoneEdit, "13900000002");
		tapAndWaitForToast(register, R.id.getVerificationCode, "获取验证码成功");
		// The button stays disabled while it shows the remaining seconds.
		waitFor("1 s left", () -> "1".equals(button.getText().toString()));
		assertFalse(button.isEnabled());
		// When the count ends, the button is enabled again and gets its original label back.
		waitFor("the end of the countdown", () -> button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}

	@Test
	public void registerRefusalsAgreementAndPasswordEye() throws Exception {
		registerDriver("13900000001", "secret");
		Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		type(register, R.id.registerPhoneEdit, "13900000001");
		// "000000" was never issued. The duplicate-phone refusal must come before any check of the
		// code.
		type(register, R.id.inputVerificationCode, "000000");
		type(register, R.id.registerPasswordEdit, "secret");
		tapAndWaitForToast(register, R.id.registerButton, "手机号重复");
		type(register, R.id.registerPhoneEdit, "13900000002");
		// The phone is now new, so the check on the code is what refuses the attempt.
		tapAndWaitForToast(register, R.id.registerButton, "验证码已使用");
		call("POST", "/api/SMService/13900000002", null);
		tapAndWaitForToast(register, R.id.registerButton, "验证码已使用");
		// The code is removed while the phone and password stay filled, so only the completeness
		// rule applies.
		type(register, R.id.inputVerificationCode, "");
		tapAndWaitForToast(register, R.id.registerButton, "请输入完整信息");
		assertFalse(register.isFinishing());

		// The agreement starts ticked: the first tap unticks it, shows the toast and disables
		// registering, and the second tap enables it again.
		tapAndWaitForToast(register, R.id.read_button, "请阅读协议并勾选");
		assertFalse(register.findViewById(R.id.registerButton).isEnabled());
		click(register, R.id.read_button);
		assertTrue(register.findViewById(R.id.registerButton).isEnabled());

		TextView password = register.findViewById(R.id.registerPasswordEdit);
		// Each tap toggles the password field between plain text and the masking transformation.
		click(register, R.id.showConcealPassword);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(register, R.id.showConcealPassword);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void resetWithTheSentCodeThenTheNewPasswordLogsIn() throws Exception {
		registerDriver("13900000001", "secret");
		Activity landing = landing();
		click(landing, R.id.forgetPasswordButton);
		ForgetPasswordActivity forget = openNext(landing);
		type(forget, R.id.forgetPasswordPhoneEdit, "13900000001");
		tapAndWaitForToast(forget, R.id.forgetPasswordVerificationCodeButton, "获取验证码成功");
		// After a successful request, the button stays disabled for the countdown.
		assertFalse(forget.findViewById(R.id.forgetPasswordVerificationCodeButton).isEnabled());
		type(forget, R.id.forgetPasswordVerificationCode, forget.verificationCodeEntity.getValidateCode());
		type(forget, R.id.forgetPasswordEdit, "newsecret");
		tapAndWaitForToast(forget, R.id.forgetPasswordButton, "重置密码成功");
		assertTrue(openNext(forget) instanceof LandingActivity);
		assertTrue(logIn("13900000001", "newsecret") instanceof GrabASingleTableMain);
	}

	@Test
	public void resetRefusesUnknownPhoneSpentCodeAndEmptyFields() throws Exception {
		// Registers the driver at the server alone: the code is requested and then used up by the
		// POST. Retrying the same code on the reset screen must therefore show the used-code
		// refusal.
		String code = call("POST", "/api/SMService/13900000001", null).get("ValidateCode").getAsString();
		call("POST", "/api/DriverLogin", "{\"Phone\":\"13900000001\",\"Pwd\":\"secret\",\"ValidateCode\":\"" + code + "\"}");
		Activity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
		tapAndWaitForToast(forget, R.id.forgetPasswordVerificationCodeButton, "请先输入手机号");
		assertTrue(forget.findViewById(R.id.forgetPasswordVerificationCodeButton).isEnabled());
		// An unregistered phone is refused before the code is looked at.
		type(forget, R.id.forgetPasswordPhoneEdit, "13900000009");
		type(forget, R.id.forgetPasswordVerificationCode, code);
		type(forget, R.id.forgetPasswordEdit, "newsecret");
		tapAndWaitForToast(forget, R.id.forgetPasswordButton, "手机号未注册");
		type(forget, R.id.forgetPasswordPhoneEdit, "13900000001");
		tapAndWaitForToast(forget, R.id.forgetPasswordButton, "验证码已使用");
		type(forget, R.id.forgetPasswordEdit, "");
		tapAndWaitForToast(forget, R.id.forgetPasswordButton, "请输入完整信息");
		assertFalse(forget.isFinishing());
	}

	@Test
	public void aReplyThatIsNoJsonShowsEachScreensFailureToast() throws Exception {
		Activity landing = landing();
		Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		Activity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
		type(landing, R.id.landingPhoneEdit, "13900000001");
		type(landing, R.id.landingPasswordEdit, "secret");
		type(register, R.id.registerPhoneEdit, "13900000001");
		type(register, R.id.inputVerificationCode, "123456");
		type(register, R.id.registerPasswordEdit, "secret");
		type(forget, R.id.forgetPasswordPhoneEdit, "13900000001");
		type(forget, R.id.forgetPasswordVerificationCode, "123456");
		type(forget, R.id.forgetPasswordEdit, "secret");
		String domain = DomainConfig.DomainString;
		// All three screens are opened and filled before the domain changes, so only the taps
		// below reach the wrong path. Each screen must treat the unparseable body as a failure
		// with its own toast.
		DomainConfig.DomainString = domain + "/images"; // every call answers 200 with a picture
		try {
			tapAndWaitForToast(landing, R.id.landing_button, "登陆失败");
			tapAndWaitForToast(register, R.id.registerButton, "修改失败");
			tapAndWaitForToast(forget, R.id.forgetPasswordButton, "重置密码失败");
			tapAndWaitForToast(forget, R.id.forgetPasswordVerificationCodeButton, "获取验证码失败");
		} finally {
			DomainConfig.DomainString = domain;
		}
	}

	@Test
	public void codeRequestThatCannotConnectOrBreaksOffFailsAndGivesTheButtonBack() throws Exception {
		Activity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
		type(forget, R.id.forgetPasswordPhoneEdit, "13900000001");
		tapAndWaitForToast(forget, R.id.forgetPasswordVerificationCodeButton, "获取验证码成功");
		Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		type(register, R.id.registerPhoneEdit, "13900000002");
		String domain = DomainConfig.DomainString;
		// The forget screen's request succeeds at the normal server first. The closing of
		// breaksOff is left to the try block.
		try (ServerSocket breaksOff = breakingServer()) {
			// A refused connection must show the failure toast and enable the button again, so the
			// driver can ask for a code again.
			DomainConfig.DomainString = "127.0.0.1:1"; // nothing listens
			tapAndWaitForToast(register, R.id.getVerificationCode, "获取验证码失败");
			assertTrue(register.findViewById(R.id.getVerificationCode).isEnabled());
			// This socket accepts the connection but breaks off the reply. That case must fail the
			// same way and also enable the button again.
			DomainConfig.DomainString = "127.0.0.1:" + breaksOff.getLocalPort();
			tapAndWaitForToast(register, R.id.getVerificationCode, "获取验证码失败");
			assertTrue(register.findViewById(R.id.getVerificationCode).isEnabled());
		} finally {
			DomainConfig.DomainString = domain;
		}
	}
}
