/*
 * Carries the Result and OrderState integers parsed by GetOrderPayMode, plus a message string; the
 * ints read 0 until set and getMsg returns "NULL" for a null message.
 */
package obdelio;

public class GetOrderPayModeEntity {
	
	private int Result;
	private String Msg;
	private int OrderState;
	
	
	/** Result（int）*/
	public int getResult() {

		return Result;

	}

	public void setResult(int Result) {

		this.Result = Result;

	}
	
	/** Msg(String) */
	public String getMsg() {

		return Msg == null ? "NULL" : Msg;

	}

	public void setMsg(String Msg) {

		this.Msg = Msg;

	}
	
	/** OrderState (int) */
	public int getOrderState() {

		return OrderState;

	}

	public void setOrderState(int OrderState) {

		this.OrderState = OrderState;

	}

}
