// Stand-in for the vendor location SDK's manager. The vendor's SDK needs native libraries and its
// own servers; here the device's location service does the work: GPS updates at the request's
// interval on the main looper, each fix handed on as a TencentLocation with error 0.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
	private static final Map<TencentLocationListener, LocationListener> forwarders = new HashMap<TencentLocationListener, LocationListener>();
	private final LocationManager locationManager;

	private TencentLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static TencentLocationManager getInstance(Context context) {
		return new TencentLocationManager(context.getApplicationContext());
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new TencentLocation(location), 0, "OK");
			}
		};
		forwarders.put(listener, forwarder);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, forwarder, Looper.getMainLooper());
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}
}
