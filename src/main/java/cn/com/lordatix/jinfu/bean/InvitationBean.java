/*
 * Holds one invitation record with a phone, codes, IP strings, time values and counters, each kept
 * in a mutable field with plain accessors. Nothing here updates lastTime or lastIp, or checks that
 * inviteCode and bindCode differ, so any such rule lives with the code that fills the object.
 */
package cn.com.lordatix.jinfu.bean;

public class InvitationBean {

    private int id;
    private String phone;
    private int invitedUserId;
    private String inviteCode;
    private String bindCode;
    /**
     * regIp and lastIp are plain Strings with no format check, so an IPv4 text, an IPv6 text or an
     * empty string are all stored alike.
     */
    private String regIp;
    private long lastTime;
    private String lastIp;
    private long createTime;
    private int terminal;
    /**
     * loginCount is an int whose setter stores any value, including negatives; no method here
     * counts or increments it.
     */
    private int loginCount;
    private int status;
    /**
     * isNew and status are ints, not booleans, so this class does not limit them to 0 and 1.
     */
    private int isNew;

    public String getBindCode() {
        return bindCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInvitedUserId() {
        return invitedUserId;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLastIp() {
        return lastIp;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegIp() {
        return regIp;
    }

    public int getStatus() {
        return status;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInvitedUserId(int invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }
}
