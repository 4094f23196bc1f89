/*
 * Carries sign-up data both ways: Gson serialises Phone, Pwd and ValidateCode into the request
 * body, and RegisterThread copies Result, ID, AddTime, State and StateMsg from the reply.
 */
package belvatec;

public class RegisterEntity 
{
	
  private String ID;
  /**
   * Getters return the text "NULL" for unset fields; RegisterThread tests getResult() against it
   * to detect a reply without Result, while Gson reads the fields themselves and sees null.
   */
  public String getID() {
	  return ID==null ? "NULL" : ID;
  }
  public void setID(String iD) {
	  ID = iD;
  } 
  private String AddTime;
  public String getAddTime() {
	  return AddTime==null ? "NULL" : AddTime;
  }
  public void setAddTime(String addTime) {
	  AddTime = addTime;
  }
  private String Result;
  public String getResult() {
	  return Result==null ? "NULL" : Result;
  }
  public void setResult(String result) {
	  Result = result;
  }
  private String StateMsg;
  public String getStateMsg() {
	  return StateMsg==null ? "NULL" : StateMsg;
  }
  public void setStateMsg(String stateMsg) {
	  StateMsg = stateMsg;
  }
  private String State;
  public String getState() {
	  return State==null ? "NULL" : State;
  }
  public void setState(String state) {
	  State = state;
  }
  private String Phone;
  public String getPhone() {
	  return Phone==null ? "NULL" : Phone;
  }
  public void setPhone(String phone) {
	  Phone = phone;
  }
  private String Password;
  public String getPassword() {
	  return Password==null ? "NULL" : Password;
  }
  public void setPassword(String password) {
	  Password = password;
  }
  private String Pwd;
  public String getPwd() {
	  return Pwd==null ? "NULL" : Pwd;
  }
  public void setPwd(String pwd) {
	  Pwd = pwd;
  }
  private String ValidateCode;
  public String getValidateCode() {
	  return ValidateCode==null ? "NULL" : ValidateCode;
  }
  public void setValidateCode(String validateCode) {
	  ValidateCode = validateCode;
  }
}
