/*
 * Drives the driver sign-up screen: the user requests an SMS code for a phone number, then submits
 * phone, password and code. Each request runs on its own worker thread, VerificationCodeThread or
 * RegisterThread, which reports back through a Handler created on the UI thread here, with the
 * HTTP status in arg1 and a parsed entity in obj. A successful code request starts a one-second
 * Timer countdown that relabels the code button and re-enables it once the count drops below zero.
 * An agreement checkbox gates the register button, and a toggle shows or hides the password.
 */
package belvatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.truck_hrie_driver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import torraren.DomainConfig;

public class RegisterActivity extends Activity 
{
	private EditText phoneEdit,passwordEdit,inputVerificationCodeEdit;
	private String phoneString,passwordString,inputVerificationCodeString;
	/*获取验证码相关控件*/
	private Button VerificationCodeButton;
	/**
	 * Seconds left on the code countdown; static, so every instance of this activity shares it and
	 * it keeps its value if the activity is recreated. Each finished countdown puts it back to 60.
	 */
	private static int VerificationInt = 60;
	Timer VerificationTimer;
	/**
	 * Reused by both the code request and the register request; each click replaces it, but a
	 * worker thread keeps the Handler it was constructed with.
	 */
	protected Handler registerHandler;
	/*获取验证码相关控件结束*/
	
	private Button registerButton,topReturn,showConcealPassword;
	private TextView tvAgreement
	;
	Gson gson = new Gson();
	RegisterEntity register_entity=new RegisterEntity();
	VerificationCodeEntity verificationCodeEntity=new VerificationCodeEntity();
	
	private CheckBox read_button;
	/**密码显示和隐藏按钮的点击操作标识符*/
	private boolean mbDisplayFlg=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout can only be set
		// through setFeatureInt after that call.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
			
		setContentView(R.layout.register_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.register_title);
		/*引入自定义头部*/
		topReturn=(Button)findViewById(R.id.header_left_btn);
		registerButton=(Button)findViewById(R.id.registerButton);
		/*引入自定义头部结束*/
		VerificationCodeButton = (Button)findViewById(R.id.getVerificationCode);
		
