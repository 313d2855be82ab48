/*
 * Holds one borrow record as a flat set of mutable properties, each read through a get method and
 * written through a set method that stores its argument unchanged. No method checks, derives or
 * links values, so the object holds what was last set, and a field never set keeps the Java
 * default: 0 for the int and long fields, 0.0 for percent and servicePercent, and null for each
 * String. A caller wanting a consistent record has to set related fields together itself.
 */
package cn.com.lordatix.jinfu.bean;

public class BorrowManagerBean {

    private int id;
    private String auth;
    private int userId;
    private int productId;
    private int type;
    private String reason;
    /**
     * Stored as an int, so the largest amount it can carry is 2147483647; a long value can only
     * reach setAmount after an explicit cast by the caller, since the parameter is also int.
     */
    private int amount;
    /**
     * date is an int while createTime is a long; the two are independent, and nothing here
     * converts one into the other.
     */
    private int date;
    private int status;
    private long createTime;
    private int terminal;
    private int formId;
    private String realName;
    private int windId;
    private String windName;
    private int paymentMode;
    private String use;
    /**
     * The bank fields and idCode are Strings rather than numbers, so leading zeros and digit runs
     * longer than a long can hold are kept exactly as given.
     */
    private String bankNo;
    private String bankName;
    private String bankAcct;
    private String bankBranchNo;
    private String idCode;
    private String productName;
    /**
     * operateId and operateName are stored separately, so changing one through its setter leaves
     * the other as it was; the same holds for productId and productName, and windId and windName.
     */
    private int operateId;
    private String operateName;
    private int dateUtile;
    /**
     * percent and servicePercent are doubles stored without rounding, so a value such as 0.1 is
     * held only approximately and sums of many such values can drift in the last digits.
     */
    private double percent;
    private double servicePercent;
    private String idCodeImg;

    /**
     * Returns the stored int as is; 0 means either an explicit 0 or a field never set, and the
     * class cannot tell these apart.
     */
    public int getAmount() {
        return amount;
    }

    public String getAuth() {
        return auth;
    }

    public String getBankAcct() {
        return bankAcct;
    }

    public String getBankBranchNo() {
        return bankBranchNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDate() {
        return date;
    }

    public int getDateUtile() {
        return dateUtile;
    }

    public int getFormId() {
        return formId;
    }

    public int getId() {
        return id;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIdCodeImg() {
        return idCodeImg;
    }

    public int getOperateId() {
        return operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public double getPercent() {
        return percent;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealName() {
        return realName;
    }

    public String getReason() {
        return reason;
    }

    public double getServicePercent() {
        return servicePercent;
    }

    public int getStatus() {
        return status;
    }

    public int getTerminal() {
        return terminal;
    }

    public int getType() {
        return type;
    }

    public String getUse() {
        return use;
    }

    public int getUserId() {
        return userId;
    }

    public int getWindId() {
        return windId;
    }

    public String getWindName() {
        return windName;
    }

    /**
     * Accepts any int, including zero and negatives, with no range check.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBankAcct(String bankAcct) {
        this.bankAcct = bankAcct;
    }

    public void setBankBranchNo(String bankBranchNo) {
        this.bankBranchNo = bankBranchNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDateUtile(int dateUtile) {
        this.dateUtile = dateUtile;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIdCodeImg(String idCodeImg) {
        this.idCodeImg = idCodeImg;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setServicePercent(double servicePercent) {
        this.servicePercent = servicePercent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWindId(int windId) {
        this.windId = windId;
    }

    public void setWindName(String windName) {
        this.windName = windName;
    }
}
