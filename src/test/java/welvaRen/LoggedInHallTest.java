/*
 * Exercises the order hall (GrabASingleTableMain) for logged-in drivers and for guests against the
 * shared server: its new-order alert with sound and vibration, its polling and location listener,
 * bidding on orders, the local order table kept by DBHelper, and the order detail with its map.
 * Most tests register a driver, log in through the landing screen and use rows to wait until the
 * server's three sample orders are bound. Effects on the server are then checked through call, and
 * local effects through localRows. The last-seen order time is kept in the orderTime preferences;
 * the alert tests seed it or leave it empty to choose which case runs.
 */
package welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.truck_hrie_driver.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import belvatec.LandingActivity;
import my_order.WaitPayClass;
import obdelio.UnderwayActivity;
import quarobex.PersonageCenterActivity;
import service_location.Submit_Location_Service;
import stubserver.DriverApiServer;
import testsupport.AppTestBase;
import torraren.DBHelper;
import torraren.DomainConfig;

public class LoggedInHallTest extends AppTestBase {
	/**
	 * The Robolectric application; the preferences and DBHelper databases the hall uses are
	 * reached through it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void hallAlertsOnceForANewerOrderAndOpensTheDriversScreens() throws Exception {
		// Seeding the mark five minutes before the newest sample order makes that order count as
		// new, so the hall must alert.
		app.getSharedPreferences("orderTime", 0).edit().putString("addTimeLast", "2024-05-20 10:00:00").commit();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer the app creates is collected, so the list's size counts the alerts
		// that sounded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		String id = registerDriver("13900000001", "pw1");
		Activity hall = logIn("13900000001", "pw1");
		ListAdapter first = rows(hall);
		waitFor("the alert", () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		// The alert vibrates for 1500 ms and moves the mark to the newest order's time, 10:05:00.
		assertEquals(1500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("2024-05-20 10:05:00", app.getSharedPreferences("orderTime", 0).getString("addTimeLast", ""));
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		// A new adapter means the hall polled again; with the mark now at 10:05 the same orders
		// are no longer new, so no second player appears.
		waitFor("the next poll", () -> list.getAdapter() != first);
		assertEquals(1, players.size());

		click(hall, R.id.header_my_message);
		Intent center = shadowOf(hall).getNextStartedActivity();
		assertEquals(PersonageCenterActivity.class.getName(), center.getComponent().getClassName());
		// Both header buttons pass on the logged-in driver's ID, under different extra names.
		assertEquals(id, center.getStringExtra("driverID"));
		click(hall, R.id.header_my_now_order);
		Intent orders = shadowOf(hall).getNextStartedActivity();
		assertEquals(WaitPayClass.class.getName(), orders.getComponent().getClassName());
		assertEquals(id, orders.getStringExtra("absId"));
	}

	@Test
	public void firstPollWithNoSavedTimeAlertsForTheNewestOrder() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		registerDriver("13900000011", "pw11");
		logIn("13900000011", "pw11");
		// With no saved time, the first poll still records the newest order's time and alerts
		// exactly once.
		waitFor("the saved order time", () -> !app.getSharedPreferences("orderTime", 0).getString("addTimeLast", "").isEmpty());
		assertEquals("2024-05-20 10:05:00", app.getSharedPreferences("orderTime", 0).getString("addTimeLast", ""));
		assertEquals(1, players.size());
		assertEquals(1500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void alertWhoseSoundFailsToLoadStillVibrates() throws Exception {
		app.getSharedPreferences("orderTime", 0).edit().putString("addTimeLast", "2024-05-20 10:00:00").commit();
		// Every file descriptor the player receives maps to one data-source name, and that source
		// is made to throw, so the sound fails to load whichever file it is.
		DataSource.setFileDescriptorTransform((fd, offset) -> "alert sound");
		ShadowMediaPlayer.addException(DataSource.toDataSource("alert sound"), new IOException("unreadable"));
		registerDriver("13900000012", "pw12");
		logIn("13900000012", "pw12");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration and the new mark still happen although the player failed.
		waitFor("the vibration", () -> shadowOf(vibrator).getMilliseconds() == 1500);
		assertEquals("2024-05-20 10:05:00", app.getSharedPreferences("orderTime", 0).getString("addTimeLast", ""));
	}

	@Test
	public void leavingTheHallStopsItsPollingAndLocationUpdates() throws Exception {
		registerDriver("13900000013", "pw13");
		logIn("13900000013", "pw13");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Counted first so that only the listener this second hall adds and removes is measured.
		int listeners = shadowOf(lm).getLocationUpdateListeners().size();
		ActivityController<GrabASingleTableMain> hall = Robolectric.buildActivity(GrabASingleTableMain.class).setup();
		assertEquals(listeners + 1, shadowOf(lm).getLocationUpdateListeners().size());
		// Running through pause, stop and destroy must unregister the listener again.
		hall.pause().stop().destroy();
		assertEquals(listeners, shadowOf(lm).getLocationUpdateListeners().size());
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so a
			// schedule that succeeds means the hall left its timer running.
			hall.get().timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			throw new AssertionError("the hall's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void hallClearsTheLocalOrderOncePaidFinishedOrCancelled() throws Exception {
		registerDriver("13900000002", "pw2");
		logIn("13900000002", "pw2");
		// insert_underwayState creates the underway row; each pass resets it to 7, 1, 1 before the
		// server's state changes.
		new DBHelper(app).insert_underwayState(underwayState("7", "1", "1"));
		// State 1 keeps the local order, and every other state tried (5, -1, -2, 100) must clear
		// it.
		for (int state : new int[] { 1, 5, -1, -2, 100 }) {
			storeLocalOrder("1001");
			new DBHelper(app).updateUnderwayState(underwayState("7", "1", "1"), "1");
			call("PUT", "/api/OrderState", "{\"OrderID\":1001,\"State\":" + state + "}");
			// launch opens a new hall through the launcher intent on each pass, so every state is
			// judged by a fresh poll.
			Activity hall = launch();
			if (state == 1) {
				// At state 1 the hall records 1 in gOrderStateInt and keeps the local row; the
				// pass then skips the underway check.
				waitFor("the pay state", () -> readInt(hall, "gOrderStateInt") == 1);
				assertEquals(1, localRows().size());
				continue;
			}
			waitFor("the local order cleared at state " + state, () -> localRows().isEmpty());
			Cursor c = new DBHelper(app).query_underwayState();
			c.moveToFirst();
			// Clearing also sets the underway row's three columns, read here by position 1 to 3,
			// back to 0.
			assertEquals("0 0 0", c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
			c.close();
		}
	}

	@Test
	public void localOrderRowUpdatesAfterAnInsertAndDeletesById() {
		DBHelper db = new DBHelper(app);
		ContentValues stop = new ContentValues();
		stop.put("address_id", "1001");
		// This first update runs while the table has no row.
		db.update(stop, "1001");
		db.insert(stop);
		stop.put("order_id", "1001");
		// After the insert, update returns the number of rows it changed: 1 here.
		assertEquals(1, db.update(stop, "1001"));
		storeLocalOrder("1002");
		// del(1) removes the first inserted row by its row ID, leaving only the 1002 row, whose
		// stop columns were never set.
		db.del(1);
		assertEquals("[1002 null null null null]", localRows().toString());
	}

	@Test
	public void tappedOrderShowsItsDetailAndMap() throws Exception {
		registerDriver("13900000003", "pw3");
		Activity hall = logIn("13900000003", "pw3");
		// openOrder taps a child view, which exists only once rows has seen the list laid out.
		rows(hall);
		Activity booked = openOrder(hall, 0);
		// Row 0 is a booked order: its title shows the booking time in place of the service label,
		// and its map has 2 markers centred on the receiving stop's coordinates.
		assertEquals("2024-05-21 09:30:00", text(booked, R.id.immediatelyServiceActivityTitleName));
		assertEquals("101.0", text(booked, R.id.immediatelyServiceActivityTitleMoney));
		assertEquals("HY202405200815001", text(booked, R.id.detail_order_number_hendline));
		assertEquals("宽窄巷子", text(booked, R.id.detail_placeOfDispatch_hendline));
		assertEquals("成都双流国际机场", text(booked, R.id.detailPlaceOf_receipt_hendline));
		assertEquals("21.6", text(booked, R.id.detailRevenuePassenger_kilometres_hendline));
		assertEquals("明早到宽窄巷子北门装两箱行李，请提前半小时电话联系", text(booked, R.id.leaveMessage));
		// An order with only its two end stops hides the first approach row.
		assertFalse(shown(booked, R.id.approach_one));
		assertMap(booked, 2, 30.5785, 103.9471);

		// Orders are opened out of list order; row 2 has two approach stops and four markers, row
		// 1 has one and three, so each shows as many approach rows as it has stops.
		Activity four = openOrder(hall, 2);
		assertEquals("即时服务", text(four, R.id.immediatelyServiceActivityTitleName));
		assertEquals("188.0", text(four, R.id.immediatelyServiceActivityTitleMoney));
		assertEquals("天府广场", text(four, R.id.place_of_approach_hendline_one));
		assertEquals("武侯祠", text(four, R.id.place_of_approach_hendline_two));
		assertTrue(shown(four, R.id.approach_two));
		assertMap(four, 4, 30.5703, 104.0637);

		Activity three = openOrder(hall, 1);
		assertEquals("即时服务", text(three, R.id.immediatelyServiceActivityTitleName));
		assertEquals("春熙路", text(three, R.id.place_of_approach_hendline_one));
		assertTrue(shown(three, R.id.approach_one));
		assertFalse(shown(three, R.id.approach_two));
		assertMap(three, 3, 30.5489, 104.0687);
	}

	@Test
	public void reviewedDriversBidStoresEveryStopAndOpensTheTrip() throws Exception {
		// reviewDriver makes the server accept this driver's bids.
		reviewDriver(registerDriver("13900000004", "pw4"));
		Activity hall = logIn("13900000004", "pw4");
		rows(hall);
		click(rowButton(hall, 0));
		waitForToast("抢单成功");
		Intent trip = shadowOf(hall).getNextStartedActivity();
		assertEquals(UnderwayActivity.class.getName(), trip.getComponent().getClassName());
		// The trip gets the original price as a string, and the local table now holds one row per
		// stop of order 1001, each with stop ID, address and coordinates.
		assertEquals("96", trip.getStringExtra("originPrice"));
		assertEquals("王先生", trip.getStringExtra("contact_name"));
		assertEquals("[1001 5001 宽窄巷子 30.6694 104.0536, 1001 5002 成都双流国际机场 30.5785 103.9471]", localRows().toString());
		// Once bid on, the order is at state 1 on the server.
		assertEquals(1, call("GET", "/api/topay/1001", null).get("OrderState").getAsInt());
	}

	@Test
	public void rowsBoundAgainBeforeTheBidAnswersKeepTheTappedOrderAndShowOnlyTheirServices() throws Exception {
		reviewDriver(registerDriver("13900000014", "pw14"));
		Activity hall = logIn("13900000014", "pw14");
		rows(hall);
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		View second = list.getChildAt(1);
		assertTrue(second.findViewById(R.id.delivery_addition_one).getVisibility() == View.VISIBLE);
		// Clicked without idling, so the bid's answer is still unhandled when the row view is
		// rebound.
		rowButton(hall, 0).performClick();
		// the list binds the view of the second row to the third order before the server answers
		list.getAdapter().getView(2, second, list);
		// The third order has no first added service, so rebinding hides that view; a service view
		// is shown only when its order has that service.
		assertFalse(second.findViewById(R.id.delivery_addition_one).getVisibility() == View.VISIBLE);
		waitForToast("抢单成功");
		Intent trip = shadowOf(hall).getNextStartedActivity();
		// The trip still carries order 1001's data, so the bid used the tapped order and not what
		// the rebound row now shows.
		assertEquals("1001 宽窄巷子 成都双流国际机场", trip.getStringExtra("order_id") + " "
				+ trip.getStringExtra("place_of_dispatch_str") + " " + trip.getStringExtra("place_of_receipt_str"));
		assertEquals("[1001 5001 宽窄巷子 30.6694 104.0536, 1001 5002 成都双流国际机场 30.5785 103.9471]", localRows().toString());
	}

	@Test
	public void orderWithFiveStopsAndFiveServicesIsListedAndBidOn() throws Exception {
		// Builds one order with five stops and five added services, serves it from a second
		// server, and points DomainConfig at that server for the length of the test.
		StringBuilder stops = new StringBuilder(), services = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			stops.append(i > 1 ? "," : "").append("{\"ID\":70" + i + ",\"Title\":\"站" + i + "\",\"TitleBackup\":\"地址" + i
					+ "\",\"Lat\":30." + i + ",\"Lng\":104." + i + "}");
			services.append(i > 1 ? "," : "").append("{\"AddtionalService\":{\"Title\":\"服务" + i + "\"}}");
		}
		File orders = File.createTempFile("orders", ".json");
		Files.write(orders.toPath(), ("[{\"ID\":2001,\"CustomID\":301,\"AddTime\":\"2024-05-20 11:00:00\",\"OriginPrice\":300,\"SubPrice\":0,"
				+ "\"ApproachPositions\":[" + stops + "],\"OrderAddtitionalServices\":[" + services + "]}]").getBytes(StandardCharsets.UTF_8));
		DriverApiServer five = DriverApiServer.start(0, orders.getPath());
		String domain = DomainConfig.DomainString;
		DomainConfig.DomainString = "127.0.0.1:" + five.port();
		try {
			reviewDriver(registerDriver("13900000015", "pw15"));
			Activity hall = logIn("13900000015", "pw15");
			ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
			// This server has a single order, so rows, which waits for three, cannot be used here.
			waitFor("the order", () -> list.getAdapter() != null && list.getChildCount() == 1);
			// text on the hall finds the view in the single row; the fourth service being shown
			// proves a list of five is bound.
			assertEquals("服务4", text(hall, R.id.delivery_addition_four));
			click(rowButton(hall, 0));
			waitForToast("抢单成功");
			// All five stops are stored locally.
			assertEquals(5, localRows().size());
		} finally {
			// The domain is restored and the extra server stopped even when an assertion fails, so
			// later tests reach the shared server.
			DomainConfig.DomainString = domain;
			five.stop();
			orders.delete();
		}
	}

	@Test
	public void bidOfAnUnreviewedDriverOrOnAServerErrorGivesTheButtonBack() throws Exception {
		registerDriver("13900000005", "pw5");
		Activity hall = logIn("13900000005", "pw5");
		rows(hall);
		View button = rowButton(hall, 0);
		// The button is disabled as soon as it is tapped, before the server answers.
		button.performClick();
		assertFalse(button.isEnabled());
		// An unreviewed driver gets the review toast and the button back.
		waitForToast("司机审核未通过");
		assertTrue(button.isEnabled());

		String domain = DomainConfig.DomainString;
		// Only this click sees the unreachable port 1; the domain is restored before the wait, and
		// the failure toast still comes.
		DomainConfig.DomainString = "127.0.0.1:1";
		try {
			button.performClick();
		} finally {
			DomainConfig.DomainString = domain;
		}
		waitForToast("抢单失败");
		assertTrue(button.isEnabled());
		// A failed bid stores no local stops.
		assertEquals(0, localRows().size());
	}

	@Test
	public void bidNeedsALoginAndNoUnfinishedLocalOrder() throws Exception {
		// launch without logIn gives a guest hall, whose bid button sends the user to the landing
		// screen.
		Activity guestHall = launch();
		rows(guestHall);
		click(rowButton(guestHall, 0));
		assertEquals(LandingActivity.class.getName(), shadowOf(guestHall).getNextStartedActivity().getComponent().getClassName());

		reviewDriver(registerDriver("13900000006", "pw6"));
		// A stored local order blocks the bid before any request: the toast is read at once, and
		// the server still reports the order at state 0.
		storeLocalOrder("1003");
		Activity hall = logIn("13900000006", "pw6");
		rows(hall);
		click(rowButton(hall, 0));
		assertEquals("现有未完成的订单不能抢单", ShadowToast.getTextOfLatestToast());
		assertEquals(0, call("GET", "/api/topay/1001", null).get("OrderState").getAsInt());
	}

	@Test
	public void everyLocationFixReachesTheServerWithTheDriver() throws Exception {
		String id = registerDriver("13900000007", "pw7");
		Activity hall = logIn("13900000007", "pw7");
		// The hall only asks for the location service to start with the driver's ID; Robolectric
		// records the request, so the test builds and starts the service itself.
		Intent started = shadowOf(hall).getNextStartedService();
		assertEquals(id, started.getStringExtra("driverID"));
		Robolectric.buildService(Submit_Location_Service.class, started).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.6694);
		fix.setLongitude(104.0536);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Polled through the server until it reports one stored position for the fix.
		waitFor("the position on the server", () -> {
			try {
				return call("PUT", "/api/driverposition", null).get("PositionCount").getAsInt() == 1;
			} catch (Exception e) {
				// Rethrown as AssertionError because BooleanSupplier cannot throw checked
				// exceptions.
				throw new AssertionError(e);
			}
		});
		// the server measures each open order from the driver's position: 0 km to the first pickup
		ListAdapter list = rows(launch());
		// The fix sits at the first pickup's coordinates (30.6694, 104.0536), so that order's
		// distance is 0.
		assertEquals("0", ((GrabASingleTableEntity) list.getItem(0)).getDistance());
	}

	private ListAdapter rows(Activity hall) {
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		// Three is the number of sample orders; laid-out children are awaited too, so that
		// rowButton and openOrder find views.
		waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
		return list.getAdapter();
	}

	private static View rowButton(Activity hall, int row) {
		// getChildAt counts only the laid-out children, so row is a position among the views on
		// screen.
		return ((ListView) hall.findViewById(R.id.grab_a_single_table_main_list)).getChildAt(row).findViewById(R.id.grab_a_single_rede_button);
	}

	private static void click(View view) {
		view.performClick();
		// Idles the main looper so the work the click posts runs before the next check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private Activity openOrder(Activity hall, int row) throws Exception {
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		// Passes the row as both position and ID, as a tap on that row would.
		list.performItemClick(list.getChildAt(row), row, row);
		return openNext(hall);
	}

	private static void assertMap(Activity detail, int markers, double lat, double lng) {
		MapView map = (MapView) detail.findViewById(R.id.grabASingTablMap);
		// The marker count equals the order's stops, and the centre must match to within 1e-9
		// degrees.
		assertEquals(markers, map.getMarkers().size());
		assertEquals(lat, map.getMap().getCenter().getLatitude(), 1e-9);
		assertEquals(lng, map.getMap().getCenter().getLongitude(), 1e-9);
	}

	private void storeLocalOrder(String orderId) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		// Only order_id is set, so every other column of this row reads as null in localRows.
		new DBHelper(app).insert(values);
	}

	private List<String> localRows() {
		List<String> rows = new ArrayList<String>();
		DBHelper db = new DBHelper(app);
		Cursor c = db.query();
		while (c.moveToNext()) {
			// Each row reads as order, stop ID, address, lat and lng; a null column prints as
			// null.
			rows.add(c.getString(c.getColumnIndex("order_id")) + " " + c.getString(c.getColumnIndex("detailed_order_id")) + " "
					+ c.getString(c.getColumnIndex("address")) + " " + c.getString(c.getColumnIndex("lat")) + " "
					+ c.getString(c.getColumnIndex("lng")));
		}
		c.close();
		db.close();
		return rows;
	}

	private static ContentValues underwayState(String total, String pause, String button) {
		ContentValues values = new ContentValues();
		values.put("stsy_total_time_repeat", total);
		values.put("i_pause", pause);
		values.put("time_button_pause", button);
		return values;
	}

	private static int readInt(Object target, String field) {
		try {
			// Reads a private int field by reflection; a missing field fails the test through
			// AssertionError.
			java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.getInt(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
