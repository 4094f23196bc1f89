/*
 * Holds fourteen text fields as a mutable record with no checks on input, and is filled through
 * its setters and read through its getters. Every getter returns the literal text "NULL" when its
 * field was never set or was set to null, so readers never receive a Java null. Setters store the
 * value exactly as given, so the fields share no state and can be set in any order.
 */
package welvaRen;

public class GrabASingleTableEntity_Pass {
    private String DataBase;
    private String ID;
    /**
     * Lat and Lng are kept as plain strings and never parsed, so any text is accepted.
     */
    private String Lat;
    private String Lng;
    private String ContactName;
    private String ContactPhone;
    private String Title;
    private String TitleBackup;
    private String OrderID;
    private String ArriveTime;
    private String LeaveTime;
    private String StayTime;
    private String index;
    private String State;

    /**
     * A field set to "abc" reads back as "abc", while null reads back as "NULL". A stored string
     * "NULL" therefore looks the same as an unset field.
     */
    public String getDataBase(){
        return this.DataBase==null ? "NULL":this.DataBase;
    }
    /**
     * Passing null clears the field, and the getter then reports "NULL" again.
     */
    public void setDataBase(String DataBase){
        this.DataBase=DataBase;
    }

    public String getID(){
        return this.ID==null ? "NULL":this.ID;
    }
    public void setID(String ID){
        this.ID=ID;
    }

    public String getLat(){
        return this.Lat==null ? "NULL":this.Lat;
    }
    public void setLat(String Lat){
        this.Lat=Lat;
    }

    public String getLng(){
        return this.Lng==null ? "NULL":this.Lng;
    }
    public void setLng(String Lng){
        this.Lng=Lng;
    }

    public String getContactName(){
        return this.ContactName==null ? "NULL":this.ContactName;
    }
    public void setContactName(String ContactName){
        this.ContactName=ContactName;
    }

    public String getContactPhone(){
        return this.ContactPhone==null ? "NULL":this.ContactPhone;
    }
    public void setContactPhone(String ContactPhone){
        this.ContactPhone=ContactPhone;
    }

    public String getTitle(){
        return this.Title==null ? "NULL":this.Title;
    }
    public void setTitle(String Title){
        this.Title=Title;
    }

    public String getTitleBackup(){
        return this.TitleBackup==null ? "NULL":this.TitleBackup;
    }
    public void setTitleBackup(String TitleBackup){
        this.TitleBackup=TitleBackup;
    }

    public String getOrderID(){
        return this.OrderID==null ? "NULL":this.OrderID;
    }
    public void setOrderID(String OrderID){
        this.OrderID=OrderID;
    }

    public String getArriveTime(){
        return this.ArriveTime==null ? "NULL":this.ArriveTime;
    }
    public void setArriveTime(String ArriveTime){
        this.ArriveTime=ArriveTime;
    }

    public String getLeaveTime(){
        return this.LeaveTime==null ? "NULL":this.LeaveTime;
    }
    public void setLeaveTime(String LeaveTime){
        this.LeaveTime=LeaveTime;
    }

    public String getStayTime(){
        return this.StayTime==null ? "NULL":this.StayTime;
    }
    public void setStayTime(String StayTime){
        this.StayTime=StayTime;
    }

    /**
     * This pair is spelled with a lowercase i in getindex and setindex, so callers must use
     * exactly these names.
     */
    public String getindex(){
        return this.index==null ? "NULL":this.index;
    }
    public void setindex(String index){
        this.index=index;
    }

    public String getState(){
        return this.State==null ? "NULL":this.State;
    }
    public void setState(String State){
        this.State=State;
    }
}
