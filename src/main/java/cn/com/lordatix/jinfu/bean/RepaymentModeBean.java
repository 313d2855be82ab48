/*
 * Pairs a long money figure with a stage String in mutable fields; with no setter called, money is
 * 0 and stage is null.
 */
package cn.com.lordatix.jinfu.bean;

public class RepaymentModeBean {

    private long money;
    private String stage;

    public long getMoney() {
        return money;
    }

    public String getStage() {
        return stage;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
