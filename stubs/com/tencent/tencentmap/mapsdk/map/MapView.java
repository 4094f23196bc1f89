// Stand-in for the vendor map SDK's MapView. A map renderer is not rebuilt: a plain view that
// keeps the centre and the markers it is given.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final TencentMap map = new TencentMap();
	private final List<Marker> markers = new ArrayList<Marker>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentMap getMap() {
		return map;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/** The vendor's view releases its renderer here; this one has none. */
	public void onDestroy() {
	}

	public static class TencentMap {
		private LatLng center;

		public void setCenter(LatLng center) {
			this.center = center;
		}

		public LatLng getCenter() {
			return center;
		}
	}
}
