/*
 * Holds the reply to a driver-data upload: an integer Result plus order, customer, driver and
 * coordinate strings.
 */
package welvaRen;

public class GrabSingleTableUpDriverDataEntity {
	//订单ID
	private String OrderID;
	//返回结果
	private int Result;
	//客户ID
	private String CustomID;
	//司机ID
	private String DriverID;
	
	//Lat
	private String Lat;
	
	//Lng
	private String Lng;
	
	
	
	/**
	 * Each String getter returns the text "NULL" instead of null for an unset field, so callers
	 * always get a non-null value.
	 */
	public String getOrderID() {
		return OrderID==null?"NULL":OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	/**
	 * Result is 0 until setResult is called, which callers cannot tell apart from a server value
	 * of 0.
	 */
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public String getCustomID() {
		return CustomID==null?"NULL":CustomID;
	}
	public void setCustomID(String customID) {
		CustomID = customID;
	}
	public String getDriverID() {
		return DriverID==null?"NULL":DriverID;
	}
	public void setDriverID(String driverID) {
		DriverID = driverID;
	}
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