		/*返回上一个activity*/
		topReturn.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				RegisterActivity.this.finish();
			}
		});
		/*返回上一个activity*/
		/*获取验证码*/
		VerificationCodeButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Disabled at once so repeated taps cannot start several requests; every failure
				// path below enables it again, while a success leaves it disabled until the
				// countdown ends.
				VerificationCodeButton.setEnabled(false);//获取验证码启用状态：false
				
				// phoneEdit is assigned later in onCreate, which works because this runs only on a
				// click, after onCreate has returned.
				phoneString = phoneEdit.getText().toString();
				
				if(!TextUtils.isEmpty(phoneString))
				{
					// Created inside a click callback on the UI thread, so its messages are
					// handled there and it may update views.
					registerHandler = new Handler()
					{
						public void handleMessage(android.os.Message msg) 
						{
							super.handleMessage(msg);
							
				      int up_Loading = msg.arg1;
				      if(up_Loading == 200) 
				      {
				    	  verificationCodeEntity=(VerificationCodeEntity)msg.obj;
				    	  String verificationResultCode = verificationCodeEntity.getResult();
				    	  System.out.println("RRRRRCCCCC"+verificationResultCode);
					      // Result must be numeric text; 1 means the code was sent, and any other
					      // number is treated as a failure.
					      int verificationResultCodeInt = Integer.parseInt(verificationResultCode);
					      
					      if(verificationResultCodeInt == 1)
					        {
							    // The Timer runs on its own thread and cannot touch views, so each
							    // tick is posted here to run on the UI thread.
							    final Handler handlerVerificationTimer = new Handler()
								{
									public void handleMessage(android.os.Message msg)
									{
										super.handleMessage(msg);
										if(msg.what>=0)
										{
											// Shows the live static count rather than msg.what, so
											// if ticks ran ahead the label still shows the latest
											// value, and a count already below zero triggers the
											// reset in this branch too.
											String VerificationStr = String.valueOf(VerificationInt);
											VerificationCodeButton.setText(VerificationStr);
											
											if(VerificationInt<0)
											{
												VerificationInt = 60;
												VerificationTimer.cancel();
												VerificationCodeButton.setEnabled(true);//获取验证码启用状态：true
												VerificationCodeButton.setText("获取验证码");
											}		
										}
				                        else if(msg.what < 0)
										{
				                        	// Reached when a tick delivers -1: starting from 60,
				                        	// the first tick at 0 ms posts 59, the sixtieth about
				                        	// 59 s later posts 0, and the sixty-first posts -1,
				                        	// ending the countdown after roughly one minute.
				                        	VerificationInt = 60;
											VerificationTimer.cancel();
											VerificationCodeButton.setEnabled(true);//获取验证码启用状态：true
											VerificationCodeButton.setText("获取验证码");
										}							
									}		
								};
							    
								VerificationTimer=new Timer();
								
								// 每秒倒计时一次
								VerificationTimer.schedule(new TimerTask() 
								{
									public void run()
									{
										// Decremented before posting, so the button never shows
										// 60.
										VerificationInt -= 1;
										Message msg = new Message();
										msg.what = VerificationInt;
										handlerVerificationTimer.sendMessage(msg);		
									}					
								},0, 1000);  
				    	    Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
					        }
					      else if(verificationResultCodeInt != 1)
					        {
					    	  VerificationCodeButton.setEnabled(true);
					    	  Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
					        }
				      }
				      else if(up_Loading != 200)
				      {
				    	  VerificationCodeButton.setEnabled(true);
				    	  Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
				      }
							
				    };
					};
									
					// The phone number becomes the last path segment; a phone of 12345 gives
					// DomainString followed by /api/SMService/12345.
					String yzmURL = DomainConfig.DomainString+"/api/SMService/"+phoneString;
					VerificationCodeThread verification_ = new VerificationCodeThread(registerHandler, yzmURL);
				    verification_.start();//调用线程
				}
				else if(TextUtils.isEmpty(phoneString))
				{
					VerificationCodeButton.setEnabled(true);
					Toast.makeText(RegisterActivity.this, "请先输入手机号", Toast.LENGTH_LONG).show();
				}
			}
		});
		/*获取验证码结束*/
		
		
		
		/*输入手机密码操作*/
		phoneEdit = (EditText)findViewById(R.id.registerPhoneEdit);//手机号输入编辑框
//		setSingleLine()方法设置EditText为单行输入
		phoneEdit.setSingleLine();
//		使用LengthFilter(20)限制输入框的最大字符长度
		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		
		inputVerificationCodeEdit = (EditText)findViewById(R.id.inputVerificationCode);//验证码输入编辑框
		inputVerificationCodeEdit.setSingleLine();
		inputVerificationCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		
		passwordEdit = (EditText)findViewById(R.id.registerPasswordEdit);//密码输入编辑框
