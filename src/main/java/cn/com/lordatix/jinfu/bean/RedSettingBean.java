/*
 * Holds one setting record with type, period, source text, tender limits and an amount, each a
 * mutable field read and written through plain accessors. Every numeric field here also appears in
 * MyRedBean, which adds status and endTime, while source appears only here; nothing copies values
 * between the two.
 */
package cn.com.lordatix.jinfu.bean;

public class RedSettingBean {

    private int id;
    private int type;
    /**
     * period is an int with no range check; 0 is both the default and a storable value.
     */
    private int period;
    private String source;
    private int tenderLine;
    private int tenderMoney;
    private int amount;
    private long createTime;
    private int isNew;

    public int getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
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

    public String getSource() {
        return source;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setSource(String source) {
        this.source = source;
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
