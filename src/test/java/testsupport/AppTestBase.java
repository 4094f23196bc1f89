package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import belvatec.LandingActivity;
import stubserver.DriverApiServer;
import torraren.DomainConfig;

/**
 * Runs the app under Robolectric against one stand-in server for the whole test JVM, started
 * before the application and DomainConfig are loaded (DomainConfig reads the DomainString
 * property); every test starts from the sample orders with no drivers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static DriverApiServer server;
	private final List<Activity> opened = new ArrayList<Activity>();

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = DriverApiServer.start(0, "stubs/orders.json");
			System.setProperty("DomainString", "127.0.0.1:" + server.port());
		}
	}

	@Before
	public void freshServer() {
		server.reset();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Activities opened here are never destroyed, so their timers run on: stop them so no later test hears them. */
	@After
	public void stopTimers() throws Exception {
		for (Activity activity : opened) {
			for (Field field : activity.getClass().getDeclaredFields()) {
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					Timer timer = (Timer) field.get(activity);
					if (timer != null) {
						timer.cancel();
					}
				}
			}
		}
	}

	/** The launcher activity as the manifest names it, started as the launcher starts it. */
	protected Activity launch() throws Exception {
		return open(launcherIntent());
	}

	/** The MAIN/LAUNCHER intent, aimed at the activity the manifest names for it. */
	static Intent launcherIntent() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/** Builds and sets up the activity an intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
		return activity;
	}

	/** Opens the activity that this one started last, and fails when it started none. */
	protected <T extends Activity> T openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return open(next);
	}

	/** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A server whose every reply says 200 and then breaks off in its body. */
	protected static ServerSocket breakingServer() throws IOException {
		ServerSocket server = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1\r\n{\r\n".getBytes());
					s.shutdownOutput();
					s.setSoTimeout(1000);
					s.getInputStream().readAllBytes();
				} catch (IOException e) {
					if (server.isClosed()) {
						return;
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/** Calls the server as another party would: the customer's side, or a driver's registration. */
	protected static JsonObject call(String method, String path, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + DomainConfig.DomainString + path).openConnection();
		connection.setRequestMethod(method);
		if (json != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Registers a driver with the code the server sends; returns the driver's ID. */
	protected static String registerDriver(String phone, String password) throws IOException {
		String code = call("POST", "/api/SMService/" + phone, null).get("ValidateCode").getAsString();
		return call("POST", "/api/DriverLogin", "{\"Phone\":\"" + phone + "\",\"Pwd\":\"" + password
				+ "\",\"ValidateCode\":\"" + code + "\"}").get("ID").getAsString();
	}

	/** Saves the driver's name and licence, after which the server counts the driver as reviewed. */
	protected static void reviewDriver(String driverId) throws IOException {
		call("POST", "/api/DriverCenter", "{\"DriverID\":\"" + driverId
				+ "\",\"RealName\":\"张师傅\",\"Phone\":\"13800000000\",\"City\":\"成都\",\"CarModelID\":2,\"CarLicence\":\"川A12345\"}");
	}

	/** Logs in through the login screen as a driver does; returns the order hall it opens. */
	protected Activity logIn(String phone, String password) throws Exception {
		Activity landing = open(new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class));
		type(landing, R.id.landingPhoneEdit, phone);
		type(landing, R.id.landingPasswordEdit, password);
		click(landing, R.id.landing_button);
		waitFor("the login", () -> landing.isFinishing());
		return openNext(landing);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
