/*
 * Tests the driver's personal center: the figures loaded from the server, the items that open
 * other screens, the failure toast, and quitting. Quitting calls System.exit, so a security
 * manager turns the exit into an exception for the length of the click. The last test loads the
 * center once normally and then against a server that breaks off its reply, to show that the
 * earlier data is not shown again.
 */
package quarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.example.truck_hrie_driver.R;

import java.net.ServerSocket;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import my_order.WaitPayClass;
import obdelio.UnderwayActivity;
import testsupport.AppTestBase;
import torraren.DBHelper;
import torraren.DomainConfig;
import welvaRen.GrabASingleTableMain;

public class PersonalCenterTest extends AppTestBase {

	/**
	 * Takes the next started intent, asserts its target class, and returns it so its extras can be
	 * checked.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void centerShowsTheDriversFiguresAndItsItemsOpenTheirScreens() throws Exception {
		String id = registerDriver("13900000003", "pw1234");
		reviewDriver(id);
		Activity hall = logIn("13900000003", "pw1234");
		ListView orders = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		waitFor("the order hall", () -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
		// Takes the first hall order through the app. Order 1002 is then bid on at the server and
		// marked paid, which gives the figures checked below.
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.grab_a_single_rede_button).performClick();
		waitForToast("抢单成功");
		call("POST", "/api/bidorder", "{\"OrderID\":1002,\"CustomID\":202,\"DriverID\":" + id + "}");
		call("PUT", "/api/OrderState", "{\"OrderID\":1002,\"State\":5}");
		click(hall, R.id.header_my_message);
		Activity center = openNext(hall);
		// Waits on the income because the figures load asynchronously. The other figures are read
		// once it has arrived.
		waitFor("the driver's figures", () -> text(center, R.id.accumulative_income_number).equals("166"));
		assertEquals("13800000000", text(center, R.id.personageDriverPhoneText));
		assertEquals("2", text(center, R.id.how_order));
		assertEquals("1", text(center, R.id.customer_evaluation_minute));
		assertEquals("1", text(center, R.id.ranking_text));

		click(center, R.id.personage_line);
		Activity data = openNext(center);
		assertEquals("张师傅", text(data, R.id.personal_center_name_text));
		assertEquals("13800000000", text(data, R.id.phoneNumberText));
		assertEquals("中型货车", text(data, R.id.drive_vehicle_modle));
		assertEquals("川A12345", text(data, R.id.bus_number_text));

		// The version item only shows a toast and starts nothing.
		click(center, R.id.versionsCodeLinear);
		assertEquals("当前版本:  1.0", ShadowToast.getTextOfLatestToast());
		click(center, R.id.myOrderLinear);
		assertEquals(id, next(center, WaitPayClass.class).getStringExtra("absId"));
		// The current order is the one taken in the hall, so the trip receives that client's
		// phone.
		click(center, R.id.order_now_button);
		assertEquals("13980012345", next(center, UnderwayActivity.class).getStringExtra("contact_phone"));
		click(center, R.id.order_receiving_button);
		next(center, GrabASingleTableMain.class);
		// Returning to the hall finishes the center.
		assertTrue(center.isFinishing());
	}

	@Test
	public void failedLoadNoCurrentOrderAndQuitWithoutEndingThisJvm() throws Exception {
		registerDriver("13900000004", "pw1234");
		Activity hall = logIn("13900000004", "pw1234");
		// After the login, the server is reset, so the center's driver lookup fails with the toast
		// below.
		server.reset();
		click(hall, R.id.header_my_message);
		Activity center = openNext(hall);
		waitForToast("获取司机信息失败");
		click(center, R.id.order_now_button);
		assertEquals("没有当前执行订单", ShadowToast.getTextOfLatestToast());

		// System.exit would end the test JVM: a security manager turns it into an exception here.
		System.setSecurityManager(new SecurityManager() {
			// Allows every permission, so only the exit is intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			// The exception carries the status, so the test can check that quitting exits with 0.
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(center, R.id.quit_button);
			// Reached only if the click returned without calling System.exit.
			fail("quit did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally restores normal exits for later tests.
			System.setSecurityManager(null);
		}
		// Quitting also starts the home screen and deletes the stored driver row.
		assertTrue(shadowOf(center).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(0, new DBHelper(RuntimeEnvironment.getApplication()).query_driverMessage().getCount());
	}

	@Test
	public void anAnswerCutOffMidBodyIsAFailedLoadNotTheLastLoadsData() throws Exception {
		String id = registerDriver("13900000005", "pw1234");
		reviewDriver(id);
		ContentValues row = new ContentValues(); // the driver row a login stores
		row.put("iD", id);
		new DBHelper(RuntimeEnvironment.getApplication()).insert_driverMessage(row);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonageCenterActivity.class).putExtra("driverID", id);
		Activity loaded = open(intent);
		waitFor("the driver's figures", () -> text(loaded, R.id.personageDriverPhoneText).equals("13800000000"));
		String domain = DomainConfig.DomainString;
		try (ServerSocket cut = breakingServer()) {
			DomainConfig.DomainString = "127.0.0.1:" + cut.getLocalPort();
			ShadowToast.reset();
			Activity center = open(intent);
			waitForToast("获取司机信息失败");
			// The failed load leaves the phone field empty instead of showing the earlier load's
			// number.
			assertEquals("", text(center, R.id.personageDriverPhoneText));
		} finally {
			DomainConfig.DomainString = domain;
		}
	}
}
