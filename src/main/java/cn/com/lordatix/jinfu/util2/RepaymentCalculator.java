/*
 * Builds repayment schedules as lists of RepaymentModeBean rows, each holding a stage label and a
 * whole-unit amount. buildRepaymentSchedule picks one of four builders by typeCalculation, except
 * that a periodType 0 term under 31 always gets the single-payment schedule. Each builder splits
 * the rate through getPeriodDivisor and adds rows for the payments. It then adds a bonus-interest
 * row only when incomeInterestRate is positive, and ends with a total row. All methods are static
 * and share no state.
 */
package cn.com.lordatix.jinfu.util2;

import cn.com.lordatix.jinfu.bean.RepaymentModeBean;

import java.util.ArrayList;
import java.util.List;

public class RepaymentCalculator {

    // 根据期限类型返回除数
    private static int getPeriodDivisor(int periodType){
        // Maps periodType 0 to 360 and 1 to 12, and the builders divide the rate by it; under type
        // 1 a rate of 0.12 becomes 0.01 per period. Any other type yields 0.
        switch (periodType){
            case 0:
                return 360;
            case 1:
                return 12;
            default:
                return 0;
        }
    }

    // 一次性还本付息的还款计划表
    public static List<RepaymentModeBean> buildBulletRepayment(double interestRate, double incomeInterestRate, long loanAmount, int period, int periodType){
        List<RepaymentModeBean> schedule = new ArrayList<>();
        // 到期还款：利息 + 本金
        RepaymentModeBean one = new RepaymentModeBean();
        one.setStage("第1期还款日");
        // With loanAmount 10000, interestRate 0.12, period 6 and periodType 1, the interest is
        // 10000*0.12*6/12 = 600, so this row holds 10600.
        one.setMoney((long) (loanAmount*interestRate*period/getPeriodDivisor(periodType))+loanAmount);
        schedule.add(one);

        RepaymentModeBean two = new RepaymentModeBean();
        two.setStage("加息收入");
        // Kept as a double so the total below truncates only once; with incomeInterestRate 0.02 in
        // the example above it is 100.
        double extraInterest = loanAmount*incomeInterestRate*period/getPeriodDivisor(periodType);
        two.setMoney((long) extraInterest);
        // The row is built either way but listed only for a positive rate, while the total below
        // always adds extraInterest.
        if (incomeInterestRate >0)
            schedule.add(two);

        // 最终收入：加息收入 + 利息 + 本金
        RepaymentModeBean three = new RepaymentModeBean();
        three.setStage("最终收入");
        // Recomputes principal plus interest instead of reading the first row: in the example, 100
        // + 10600 = 10700.
        three.setMoney((long) (extraInterest+(loanAmount*interestRate*period/getPeriodDivisor(periodType)+loanAmount)));
        schedule.add(three);


        return schedule;
    }

    // 根据还款方式，制定还款计划表
    public static List<RepaymentModeBean> buildRepaymentSchedule(int typeCalculation, double interestRate, double incomeInterestRate, long loanAmount, int period, int periodType){
        // Returned as null when typeCalculation is outside 0 to 3 and the short-term rule below
        // does not apply.
        List<RepaymentModeBean> schedule = null;
        // A periodType 0 term below 31 ignores typeCalculation and always uses the single-payment
        // schedule.
        if (period < 31 && periodType == 0){
            schedule = buildBulletRepayment(interestRate, incomeInterestRate, loanAmount, period, periodType);
        }else {
            switch (typeCalculation) {
                case 0:
                    schedule = buildBulletRepayment(interestRate, incomeInterestRate, loanAmount, period, periodType);
                    break;
                case 1:
                    schedule = buildInterestOnlySchedule(interestRate, incomeInterestRate, loanAmount, period, periodType);
                    break;
                case 2:
                    schedule = buildAnnuitySchedule(interestRate, incomeInterestRate, loanAmount, period, periodType);
                    break;
                case 3:
                    schedule = buildEqualPrincipalSchedule(interestRate, incomeInterestRate, loanAmount, period, periodType);
                    break;
                default:

                    break;
            }
        }
        return schedule;
    }

