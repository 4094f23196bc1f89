/*
 * Holds one order as plain strings plus its raw JSON list of stops. Every String getter turns an
 * unset (null) field into the literal text "NULL", so readers always get text and must treat
 * "NULL" as missing. ApproachPositions has no such default and comes back null when unset. Setters
 * store their values unchanged.
 */
package my_order;

import org.json.JSONArray;

public class MyOrderListEntity {
	/**
	 * Phone and Url are filled from the server keys ContactPhone and the nested head-image Url;
	 * the other names match their JSON keys.
	 */
	private String AddPrice,Url,CustomOrderNum,ContactName,Phone,AddTime,OriginPrice,StartPrice,KiloMiles,StayTime,StayPrice,NightPrice,OrderState;
	private JSONArray ApproachPositions;
	public MyOrderListEntity() {
		super();
	}
	/**
	 * The "NULL" result when no head image was set is what the list adapter checks to choose its
	 * default avatar.
	 */
	public String getImageUrl() {
		return (Url == null) ? "NULL" : Url;
	}
	public void setImageUrl(String imageUrl) {
		this.Url = imageUrl;
	}
	public String getCustomOrderNum() {
		return (CustomOrderNum == null) ? "NULL" : CustomOrderNum;
	}
	public void setCustomOrderNum(String customOrderNum) {
		CustomOrderNum = customOrderNum;
	}
	/**
	 * Reads ContactName, the field that setContactName writes, despite the getter's different
	 * name.
	 */
	public String getNickName() {
		return (ContactName == null) ? "NULL" : ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getPhone() {
		return (Phone == null) ? "NULL" : Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getAddTime() {
		return (AddTime == null) ? "NULL" : AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getOriginPrice() {
		return (OriginPrice == null) ? "NULL" : OriginPrice;
	}
	public void setOriginPrice(String originPrice) {
		OriginPrice = originPrice;
	}
	/**
	 * Unlike the String getters, this returns null when nothing was set.
	 */
	public JSONArray getApproachPositions() {
		return ApproachPositions;
	}
	public void setApproachPositions(JSONArray approachPositions) {
		ApproachPositions = approachPositions;
	}
	public String getStartPrice() {
		return (StartPrice == null) ? "NULL" : StartPrice;
	}
	public void setStartPrice(String startPrice) {
		StartPrice = startPrice;
	}
	public String getKiloMiles() {
		return (KiloMiles == null) ? "NULL" : KiloMiles;
	}
	public void setKiloMiles(String kiloMiles) {
		KiloMiles = kiloMiles;
	}
	public String getAddPrice() {
		return (AddPrice == null) ? "NULL" : AddPrice;
	}
	public void setAddPrice(String addPrice) {
		AddPrice = addPrice;
	}
	public String getStayTime() {
		return (StayTime == null) ? "NULL" : StayTime;
	}
	public void setStayTime(String stayTime) {
		StayTime = stayTime;
	}
	public String getStayPrice() {
		return (StayPrice == null) ? "NULL" : StayPrice;
	}
	public void setStayPrice(String stayPrice) {
		StayPrice = stayPrice;
	}
	public String getNightPrice() {
		return (NightPrice == null) ? "NULL" : NightPrice;
	}
	public void setNightPrice(String nightPrice) {
		NightPrice = nightPrice;
	}
	/**
	 * A "NULL" result is not a number, so a caller that parses the state as an int must check for
	 * it first.
	 */
	public String getOrderState() {
		return (OrderState == null) ? "NULL" : OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}


}
