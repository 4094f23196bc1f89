/*
 * Feeds a ListView with one row per order entity, each showing the client avatar, phone, order
 * count, time, price, state label, first stop and last stop. getView inflates a row only when no
 * recycled view is offered and keeps its child views in a Middle holder stored as the view's tag,
 * so reused rows skip the findViewById lookups. Avatars go through an ImageLoader built on the
 * application context, and rows without a usable URL get a default drawable. Each row's call
 * button dials the phone of that row's entity.
 */
package my_order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListAdapter extends BaseAdapter{

	/**
	 * Holder of the row currently being bound; every getView call overwrites it, so it is only
	 * meaningful during that call.
	 */
	Middle middle=null;
	private Context context;
	/**
	 * The first three are scratch values that each getView call overwrites with the row it is
	 * binding.
	 */
	private String phoneStr,placeOfDispatchStr,placeOfReceiptStr,order_id,originPrice;
	private List<MyOrderListEntity> data;
	private LayoutInflater layoutInflater;
	private JSONArray jSONArray_oas;
	private Cursor   cursor_grab_single_query;
	private Button phoneButton;
	
	public ImageLoader imageLoader;// 头像显示类
	public MyOrderListAdapter(Context context,List<MyOrderListEntity> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		// Replaces the inflater just obtained from LayoutInflater.from with one fetched from the
		// same context's system service.
		layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
        if(convertView==null){
        	 middle=new Middle();
        	 // Inflated with a null parent, so the item root's layout params are not resolved
        	 // against the list.
        	 vi=layoutInflater.inflate(R.layout.my_order_wait_pay_item, null);
        	 middle.myOrderClientPhoneButton=(Button) vi.findViewById(R.id.myOrderClientPhoneButton);
        	 middle.clientHeadPortraitImage=(ImageView) vi.findViewById(R.id.clientHeadPortraitImage);
        	 middle.clientPhone=(TextView) vi.findViewById(R.id.clientPhone);
        	 middle.alreadyOrder=(TextView) vi.findViewById(R.id.alreadyOrder);
        	 middle.myOrderTime=(TextView) vi.findViewById(R.id.orderTime);
        	 middle.myOrderOrigin=(TextView) vi.findViewById(R.id.myOrderOrigin);
        	 middle.myTerminal=(TextView) vi.findViewById(R.id.myTerminal);
        	 middle.myOrder_money=(TextView) vi.findViewById(R.id.myOrder_money);
        	 middle.myOrder_state_text=(TextView) vi.findViewById(R.id.order_state_text);
        	 vi.setTag(middle);
        }
        else {
			middle=(Middle) vi.getTag();
		}
        System.out.println("PPPPP-------"+data.get(position).getPhone());
        String orderState=data.get(position).getOrderState();
        // OrderState must be an integer string; the entity's "NULL" placeholder or any other text
        // makes parseInt throw NumberFormatException, which getView does not catch.
        int orderStateInt=Integer.parseInt(orderState);
        // Codes 0 to 5, 100, -1 and -2 each get a label; any other code sets no text, so a
        // recycled row keeps the label of the order it showed before.
        if(orderStateInt==0){
        	middle.myOrder_state_text.setText("预约中");
        }else if(orderStateInt==1){
        	middle.myOrder_state_text.setText("接单的");
        }else if(orderStateInt==2){
        	middle.myOrder_state_text.setText("接驾的");
        }else if(orderStateInt==3){
        	middle.myOrder_state_text.setText("等待付款");
        }else if(orderStateInt==4){
        	middle.myOrder_state_text.setText("现金支付等待验证");
        }else if(orderStateInt==5){
        	middle.myOrder_state_text.setText("已付款的");
        }else if(orderStateInt==100){
        	middle.myOrder_state_text.setText("完成的");
        }else if(orderStateInt==-1){
        	middle.myOrder_state_text.setText("取消的");
        }
        else if(orderStateInt==-2){
        	middle.myOrder_state_text.setText("系统取消");
        }
        // Example: CustomOrderNum "7" becomes 已下7单, and an unset count becomes 已下NULL单.
        String customOrderNumStr="已下"+data.get(position).getCustomOrderNum()+"单";
        // Missing URLs come back as "NULL" from the entity; that text, like an empty URL, is not
        // downloaded but gives the default avatar.
        if (data.get(position).getImageUrl().length()>0 && !data.get(position).getImageUrl().equals("NULL")) {
			imageLoader.DisplayImage(data.get(position).getImageUrl(), middle.clientHeadPortraitImage);
		}else {
			middle.clientHeadPortraitImage.setBackgroundResource(R.drawable.client_head_portra);
		}
        middle.clientPhone.setText(data.get(position).getPhone());
		middle.alreadyOrder.setText(customOrderNumStr);
		middle.myOrderTime.setText(data.get(position).getAddTime());
		middle.myOrder_money.setText(data.get(position).getOriginPrice());
		middle.myOrderTime.setText(data.get(position).getAddTime());
		phoneStr=data.get(position).getPhone();
		// The first stop's Title becomes the origin and the last stop's the destination, so stops
		// A, B, C show A and C, and a single stop shows the same place twice. An empty array or a
		// missing Title throws JSONException, which is only logged, leaving both texts as the
		// recycled row had them.
		JSONArray jSONArray=data.get(position).getApproachPositions();
		try {
			int positionCount=jSONArray.length();
			placeOfDispatchStr=((JSONObject) jSONArray.get(0)).getString("Title");
			placeOfReceiptStr=((JSONObject) jSONArray.get(positionCount-1)).getString("Title");
						System.out.println("pods"+placeOfDispatchStr);
						System.out.println("pors22"+placeOfReceiptStr);
						middle.myOrderOrigin.setText(placeOfDispatchStr);
						middle.myTerminal.setText(placeOfReceiptStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new listener is set on every bind, replacing the one left from the order this recycled
		// view showed before.
		middle.myOrderClientPhoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// call the phone of this row, not the one of the last row drawn
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+data.get(position).getPhone()));
				context.startActivity(intent);
			}
		});
		return vi;
	}
	/**
	 * View holder kept in each row's tag; its fields are looked up once at inflation and reused
	 * every time the view is recycled.
	 */
	public final class Middle{
		public TextView  clientPhone,alreadyOrder,myOrderTime,myOrderOrigin,myTerminal,myOrder_money,myOrder_state_text;
		public ImageView clientHeadPortraitImage;
		public Button myOrderClientPhoneButton;
	}
}
