/*
 * Holds a driver id, latitude and longitude as strings; each getter returns the text "NULL" in
 * place of an unset value.
 */
package service_location;

public class LocationEntity {
		private  String DriverID;
		private String Lat;
		private String Lng;
		public String getDriverID() {
			return DriverID==null?"NULL":DriverID;
			}
		public void setDriverID(String driverID) {
			this.DriverID = driverID;
			}
		public String getLat() {
			return Lat==null?"NULL":Lat;
			}
		public void setLat(String lat) {
			this.Lat = lat;
			}
		public String getLng() {
			return Lng==null?"NULL":Lng;
			}
		public void setLng(String lng) {
			this.Lng = lng;
			}
	

}
