/*
 * Holds one borrow entry with its repayment figures, each in a mutable field read and written
 * through plain accessors. amount is an int while the other money figures, such as paymentTotal,
 * notPayment and serviceMoney, are longs, so a caller combining them works in long arithmetic. The
 * class keeps no relation between the figures; for instance nothing ensures that paymentFund plus
 * notPayment equals any total.
 */
package cn.com.lordatix.jinfu.bean;

public class MyBorrowBean {

    private int id;
    private String title;
    private String realName;
    /**
     * Stored as an int; in an expression like getAmount() - getPaymentFund() the int is widened to
     * long, so a result above 2147483647 stays exact.
     */
    private int amount;
    private int paymentId;
    private String paymentName;
    private int paymentMode;
    private int period;
    /**
     * periodIndex is not checked against period; a value such as 5 with period 3 is stored as
     * given.
     */
    private int periodIndex;
    /**
     * paymentStatus and status are separate ints; setting one leaves the other unchanged.
     */
    private int paymentStatus;
    /**
     * percent is a double stored unscaled and unrounded, so any formatting for display is left to
     * the caller.
     */
    private double percent;
    private long notPayment;
    private long paymentFund;
    private long expectDate;
    private int status;
    /**
     * overPaymentTotal is a long independent of paymentTotal; neither setter adjusts the other.
     */
    private long overPaymentTotal;
    private long serviceMoney;
    private int type;
    private long paymentTotal;

    public int getAmount() {
        return amount;
    }

    public long getExpectDate() {
        return expectDate;
    }

    public int getId() {
        return id;
    }

    public long getNotPayment() {
        return notPayment;
    }

    public long getOverPaymentTotal() {
        return overPaymentTotal;
    }

    public long getPaymentFund() {
        return paymentFund;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public long getPaymentTotal() {
        return paymentTotal;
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

    public String getRealName() {
        return realName;
    }

    public long getServiceMoney() {
        return serviceMoney;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExpectDate(long expectDate) {
        this.expectDate = expectDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotPayment(long notPayment) {
        this.notPayment = notPayment;
    }

    public void setOverPaymentTotal(long overPaymentTotal) {
        this.overPaymentTotal = overPaymentTotal;
    }

    public void setPaymentFund(long paymentFund) {
        this.paymentFund = paymentFund;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentTotal(long paymentTotal) {
        this.paymentTotal = paymentTotal;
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

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setServiceMoney(long serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
