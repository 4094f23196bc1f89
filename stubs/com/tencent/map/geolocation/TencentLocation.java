// Stand-in for the vendor location SDK's TencentLocation: one fix, as the device's location service gave it.
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
	private final Location location;

	TencentLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
