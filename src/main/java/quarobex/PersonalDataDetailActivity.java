/*
 * Shows and edits the driver's personal details, lets the user pick images for three ID photos,
 * and saves the details to the server. onCreate fills the fields from Intent extras, reads the
 * driver ID from the local database and sets up the click handlers. Save checks that all five text
 * fields are non-empty, maps the vehicle type text to a model ID, turns the data into JSON with
 * Gson and starts a submit thread whose Handler shows a toast. Name, phone and plate number are
 * kept in static fields: onPause copies them out of the views, and onRestart and onResume write
 * them back.
 */
package quarobex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

import torraren.DBHelper;
import torraren.DomainConfig;

public class PersonalDataDetailActivity extends Activity {

	private TextView personal_center_name_edit;// 用户名字
	private TextView phoneNumberEdit;// 电话号码
	private TextView resident_city_show_text;// 常驻城市
	private TextView bus_number_edit;// 车牌号码
	/**
	 * Static, so this view reference is shared by every instance of the activity.
	 */
	private static TextView drive_vehicle_modle;// 驾驶车型

	private LinearLayout resident_city_linear, drive_vehicle_modle_linear;// 常驻城市点击,所驾车型点击

	private Button personalDataDetailReturnButton;// 返回按钮
	private Button personal_data_detail_save;// 保存按钮

	private ImageView up_sfz_img, up_jsz_img, up_xsz_img;
	/**
	 * Holds the image view that was tapped last, so onActivityResult knows which of the three
	 * photos to update.
	 */
	private ImageView up_img;// 点击的证件照片

	private String driverID;// 用户ID

	protected Handler submitAddressDataHandler;// 保存数据回调

	SubmitPersonalDataDetailEntity submitPersonalDataDetailEntity = new SubmitPersonalDataDetailEntity();// 保存数据的返回结果

	Gson gson = new Gson();// 保存用户信息转Json数据

	public static Cursor cursor_drivate;// 取出本地数据
	/**
	 * These static values are written in onPause and read back into the views in onResume and
	 * onRestart.
	 */
	private static String realName;// 姓名
	private static String phone;// 电话

	private static String digitalCode;// 车牌号码
	/**
	 * Model ID sent on save: 1, 2 or 3 for the three vehicle type labels.
	 */
	private int vehicleModleInt;
	private static String edit_name;// 姓名
	private static String edit_phone;// 电话
	private static String edit_bus_number;// 营运证号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personal_data_detail_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.personal_data_detail_activity_title);

		Intent intent = getIntent();
		// An extra the caller did not supply comes back as null. setText(null) then shows an empty
		// field, and that field fails the save check.
		realName = intent.getStringExtra("RealName");
		System.out.println("-----" + realName);
		phone = intent.getStringExtra("Phone");

		System.out.println("-----222" + phone);
		String motorcycleType = intent.getStringExtra("motorcycleType");

		digitalCode = intent.getStringExtra("digitalCode");
		System.out.println("-----333" + digitalCode);

		// 用户名字
		personal_center_name_edit = (TextView) findViewById(R.id.personal_center_name_text);
		personal_center_name_edit.setText(realName);

		phoneNumberEdit = (TextView) findViewById(R.id.phoneNumberText);
		phoneNumberEdit.setText(phone);

		resident_city_show_text = (TextView) findViewById(R.id.resident_city_show_text);

		drive_vehicle_modle = (TextView) findViewById(R.id.drive_vehicle_modle);

		bus_number_edit = (TextView) findViewById(R.id.bus_number_text);
		bus_number_edit.setText(digitalCode);
		// Vehicle type comes only from the motorcycleType extra. Unlike the other three fields, it
		// is not restored in onResume.
		drive_vehicle_modle.setText(motorcycleType);

