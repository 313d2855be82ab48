/*
 * Turns amounts held in cents into yuan text without any rounding.
 */
package cn.com.lordatix.jinfu.util2;

import java.math.BigDecimal;

public class MoneyFormatter {

    /**
     * Amounts are held in cents; this gives the yuan text with two decimals and no unit, e.g.
     * 123456 gives "1234.56" and 5 gives "0.05". Callers append "元" where they need it.
     */
    public static String formatCents(long cents) {
        // Scale 2 moves the decimal point two places left; negative amounts keep their sign, so -5
        // gives "-0.05".
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
