/*
 * Robolectric tests of the order hall screen, run against the driver API that
 * DomainConfig.DomainString names. Each test launches the hall, waits for its list or a view to
 * settle, then asserts what it shows, or which screen a header button opens. One test points the
 * shared static DomainConfig.DomainString at a throwaway server only around launch() and restores
 * it in a finally block, so other tests are not left aimed at that server.
 */
package welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.truck_hrie_driver.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import belvatec.LandingActivity;
import quarobex.PersonageCenterActivityNoLending;
import stubserver.DriverApiServer;
import testsupport.AppTestBase;
import torraren.DomainConfig;

public class OrderHallTest extends AppTestBase {

	@Test
	public void appStartPingsTheServerAndTheLauncherOpensTheOrderHall() throws Exception {
		waitForToast("改变状态成功");
		assertTrue(launch() instanceof GrabASingleTableMain);
	}

	@Test
	public void hallWithoutDriverListsOpenOrdersOldestFirst() throws Exception {
		Activity hall = launch();
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		// Rows arrive asynchronously, so wait until the adapter exists and holds exactly three
		// rows before reading them.
		waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		ListAdapter rows = list.getAdapter();
		assertEquals("1001", ((GrabASingleTableEntity) rows.getItem(0)).getID());
		assertEquals("1002", ((GrabASingleTableEntity) rows.getItem(1)).getID());
		assertEquals("1003", ((GrabASingleTableEntity) rows.getItem(2)).getID());
		assertFalse(shown(hall, R.id.grab_no_orders_text));
		assertFalse(shown(hall, R.id.circleProgressBar));
	}

	@Test
	public void hallWithoutOpenOrdersSaysSo() throws Exception {
		for (String id : new String[] { "1001", "1002", "1003" }) {
			// DriverApiServer lowercases the path name, so OrderState reaches its PUT orderstate
			// route, and -1 is an accepted state; it lists only orders in state 0, so the hall
			// gets an empty array.
			call("PUT", "/api/OrderState", "{\"OrderID\":" + id + ",\"State\":-1}");
		}
		Activity hall = launch();
		waitFor("暂无派单", () -> shown(hall, R.id.grab_no_orders_text));
		assertEquals("暂无派单", text(hall, R.id.grab_no_orders_text));
		assertEquals(0, ((ListView) hall.findViewById(R.id.grab_a_single_table_main_list)).getAdapter().getCount());
	}

	@Test
	public void hallShowsTheOrdersOnceTheServerIsBackAfterAnEmptyReplyAndAnOutage() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		// Port 0 lets the system pick a free port. The handler counts each request and answers 200
		// with length -1, which the JDK server sends with no body, so every reply is empty.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			asked.incrementAndGet();
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		int port = empty.getAddress().getPort();
		String domain = DomainConfig.DomainString;
		// Only launch() sees this domain; the finally block restores the old one even when launch
		// throws.
		DomainConfig.DomainString = "127.0.0.1:" + port;
		Activity hall;
		try {
			hall = launch();
		} finally {
			DomainConfig.DomainString = domain;
		}
		// Two counted requests show the hall asked again after an empty reply.
		waitFor("two empty replies", () -> asked.get() >= 2);
		empty.stop(0);
		// Stopping the server is followed by a short pause before DriverApiServer binds the same
		// port, so the hall's next request reaches the real answers.
		Thread.sleep(200);
		DriverApiServer back = DriverApiServer.start(port, "stubs/orders.json");
		try {
			ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
			waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			// Run the main looper's tasks due within five seconds of simulated time, then check
			// the list still has three rows and no empty-state text, so later refreshes neither
			// clear nor duplicate it.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(3, list.getAdapter().getCount());
			assertFalse(shown(hall, R.id.grab_no_orders_text));
		} finally {
			back.stop();
		}
	}

	@Test
	public void headerButtonsOpenThePersonalCenterAndTheLogin() throws Exception {
		Activity hall = launch();
		click(hall, R.id.header_my_message);
		assertTrue(openNext(hall) instanceof PersonageCenterActivityNoLending);
		// A fresh hall is launched because the first one has already opened the personal centre;
		// the second button must open the login screen and finish this hall.
		Activity again = launch();
		click(again, R.id.header_my_now_order);
		assertTrue(openNext(again) instanceof LandingActivity);
		assertTrue(again.isFinishing());
	}
}