    // 等额本息
    public static List<RepaymentModeBean> buildAnnuitySchedule(double interestRate, double incomeInterestRate, long loanAmount, int period, int periodType){
        List<RepaymentModeBean> schedule = new ArrayList<>();
        double total_money = 0;
        // 公式
        //每期利率
        double rate = interestRate / getPeriodDivisor(periodType);
        //分子 贷款金额 x ((1+每期利率)^总期数 x 每期利率)
        double numerator = loanAmount * (Math.pow(1 + rate, period) * rate);
        //分母 (1+利息)^总期数 - 1
        double denominator = Math.pow(1 + rate, period) - 1;
        //每期还款金额
        double perPeriod = numerator / denominator;


        // With 12000 at 0.12 over 12 periods and periodType 1, rate is 0.01 and perPeriod is about
        // 1066.185, so each of the 12 rows holds 1066.
        for (int i = 0; i<period; i++){
            RepaymentModeBean item = new RepaymentModeBean();
            item.setStage("第"+(i+1)+"期还款日");
            // Math.round turns hundredths into a long, and the long division by 100 drops them:
            // 106618.5 rounds to 106619, which becomes 1066.
            long money = Math.round(perPeriod*100)/100;
            // The total sums the stored whole-unit payments, not perPeriod times period.
            total_money += money;
            item.setMoney(money);
            schedule.add(item);
        }

        // 加息收入
        RepaymentModeBean three = new RepaymentModeBean();
        three.setStage("加息收入");
        double extraInterest = loanAmount*incomeInterestRate*period/getPeriodDivisor(periodType);
        three.setMoney((long) extraInterest);
        if (incomeInterestRate>0)
            schedule.add(three);

        // 最终收入
        RepaymentModeBean item = new RepaymentModeBean();
        item.setStage("最终收入");
        // The untruncated bonus joins the summed payments before one final cast; the example gives
        // 12792 with no bonus.
        item.setMoney((long) (total_money+extraInterest));
        schedule.add(item);

        return schedule;
    }

    // 等额本金
    public static List<RepaymentModeBean> buildEqualPrincipalSchedule(double interestRate, double incomeInterestRate, long loanAmount, int period, int periodType){
        List<RepaymentModeBean> schedule = new ArrayList<>();

        double total_money = 0;
        // 公式
        //每期还款金额=剩余本金*每期利率+(贷款本金/期数)。
        double remainingPrincipal = loanAmount;
        // Interest falls with the remaining principal, while each period's principal share stays
        // loanAmount/period.
        double monthRate = interestRate/getPeriodDivisor(periodType);
        for (int i = 0; i<period; i++){
            RepaymentModeBean item = new RepaymentModeBean();
            item.setStage("第"+(i+1)+"期还款日");
            // 每期还款金额
            long monMoney = Math.round((remainingPrincipal*monthRate+(double)loanAmount/period)*100)/100;
            // With 12000 at 0.12 over 12 periods and periodType 1, the rows run 1120, 1110 and so
            // on down to 1010, each cut to whole units before it is summed.
            total_money += monMoney;
            item.setMoney(monMoney);

            // 剩余本金
            remainingPrincipal = remainingPrincipal- (double)loanAmount/period;
            // Reduced after the row is built, so each period charges interest on the balance it
            // started with.
            schedule.add(item);
        }

        // 加息收入
        RepaymentModeBean three = new RepaymentModeBean();
        three.setStage("加息收入");
        double extraInterest = loanAmount*incomeInterestRate*period/getPeriodDivisor(periodType);
        three.setMoney((long) extraInterest);
        if (incomeInterestRate>0)
            schedule.add(three);

        // 最终收入
        RepaymentModeBean item = new RepaymentModeBean();
        item.setStage("最终收入");
        item.setMoney((long) (total_money+extraInterest));
        schedule.add(item);

        return schedule;
    }

    // 按期付息，到期还本
    public static List<RepaymentModeBean> buildInterestOnlySchedule(double interestRate, double incomeInterestRate, long loanAmount, int period, int periodType){
        List<RepaymentModeBean> schedule = new ArrayList<>();
        // Interest is the same every period, so it is computed once; 10000 at 0.12 with periodType
        // 1 gives 100.
        double money = loanAmount*interestRate/getPeriodDivisor(periodType);
        double total_money = 0;
        for (int i=0; i<period; i++){
            RepaymentModeBean item = new RepaymentModeBean();
            item.setStage("第"+(i+1)+"期还款日");
            // 每期利息，最后一期加上本金
            long monMoney = Math.round(money*100)/100;
            item.setMoney(monMoney);
            total_money += monMoney;
            // The last row adds the principal, so 3 periods give 100, 100 and 10100, for a total
            // of 10300. A period of 0 adds no rows and leaves the principal out of the total.
            if (i == period-1){
                item.setMoney(monMoney+loanAmount);
                total_money += loanAmount;
            }
            schedule.add(item);
        }

        // 加息收入
        RepaymentModeBean three = new RepaymentModeBean();
        three.setStage("加息收入");
        double extraInterest = loanAmount*incomeInterestRate*period/getPeriodDivisor(periodType);
        three.setMoney((long) extraInterest);
        if (incomeInterestRate>0)
            schedule.add(three);


        // 最终收入
        RepaymentModeBean item = new RepaymentModeBean();
        item.setStage("最终收入");
        // As in the other builders, the total is the payments plus the untruncated bonus,
        // truncated once.
        item.setMoney((long) (total_money+extraInterest));
        schedule.add(item);

        return schedule;
    }


}
