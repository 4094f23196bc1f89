/*
 * Holds one order shown in the bidding list. Each String getter returns the text "NULL" in place
 * of a null field, so callers never receive null from one, but they do receive a non-empty string
 * that length checks count as data. The two JSONArray getters return the stored array as is,
 * including null. GrabASingleTableAdapter reads the IDs, prices, contact fields, appointment text,
 * approach positions and additional services from these getters to fill its rows and to build
 * bids.
 */
package welvaRen;

import org.json.JSONArray;

public class GrabASingleTableEntity {
	//*************** 测试抢单列表获取的listview的实体类  *********************/  
	
	
	
	/**
	 * 
	 * 继发单比例
	 */
	private String FollowedCount;
	
	/**
	 * Like every String field here, it stays null until its setter runs; only the getter
	 * substitutes "NULL".
	 */
	private String StayPrice;
	private String PayPrice;
	private String OrderState;
	  private String ID;
	  private String Distance;
	  private String CustomID;
	  private String Custom;
	  private String DriverID;
	  private String OrderCode;
	  private String AddTime;
	  private String OriginPrice;
	  private String BasePrice;
	  private String AddPrice;
	  private String NightPrice;
	  private String ContactName;
	  private String KiloMiles;
	  private String ContactPhone;
	  private String ContactMessage;
	  private String CarModel;
	  private String CarModelID;
	  private String OrderCarInformation;
	  private String OrderAppointment;
	  private String OrderReduction;
	  private String PaymentID;
	  private String Payment;
	  private String StayTime;
	  private String SubPrice;
	  private String OrderPositions;
	  /**
	   * Backs getApproachPositions. The adapter reads Title and StayTime from the first element
	   * and Title from the last element. After a successful bid it also reads ID, OrderID, Lat,
	   * Lng and TitleBackup from every element.
	   */
	  private JSONArray grabASingleTableEntity_Pass;//经过地点
	  /**
	   * The adapter expects each element to hold an AddtionalService object with a Title and shows
	   * at most four of them.
	   */
	  private JSONArray OrderAddtitionalServices;
	public String getID() {
		// Example: an order whose ID was never set returns "NULL", and the adapter sends that text
		// as the order ID in a bid.
		return ID==null ? "NULL":ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	
	public String getDistance() {
		return Distance==null ? "NULL":Distance;
	}
	public void setDistance(String Distance) {
		this.Distance = Distance;
	}
	public String getCustomID() {
		return CustomID==null ? "NULL":CustomID;
	}
	public void setCustomID(String customID) {
		CustomID = customID;
	}
	public String getCustom() {
		return Custom==null ? "NULL":Custom;
	}
	public void setCustom(String custom) {
		Custom = custom;
	}
	public String getDriverID() {
		return DriverID==null ? "NULL":DriverID;
	}
	public void setDriverID(String driverID) {
		DriverID = driverID;
	}
	public String getOrderCode() {
		return OrderCode==null ? "NULL":OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getAddTime() {
		return AddTime==null ? "NULL":AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getOriginPrice() {
		return OriginPrice==null ? "NULL":OriginPrice;
	}
	public void setOriginPrice(String originPrice) {
		OriginPrice = originPrice;
	}
	public String getBasePrice() {
		return BasePrice==null ? "NULL":BasePrice;
	}
	public void setBasePrice(String basePrice) {
		BasePrice = basePrice;
	}
	public String getAddPrice() {
		return AddPrice==null ? "NULL":AddPrice;
	}
	public void setAddPrice(String addPrice) {
		AddPrice = addPrice;
	}
	public String getNightPrice() {
		return NightPrice==null ? "NULL":NightPrice;
	}
	public void setNightPrice(String nightPrice) {
		NightPrice = nightPrice;
	}
	public String getPayPrice() {
		return PayPrice==null ? "NULL":PayPrice;
	}
	public void setPayPrice(String payPrice) {
		PayPrice = payPrice;
	}
	public String getOrderState() {
		return OrderState==null ? "NULL":OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	/**
	 * No "NULL" substitution here; a null array reaches the adapter's length call unchanged.
	 */
	public JSONArray getApproachPositions() {
		return grabASingleTableEntity_Pass;
	}
	public void setApproachPositions(JSONArray grabASingleTableEntity_Pass) {
		this.grabASingleTableEntity_Pass = grabASingleTableEntity_Pass;
	}
	public String getContactName() {
		return ContactName==null ? "NULL":ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getKiloMiles() {
		return KiloMiles==null ? "NULL":KiloMiles;
	}
	public void setKiloMiles(String kiloMiles) {
		KiloMiles = kiloMiles;
	}
	public String getContactPhone() {
		return ContactPhone==null ? "NULL":ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public String getContactMessage() {
		return ContactMessage==null ? "NULL":ContactMessage;
	}
	public void setContactMessage(String contactMessage) {
		ContactMessage = contactMessage;
	}
	public String getCarModelID() {
		return CarModelID==null ? "NULL":CarModelID;
	}
	public void setCarModelID(String carModelID) {
		CarModelID = carModelID;
	}
	public String getCarModel() {
		return CarModel==null ? "NULL":CarModel;
	}
	public void setCarModel(String carModel) {
		CarModel = carModel;
	}
	public String getOrderCarInformation() {
		return OrderCarInformation==null ? "NULL":OrderCarInformation;
	}
	public void setOrderCarInformation(String orderCarInformation) {
		OrderCarInformation = orderCarInformation;
	}
	/**
	 * The adapter parses this text as a JSON object and reads AppointTime from it. The "NULL"
	 * placeholder cannot parse as an object, so such an order shows the immediate-service style.
	 */
	public String getOrderAppointment() {
		return OrderAppointment==null ? "NULL":OrderAppointment;
	}
	public void setOrderAppointment(String orderAppointment) {
		OrderAppointment = orderAppointment;
	}
	/**
	 * Returned unguarded, unlike the String getters, so an order without services yields null.
	 */
	public JSONArray getOrderAddtitionalServices() {
		return OrderAddtitionalServices;
	}
	public void setOrderAddtitionalServices(JSONArray orderAddtitionalServices) {
		OrderAddtitionalServices = orderAddtitionalServices;
	}
	public String getOrderReduction() {
		return OrderReduction==null ? "NULL":OrderReduction;
	}
	public void setOrderReduction(String orderReduction) {
		OrderReduction = orderReduction;
	}
	
	public String getPaymentID() {
		return PaymentID==null ? "NULL":PaymentID;
	}
	public void setPaymentID(String paymentID) {
		PaymentID = paymentID;
	}
	public String getPayment() {
		return Payment==null ? "NULL":Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	/**
	 * A plain string, separate from the JSONArray that the adapter uses for positions.
	 */
	public String getOrderPositions() {
		return OrderPositions==null ? "NULL":OrderPositions;
	}
	public void setOrderPositions(String orderPositions) {
		OrderPositions = orderPositions;
	}
	
	
	public String getFollowedCount() {
		return FollowedCount==null ? "NULL":FollowedCount;
	}
	public void setFollowedCount(String followedCount) {
		FollowedCount = followedCount;
	}
	public String getStayTime() {
		return StayTime==null ? "NULL":StayTime;
	}
	public void setStayTime(String stayTime) {
		StayTime = stayTime;
	}
	public String getStayPrice() {
		return StayPrice==null ? "NULL":StayPrice;
	}
	public void setStayPrice(String stayPrice) {
		StayPrice = stayPrice;
	}
	public String getSubPrice() {
		return SubPrice==null ? "NULL":SubPrice;
	}
	public void setSubPrice(String subPrice) {
		SubPrice = subPrice;
	}
	
}
