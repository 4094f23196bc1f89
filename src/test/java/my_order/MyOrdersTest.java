/*
 * Tests the driver's order list, the paid-order record and the tab host against a server holding
 * sample orders. hallOfDriverWithOrders makes orders in three states for one reviewed driver: one
 * taken through the hall's bid button and two taken directly at the server. Lists load
 * asynchronously, so every check first waits for the adapter count. Client avatars are recognised
 * by their downloaded width.
 */
package my_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;
import org.robolectric.shadows.ShadowToast;

import obdelio.UnderwayActivity;
import testsupport.AppTestBase;
import torraren.DomainConfig;

public class MyOrdersTest extends AppTestBase {
	/**
	 * Set by hallOfDriverWithOrders and read later by the tab test for the absId extra.
	 */
	private String driverId;

	/** A driver who took 1001 in the hall and 1002, 1003 at the server; 1002 is paid, 1003 cancelled. */
	private Activity hallOfDriverWithOrders() throws Exception {
		driverId = registerDriver("13900000001", "pw1234");
		reviewDriver(driverId);
		Activity hall = logIn("13900000001", "pw1234");
		ListView orders = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		// The hall lists the three sample orders. The wait repeats until the adapter exists and
		// has loaded them all.
		waitFor("the order hall", () -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
		// Builds the first row's view on its own and clicks its bid button, which takes order 1001
		// through the app.
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.grab_a_single_rede_button).performClick();
		waitForToast("抢单成功");
		// Takes the activity the bid started, so later getNextStartedActivity calls see only
		// starts made after this point.
		shadowOf(hall).getNextStartedActivity();
		for (String id : new String[] { "1002", "1003" }) {
			// These bids go straight to the server, so the app stores no local trip for them.
			call("POST", "/api/bidorder", "{\"OrderID\":" + id + ",\"CustomID\":0,\"DriverID\":" + driverId + "}");
		}
		call("PUT", "/api/OrderState", "{\"OrderID\":1002,\"State\":5}");
		call("PUT", "/api/OrderState", "{\"OrderID\":1003,\"State\":-1}");
		return hall;
	}

