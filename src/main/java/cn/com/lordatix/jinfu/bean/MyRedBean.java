/*
 * Holds one record with an amount, type, status, two time values and tender limits, each a mutable
 * field with plain accessors and no checks.
 */
package cn.com.lordatix.jinfu.bean;

public class MyRedBean {

    private int amount;
    private int type;
    private int status;
    /**
     * endTime and createTime are longs; nothing here compares them, so an endTime before
     * createTime is accepted.
     */
    private long endTime;
    private int period;
    private long createTime;
    /**
     * tenderLine and tenderMoney are independent ints; no method compares either one with amount.
     */
    private int tenderLine;
    private int tenderMoney;
    private int id;
    /**
     * isNew is an int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    private int isNew;

    public int getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getPeriod() {
        return period;
    }

    public int getStatus() {
        return status;
    }

    public int getTenderLine() {
        return tenderLine;
    }

    public int getTenderMoney() {
        return tenderMoney;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTenderLine(int tenderLine) {
        this.tenderLine = tenderLine;
    }

    public void setTenderMoney(int tenderMoney) {
        this.tenderMoney = tenderMoney;
    }

    public void setType(int type) {
        this.type = type;
    }
}
