/*
 * Unit tests of RepaymentCalculator.buildRepaymentSchedule, each traced with whole-number amounts.
 * One case uses a 30-day term. The others use 12000 at 0.12 over 12 or 6 terms, one type code per
 * repayment plan, and a last row that sums the whole plan.
 */
package cn.com.lordatix.jinfu.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.lordatix.jinfu.bean.RepaymentModeBean;

import org.junit.Test;

import java.util.List;

public class RepaymentCalculatorTest {

    /**
     * Gives one money value per row, in row order.
     */
    private static long[] money(List<RepaymentModeBean> rows) {
        long[] out = new long[rows.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = rows.get(i).getMoney();
        }
        return out;
    }

    @Test
    public void dayTermsUnder31UseTheSinglePaymentPlanWhateverTheType() {
        List<RepaymentModeBean> rows = RepaymentCalculator.buildRepaymentSchedule(2, 0.12, 0.0, 10000, 30, 0);
        assertEquals(2, rows.size());
        assertEquals("第1期还款日", rows.get(0).getStage());
        // 10000 plus 100 interest over the 30-day term. The single row plus the final total make
        // two rows.
        assertEquals(10100, rows.get(0).getMoney());
        assertEquals("最终收入", rows.get(1).getStage());
        assertEquals(10100, rows.get(1).getMoney());
    }

    @Test
    public void singlePaymentShowsTheExtraInterestRowWhenThereIsOne() {
        List<RepaymentModeBean> rows = RepaymentCalculator.buildRepaymentSchedule(0, 0.12, 0.02, 12000, 12, 1);
        assertEquals("加息收入", rows.get(1).getStage());
        assertEquals(240, rows.get(1).getMoney());
        // 12000 + 1440 interest + 240 extra = 13680.
        assertEquals(13680, rows.get(2).getMoney());
    }

    @Test
    public void interestOnlyPaysThePrincipalWithTheLastPeriod() {
        long[] m = money(RepaymentCalculator.buildRepaymentSchedule(1, 0.12, 0.0, 12000, 12, 1));
        assertEquals(13, m.length);
        // Each month pays only interest: 12000 * 0.12 / 12 = 120. The last month adds the
        // principal (12120), and the total is 12000 + 12 * 120 = 13440.
        assertEquals(120, m[0]);
        assertEquals(12120, m[11]);
        assertEquals(13440, m[12]);
    }

    @Test
    public void annuityPaysEqualWholeAmounts() {
        long[] m = money(RepaymentCalculator.buildRepaymentSchedule(2, 0.12, 0.0, 12000, 12, 1));
        // The exact annuity is about 1066.19 a month, paid as the whole 1066. The total is 12 *
        // 1066 = 12792.
        assertEquals(1066, m[0]);
        assertEquals(1066, m[11]);
        assertEquals(12792, m[12]);
    }

    @Test
    public void equalPrincipalPaysLessEachPeriod() {
        long[] m = money(RepaymentCalculator.buildRepaymentSchedule(3, 0.12, 0.0, 12000, 12, 1));
        // Month 1 is 1000 principal + 120 interest on 12000. Month 12 is 1000 + 10 interest on the
        // last 1000. The total is 12000 + 780 interest.
        assertEquals(1120, m[0]);
        assertEquals(1010, m[11]);
        assertEquals(12780, m[12]);
        // The principal is shared over the periods, here 6 of 2000.
        m = money(RepaymentCalculator.buildRepaymentSchedule(3, 0.12, 0.0, 12000, 6, 1));
        // 2000 + 120 first, 2000 + 20 on the last 2000, and 12000 + 420 interest in all.
        assertEquals(2120, m[0]);
        assertEquals(2020, m[5]);
        assertEquals(12420, m[6]);
    }

    @Test
    public void unknownTypeOnALongTermHasNoPlan() {
        // Type 4 with a term of 12 gives null rather than an empty list.
        assertNull(RepaymentCalculator.buildRepaymentSchedule(4, 0.12, 0.0, 12000, 12, 1));
    }
}