	private static ListView loaded(Activity myOrders, int rows) {
		ListView list = (ListView) myOrders.findViewById(R.id.wait_pay_list);
		waitFor("my orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		// Once the rows are there, neither the progress bar nor the empty-list text may still
		// show.
		assertFalse(shown(myOrders, R.id.waitPayProgressBar) || shown(myOrders, R.id.waitPayText));
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The server's avatar is 32 pixels wide, the layout's placeholder 48. */
	private static void waitForAvatar(ImageView avatar) {
		// The cast assumes the view holds a BitmapDrawable. The check passes only once the
		// downloaded bitmap has replaced the placeholder.
		waitFor("the avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void myOrdersListTheDriversOrdersAndOpenTheTripOrNothingByState() throws Exception {
		Activity hall = hallOfDriverWithOrders();
		click(hall, R.id.header_my_now_order);
		Activity myOrders = openNext(hall);
		ListView list = loaded(myOrders, 3);
		// The third row is the order labelled 接单的, and the first row is the cancelled one. Their
		// client fields come from the server's sample data.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("接单的", text(row, R.id.order_state_text));
		assertEquals("13980012345", text(row, R.id.clientPhone));
		assertEquals("已下2单", text(row, R.id.alreadyOrder));
		assertEquals("2024-05-20 08:15:00", text(row, R.id.orderTime));
		assertEquals("96", text(row, R.id.myOrder_money));
		assertEquals("宽窄巷子", text(row, R.id.myOrderOrigin));
		assertEquals("成都双流国际机场", text(row, R.id.myTerminal));
		waitForAvatar((ImageView) row.findViewById(R.id.clientHeadPortraitImage));
		assertEquals("取消的", text(list.getAdapter().getView(0, null, list), R.id.order_state_text));

		// Tapping the cancelled row starts nothing. The row for the taken order opens the trip
		// with the client's phone and finishes the list.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(myOrders).getNextStartedActivity());
		list.performItemClick(null, 2, 2);
		Intent trip = shadowOf(myOrders).getNextStartedActivity();
		assertEquals(UnderwayActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals("13980012345", trip.getStringExtra("contact_phone"));
		assertTrue(myOrders.isFinishing());
		String domain = DomainConfig.DomainString;
		// Reopens the list with the same intent. The toast shows that a reply which breaks off
		// counts as having no orders.
		try (ServerSocket cut = breakingServer()) { // a reply that breaks off lists no orders, not the last ones
			DomainConfig.DomainString = "127.0.0.1:" + cut.getLocalPort();
			ShadowToast.reset();
			open(myOrders.getIntent());
			waitForToast("暂时没有订单");
		} finally {
			DomainConfig.DomainString = domain;
		}
	}

	@Test
	public void aPaidOrderOpensItsRecordWithAvatarAndDialsTheClient() throws Exception {
		Activity hall = hallOfDriverWithOrders();
		click(hall, R.id.header_my_now_order);
		Activity myOrders = openNext(hall);
		// The paid order opens its record, and the list stays open beneath it.
		loaded(myOrders, 3).performItemClick(null, 1, 1);
		Activity record = openNext(myOrders);
		assertTrue(record instanceof MyOrderActivity);
		assertFalse(myOrders.isFinishing());
		assertEquals("13688005678", text(record, R.id.myClientPhoneDetail));
		assertEquals("已下1单", text(record, R.id.myAccomplishOrderDetail));
		assertEquals("成都东站", text(record, R.id.myOrderOriginDetail));
		assertEquals("166", text(record, R.id.myOrder_moneyDetail));
		// Mileage and duration are shown in brackets with their units. A duration of 0 minutes is
		// expected here.
		assertEquals("(23.8公里)", text(record, R.id.myOrderDetailMileageNumber));
		assertEquals("56", text(record, R.id.myOrderDetailMileageMoney));
		assertEquals("(0分钟)", text(record, R.id.myOrderDetailDurationTime));
		waitForAvatar((ImageView) record.findViewById(R.id.myClientHeadPortraitImage));
		// Tapping the phone button dials at once with ACTION_CALL and a tel: URI.
		click(record, R.id.myClientPhoneButtonDetail);
		Intent dial = shadowOf(record).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13688005678", dial.getDataString());
	}

	@Test
	public void aDriverWithoutOrdersIsToldSo() throws Exception {
		// This driver is never reviewed and has no orders.
		registerDriver("13900000002", "pw1234");
		Activity hall = logIn("13900000002", "pw1234");
		click(hall, R.id.header_my_now_order);
		Activity myOrders = openNext(hall);
		waitForToast("暂时没有订单");
		assertFalse(shown(myOrders, R.id.waitPayProgressBar) || shown(myOrders, R.id.waitPayText));
	}

	@Test
	public void orderTabsHandTheDriverIdToWaitPayClass() throws Exception {
		hallOfDriverWithOrders();
		// Both tabs must be given the same absId extra.
		MyOrderListing tabs = open(new Intent(RuntimeEnvironment.getApplication(), MyOrderListing.class)
				.putExtra("absId", driverId));
		TabHost host = tabs.getTabHost();
		ShadowTabSpec waiting = shadowOf(shadowOf(host).getSpecByTag("waitPayClass"));
		ShadowTabSpec paid = shadowOf(shadowOf(host).getSpecByTag("alreadyPayClass"));
		assertEquals("待付款", waiting.getIndicatorLabel());
		assertEquals("已付款", paid.getIndicatorLabel());
		assertEquals(AlreadyPayClass.class.getName(), paid.getContentAsIntent().getComponent().getClassName());
		assertEquals(driverId, paid.getContentAsIntent().getStringExtra("absId"));
		Intent tab = waiting.getContentAsIntent();
		assertEquals(WaitPayClass.class.getName(), tab.getComponent().getClassName());
		// Builds the waiting tab's activity from its own intent and expects all three orders,
		// which proves the driver id reached WaitPayClass.
		loaded(Robolectric.buildActivity(WaitPayClass.class, tab).setup().get(), 3);
	}
}
