/*
 * Holds one login reply as plain strings; LandingThread fills it from the server's JSON and hands
 * it to the UI handler inside a Message.
 */
package belvatec;

public class LandingEntity
{
	 
  private String Result;
  /**
   * Each getter here turns an unset field into the literal text "NULL" rather than null, so
   * callers can use string methods without a null check; LandingThread relies on this by testing
   * getResult().equals("NULL") to tell that no Result was read.
   */
  public String getResult() {
	return Result==null ? "NULL" : Result;
}
public void setResult(String result) {
	Result = result;
}
 private String Msg;
public String getMsg() {
	return Msg==null ? "NULL" : Msg;
}
public void setMsg(String msg) {
	Msg = msg;
}
private String Driver;
public String getDriver() {
	return Driver==null ? "NULL" : Driver;
}
public void setDriver(String driver) {
	Driver = driver;
}
private String ID;
public String getID() {
	return ID==null ? "NULL" : ID;
}
public void setID(String iD) {
	ID = iD;
}
private String Phone;
public String getPhone() {
	return Phone==null ? "NULL" : Phone;
}
public void setPhone(String phone) {
	Phone = phone;
}
private String Pwd;
public String getPwd() {
	return Pwd==null ? "NULL" : Pwd;
}
public void setPwd(String pwd) {
	Pwd = pwd;
}
private String Password;
public String getPassword() {
	return Password==null ? "NULL" : Password;
}
public void setPassword(String password) {
	Password = password;
}

/**
 * Not filled by LandingThread, which copies CarModelID and CarLicence out of the nested
 * DriverCarInfomation object into their own fields instead.
 */
private String DriverCarInfomation;
public String getDriverCarInfomation() {
	return DriverCarInfomation==null ? "NULL" : DriverCarInfomation;
}
public void setDriverCarInfomation(String driverCarInfomation) {
	DriverCarInfomation = driverCarInfomation;
}
private String CarModelID;
public String getCarModelID() {
	return CarModelID==null ? "NULL" : CarModelID;
}
public void setCarModelID(String carModelID) {
	CarModelID = carModelID;
}
private String CarLicence;
public String getCarLicence() {
	return CarLicence==null ? "NULL" : CarLicence;
}
public void setCarLicence(String carLicence) {
	CarLicence = carLicence;
}
private String CarModel;
public String getCarModel() {
	return CarModel==null ? "NULL" : CarModel;
}
public void setCarModel(String carModel) {
	CarModel = carModel;
}
private String Code;
public String getCode() {
	return Code==null ? "NULL" : Code;
}
public void setCode(String code) {
	Code = code;
}
private String Title;
public String getTitle() {
	return Title==null ? "NULL" : Title;
}
public void setTitle(String title) {
	Title = title;
}


}
