/*
 * Mutable data holder for one user's account record: identity strings, several amount and counter
 * fields, and integer status codes, each exposed through a plain getter and setter pair. No method
 * checks, derives or relates any value to another. Primitive fields start at 0 and String fields
 * at null until a setter assigns them, so a freshly built bean reads as zero amounts with every
 * status code at 0.
 */
package cn.com.lordatix.jinfu.bean;

public class UserInfoBean {
    /**
     * Amounts and counters are split between int fields (at most 2147483647) and long fields; a
     * value beyond the int range fits only the long ones, and each setter takes the same type as
     * its field.
     */
    private int await;   //     待收
    private int awaitFund;
    private int awaitInterest;
    private long balance;     //可用余额
    private String cardNo;  // 身份证
    private int continueCount;
    private long createTime;
    private int freezen;
    private String gateId;
    private String idCode;
    private String inviteCode;
    /**
     * The status codes here and in isCheck, isPerson and type are plain ints, so a setter accepts
     * any value, including ones outside the codes listed beside them.
     */
    private int isBand; //  0 未认证 1认证
    private int isCheck;//  0 未签到
    private int isPerson; // 是个人：1 （ 是企业：2 ）
    private int makeMoney;
    private String phone;
    private String realName;
    private int redSum;
    private int repay;
    private int score;
    /**
     * Stored, not computed: setting balance or withdraw never touches totalAmount, so with balance
     * 100 and withdraw 20 it still holds whatever was last set rather than 120, and whoever fills
     * the bean keeps the two in step.
     */
    private long totalAmount;     //可用余额加冻结的资金
    private long totalExpenses;
    private long totalIncome;
    private long totalRecharge;
    private long totalWithdraw;
    private int type;  //0 普通帐户  1 Vip帐户  2  理财师 3内部帐户(测试号属于内部帐户)
    /**
     * Plain int identifier; 0 until set, so a zero userId cannot be told apart from one that was
     * never assigned.
     */
    private int userId;
    private long withdraw;    //冻结的资金

    /**
     * Each getter returns its field directly with no conversion; String getters return null for
     * fields never set.
     */
    public int getAwait() {
        return await;
    }

    public int getAwaitFund() {
        return awaitFund;
    }

    public int getAwaitInterest() {
        return awaitInterest;
    }

    public long getBalance() {
        return balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getContinueCount() {
        return continueCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFreezen() {
        return freezen;
    }

    public String getGateId() {
        return gateId;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsBand() {
        return isBand;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsPerson() {
        return isPerson;
    }

    public int getMakeMoney() {
        return makeMoney;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public int getRedSum() {
        return redSum;
    }

    public int getRepay() {
        return repay;
    }

    public int getScore() {
        return score;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getTotalExpenses() {
        return totalExpenses;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public long getTotalWithdraw() {
        return totalWithdraw;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public long getWithdraw() {
        return withdraw;
    }

    /**
     * Each setter assigns its argument as given, with no range check or null check, and can be
     * called any number of times in any order.
     */
    public void setAwait(int await) {
        this.await = await;
    }

    public void setAwaitFund(int awaitFund) {
        this.awaitFund = awaitFund;
    }

    public void setAwaitInterest(int awaitInterest) {
        this.awaitInterest = awaitInterest;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setContinueCount(int continueCount) {
        this.continueCount = continueCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFreezen(int freezen) {
        this.freezen = freezen;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsBand(int isBand) {
        this.isBand = isBand;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsPerson(int isPerson) {
        this.isPerson = isPerson;
    }

    public void setMakeMoney(int makeMoney) {
        this.makeMoney = makeMoney;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRedSum(int redSum) {
        this.redSum = redSum;
    }

    public void setRepay(int repay) {
        this.repay = repay;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalExpenses(long totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalRecharge(long totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setTotalWithdraw(long totalWithdraw) {
        this.totalWithdraw = totalWithdraw;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWithdraw(long withdraw) {
        this.withdraw = withdraw;
    }
}
