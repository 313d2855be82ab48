/*
 * Holds one investment history entry with amounts, a rate, a title, time values and period
 * counters, each as a mutable field with plain get and set methods. The class computes nothing
 * from its fields, so values such as recovedMoney and recoverAll are not kept in any relation by
 * this code and must be set consistently by whoever fills the object.
 */
package cn.com.lordatix.jinfu.bean;

public class InvestmentHistoryBean {

    private int id;
    /**
     * amount and borrowAmount are long, unlike the int amount in BorrowManagerBean, so values
     * above 2147483647 fit.
     */
    private long amount;
    /**
     * percent is a double stored with no scaling, so whether 8 or 0.08 is held depends only on
     * what was set.
     */
    private double percent;
    private long borrowAmount;
    private int borrowId;
    private String title;
    private long expireTime;
    private long expectDate;
    private int period;
    /**
     * periodIndex and period are separate ints, with no check tying periodIndex to the range given
     * by period.
     */
    private int periodIndex;
    private long recovedMoney;
    private long recoverAll;

    public long getAmount() {
        return amount;
    }

    public long getBorrowAmount() {
        return borrowAmount;
    }

    public int getBorrowId() {
        return borrowId;
    }

    public long getExpectDate() {
        return expectDate;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public double getPercent() {
        return percent;
    }

    public int getPeriod() {
        return period;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    public long getRecovedMoney() {
        return recovedMoney;
    }

    public long getRecoverAll() {
        return recoverAll;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBorrowAmount(long borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public void setExpectDate(long expectDate) {
        this.expectDate = expectDate;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public void setRecovedMoney(long recovedMoney) {
        this.recovedMoney = recovedMoney;
    }

    public void setRecoverAll(long recoverAll) {
        this.recoverAll = recoverAll;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
