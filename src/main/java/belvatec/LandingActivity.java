/*
 * Logs a driver in: the phone number and password are serialised to JSON and sent by a
 * LandingThread to the DriverLogin endpoint, and the reply comes back to a Handler built on the UI
 * thread for that click. On a 200 status with Result 1, the returned driver details are saved
 * through DBHelper and GrabASingleTableMain opens. Result codes 101 and 102 show error messages
 * specific to the field. The register and forgot-password buttons replace this screen with their
 * own.
 */
package belvatec;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import welvaRen.GrabASingleTableMain;

import java.lang.reflect.Type;

import torraren.DBHelper;
import torraren.DomainConfig;

//登陆界面
public class LandingActivity extends Activity {
	// Button
	private Button register, landingButton, forgetButton;
	// Handler
	protected Handler landingHandler;
	// EditText
	private EditText landingPhone, landingPassword;
	// json
	private Gson gson = new Gson();
	// LandingEntity
	private LandingEntity getLandingEntity;
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_activity);

		register = (Button) findViewById(R.id.landing_register_button);
		// finish() after startActivity removes the login screen from the back stack; after a
		// successful reset, ForgetPasswordActivity starts a fresh login screen.
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LandingActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		forgetButton = (Button) findViewById(R.id.forgetPasswordButton);
		forgetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LandingActivity.this,
						ForgetPasswordActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Phone
		landingPhone = (EditText) findViewById(R.id.landingPhoneEdit);
		landingPhone.setSingleLine();
		// Same one-line, 20-character cap as the password field below.
		landingPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		// Password
		landingPassword = (EditText) findViewById(R.id.landingPasswordEdit);
		landingPassword.setSingleLine();
		landingPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		// 登录接口JSON
		landingButton = (Button) findViewById(R.id.landing_button);
		landingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String landingPhoneString = landingPhone.getText().toString();
				String landingPasswordString = landingPassword.getText()
						.toString();
				// Both fields must be non-empty before anything is sent.
				if (!TextUtils.isEmpty(landingPhoneString)
						&& !TextUtils.isEmpty(landingPasswordString)) {
					// 将参数传递给后台
					LandingEntity landingEntity = new LandingEntity();
					landingEntity.setPhone(landingPhoneString);
					landingEntity.setPwd(landingPasswordString);
					Type type = new TypeToken<LandingEntity>() {
					}.getType();
					String s = gson.toJson(landingEntity, type);
					// Built in onClick, so it runs on the UI thread. arg1 is read as the HTTP
					// status, and obj is cast to LandingEntity before the status is checked.
					landingHandler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							int up_Loading = msg.arg1;
							getLandingEntity = (LandingEntity) msg.obj;
							if (up_Loading == 200) {
								DBHelper helper = new DBHelper(
										LandingActivity.this);
								String result = getLandingEntity.getResult();
								String iD = getLandingEntity.getID();
								String phone = getLandingEntity.getPhone();
								String password = getLandingEntity
										.getPassword();
								String carModelID = getLandingEntity
										.getCarModelID();
								getLandingEntity.getCarModelID();
								String code = getLandingEntity.getCode();
								String title = getLandingEntity.getTitle();
								// Result 1 means logged in; 101 and 102 show their own messages,
								// and any other code shows nothing.
								int resultInt = Integer.parseInt(result);
								if (resultInt == 1) {
									// The keys name the fields of the driver record handed to
									// insert_driverMessage.
									ContentValues values = new ContentValues();
									values.put("iD", iD);
									values.put("phone", phone);
									values.put("password", password);
									values.put("carModelID", carModelID);
									values.put("code", code);
									values.put("title", title);
									DBHelper helper_insert = new DBHelper(
											LandingActivity.this);
									long insert_state = helper_insert
											.insert_driverMessage(values);
									helper.close();
									// A positive return counts as stored and 0 as not stored; a
									// negative value shows no toast.
									if (insert_state > 0) {
										Toast.makeText(LandingActivity.this,
												"登陆存储数据成功", Toast.LENGTH_LONG).show();
									} else if (insert_state == 0) {
										Toast.makeText(LandingActivity.this,
												"登陆存储数据失败", Toast.LENGTH_LONG).show();
									}
									// Navigation happens whatever the insert returned, and
									// finish() keeps back from returning to the login screen.
									Intent intent = new Intent();
									intent.setClass(LandingActivity.this,
											GrabASingleTableMain.class);
									startActivity(intent);
									finish();
								} else if (resultInt == 101) {
									Toast.makeText(LandingActivity.this,
											"手机号格式不正确", Toast.LENGTH_SHORT).show();
								} else if (resultInt == 102) {
									Toast.makeText(LandingActivity.this, "密码错误",
											Toast.LENGTH_SHORT).show();
								}
							} else if (up_Loading != 200) {
								Toast.makeText(LandingActivity.this, "登陆失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					};
					// The reply arrives at landingHandler above.
					LandingThread thread_keyword = new LandingThread(
							landingHandler, DomainConfig.DomainString
									+ "/api/DriverLogin", s);
					thread_keyword.start();
				} else {
					Toast.makeText(LandingActivity.this, "请输入完整信息", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
}
