/*
 * Drives the driver's personal-data screen and the vehicle-model picker under Robolectric against
 * the shared server that AppTestBase starts. Tests reach the data screen in one of two ways:
 * through the order hall after registerDriver and logIn, or by opening PersonalDataDetailActivity
 * directly with an intent. Saves are then checked by calling the server's bid and driver-center
 * endpoints as another party would. The photo tests first register MediaScan as the media
 * provider, then tap an upload slot, press a button of the SetImgDialog it shows and feed a result
 * back to the activity. picture writes the PNG files those results point at, each with its own
 * width, so the shown drawable's width tells which file was decoded.
 */
package quarobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.truck_hrie_driver.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;

/**
 * Each test starts from a reset server with no drivers (see freshServer), so every test registers
 * its own driver before logging in.
 */
public class PersonalDataTest extends AppTestBase {

	/**
	 * Bid on order 1001 with a slot for the driver's ID; String.format puts the ID in unquoted, so
	 * an ID of 3 gives "DriverID":3.
	 */
	private static final String BID = "{\"OrderID\":1001,\"CustomID\":1,\"DriverID\":%s,\"Result\":0}";

	@Test
	public void driverChoosesAVehicleSavesTheDataAndIsThenReviewed() throws Exception {
		String id = registerDriver("13900000001", "pw1");
		Activity hall = logIn("13900000001", "pw1");
		Activity data = personalData(hall, "13900000001");
		assertEquals("13900000001", text(data, R.id.phoneNumberText));
		// A newly registered driver has no vehicle model yet, so the field starts empty.
		assertEquals("", text(data, R.id.drive_vehicle_modle));
		click(data, R.id.drive_vehicle_modle_linear);
		Activity picker = openNext(data);
		click(picker, R.id.drive_vehicle_modle_truck);
		// Pressing the show button finishes the picker and starts a new data screen, which is why
		// the chosen model is read from that new activity and not from data.
		click(picker, R.id.drive_vehicle_modle_show);
		assertTrue(picker.isFinishing());
		Activity chosen = openNext(picker);
		assertEquals("大型货车", text(chosen, R.id.drive_vehicle_modle));

		// The phone is changed as well, so the reload below can only find the driver under the new
		// number if the server stored it.
		type(chosen, R.id.personal_center_name_text, "李师傅");
		type(chosen, R.id.phoneNumberText, "13800000001");
		type(chosen, R.id.resident_city_show_text, "成都");
		type(chosen, R.id.bus_number_text, "川A54321");
		// Before the save the server answers this bid with Result 104, and after it with 1, so the
		// save alone changes how the server treats the driver's bid.
		assertEquals(104, call("POST", "/api/bidorder", String.format(BID, id)).get("Result").getAsInt());
		click(chosen, R.id.personal_data_detail_save);
		waitForToast("保存数据成功");
		assertEquals(1, call("POST", "/api/bidorder", String.format(BID, id)).get("Result").getAsInt());

		// personalData waits until the center shows this phone, so passing the new number proves
		// the saved data came back from the server.
		Activity again = personalData(hall, "13800000001");
		assertEquals("李师傅", text(again, R.id.personal_center_name_text));
		assertEquals("13800000001", text(again, R.id.phoneNumberText));
		assertEquals("大型货车", text(again, R.id.drive_vehicle_modle));
		assertEquals("川A54321", text(again, R.id.bus_number_text));
	}

	/** The hall's personal-center button, then the center's personal-data item once its data is in. */
	private Activity personalData(Activity hall, String phone) throws Exception {
		click(hall, R.id.header_my_message);
		Activity center = openNext(hall);
		// The center loads the driver's data asynchronously; waitFor runs the main looper until
		// the phone label matches, or fails after 10 s.
		waitFor("the driver's data", () -> text(center, R.id.personageDriverPhoneText).equals(phone));
		click(center, R.id.personage_line);
		Activity data = openNext(center);
		assertTrue(data instanceof PersonalDataDetailActivity);
		return data;
	}

