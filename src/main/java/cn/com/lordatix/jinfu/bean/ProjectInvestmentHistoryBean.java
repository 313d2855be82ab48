/*
 * Holds one investment record tied to a borrow only by the borrowId int, with money totals, period
 * counts and repayFinish, each kept in a mutable field with plain get and set methods. The class
 * derives nothing, so figures such as awaitTotal, recoverAll, recovedMoney and recoverTotal, and
 * the pair recovedPeriod and periodTotal, hold whatever was last set and are not checked against
 * one another.
 */
package cn.com.lordatix.jinfu.bean;

public class ProjectInvestmentHistoryBean {

    private int id;
    private long amount;
    private int borrowId;
    /**
     * phone and code are plain Strings with no format or length check.
     */
    private String phone;
    private String code;
    /**
     * floatPercent is a double stored unrounded, so a value such as 0.1 is only an approximation
     * in binary.
     */
    private double floatPercent;
    private long createTime;
    private long awaitTotal;
    private long recoverAll;
    private long recovedMoney;
    private long paymentFund;
    private long paymentInterest;
    private int periodTotal;
    /**
     * recovedPeriod is not bounded by periodTotal; with periodTotal 6, a recovedPeriod of 7 is
     * stored without complaint.
     */
    private int recovedPeriod;
    /**
     * repayFinish is an int, not a boolean, so this class does not limit it to 0 and 1.
     */
    private int repayFinish;
    private long recovedOverdueFee;
    private long recoverTotal;

    public long getAmount() {
        return amount;
    }

    public long getAwaitTotal() {
        return awaitTotal;
    }

    public int getBorrowId() {
        return borrowId;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getFloatPercent() {
        return floatPercent;
    }

    public int getId() {
        return id;
    }

    public long getPaymentFund() {
        return paymentFund;
    }

    public long getPaymentInterest() {
        return paymentInterest;
    }

    public int getPeriodTotal() {
        return periodTotal;
    }

    public String getPhone() {
        return phone;
    }

    public long getRecovedMoney() {
        return recovedMoney;
    }

    public long getRecovedOverdueFee() {
        return recovedOverdueFee;
    }

    public int getRecovedPeriod() {
        return recovedPeriod;
    }

    public long getRecoverAll() {
        return recoverAll;
    }

    public long getRecoverTotal() {
        return recoverTotal;
    }

    public int getRepayFinish() {
        return repayFinish;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAwaitTotal(long awaitTotal) {
        this.awaitTotal = awaitTotal;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFloatPercent(double floatPercent) {
        this.floatPercent = floatPercent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentFund(long paymentFund) {
        this.paymentFund = paymentFund;
    }

    public void setPaymentInterest(long paymentInterest) {
        this.paymentInterest = paymentInterest;
    }

    public void setPeriodTotal(int periodTotal) {
        this.periodTotal = periodTotal;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecovedMoney(long recovedMoney) {
        this.recovedMoney = recovedMoney;
    }

    public void setRecovedOverdueFee(long recovedOverdueFee) {
        this.recovedOverdueFee = recovedOverdueFee;
    }

    public void setRecovedPeriod(int recovedPeriod) {
        this.recovedPeriod = recovedPeriod;
    }

    public void setRecoverAll(long recoverAll) {
        this.recoverAll = recoverAll;
    }

    public void setRecoverTotal(long recoverTotal) {
        this.recoverTotal = recoverTotal;
    }

    public void setRepayFinish(int repayFinish) {
        this.repayFinish = repayFinish;
    }
}
