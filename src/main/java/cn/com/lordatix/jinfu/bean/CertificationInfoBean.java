/*
 * Holds one certification record with bank card details, holder identity and flags, as mutable
 * properties with plain get and set methods. Only one field carries Gson's SerializedName
 * annotation; under Gson's default field naming policy each other field is keyed by its own name.
 * No method validates or derives anything, so unset Strings stay null and unset numbers stay 0.
 */
package cn.com.lordatix.jinfu.bean;

import com.google.gson.annotations.SerializedName;

public class CertificationInfoBean {

    private String bankCode;
    private String bindSerialNo;
    private String branchNo;
    private String cardAuthName;
    private String cardAuthPhone;
    /**
     * Card and phone numbers are Strings, which keeps leading zeros and digits past the long range
     * intact.
     */
    private String cardNo;

    // Serialized under the key "class", which is reserved in Java
    @SerializedName(value = "class")
    private String classX;
    private long createTime;
    private int id;
    private String idCode;
    /**
     * An int rather than a boolean, so any int value is accepted; this class does not restrict it
     * to 0 and 1.
     */
    private int isSign;
    private String realName;
    private String subbranch;
    private int type;
    private int userId;

    public String getBankCode() {
        return bankCode;
    }

    public String getBindSerialNo() {
        return bindSerialNo;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getCardAuthName() {
        return cardAuthName;
    }

    public String getCardAuthPhone() {
        return cardAuthPhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getClassX() {
        return classX;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIdCode() {
        return idCode;
    }

    /**
     * Because the field is an int and not a boolean, the accessor uses the get prefix rather than
     * is.
     */
    public int getIsSign() {
        return isSign;
    }

    public String getRealName() {
        return realName;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBindSerialNo(String bindSerialNo) {
        this.bindSerialNo = bindSerialNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setCardAuthName(String cardAuthName) {
        this.cardAuthName = cardAuthName;
    }

    public void setCardAuthPhone(String cardAuthPhone) {
        this.cardAuthPhone = cardAuthPhone;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