	@Test
	public void saveSendsTheVehicleIdAndReportsMissingDataAndFailure() throws Exception {
		String id = registerDriver("13900000002", "pw2");
		logIn("13900000002", "pw2");
		// The extras prefill name, phone and plate, so only the city and the model need typing
		// before each save.
		Activity data = open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataDetailActivity.class)
				.putExtra("RealName", "王师傅").putExtra("Phone", "13900000002").putExtra("digitalCode", "川A1"));
		type(data, R.id.resident_city_show_text, "成都");
		String[] vehicles = { "小型货车", "中型货车", "大型货车" };
		// The nth label is typed for model n and the server must then store CarModelID n (the
		// second label gives 2), which checks the label-to-ID mapping for all three.
		for (int model = 1; model <= 3; model++) {
			type(data, R.id.drive_vehicle_modle, vehicles[model - 1]);
			// Without the reset, waitForToast could match the identical success toast left by the
			// previous pass.
			ShadowToast.reset();
			click(data, R.id.personal_data_detail_save);
			waitForToast("保存数据成功");
			assertEquals(model, call("GET", "/api/DriverCenter/" + id, null)
					.getAsJsonObject("DriverCarInfomation").get("CarModelID").getAsInt());
		}

		// With an empty city the screen refuses to save; the toast is read at once, without
		// waitFor, because click has already idled the looper.
		type(data, R.id.resident_city_show_text, "");
		click(data, R.id.personal_data_detail_save);
		assertEquals("请满足数据", ShadowToast.getTextOfLatestToast());

		server.reset(); // the server no longer knows this driver
		type(data, R.id.resident_city_show_text, "成都");
		click(data, R.id.personal_data_detail_save);
		// After the reset the request still reaches the server, and the refusal there shows up as
		// the failure toast.
		waitForToast("保存数据失败");
	}

	@Test
	public void sizeButtonsLabelThePickersShowButton() throws Exception {
		// The picker opens here with no extras; each size button only relabels the show button,
		// checked after every click.
		Activity picker = open(new Intent(RuntimeEnvironment.getApplication(), DriveVehicleModleSelectActivity.class));
		click(picker, R.id.drive_vehicle_modle_buggy);
		assertEquals("小型货车", text(picker, R.id.drive_vehicle_modle_show));
		click(picker, R.id.drive_vehicle_modle_medium_truck);
		assertEquals("中型货车", text(picker, R.id.drive_vehicle_modle_show));
		click(picker, R.id.drive_vehicle_modle_truck);
		assertEquals("大型货车", text(picker, R.id.drive_vehicle_modle_show));
	}

	@Test
	public void eachPhotoSlotShowsTheDialogWhoseButtonsPickOrTakeAPicture() throws Exception {
		// Starting the camera calls the media provider (see MediaScan), so one is registered under
		// the MediaStore authority before the activity opens.
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		Activity data = open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataDetailActivity.class));
		// All three upload slots share one dialog flow; each slot is tapped twice, once for each
		// dialog button.
		for (int slot : new int[] { R.id.up_sfz_img, R.id.up_jsz_img, R.id.up_xsz_img }) {
			click(data, slot);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof SetImgDialog && dialog.isShowing());
			// The dialog is built on a wrapper of the data screen, so activities it starts are
			// recorded on that screen's shadow, where getNextStartedActivity finds them.
			assertEquals(data, ((ContextWrapper) dialog.getContext()).getBaseContext());
			dialog.findViewById(R.id.picture_button).performClick();
			// Either button dismisses the dialog before it starts the gallery or the camera.
			assertFalse(dialog.isShowing());
			Intent gallery = shadowOf(data).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			assertEquals("image/*", gallery.getType());

			click(data, slot);
			dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.camera_button).performClick();
			assertFalse(dialog.isShowing());
			Intent camera = shadowOf(data).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The camera is told to write to a file named header.jpg; the next test writes its
			// pictures under that name in external storage.
			assertEquals("header.jpg", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
		}
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the pictures as a device does
	@Test
	public void aPickedOrTakenPictureShowsInTheTappedSlot() throws Exception {
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		Activity data = open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataDetailActivity.class));
		ImageView sfz = (ImageView) data.findViewById(R.id.up_sfz_img);
		ImageView jsz = (ImageView) data.findViewById(R.id.up_jsz_img);
		ImageView xsz = (ImageView) data.findViewById(R.id.up_xsz_img);
		// picked lives in the cache dir and is returned as a file URI; taken is the file the
		// camera writes to, which the test writes itself because no camera runs.
		File picked = new File(data.getCacheDir(), "picked.png");
		File taken = new File(Environment.getExternalStorageDirectory(), "header.jpg");
		// Kept so the cancelled pick below can prove the slot's drawable was left untouched.
		Object placeholder = sfz.getDrawable();
		// Widths of 30, 40 and 50 make each decoded picture identifiable by its intrinsic width.
		picture(picked, 30);
		pick(data, R.id.up_jsz_img, R.id.picture_button, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(30, jsz.getDrawable().getIntrinsicWidth());
		picture(taken, 40);
		// The camera result carries no data intent; the screen reads the output file it named
		// instead.
		pick(data, R.id.up_xsz_img, R.id.camera_button, Activity.RESULT_OK, null);
		assertEquals(40, xsz.getDrawable().getIntrinsicWidth());
		picture(taken, 50); // a second photo for the slot, in the same file
		// A width of 50 after the second shot shows the file is decoded again and the earlier
		// 40-pixel bitmap is not reused.
		pick(data, R.id.up_xsz_img, R.id.camera_button, Activity.RESULT_OK, null);
		assertEquals(50, xsz.getDrawable().getIntrinsicWidth());
		// After a cancelled result sfz keeps its placeholder and jsz keeps its 30-pixel picture,
		// so a result only touches the tapped slot.
		pick(data, R.id.up_sfz_img, R.id.picture_button, Activity.RESULT_CANCELED, null);
		assertSame(placeholder, sfz.getDrawable());
		assertEquals(30, jsz.getDrawable().getIntrinsicWidth());
	}

	private static void picture(File file, int width) throws Exception {
		// Creating the parent directory first lets the stream open even when that directory does
		// not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a PNG that is width pixels wide and 10 high, at full quality.
			Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the slot and the dialog's button; the picker or camera then answers with the result. */
	private static void pick(Activity data, int slot, int button, int result, Intent answer) {
		click(data, slot);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// receiveResult answers the intent started last, so the calls must come in this order:
		// slot, then button, then result.
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), result, answer);
	}

	/** The media provider's file scan, which starting the camera asks for (the app targets SDK 19). */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