		personalDataDetailReturnButton = (Button) findViewById(R.id.personalDataDetailReturnButton);// 返回按钮
		personalDataDetailReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 常驻城市的点击事件
		resident_city_linear = (LinearLayout) findViewById(R.id.resident_city_linear);
		resident_city_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalDataDetailActivity.this,
						PersonageCenterSelectCityActivity.class);
				startActivity(intent);
			}
		});
		// 所驾车型的点击事件
		drive_vehicle_modle_linear = (LinearLayout) findViewById(R.id.drive_vehicle_modle_linear);
		drive_vehicle_modle_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PersonalDataDetailActivity.this,
						DriveVehicleModleSelectActivity.class);
				startActivity(intent);
			}
		});
		// 上传证件照片
		up_sfz_img = (ImageView) findViewById(R.id.up_sfz_img);
		up_jsz_img = (ImageView) findViewById(R.id.up_jsz_img);
		up_xsz_img = (ImageView) findViewById(R.id.up_xsz_img);

		// All three photo views share one listener, which tells them apart by view id.
		up_sfz_img.setOnClickListener(mListener);
		up_jsz_img.setOnClickListener(mListener);
		up_xsz_img.setOnClickListener(mListener);

		// 保存按钮
		personal_data_detail_save = (Button) findViewById(R.id.personal_data_detail_save);

		// 取出本地数据
		DBHelper helper_qy = new DBHelper(PersonalDataDetailActivity.this);
		// If there are several rows, the loop leaves driverID at the last row's iD value. With no
		// rows it stays null.
		cursor_drivate = helper_qy.query_driverMessage();// 取出本地数据

		int driverMessageCount = cursor_drivate.getCount(); // 获取数据记录数
		if (driverMessageCount > 0) {// 有数据
			while (cursor_drivate.moveToNext()) {
				driverID = cursor_drivate.getString(cursor_drivate.getColumnIndex("iD"));// 司机id
			}
		}
		// The cursor and helper are closed here, so driverID has to be read before this point.
		cursor_drivate.close();
		helper_qy.close();

		// 保存数据
		personal_data_detail_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String personal_center_name_editStr = personal_center_name_edit
						.getText().toString();
				String phoneNumberEditStr = phoneNumberEdit.getText().toString();
				String resident_city_show_textStr = resident_city_show_text
						.getText().toString();
				String drive_vehicle_modleStr = drive_vehicle_modle.getText()
						.toString();
				String bus_number_editStr = bus_number_edit.getText()
						.toString();
				// All five fields must be non-empty. TextUtils.isEmpty counts both null and "" as
				// empty.
				if (TextUtils.isEmpty(personal_center_name_editStr) == false
						&& TextUtils.isEmpty(phoneNumberEditStr) == false
						&& TextUtils.isEmpty(resident_city_show_textStr) == false
						&& TextUtils.isEmpty(drive_vehicle_modleStr) == false
						&& TextUtils.isEmpty(bus_number_editStr) == false) {
					// Maps the label to an ID; for example "中型货车" gives 2. Any other text leaves
					// vehicleModleInt at its previous value, which is 0 on the first save.
					if (drive_vehicle_modleStr.equals("小型货车")) {
						vehicleModleInt = 1;
					} else if (drive_vehicle_modleStr.equals("中型货车")) {
						vehicleModleInt = 2;
					} else if (drive_vehicle_modleStr.equals("大型货车")) {
						vehicleModleInt = 3;
					}
					SubmitPersonalDataDetailEntity submitPersonalDataDetailEntityUp = new SubmitPersonalDataDetailEntity();
					submitPersonalDataDetailEntityUp.setDriverID(driverID);
					submitPersonalDataDetailEntityUp
							.setRealName(personal_center_name_editStr);
					submitPersonalDataDetailEntityUp
							.setPhonede(phoneNumberEditStr);
					submitPersonalDataDetailEntityUp
							.setCity(resident_city_show_textStr);
					submitPersonalDataDetailEntityUp
							.setCarModelID(vehicleModleInt);
					submitPersonalDataDetailEntityUp
							.setCarLicence(bus_number_editStr);

					// TypeToken gives Gson the exact type. The JSON keys follow the entity's field
					// names, such as DriverID and CarModelID, and Gson leaves out null fields such
					// as Result by default.
					Type type = new TypeToken<SubmitPersonalDataDetailEntity>() {
					}.getType();
					String s = gson.toJson(submitPersonalDataDetailEntityUp,
							type);
					// A new Handler is created on each save. It is built on the UI thread, so its
					// callbacks can show toasts directly.
					submitAddressDataHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// obj is read as a SubmitPersonalDataDetailEntity only when arg1 is
							// 200. Any other value shows the failure toast.
							int up_Loading = msg.arg1;
							if (up_Loading == 200) {
								submitPersonalDataDetailEntity = (SubmitPersonalDataDetailEntity) msg.obj;
								String submitPersonalResultCode = submitPersonalDataDetailEntity
										.getResult();
								System.out.println("RRRRRCCCCC"
										+ submitPersonalResultCode);
								// The result arrives as a string. "1" shows the success toast, and
								// any other number, for example "0", shows the failure toast.
								int submitPersonalResultCodeInt = Integer
										.parseInt(submitPersonalResultCode);//int类型
								if (submitPersonalResultCodeInt == 1) {
									Toast.makeText(
											PersonalDataDetailActivity.this,
											"保存数据成功", Toast.LENGTH_LONG).show();
								} else if (submitPersonalResultCodeInt != 1) {
									Toast.makeText(
											PersonalDataDetailActivity.this,
											"保存数据失败", Toast.LENGTH_LONG).show();
								}
							} else if (up_Loading != 200) {
								Toast.makeText(PersonalDataDetailActivity.this,
										"保存数据失败", Toast.LENGTH_LONG).show();
							}
						}
					};
					// The thread gets the handler, the endpoint DomainConfig.DomainString plus
					// /api/DriverCenter, and the JSON body.
					new SubmitPersonnalDataDetailThread(
							submitAddressDataHandler, DomainConfig.DomainString
									+ "/api/DriverCenter", s).start();
				} else if (TextUtils.isEmpty(personal_center_name_editStr) == true
						|| TextUtils.isEmpty(phoneNumberEditStr) == true
						|| TextUtils.isEmpty(resident_city_show_textStr) == true
						|| TextUtils.isEmpty(drive_vehicle_modleStr) == true
						|| TextUtils.isEmpty(bus_number_editStr) == true) {
					// This else-if repeats the negated check, so it runs exactly when at least one
					// field is empty.
					Toast.makeText(PersonalDataDetailActivity.this, "请满足数据",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		personal_center_name_edit.setText(realName);
		phoneNumberEdit.setText(phone);
		bus_number_edit.setText(digitalCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		personal_center_name_edit.setText(realName);
		phoneNumberEdit.setText(phone);
		bus_number_edit.setText(digitalCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Copied back in onRestart and onResume, so the texts survive a trip to the city or
		// vehicle screen and back.
		realName = personal_center_name_edit.getText().toString();
		phone = phoneNumberEdit.getText().toString();
		digitalCode = bus_number_edit.getText().toString();
	}

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.out.println("CCCCCCRRRRRR");
			// Saved before the dialog opens, because the chosen image is later shown in this view.
			up_img = (ImageView) v;
			switch (v.getId()) {
			case R.id.up_sfz_img:
				System.out.println("1111111111");
				// Gallery maps to getHeader(0) and camera to getHeader(1). The same dialog setup
				// is used for each of the three photos.
				new SetImgDialog(PersonalDataDetailActivity.this) {
					@Override
					public void setGallery() {
						getHeader(0);
					}

					@Override
					public void setCamera() {
						getHeader(1);
					}
				}.show();
				break;
			case R.id.up_jsz_img:
				System.out.println("2222222222222");
				new SetImgDialog(PersonalDataDetailActivity.this) {
					@Override
					public void setGallery() {
						getHeader(0);
					}

					@Override
					public void setCamera() {
						getHeader(1);
					}
				}.show();
				break;
			case R.id.up_xsz_img:
				System.out.println("3333333333333");
				new SetImgDialog(PersonalDataDetailActivity.this) {
					@Override
					public void setGallery() {
						getHeader(0);
					}

					@Override
					public void setCamera() {
						getHeader(1);
					}
				}.show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Tag 0 opens a picker for any image type with request code 0. Tag 1 opens the camera with
	 * request code 1 and asks it to write into the fixed header.jpg file. Any other tag does
	 * nothing.
	 */
	private void getHeader(int tag) {
		switch (tag) {
		case 0:
			Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
			galleryIntent.setType("image/*");
			startActivityForResult(galleryIntent,0);
			break;
		case 1:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			startActivityForResult(cameraIntent, 1);
			break;
		default:
			break;
		}
	}
	private Uri getImageUri() {
		// The same file in the external storage root is used for every camera shot, so each new
		// photo replaces the last one.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "header.jpg"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the image unchanged.
		if (resultCode == RESULT_OK) {
			// Clearing first makes the ImageView reload even when the new URI equals the old one,
			// which happens with the fixed camera file.
			up_img.setImageURI(null);
			// Request code 0 takes the picked content URI from the result Intent. Any other code
			// shows the camera file.
			up_img.setImageURI(requestCode == 0 ? data.getData() : getImageUri());
		}
	}

}
