// Stand-in for a map vendor's old location type: the app only declares fields of it.
package com.amap.api.location;

public class LocationManagerProxy {
}
