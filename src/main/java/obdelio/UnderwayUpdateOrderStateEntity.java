/*
 * Carries the Result string and State int parsed by UnderwayUpdateOrderState, plus an order ID;
 * getOrderID and getResult return "NULL" for null, and getState returns 0 until set.
 */
package obdelio;

public class UnderwayUpdateOrderStateEntity {

	private String OrderID;
	private String Result;
	private int State;


	/** OrderID(String) */
	public String getOrderID() {

		return OrderID == null ? "NULL" : OrderID;

	}

	public void setOrderID(String OrderID) {

		this.OrderID = OrderID;

	}
	
	/** Result (String) */
	public String getResult() {

		return Result == null ? "NULL" : Result;

	}

	public void setResult(String Result) {

		this.Result = Result;

	}
	
	/** State(int) */
	public int getState() {

		return State;

	}

	public void setState(int State) {

		this.State = State;

	}
}
