/*
 * Receives location updates and prints the latitude of each successful fix; status updates are
 * ignored.
 */
package belvatec;

import android.app.Activity;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

public class TencentLocationListennerClass extends Activity implements TencentLocationListener
{

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) 
	{
		  // An error code of 0 marks a valid fix; other codes are dropped without output.
		  if(error == 0) 
			{
			  double lat = location.getLatitude();
			  double lon = location.getLongitude();
			  
			  System.out.println(lat);
			} 
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) 
	{
		
	}

}
