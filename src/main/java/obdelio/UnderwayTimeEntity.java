/*
 * Holds the timing and pricing values that Submit_Time_Thread fills: strings for arrival, leave,
 * stay, total stay and prices, and ints for state and result. The string getters substitute "NULL"
 * for null and the int getters return 0 until set, so receivers detect unset strings by that
 * literal.
 */
package obdelio;

public class UnderwayTimeEntity {

	/**
	 * Read and written through getAddressID and setAddressID.
	 */
	private String ID;
	/**
	 * Read and written through getTimeState and setTimeState.
	 */
	private int State;
	private String ArriveTime;
	private String LeaveTime;
	private String StayTime;
    /**
     * Stays 0 until setResult is called, which Submit_Time_Thread does only after the three time
     * strings have parsed.
     */
    private int Result;
    private String StayPrice;
    private String TotalStayTime;
    private String OriginPrice;
    

	/** AddressID(String) */
	public String getAddressID() {

		return ID == null ? "NULL" : ID;

	}

	public void setAddressID(String ID) {

		this.ID = ID;

	}

	/** TimeState（int）*/
	public int getTimeState() {

		return State;

	}

	public void setTimeState(int State) {

		this.State = State;

	}

	/** ArriveTime(String) */
	public String getArriveTime() {

		return ArriveTime == null ? "NULL" : ArriveTime;

	}

	public void setArriveTime(String ArriveTime) {

		this.ArriveTime = ArriveTime;

	}
	
	/** LeaveTime(String) */
	public String getLeaveTime() {

		return LeaveTime == null ? "NULL" : LeaveTime;

	}

	public void setLeaveTime(String LeaveTime) {

		this.LeaveTime = LeaveTime;

	}
	
	
	/** StayTime(String) */
	public String getStayTime() {

		return StayTime == null ? "NULL" : StayTime;

	}

	public void setStayTime(String StayTime) {

		this.StayTime = StayTime;

	}
	
	/** Result（int）*/
	public int getResult() {

		return Result;

	}

	public void setResult(int Result) {

		this.Result = Result;

	}
	
	
	/** StayPrice(String) */
	public String getStayPrice() {

		return StayPrice == null ? "NULL" : StayPrice;

	}

	public void setStayPrice(String StayPrice) {

		this.StayPrice = StayPrice;

	}
	/** TotalStayTime(String) */
	public String getTotalStayTime() {

		return TotalStayTime == null ? "NULL" : TotalStayTime;

	}

	public void setTotalStayTime(String TotalStayTime) {

		this.TotalStayTime = TotalStayTime;

	}
	/** OriginPrice(String) */
	public String getOriginPrice() {

		return OriginPrice == null ? "NULL" : OriginPrice;

	}

	public void setOriginPrice(String OriginPrice) {

		this.OriginPrice= OriginPrice;

	}

}
