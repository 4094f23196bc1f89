/*
 * Shows one order's details and its addresses on a map, all taken from the launching Intent's
 * string and string-array extras. onCreate fills the custom title with the order name and total
 * and fills the detail text views. It then shows up to two stop rows depending on the address
 * count and places one marker per coordinate pair. The title's back button finishes the activity,
 * and onDestroy releases the map view.
 */
package welvaRen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.truck_hrie_driver.R;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class ImmediateService_Detail 
	extends Activity{
	
	//地图
	private MapView mapView = null;
	
	private Button immediatelyServiceActivityTitleButton;
	private Button immediateServiceDetailGrabButton;
	/**
	 * Indexes 0 and 1 match the first and second stop rows, linearLayoutArrayOne and
	 * linearLayoutArrayTwo.
	 */
	private TextView[] approachAddress = new TextView[2];
	
	private int[] addressArrayIdLinearTest = new int[]{R.id.place_of_approach_hendline_one, R.id.place_of_approach_hendline_two};
	
	private LinearLayout linearLayoutArrayOne;
	private LinearLayout linearLayoutArrayTwo;
	
	/**
	 * addressArray, coordinateArrayLat and coordinateArrayLng are read as parallel arrays: index i
	 * of each describes the same point.
	 */
	private String[] addressArray;
	private String[] coordinateArrayLat;
	private String[] coordinateArrayLng;
	
	Marker markerFixDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform only accepts window features requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.immediate_service_detail);
		mapView = (MapView) findViewById(R.id.grabASingTablMap);
		
		Intent intent = getIntent();
		String orderAtSrt = intent.getStringExtra("orderAtSrt");
		String orderCode = intent.getStringExtra("orderCode");
		String total_amount_str = intent.getStringExtra("total_amount_str");
		String place_of_dispatch_str = intent.getStringExtra("place_of_dispatch_str");
		String place_of_receipt_str = intent.getStringExtra("place_of_receipt_str");
		String getKiloMiles = intent.getStringExtra("getKiloMiles");
		String orderAtSrtIntStr = intent.getStringExtra("orderAtSrtIntStr");
		String leaveMessage = intent.getStringExtra("contactMessage");
		
		addressArray = intent.getStringArrayExtra("addressArray");
		coordinateArrayLat = intent.getStringArrayExtra("coordinateArrayLat");
		coordinateArrayLng = intent.getStringArrayExtra("coordinateArrayLng");
		
		// Throws NumberFormatException if the extra is absent or not an integer, which stops
		// onCreate.
		int orderAtSrtint = Integer.parseInt(orderAtSrtIntStr);
		
		// The custom title layout can be installed only after setContentView, and only then can
		// its buttons and text views be found.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.immediately_service_activity_title);
		//点击返回
		immediatelyServiceActivityTitleButton = (Button) findViewById(R.id.immediatelyServiceActivityTitleButton);
		immediatelyServiceActivityTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		TextView immediatelyServiceActivityTitleName = (TextView) findViewById(R.id.immediatelyServiceActivityTitleName);
		TextView immediatelyServiceActivityTitleMoney = (TextView) findViewById(R.id.immediatelyServiceActivityTitleMoney);
		
		TextView textViewOrderCode = (TextView) findViewById(R.id.detail_order_number_hendline);
		TextView textViewDispatch = (TextView) findViewById(R.id.detail_placeOfDispatch_hendline);
		TextView textViewReceipt = (TextView) findViewById(R.id.detailPlaceOf_receipt_hendline);
		TextView textViewkilometres = (TextView) findViewById(R.id.detailRevenuePassenger_kilometres_hendline);
		TextView textViewleaveMessage = (TextView) findViewById(R.id.leaveMessage);
		
		linearLayoutArrayOne = (LinearLayout) findViewById(R.id.approach_one);
		linearLayoutArrayTwo = (LinearLayout) findViewById(R.id.approach_two);
		approachAddress[0] = (TextView) findViewById(R.id.place_of_approach_hendline_one);
		approachAddress[1] = (TextView) findViewById(R.id.place_of_approach_hendline_two);
		
		immediatelyServiceActivityTitleName.setText(orderAtSrt);
		immediatelyServiceActivityTitleMoney.setText(total_amount_str);
		

		textViewOrderCode.setText(orderCode);
		textViewDispatch.setText(place_of_dispatch_str);
		textViewReceipt.setText(place_of_receipt_str);
		textViewkilometres.setText(getKiloMiles);
		textViewleaveMessage.setText(leaveMessage);
		
			// Throws if the addressArray extra is missing. With 3 addresses, entry 1 fills the
			// first stop row, and with 4, entries 1 and 2 fill both rows. Any other count leaves
			// both rows as the layout declares them, and the first and last entries never go into
			// these rows.
			int addressArrayLength = addressArray.length;
			if( addressArrayLength == 3 ){
				linearLayoutArrayOne.setVisibility(View.VISIBLE);
				String addressName = addressArray[1];
				approachAddress[0].setText(addressName);
			}
			if( addressArrayLength == 4 ){
				linearLayoutArrayOne.setVisibility(View.VISIBLE);
				String addressNameOne = addressArray[1];
				approachAddress[0].setText(addressNameOne);
				linearLayoutArrayTwo.setVisibility(View.VISIBLE);
				String addressNameTwo = addressArray[2];
				approachAddress[1].setText(addressNameTwo);
			}
			
			
			// Iterates over the latitude array's length, so the longitude and address arrays must
			// have at least as many entries. A non-numeric coordinate makes Double.valueOf throw.
			int coordinateArrayLength = coordinateArrayLat.length;
			for(int i = 0; i<coordinateArrayLength; i++){
				String latStr = coordinateArrayLat[i];
				String lngStr = coordinateArrayLng[i];
				Double latDe = Double.valueOf(latStr);
				Double lngDe = Double.valueOf(lngStr);
				String addressName = addressArray[i];
				//地址坐标
				LatLng locationeTrue = new LatLng(latDe, lngDe);
				// Recentred on every point, so the map ends centred on the last coordinate; e.g.
				// with three points it shows point 2.
				mapView.getMap().setCenter(locationeTrue);
				// markerFixDetail only keeps the most recent marker, and earlier ones stay on the
				// map.
				markerFixDetail = mapView.addMarker(new MarkerOptions() 
				        .position(locationeTrue) 
				        .title(addressName) 
				        .anchor(0.5f, 0.5f) 
				        .icon(BitmapDescriptorFactory.defaultMarker()) 
				        .draggable(true));
				markerFixDetail.showInfoWindow();
			}
	}
	
	@Override
	protected void onDestroy() {
		// The map view releases its renderer and caches with this screen.
		mapView.onDestroy();
		super.onDestroy();
	}
}
