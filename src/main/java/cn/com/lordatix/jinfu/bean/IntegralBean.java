/*
 * Holds one record with an amount, a way text, an operation type and a terminal code for a user,
 * each in a mutable field read and written through plain accessors with no checks.
 */
package cn.com.lordatix.jinfu.bean;

public class IntegralBean {

    private int id;
    private int userId;
    private long createTime;
    /**
     * amount is an int and setAmount takes any int, so a negative value is stored as given;
     * nothing here uses opType to fix its sign.
     */
    private int amount;
    private String way;
    private int terminal;
    private int opType;

    public int getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getOpType() {
        return opType;
    }

    public int getTerminal() {
        return terminal;
    }

    public int getUserId() {
        return userId;
    }

    public String getWay() {
        return way;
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

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
