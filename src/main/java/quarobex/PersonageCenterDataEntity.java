/*
 * Holds the personal-center values read from the server: name, plate number, car title, driver ID,
 * phone, order count, income, integral, rank and an int result code. Each String getter returns
 * the literal text "NULL" when its field is null, so callers can put the value straight into a
 * view. Setters store the value as given.
 */
package quarobex;

public class PersonageCenterDataEntity {

	private String RealName;// 用户名字
	private String DigitalCode;// 车牌号码
	private String Title;// 车牌型号
	private String DriverID;// 用户ID
	private String Phone;// 用户手机号
	private String OrderCount;//输单总数
	private String Income;//总收入
	private String Integral;
	private String Rank;
	/**
	 * Result is a plain int, so it reads 0 until setResult is called and has no "NULL" substitute.
	 */
	private int Result;

	

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getRealName() {
		// For example, if setRealName was never called, this returns the four-letter string
		// "NULL", not null.
		return RealName == null ? "NULL" : RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getDigitalCode() {
		return DigitalCode == null ? "NULL" : DigitalCode;
	}

	public void setDigitalCode(String digitalCode) {
		DigitalCode = digitalCode;
	}

	public String getTitle() {
		return Title == null ? "NULL" : Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDriverID() {
		return DriverID == null ? "NULL" : DriverID;
	}

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public String getPhone() {
		return Phone == null ? "NULL" : Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getOrderCount() {
		return OrderCount == null ? "NULL" : OrderCount;
	}

	public void setOrderCount(String orderCount) {
		OrderCount = orderCount;
	}

	public String getIncome() {
		return Income == null ? "NULL" : Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public String getIntegral() {
		return Integral == null ? "NULL" : Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public String getRank() {
		return Rank == null ? "NULL" : Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}
	

}
