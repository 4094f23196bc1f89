/*
 * Carries the personal details sent by the save action, plus the server's result. Getters swap
 * null for the literal "NULL", and CarModelID is an int that defaults to 0. Several accessor names
 * differ from their fields (getDriverIDt, setPhonede, getCitye, getCarLicenceD), so callers must
 * use these exact names. Gson reads the fields, not the accessors.
 */
package quarobex;

public class SubmitPersonalDataDetailEntity {

	private String DriverID;// 用户ID
	private String RealName;// 姓名
	private String Phone;// 电话
	private String City;// 常驻城市
	private int CarModelID;// 所驾车型ID
	private String CarLicence;// 营运证号
	/**
	 * Kept as a String; the save handler turns it into an int with Integer.parseInt.
	 */
	private String Result;//结果



	public String getDriverIDt() {
		return DriverID == null ? "NULL" : DriverID;
	}

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public String getRealName() {
		return RealName == null ? "NULL" : RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getPhone() {
		return Phone == null ? "NULL" : Phone;
	}

	public void setPhonede(String phone) {
		Phone = phone;
	}

	public String getCitye() {
		return City == null ? "NULL" : City;
	}

	public void setCity(String city) {
		City = city;
	}

	public int getCarModelID() {
		return CarModelID;
	}

	public void setCarModelID(int carModelID) {
		CarModelID = carModelID;
	}

	public String getCarLicenceD() {
		return CarLicence == null ? "NULL" : CarLicence;
	}

	public void setCarLicence(String carLicence) {
		CarLicence = carLicence;
	}

	public String getResult() {
		return Result == null ? "NULL" : Result;
	}

	public void setResult(String result) {
		Result = result;
	}

}
