// Stand-in for the vendor map SDK's marker icon: no renderer here, so it holds nothing.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
