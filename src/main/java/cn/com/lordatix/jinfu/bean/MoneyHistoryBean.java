package cn.com.lordatix.jinfu.bean;

/**
 * One money record of the user.
 */
public class MoneyHistoryBean {

    /**
     * Amount in cents.
     */
    private long money;
    /**
     * 0 充值, 1 提现, 2 冻结, 3 退款, 4 回款, 5 返现, 6 放款, 7 还款, 8 代偿
     */
    private int type;
    /**
     * 0 等待, 1 取消, 2 成功, 3 失败, 4 可疑
     */
    private int status;
    private String code;
    /**
     * Epoch milliseconds.
     */
    private long payTime;

    public String getCode() {
        return code;
    }

    public long getMoney() {
        return money;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
