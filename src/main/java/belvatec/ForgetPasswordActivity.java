/*
 * Lets a driver reset a forgotten password in two server round trips: first a verification code is
 * requested for a phone number, then the phone, new password and code are sent together. Each
 * button click builds a fresh Handler on the UI thread and starts a worker thread, which reports
 * back through a Message whose arg1 holds the HTTP status and whose obj holds the parsed entity. A
 * successful code request starts a one-second Timer that counts the code button down from 60
 * through a static counter. Each tick is posted to a second Handler, and the button is enabled
 * again once the count goes below zero. A successful reset opens the login screen.
 */
package belvatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import torraren.DomainConfig;

//忘记密码界面
public class ForgetPasswordActivity extends Activity {
	// Button
	private Button forgetPasswordButton, forgetPasswordVerificationCodeButton,
			forgetPasswordReturn;
	// EditText
	private EditText forgetPasswordPhoneEdit, forgetPasswordEdit,
			forgetPasswordVerificationCode;
	// Click Event Control Data
	private static int forgetVerificationInt = 60;
	/**
	 * Each click handler re-reads the fields it sends into these just before use.
	 */
	private String forgetPasswordPhoneEditStr, forgetPasswordEditStr,
			forgetPasswordVerificationCodeStr;
	// json
	Gson gson = new Gson();
	// register_entity
	RegisterEntity register_entity = new RegisterEntity();
	// Handler
	protected Handler forgetPasswordHandler, forgetPasswordVerificationHandler;
	// VerificationCodeEntity
	VerificationCodeEntity verificationCodeEntity = new VerificationCodeEntity();
	// Timer
	Timer forgetVerificationTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same ordering as any custom title: the feature is requested before setContentView, and
		// setFeatureInt then fills the title slot.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.forget_password_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.forget_password_title);
		// 返回按钮
		forgetPasswordReturn = (Button) findViewById(R.id.forget_header_left_btn);
		forgetPasswordReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Phone
		forgetPasswordPhoneEdit = (EditText) findViewById(R.id.forgetPasswordPhoneEdit);
		forgetPasswordPhoneEdit.setSingleLine();
		// Input is kept to one line and capped at 20 characters; the code and new-password fields
		// below get the same cap.
		forgetPasswordPhoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		// Verification Button
		forgetPasswordVerificationCodeButton = (Button) findViewById(R.id.forgetPasswordVerificationCodeButton);
		forgetPasswordVerificationCodeButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabled first so that repeated taps cannot start several requests.
						// Every failure path below, including an empty phone number, enables it
						// again, while success leaves it disabled until the countdown ends.
						forgetPasswordVerificationCodeButton.setEnabled(false);
						forgetPasswordPhoneEditStr = forgetPasswordPhoneEdit
								.getText().toString();
						if (!TextUtils.isEmpty(forgetPasswordPhoneEditStr)) {
							// Created inside onClick, so it binds to the main looper and
							// handleMessage runs on the UI thread, where toasts and button changes
							// are allowed; each tap replaces the field with a new one.
							forgetPasswordVerificationHandler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									int up_Loading = msg.arg1;
									// arg1 carries the HTTP status from the worker thread; only
									// 200 goes on to read the server's Result code from obj, and
									// any other status counts as a failed request.
									if (up_Loading == 200) {
										verificationCodeEntity = (VerificationCodeEntity) msg.obj;
										String verificationResultCode = verificationCodeEntity
												.getResult();
										System.out.println("RRRRRCCCCC"
												+ verificationResultCode);
										int verificationResultCodeInt = Integer
												.parseInt(verificationResultCode);
										// A Result of 1 means the code was sent; any other value
										// is treated as failure, and the button is freed for a
										// retry.
										if (verificationResultCodeInt == 1) {
											// 发送验证码成功后按钮倒计时一分钟
											Handler handlerVerificationTimer = new Handler() {
												@Override
												public void handleMessage(
														Message msg) {
													super.handleMessage(msg);
													// The timer fires at once and then every 1000 ms.
													// The first tick lowers 60 to 59 and shows 59; the
													// 61st tick sends -1, which takes the else branch:
													// the counter goes back to 60, the timer is
													// cancelled and the button is enabled again with its
													// original label. The inner check reads the shared
													// counter rather than msg.what, so it only runs when
													// the counter has already dropped below zero by the
													// time a non-negative message is handled.
													if (msg.what >= 0) {
														String VerificationStr = String
																.valueOf(forgetVerificationInt);
														forgetPasswordVerificationCodeButton
																.setText(VerificationStr);
														if (forgetVerificationInt < 0) {
															forgetVerificationInt = 60;
															forgetVerificationTimer
																	.cancel();
															forgetPasswordVerificationCodeButton
																	.setEnabled(true);
															forgetPasswordVerificationCodeButton
																	.setText("获取验证码");
														}
													} else if (msg.what < 0) {
														forgetVerificationInt = 60;
														forgetVerificationTimer
																.cancel();
														forgetPasswordVerificationCodeButton
																.setEnabled(true);
														forgetPasswordVerificationCodeButton
																.setText("获取验证码");
													}
												}
											};
											// A new Timer is made for each successful request. The
											// counter it drives is static, so every instance of
											// this screen shares it, and it keeps its value if the
											// activity is recreated mid-countdown.
											forgetVerificationTimer = new Timer();
											forgetVerificationTimer
													.schedule(
															new TimerTask() {
																@Override
																public void run() {
																	// Runs on the Timer's own thread, so it only changes
																	// the counter and posts a Message; the button text
																	// is changed by the handler on the UI thread,
																	// because views may only be touched there.
																	forgetVerificationInt = forgetVerificationInt - 1;
																	Message msg = new Message();
																	msg.what = forgetVerificationInt;
																	handlerVerificationTimer
																			.sendMessage(msg);
																}
															}, 0, 1000);
											Toast.makeText(
													ForgetPasswordActivity.this,
													"获取验证码成功", Toast.LENGTH_LONG).show();
										} else if (verificationResultCodeInt != 1) {
											forgetPasswordVerificationCodeButton
													.setEnabled(true);
											Toast.makeText(
													ForgetPasswordActivity.this,
													"获取验证码失败", Toast.LENGTH_LONG).show();
										}
									} else if (up_Loading != 200) {
										forgetPasswordVerificationCodeButton
												.setEnabled(true);
										Toast.makeText(
												ForgetPasswordActivity.this,
												"获取验证码失败", Toast.LENGTH_LONG).show();
									}
								}
							};
							// The phone number becomes the last path segment of the request URL.
							VerificationCodeThread thread_Verification = new VerificationCodeThread(
									forgetPasswordVerificationHandler,
									DomainConfig.DomainString
											+ "/api/SMService/"
											+ forgetPasswordPhoneEditStr);
							thread_Verification.start();
						} else if (TextUtils
								.isEmpty(forgetPasswordPhoneEditStr)) {
							forgetPasswordVerificationCodeButton
									.setEnabled(true);
							Toast.makeText(ForgetPasswordActivity.this,
									"请先输入手机号", Toast.LENGTH_LONG).show();
						}
					}
				});
		forgetPasswordVerificationCode = (EditText) findViewById(R.id.forgetPasswordVerificationCode);
		forgetPasswordVerificationCode.setSingleLine();
		forgetPasswordVerificationCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });

		forgetPasswordEdit = (EditText) findViewById(R.id.forgetPasswordEdit);
		forgetPasswordEdit.setSingleLine();
		forgetPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		// 重置密码按钮
		forgetPasswordButton = (Button) findViewById(R.id.forgetPasswordButton);
		forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetPasswordPhoneEditStr = forgetPasswordPhoneEdit.getText()
						.toString();
				forgetPasswordEditStr = forgetPasswordEdit.getText().toString();
				forgetPasswordVerificationCodeStr = forgetPasswordVerificationCode
						.getText().toString();
				// All three fields must be non-empty; otherwise nothing is sent, and a short toast
				// asks for complete input.
				if (!TextUtils.isEmpty(forgetPasswordPhoneEditStr)
						&& !TextUtils.isEmpty(forgetPasswordEditStr)
						&& !TextUtils
								.isEmpty(forgetPasswordVerificationCodeStr)) {
					// 将参数传递给后台
					RegisterEntity registerEntity = new RegisterEntity();
					registerEntity.setPhone(forgetPasswordPhoneEditStr);
					registerEntity.setPwd(forgetPasswordEditStr);
					registerEntity
							.setValidateCode(forgetPasswordVerificationCodeStr);
					// Serialises the entity into the JSON body that ForgetPasswordThread sends in
					// a PUT request.
					Type type = new TypeToken<RegisterEntity>() {
					}.getType();
					String s = gson.toJson(registerEntity, type);
					forgetPasswordHandler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							int up_Loading = msg.arg1;
							// Status 200 alone is not success: the server's Result code decides. A
							// 1 means the password was reset and 101 to 104 show specific
							// refusals; any other code shows no message.
							if (up_Loading == 200) {
								// 跳转到页面
								register_entity = (RegisterEntity) msg.obj;
								register_entity.getID();
								String Result = register_entity.getResult();
								register_entity.getAddTime();
								register_entity.getPassword();
								register_entity.getPhone();
								int result = Integer.parseInt(Result);
								if (result == 1) {
									Toast.makeText(ForgetPasswordActivity.this,
											"重置密码成功", Toast.LENGTH_LONG).show();
									Intent intent = new Intent();
									intent.setClass(
											ForgetPasswordActivity.this,
											LandingActivity.class);
									// The login screen is started without finishing this one, so
									// pressing back from it returns here.
									startActivity(intent);
								} else if (result == 101) {
									Toast.makeText(ForgetPasswordActivity.this,
											"手机号未注册", Toast.LENGTH_LONG).show();
								} else if (result == 102) {
									Toast.makeText(ForgetPasswordActivity.this,
											"验证码已使用", Toast.LENGTH_LONG).show();
								} else if (result == 103) {
									Toast.makeText(ForgetPasswordActivity.this,
											"验证码已使用", Toast.LENGTH_LONG).show();
								} else if (result == 104) {
									Toast.makeText(ForgetPasswordActivity.this,
											"验证码已使用", Toast.LENGTH_LONG).show();
								}
							} else if (up_Loading != 200) {
								Toast.makeText(ForgetPasswordActivity.this,
										"重置密码失败", Toast.LENGTH_LONG).show();
							}
						}
					};
					ForgetPasswordThread thread_keyword = new ForgetPasswordThread(
							forgetPasswordHandler, DomainConfig.DomainString
									+ "/api/DriverForgetPwd", s);
					thread_keyword.start();
				} else {
					// Toast显示文本
					Toast.makeText(ForgetPasswordActivity.this, "请输入完整信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
