/*
 * Holds a bank's name, abbreviation and logo. The logo is a boxed Integer, so it is null when
 * unset instead of 0.
 */
package cn.com.lordatix.jinfu.bean;

public class BankBean {

    private String bank;
    private Integer banklogo;
    private String abbr;

    public String getAbbr() {
        return abbr;
    }

    public String getBank() {
        return bank;
    }

    public Integer getBanklogo() {
        return banklogo;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBanklogo(Integer banklogo) {
        this.banklogo = banklogo;
    }
}
