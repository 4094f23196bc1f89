/*
 * Shows one order's details, all taken as string extras from the launching intent, and lets the
 * driver go back or call the client. onCreate sets up a custom title bar, binds the views, copies
 * each extra into its view, starts the avatar download through ImageLoader and wires the two
 * buttons. The client phone is kept in a field because the call button's listener reads it after
 * onCreate returns.
 */
package my_order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;

public class MyOrderActivity extends Activity {
	private Button MyOrderActivityReturnButton,myClientPhoneButtonDetail;
	private TextView myClientPhoneDetailText,customOrderNumText,addTimeText,originText,terminalText,rentalText,
			myOrderCencerMoneyText,myOrderDetailstartPriceText,myOrderDetailMileageMoneyText,myOrderDetailDurationMoneyText,myOrderDetailNightPriceMoneyText,
			myOrderDetailMileageNumber,myOrderDetailDurationTime;
	/**
	 * Set from the "phoneStr" extra in onCreate and read at click time by the call listener; a
	 * missing extra leaves it null.
	 */
	private String phoneStr;
	private ImageView clientImageView;
	public ImageLoader imageLoaderDetail;// 头像显示类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be installed after it; Android throws if the feature is requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_order_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_order_activity_title);
		imageLoaderDetail = new ImageLoader(getApplicationContext());
		clientImageView = (ImageView) findViewById(R.id.myClientHeadPortraitImage);
		MyOrderActivityReturnButton = (Button) findViewById(R.id.MyOrderActivityReturnButton);
		myClientPhoneButtonDetail = (Button) findViewById(R.id.myClientPhoneButtonDetail);
		myClientPhoneDetailText = (TextView) findViewById(R.id.myClientPhoneDetail);
		customOrderNumText = (TextView) findViewById(R.id.myAccomplishOrderDetail);
		addTimeText = (TextView) findViewById(R.id.orderTimeDetail);
		originText = (TextView) findViewById(R.id.myOrderOriginDetail);
		terminalText = (TextView) findViewById(R.id.myOrderTerminalDetail);
		rentalText = (TextView) findViewById(R.id.myOrder_moneyDetail);
		myOrderCencerMoneyText = (TextView) findViewById(R.id.myOrderCencerMoney);
		myOrderDetailstartPriceText = (TextView) findViewById(R.id.myOrderDetailstartPrice);
		myOrderDetailMileageMoneyText = (TextView) findViewById(R.id.myOrderDetailMileageMoney);
		myOrderDetailDurationMoneyText = (TextView) findViewById(R.id.myOrderDetailDurationMoney);
		myOrderDetailNightPriceMoneyText = (TextView) findViewById(R.id.myOrderDetailNightPriceMoney);
		myOrderDetailMileageNumber = (TextView) findViewById(R.id.myOrderDetailMileageNumber);
		myOrderDetailDurationTime = (TextView) findViewById(R.id.myOrderDetailDurationTime);
		Intent intentGet=getIntent();
		String imageUrl = intentGet.getStringExtra("imageUrl");
		String customOrderNumStr = intentGet.getStringExtra("customOrderNumStr");
		 phoneStr = intentGet.getStringExtra("phoneStr");
		String addTimeStr = intentGet.getStringExtra("addTimeStr");
		String originStr = intentGet.getStringExtra("originStr");
		String terminalStr = intentGet.getStringExtra("terminalStr");
		String rentalStr = intentGet.getStringExtra("rentalStr");
		String startPriceStr = intentGet.getStringExtra("startPriceStr");
		String kiloMilesStr = intentGet.getStringExtra("kiloMilesStr");
		// The mileage charge comes under the key "addPrice", unlike the other keys, which end in
		// "Str".
		String addPriceStr = intentGet.getStringExtra("addPrice");
		String stayTimeStr = intentGet.getStringExtra("stayTimeStr");
		String stayPriceStr = intentGet.getStringExtra("stayPriceStr");
		String nightPriceStr = intentGet.getStringExtra("nightPriceStr");
		imageLoaderDetail.DisplayImage(imageUrl, clientImageView);
		myClientPhoneDetailText.setText(phoneStr);
		// Example: a count of "12" shows as 已下12单; a missing extra is concatenated as the text
		// "null".
		customOrderNumText.setText("已下"+customOrderNumStr+"单");
		addTimeText.setText(addTimeStr);
		originText.setText(originStr);
		terminalText.setText(terminalStr);
		rentalText.setText(rentalStr);
		// The same rental amount fills both the order money line and the centre money text.
		myOrderCencerMoneyText.setText(rentalStr);
		myOrderDetailstartPriceText.setText(startPriceStr);
		myOrderDetailMileageMoneyText.setText(addPriceStr);
		myOrderDetailDurationMoneyText.setText(stayPriceStr);
		myOrderDetailNightPriceMoneyText.setText(nightPriceStr);
		// Kilometres and minutes get their unit and parentheses, so "35" shows as (35公里) and "20"
		// below as (20分钟).
		myOrderDetailMileageNumber.setText("("+kiloMilesStr+"公里)");
		myOrderDetailDurationTime.setText("("+stayTimeStr+"分钟)");
		MyOrderActivityReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 关闭本窗口
			}
		});
		myClientPhoneButtonDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once without the dialer's confirmation, which needs the
				// CALL_PHONE permission; the number is the phoneStr field read when the button is
				// pressed.
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneStr));
				startActivity(intent);
			}
		});
	}
}
