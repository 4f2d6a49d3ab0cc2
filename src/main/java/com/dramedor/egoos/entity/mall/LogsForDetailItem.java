/*
 * Records one log entry: who acted, the log type, the text, the time, and the status before and
 * after. Fields are read and written directly, and none is checked against another.
 */
package com.dramedor.egoos.entity.mall;

public class LogsForDetailItem {

    //日志ID
    private int ID;
    //操作人id
    private int operatorID;
    //操作人
    private String operatorname;
    //日志类型
    private int LogsType;
    //AsID
    private int AsID;
    //日志内容
    private String LogsContext;
    //操作时间
    private String CreateDate;
    //当前状态
    private String NowStatus;
    //变更状态
    private String Prestatus;
    //是否系统日志
    private int isSystem;


    /**
     * ID, operatorID, LogsType, AsID and isSystem are ints. Any that are never set read as 0,
     * which cannot be told apart from a real 0.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(int operatorID) {
        this.operatorID = operatorID;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public int getLogsType() {
        return LogsType;
    }

    public void setLogsType(int logsType) {
        LogsType = logsType;
    }

    public int getAsID() {
        return AsID;
    }

    public void setAsID(int asID) {
        AsID = asID;
    }

    public String getLogsContext() {
        return LogsContext;
    }

    public void setLogsContext(String logsContext) {
        LogsContext = logsContext;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * NowStatus and Prestatus are set separately; nothing here copies one into the other when a
     * status changes.
     */
    public String getNowStatus() {
        return NowStatus;
    }

    public void setNowStatus(String nowStatus) {
        NowStatus = nowStatus;
    }

    public String getPrestatus() {
        return Prestatus;
    }

    public void setPrestatus(String prestatus) {
        Prestatus = prestatus;
    }

    /**
     * isSystem is an int, not a boolean, and this class gives no meaning to its values.
     */
    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }
}