//		将密码输入框的文本显示设置为点位符形式
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		/*输入手机密码操作结束*/
		
		
		/*跳转到协议页面*/
		tvAgreement = (TextView)findViewById(R.id.tvAgreement);
		tvAgreement.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, AgreementActivity.class);
				startActivity(intent);
			}
			
		});
		read_button=(CheckBox)findViewById(R.id.read_button);
		// Starts checked; unticking disables the register button with a hint, and ticking again
		// re-enables it.
		read_button.setChecked(true);
		read_button.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(read_button.isChecked())
				{
//					同意协议注册系统
					registerButton.setEnabled(true);
				}
				else
				{
					registerButton.setEnabled(false);
					Toast.makeText(RegisterActivity.this,"请阅读协议并勾选",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		registerButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				phoneString = phoneEdit.getText().toString();
				passwordString = passwordEdit.getText().toString();
				inputVerificationCodeString = inputVerificationCodeEdit.getText().toString();
				// All three fields must be non-empty before anything is sent; otherwise only the
				// toast below is shown.
				if(TextUtils.isEmpty(phoneString)==false&&TextUtils.isEmpty(passwordString)==false&&TextUtils.isEmpty(inputVerificationCodeString)==false)
				{
					RegisterEntity RegisterEntity_=new RegisterEntity();
					RegisterEntity_.setPhone(phoneString);
	                RegisterEntity_.setPwd(passwordString);//设置传递参数
	                RegisterEntity_.setValidateCode(inputVerificationCodeString);

	                // Gson serialises the fields directly, not through the getters, and skips null
	                // fields by default, so the body is {"Phone":...,"Pwd":...,"ValidateCode":...}
	                // without the "NULL" text the getters would give.
	                Type type = new TypeToken<RegisterEntity>() {}.getType();
	                String RegisterResult = gson.toJson(RegisterEntity_, type);//序列化为JSON
					
					registerHandler = new Handler()
					{
						public void handleMessage(android.os.Message msg) 
						{
							super.handleMessage(msg);
							int up_Loading = msg.arg1;
							
							if(up_Loading == 200) 
							{
								register_entity=(RegisterEntity)msg.obj;
								 String ID = register_entity.getID();
								 String Result = register_entity.getResult();
			     			     String AddTime = register_entity.getAddTime();
			     			     String Password = register_entity.getPassword();
			     			     String Phone = register_entity.getPhone();
			     			     
			     			   // Result must be numeric text: 1 opens the login screen with this
			     			   // one left on the back stack, 101 to 104 show a toast, and any
			     			   // other number gives no feedback.
			     			   int Result_Int = Integer.parseInt(Result);
			     			   
			     			   if(Result_Int == 1)
			     			   {
			     				  Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
			     				 Intent intent = new Intent();
							  	 intent.setClass(RegisterActivity.this, LandingActivity.class);
							  	 startActivity(intent);
							 }
			     			   else if(Result_Int == 101)
			     			   {
			     				   Toast.makeText(RegisterActivity.this, "手机号重复", Toast.LENGTH_LONG).show();	
			     			   }
			     			  else if(Result_Int == 102)
			    			   {
			    				   Toast.makeText(RegisterActivity.this, "验证码已使用", Toast.LENGTH_LONG).show();	
			    			   }
			     			  else if(Result_Int == 103)
			    			   {
			    				   Toast.makeText(RegisterActivity.this, "验证码已使用", Toast.LENGTH_LONG).show();	
			    			   }
			     			 else if(Result_Int == 104)
			    			   {
			    				   Toast.makeText(RegisterActivity.this, "验证码已使用", Toast.LENGTH_LONG).show();	
			    			   }
			     			   
							}
				      		else if(up_Loading != 200)
				      		{
				      			Toast.makeText(RegisterActivity.this, "修改失败", Toast.LENGTH_LONG).show();
				      		}
						};
					};
					// RegisterThread POSTs the serialised JSON to this URL.
					String DriverURL = DomainConfig.DomainString+"/api/DriverLogin";
					RegisterThread register_ = new RegisterThread(registerHandler, DriverURL, RegisterResult);
					register_.start();	
				}
				else
				{
					Toast.makeText(RegisterActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}		
			}
		});
		// 显示与隐藏密码
        showConcealPassword = (Button)findViewById(R.id.showConcealPassword);
        
        showConcealPassword.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                // 点击按钮时切换密码显示与隐藏
                
                if (mbDisplayFlg != true)
                {
                    
                    /* 显示密码 */
                	showConcealPassword.setBackgroundResource(R.drawable.icon_openeye);
                    passwordEdit
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else
                {
                    
                    /* 隐藏密码 */
                	showConcealPassword.setBackgroundResource(R.drawable.icon_closeeye);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    
                }
                
                // Flipped after the change is applied, so true means the password is currently
                // shown; the first click shows it with the open-eye icon.
                mbDisplayFlg = !mbDisplayFlg;
                
            }
        });
	}
}
