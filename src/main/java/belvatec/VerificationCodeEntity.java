/*
 * Holds the three strings parsed from a verification-code reply; each getter returns the literal
 * "NULL" when its field was never set or was set to null.
 */
package belvatec;

public class VerificationCodeEntity {
	
	private String Msg;
	private String Result;
    private String ValidateCode;
	

	/** Result code(String) */
	public String getResult() {

		// VerificationCodeThread compares against this "NULL" literal to decide that no Result was
		// parsed.
		return Result == null ? "NULL" : Result;

	}

	public void setResultCode(String Result) {

		this.Result = Result;

	}

	/** Message(String) */
	public String getMsg() {

		return Msg == null ? "NULL" : Msg;

	}

	public void setMsg(String Msg) {

		this.Msg = Msg;

	}
	
	/** ValidateCode(String) */
	public String getValidateCode() {

		return ValidateCode== null ? "NULL" : ValidateCode;

	}

	public void setValidateCode(String ValidateCode) {

		this.ValidateCode = ValidateCode;

	}
}
