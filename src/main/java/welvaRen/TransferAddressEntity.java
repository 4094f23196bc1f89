/*
 * Holds a latitude and longitude as strings, and each getter returns "NULL" when its value is
 * unset.
 */
package welvaRen;

public class TransferAddressEntity {
	private String Lat;

	private String Lng;

	public String getLat() {
		return Lat==null?"NULL":Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng==null?"NULL":Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

}
