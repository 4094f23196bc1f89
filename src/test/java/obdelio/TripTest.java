/*
 * Tests the trip screen that opens after a bid. It covers timing each stop, resuming after the
 * process ends, cash confirmation, ends of the trip driven by the server state, and replies that
 * break off. The trip keeps its progress in static fields and local tables. newProcess clears the
 * statics around every test, and comeBack pauses the screen, clears them and reopens it. bid stops
 * the hall's Timer so that only the trip reacts when a test changes an order's state at the
 * server.
 */
package obdelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import my_order.WaitPayClass;
import quarobex.PersonageCenterActivity;
import testsupport.AppTestBase;
import torraren.DBHelper;
import torraren.DomainConfig;

public class TripTest extends AppTestBase {
	/**
	 * Matches timestamps of the form yyyy-MM-dd HH:mm:ss.
	 */
	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
	/**
	 * Registered once per test. Later bid calls in the same test reuse it and only log in again.
	 */
	private String driverId;

	/** The trip's progress is kept in statics, which a new app process starts at 0. */
	@Before
	@After
	public void newProcess() throws Exception {
		// The names must match the fields exactly, or getDeclaredField throws
		// NoSuchFieldException. Running both before and after keeps a test from inheriting or
		// leaving behind any progress.
		for (String name : new String[] { "i", "i_pause", "time_button_bn", "time_button_pause" }) {
			Field field = UnderwayActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	/**
	 * A reviewed driver logs in and bids on the last order the hall shows; the hall's own polling is
	 * then stopped so that only the trip acts on the order's state, which the customer's side may
	 * set before the trip opens. Returns the trip the bid opens.
	 */
	private UnderwayActivity bid(Integer orderState) throws Exception {
		// The id is registered and reviewed only on the first bid of a test. A second registration
		// of the same phone would be refused.
		if (driverId == null) {
			driverId = registerDriver("13900000006", "pw6");
			reviewDriver(driverId);
		}
		Activity hall = logIn("13900000006", "pw6");
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		waitFor("the order list", () -> list.getChildCount() > 0);
		// Waiting for laid-out children ensures the last child is a real row. The test bids on the
		// last order visible.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.grab_a_single_rede_button).performClick();
		// peek leaves the started intent in place, so openNext can still take it at the end.
		waitFor("the bid", () -> shadowOf(hall).peekNextStartedActivity() != null);
		Field timer = hall.getClass().getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(hall)).cancel();
		if (orderState != null) {
			// The order id is read from the trip row the bid stored, so the state is set on the
			// order that was actually taken.
			setState(localOrder(), orderState);
		}
		return openNext(hall);
	}

	private static void setState(String orderId, int state) throws Exception {
		call("PUT", "/api/OrderState", "{\"OrderID\":" + orderId + ",\"State\":" + state + "}");
	}

	private static Cursor localTrip() {
		return new DBHelper(RuntimeEnvironment.getApplication()).query();
	}

	private static String localOrder() {
		Cursor trip = localTrip();
		// Assumes exactly one stored trip and reads its first row.
		trip.moveToFirst();
		return trip.getString(trip.getColumnIndex("order_id"));
	}

	private static void tap(Activity trip) {
		click(trip, R.id.time_button);
		// The button stays disabled while a time request is pending, so it becomes enabled again
		// only once the reply has been handled.
		waitFor("the time reply", () -> trip.findViewById(R.id.time_button).isEnabled());
	}

	private static String stops(Activity trip) {
		// Joins the previous, current and next stop with "|". An empty previous stop leaves the
		// string starting with "|".
		return text(trip, R.id.undue_site) + "|" + text(trip, R.id.proceed_site) + "|" + text(trip, R.id.non_arrival_site);
	}

	/** The system pauses the screen, the app's process ends, and the driver comes back to the trip. */
	private UnderwayActivity comeBack(UnderwayActivity trip) throws Exception {
		// Pausing stores the trip's progress locally. After the statics are cleared, the reopened
		// screen can only resume from that stored state.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(trip);
		newProcess();
		return open(trip.getIntent());
	}

	/** Runs the main looper for a given time, in which the trip's timer polls once or more. */
	private static void idle(long millis) {
		// Uses the wall clock, and waitFor keeps the main looper running until the time has
		// passed.
		long end = System.currentTimeMillis() + millis;
		waitFor("the time to pass", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void driverTimesEveryStopOfTheOrderTakenInTheHall() throws Exception {
		UnderwayActivity trip = bid(null);
		assertEquals("李女士", text(trip, R.id.clientNickname));
		assertEquals("成都东站", text(trip, R.id.origin));
		assertEquals("天府软件园", text(trip, R.id.terminal));
		assertEquals("166", text(trip, R.id.underway_money));
		// One marker for each of the order's three stops.
		assertEquals(3, ((MapView) trip.findViewById(R.id.mapview)).getMarkers().size());
		assertEquals("|成都东站|春熙路", stops(trip));

		// The first tap starts timing at the first stop and the second ends it. The button label
		// changes with each tap.
		tap(trip);
		assertEquals("计时成功", ShadowToast.getTextOfLatestToast());
		assertEquals("计时结束", text(trip, R.id.time_button));
		tap(trip);
		assertEquals("开始计时", text(trip, R.id.time_button));
		click(trip, R.id.detailOrder_button);
		// detailOrder_button switches between the map and the list of stop times, and a second tap
		// switches back.
		assertTrue(shown(trip, R.id.fragmentList));
		assertFalse(shown(trip, R.id.mapview));
		ListView list = (ListView) trip.findViewById(R.id.fragmentList);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("成都东站", ((TextView) first.findViewById(R.id.order_address)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.origin)).getText().toString().matches(TIME));
		assertTrue(((TextView) first.findViewById(R.id.terminal)).getText().toString().matches(TIME));
		// Both taps came right after each other, so the stay shown is 0.
		assertEquals("0", ((TextView) first.findViewById(R.id.stay_time)).getText().toString());
		assertEquals("0", text(trip, R.id.show_time_bottom));
		click(trip, R.id.detailOrder_button);
		assertFalse(shown(trip, R.id.fragmentList));
		assertTrue(shown(trip, R.id.mapview));

		// Each stop takes a start tap and an end tap. The third tap moves to the second stop, and
		// three more taps reach the end of the third stop, where no next address is left.
		tap(trip);
		assertEquals("成都东站|春熙路|天府软件园", stops(trip));
		for (int k = 0; k < 3; k++) {
			tap(trip);
		}
		assertEquals("春熙路|天府软件园|无地址", stops(trip));
		assertEquals("已送达", text(trip, R.id.time_button));
		tap(trip);
		assertEquals("已送达等待支付", ShadowToast.getTextOfLatestToast());
		// Reports delivery to the server, which stores state 3 for the order.
		assertEquals(3, call("GET", "/api/topay/1002", null).get("OrderState").getAsInt());

		click(trip, R.id.clientPhoneButton);
		Intent dial = shadowOf(trip).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13688005678", dial.getDataString());
		click(trip, R.id.underway_my_message);
		Intent center = shadowOf(trip).getNextStartedActivity();
		assertEquals(PersonageCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals(driverId, center.getStringExtra("driverID"));
	}

	@Test
	public void refusedTimeIsRetriedAndTheTripResumesAtItsStopAndPhase() throws Exception {
		UnderwayActivity trip = bid(3); // not under way: the server refuses the arrival
		tap(trip);
		assertEquals("计时失败", ShadowToast.getTextOfLatestToast());
		// State 1 lets the server accept the same arrival on the next try.
		setState("1002", 1);
		tap(trip);
		assertEquals("计时成功", ShadowToast.getTextOfLatestToast());

		// Timing had started before the process ended, so the resumed screen offers to end it at
		// the same stop.
		UnderwayActivity again = comeBack(trip);
		assertEquals("结束计时", text(again, R.id.time_button));
		assertEquals("|成都东站|春熙路", stops(again));
		tap(again);
		// After the stop ends, a second restart resumes at the next stop, ready to start.
		UnderwayActivity third = comeBack(again);
		assertEquals("开始计时", text(third, R.id.time_button));
		assertEquals("成都东站|春熙路|天府软件园", stops(third));
	}

	@Test
	public void cashConfirmationPaysTheOrderAndOpensTheDriversOrders() throws Exception {
		UnderwayActivity trip = bid(null);
		tap(trip);
		// The customer's side asks for cash payment. The trip's polling turns the button into the
		// confirmation.
		setState("1002", 4);
		waitFor("现金收费确认", () -> text(trip, R.id.time_button).equals("现金收费确认"));
		click(trip, R.id.time_button);
		waitFor("the payment", () -> trip.isFinishing());
		assertEquals(5, call("GET", "/api/topay/1002", null).get("OrderState").getAsInt());
		Intent orders = shadowOf(trip).getNextStartedActivity();
		assertEquals(WaitPayClass.class.getName(), orders.getComponent().getClassName());
		assertEquals(driverId, orders.getStringExtra("absId"));
		// Paying deletes the stored trip, and the pause afterwards stores a time_button_pause of
		// 0.
		assertEquals(0, localTrip().getCount());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(trip);
		Cursor progress = new DBHelper(RuntimeEnvironment.getApplication()).query_underwayState();
		progress.moveToFirst();
		assertEquals("0", progress.getString(progress.getColumnIndex("time_button_pause")));
	}

	@Test
	public void paidCancelledAndFinishedOrdersEndTheTrip() throws Exception {
		// Each pair is a server state and the button label it must produce. Every one of these
		// must also delete the stored trip.
		String[][] ends = { { "5", "已付款" }, { "-1", "已取消" }, { "-2", "系统取消" }, { "100", "完成的" } };
		for (String[] end : ends) {
			if (end[0].equals("100")) {
				// Each bid takes the last order listed, so the earlier loop runs use up the sample
				// orders.
				setState("1002", 0); // the three sample orders are spent: one is open again
			}
			UnderwayActivity trip = bid(Integer.valueOf(end[0]));
			waitFor(end[1], () -> text(trip, R.id.time_button).equals(end[1]));
			assertEquals(0, localTrip().getCount());
		}
	}

	@Test
	public void unknownOrderIsReportedAndItsCashConfirmationRefused() throws Exception {
		UnderwayActivity trip = bid(4);
		waitFor("现金收费确认", () -> text(trip, R.id.time_button).equals("现金收费确认"));
		// Points the stored trip at an order the server does not know. Reopening must report it,
		// and confirming the cash payment is refused.
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("update underwayTble set order_id = ?", new Object[] { "9999" });
		open(trip.getIntent());
		waitForToast("订单状态无效");
		click(trip, R.id.time_button);
		waitFor("收费确认不成功", () -> ShadowToast.showedToast("收费确认不成功"));
	}

	@Test
	public void aClosedTripNoLongerPollsThePayState() throws Exception {
		UnderwayActivity trip = bid(null);
		click(trip, R.id.underwayActivityReturnButton);
		// Pause and destroy must stop the trip's polling. After 7 s with the order cancelled at
		// the server, no cancel toast may appear.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(trip);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(trip);
		setState("1002", -1);
		idle(7000);
		assertFalse(ShadowToast.showedToast("订单已取消"));
	}

	@Test
	public void repliesThatBreakOffBeforeTheirBodyAreFailures() throws Exception {
		UnderwayActivity trip = bid(4);
		waitFor("现金收费确认", () -> text(trip, R.id.time_button).equals("现金收费确认"));
		// Closed in the finally block together with the domain restore, not by try-with-resources.
		ServerSocket server = breakingServer();
		String domain = DomainConfig.DomainString;
		DomainConfig.DomainString = "127.0.0.1:" + server.getLocalPort();
		try {
			UnderwayActivity again = open(trip.getIntent());
			idle(7000);
			assertEquals("开始计时", text(again, R.id.time_button)); // no earlier reply read as this one
			tap(again);
			assertEquals("计时失败", ShadowToast.getTextOfLatestToast());
			// The price still reads 166 even though every reply breaks off.
			assertEquals("166", text(again, R.id.underway_money));
			// The first trip still shows its cash confirmation, so this tap tests a broken-off
			// confirmation reply.
			click(trip, R.id.time_button);
			waitForToast("收费确认失败");
		} finally {
			DomainConfig.DomainString = domain;
			server.close();
		}
	}

	@Test
	public void anOrderWithNoStopsStoredOnThisPhoneOpensAsDelivered() throws Exception {
		driverId = registerDriver("13900000006", "pw6");
		reviewDriver(driverId);
		// taken at the server (as from another phone), so this phone stores none of its stops
		call("POST", "/api/bidorder", "{\"OrderID\":1002,\"CustomID\":0,\"DriverID\":" + driverId + "}");
		// The hall is only the way to reach the driver's orders here.
		Activity hall = logIn("13900000006", "pw6");
		click(hall, R.id.header_my_now_order);
		Activity orders = openNext(hall);
		ListView list = (ListView) orders.findViewById(R.id.wait_pay_list);
		waitFor("my orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		UnderwayActivity trip = openNext(orders);
		// With no stops stored on this phone, the trip opens as delivered and shows 无地址 for both
		// stops.
		assertEquals("已送达", text(trip, R.id.time_button));
		assertEquals("|无地址|无地址", stops(trip));
	}
}
