/*
 * An Android service that reads the stored driver id when it is created and posts that id with
 * coordinates each time a Tencent location fix arrives. onCreate copies the iD column of the
 * driverMessage table into a static field. onLocationChanged builds a LocationEntity, serialises
 * it with Gson and hands the JSON to a Submit_Location_Thread. The thread's reply comes back to a
 * Handler made for that fix. onBind returns null, so clients can start the service but cannot bind
 * to it.
 */
package service_location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.LocationSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.lang.reflect.Type;
import java.util.Timer;

import torraren.DBHelper;
import torraren.DomainConfig;

import obdelio.GetOrderPayModeEntity;

public class Submit_Location_Service  extends Service implements TencentLocationListener {
	private double latitude;
	private double longitude;
	protected Handler handler_loadData;
	protected Handler handler_submit;
	private String js;
	private int up_Loading;

	Timer timer;
	private LocationManagerProxy mAMapLocationManager;
	private String latitudeStr;
	private String longitudeStr;
	private LocationSource.OnLocationChangedListener mListener;
	private String driverID;
    public Cursor slsCursor;
    private Handler slsHandler=new Handler();
    Context context;
    private static String slsOrderId;
    private GetOrderPayModeEntity getOrderPayModeEntity;
    /**
     * Written once in onCreate and read on every fix; if the table has no rows it stays null, and
     * Gson by default then leaves the DriverID key out of the JSON.
     */
    private static  String driverIDStr;
    Gson gson =new Gson();	
	/**
	 * onCreate opens its own local helper rather than using this field.
	 */
	private final DBHelper db_driverOrderService=new DBHelper(this);
	@Override
    public void onCreate() {
		super.onCreate();
		DBHelper db_driverOrderService=new DBHelper(this);
					 Cursor cursorSubmitLocationQuery=db_driverOrderService.query_driverMessage();
					 // With several driverMessage rows, the last row read wins; for example, rows
					 // with iD "A" then "B" leave "B".
					 while(cursorSubmitLocationQuery .moveToNext()) {
						 driverIDStr = cursorSubmitLocationQuery.getString(cursorSubmitLocationQuery.getColumnIndex("iD"));
						
						 }
					 // The cursor and the helper are both closed once the id has been copied.
					 cursorSubmitLocationQuery.close();
					 db_driverOrderService.close();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
    public void onDestroy() {
			
		
			super.onDestroy();
			
		    }
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	             // Keeps the base class's start behaviour.
	             return super.onStartCommand(intent, flags, startId);
	         }
	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Only error code 0 leads to a submit; a fix with any other code is dropped.
		if(error==0){
			
			latitude=location.getLatitude();
			
			// String.valueOf on a double gives text such as "39.9042".
			latitudeStr=String.valueOf(latitude);
			longitude=location.getLongitude();
			
			longitudeStr=String.valueOf(longitude);
			latitudeStr=String.valueOf(latitude);
           longitudeStr=String.valueOf(longitude);
			LocationEntity locationEntity =new LocationEntity();
			locationEntity.setDriverID(driverIDStr);
			System.out.println("~~ ~~~~~~~~~~~~~~~~~~~~~~~"+driverIDStr);
			locationEntity.setLat(latitudeStr);
			   System.out.println("lllllSSSS"+latitudeStr);
			locationEntity.setLng(longitudeStr);
			System.out.println("lllleeerrrr"+longitudeStr);  
			 // With the fields as declared, Gson produces JSON such as
			 // {"DriverID":"12","Lat":"39.9042","Lng":"116.4074"}.
			 Type type = new TypeToken<LocationEntity>() {}.getType();
		        js = gson.toJson(locationEntity, type);
		        // A new Handler is made for each fix and binds to the Looper of the thread that
		        // delivers the fix, so that thread must have one.
		        handler_loadData=new Handler(){
  			public void handleMessage(Message msg) {
  				super.handleMessage(msg);
  				
  				int arg1 = msg.arg1;
  			
  			}
  			
  		};
  		new Submit_Location_Thread(handler_loadData,DomainConfig.DomainString+"/api/driverposition",js).start();
		}
		
	}
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}
	
  
}
