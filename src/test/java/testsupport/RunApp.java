package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.DriverApiServer;

/**
 * Starts the app as a device would (the manifest's launcher activity with its application class)
 * under Robolectric, against the server at -DDomainString=host:port, or against a stand-in server
 * of its own on a free port with -Dorders=file (default stubs/orders.json); prints what the order
 * hall shows. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@BeforeClass
	public static void server() {
		if (System.getProperty("DomainString") == null) {
			DriverApiServer server = DriverApiServer.start(0, System.getProperty("orders", "stubs/orders.json"));
			System.setProperty("DomainString", "127.0.0.1:" + server.port());
		}
	}

	@Test
	public void run() throws Exception {
		System.out.println("Server: http://" + System.getProperty("DomainString"));
		// Robolectric's player needs to be told the new-order sound's length; a device reads it from the file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent main = AppTestBase.launcherIntent();
		String launcher = main.getComponent().getClassName();
		Activity hall = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
		ListView list = (ListView) hall.findViewById(R.id.grab_a_single_table_main_list);
		View none = hall.findViewById(R.id.grab_no_orders_text);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		System.out.println("Launcher: " + launcher);
		if (none.getVisibility() == View.VISIBLE) {
			System.out.println(((TextView) none).getText());
		}
		ListAdapter rows = list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println(label(row, R.id.order_model_title) + " " + label(row, R.id.order_number)
					+ "  " + label(row, R.id.place_of_dispatch) + " -> " + label(row, R.id.place_of_receipt)
					+ "  " + label(row, R.id.order_model_total_amount) + label(row, R.id.order_model_total_unit));
		}
	}

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
