/*
 * Drives the recharge and withdraw screens against the backend, mixing UI taps with direct backend
 * reads through post. Each test first sets up a user with the DepositoryTest helpers. It then
 * types amounts, taps buttons and passes the payment gateway with confirmGateway, checking
 * dialogs, toasts, the account balance and the newest fund record. Amounts typed in yuan come back
 * in hundredths, so typing 150 gives a balance of 15000.
 */
package cn.com.lordatix.jinfu;

import static cn.com.lordatix.jinfu.DepositoryTest.account;
import static cn.com.lordatix.jinfu.DepositoryTest.assertStarted;
import static cn.com.lordatix.jinfu.DepositoryTest.confirmGateway;
import static cn.com.lordatix.jinfu.DepositoryTest.dialog;
import static cn.com.lordatix.jinfu.DepositoryTest.dialogText;
import static cn.com.lordatix.jinfu.DepositoryTest.events;
import static cn.com.lordatix.jinfu.DepositoryTest.post;
import static cn.com.lordatix.jinfu.DepositoryTest.tapRow;
import static cn.com.lordatix.jinfu.DepositoryTest.user;
import static cn.com.lordatix.jinfu.DepositoryTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.RechargeActivity;
import cn.com.lordatix.jinfu.activity.WithdrawDepositActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.fragment.CompanyNetRechargeFragment;
import cn.com.lordatix.jinfu.fragment.FastRechargeFragment;
import cn.com.lordatix.jinfu.fragment.PersonNetRechargeFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Job 15: recharge and withdraw. */
public class MoneyTest extends AppTestBase {

    /** The view of the recharge screen's page of that kind. */
    private static View page(RechargeActivity a, Class<? extends Fragment> kind) {
        // Scans the fragments held by the recharge screen's manager and returns the view of the
        // first one of the given class. If none matches, the test fails with that class's simple
        // name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    /** Amount and status of the user's newest money record of a type (0 recharge, 1 withdraw). */
    private static String lastRecord(int type) {
        // Takes element 0 of the entity's pageList as the newest record and joins money and status
        // as their JSON text, so a recharge of 150 with status 2 gives "15000 2".
        JsonObject record = post("user/fund/list.do", "type=" + type).getAsJsonObject("entity")
                .getAsJsonArray("pageList").get(0).getAsJsonObject();
        return record.get("money") + " " + record.get("status");
    }

    @Test
    public void quickRechargeThenWithdrawThroughTheGateway() {
        user(true, true, true);
        RechargeActivity recharge = start(RechargeActivity.class, null);
        assertEquals(Arrays.asList("借记卡快捷充值", "个人网银充值"), texts(recharge.findViewById(R.id.tab)));
        View fast = page(recharge, FastRechargeFragment.class);
        assertEquals("中国工商银行（尾号：0123）", text(fast, R.id.bankName));
        type(fast, R.id.money, "150");
        click(fast, R.id.recharge);
        confirmGateway(recharge);
        assertEquals("充值成功", dialogText());
        // Typing 150 yields 15000, because the balance is kept in hundredths.
        assertEquals(15000, account().getBalance());
        assertEquals("15000 2", lastRecord(0));

        WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, null);
        View screen = withdraw.findViewById(R.id.activity_recharge);
        assertEquals("中国工商银行（尾号：0123）", text(screen, R.id.bankName));
        assertEquals("可提现余额为：150.00元", text(screen, R.id.balance));
        type(screen, R.id.money, "32.30");
        click(withdraw, R.id.withDraw);
        confirmGateway(withdraw);
        assertEquals("提现成功", dialogText());
        // Pressing the dialog's positive button is expected to yield exactly one WithdrawEvent and
        // to finish the screen.
        assertEquals("[WithdrawEvent]", events(() -> dialog().getActionButton(DialogAction.POSITIVE).performClick()));
        assertTrue(withdraw.isFinishing());
        // 15000 less the 32.30 withdrawn, which is 3230, leaves 11770.
        assertEquals(11770, account().getBalance());
        assertEquals("3230 2", lastRecord(1));
    }

    @Test
    public void quickRechargeNeedsACardAnAmountOfAtLeast100AndTheQuickProtocol() {
        user(true, false, false);
        ActivityController<RechargeActivity> binding = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity noCard = binding.get();
        View fast = page(noCard, FastRechargeFragment.class);
        // With no bound card, the recharge button is hidden and addBankCard opens the card-binding
        // screen instead.
        assertEquals(View.GONE, fast.findViewById(R.id.recharge).getVisibility());
        click(fast, R.id.addBankCard);
        assertStarted(BindBankCardActivity.class, noCard);
        App.getUserInfo().setType(3); // the card is bound on the screen opened above
        // Pausing and resuming lets the page re-read the cached user's type, now 3, and show the
        // amount field, the button and the limit link.
        binding.pause().resume();
        for (int id : new int[]{R.id.money, R.id.recharge, R.id.viewBankLimit}) {
            assertEquals(View.VISIBLE, fast.findViewById(id).getVisibility());
        }

        user(true, true, false);
        MainActivity main = start(MainActivity.class, null); // its My tab stays under the recharge screen
        UserInfoBean cached = App.getUserInfo();
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(3);
        waitUntil(() -> App.getUserInfo() != cached);
        RechargeActivity recharge = start(RechargeActivity.class, null);
        fast = page(recharge, FastRechargeFragment.class);
        click(fast, R.id.recharge);
        // Three checks run in order, each with its own message: an empty amount, an amount under
        // 100, then the quick protocol flag.
        assertEquals("请输入充值金额，100元起", lastToast());
        type(fast, R.id.money, "99");
        click(fast, R.id.recharge);
        assertEquals("金额不能少于100元", lastToast());
        type(fast, R.id.money, "100");
        click(fast, R.id.recharge);
        assertEquals("您还未签订借记卡快捷协议", dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        confirmGateway(recharge);
        // After signing through the gateway, the user's type gains bit 4. This shows once the My
        // tab, left under this screen, has reloaded the user.
        waitUntil(() -> (App.getUserInfo().getType() & 4) == 4); // the My tab reloaded the user
        click(fast, R.id.recharge);
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        assertStarted(LiandongActivity.class, recharge);

        user(true, true, false);
        // Type 7 has bits 1, 2 and 4 set, so the app skips its protocol dialog and the refusal
        // comes from the backend as a toast.
        App.getUserInfo().setType(7); // the app believes it signed, the backend does not
        click(fast, R.id.recharge);
        waitToast("用户未签约");
    }

    @Test
    public void netBankRechargePicksAPersonalOrEnterpriseBankFirst() {
        user(true, false, false);
        RechargeActivity recharge = start(RechargeActivity.class, null);
        ((ViewGroup) ((ViewGroup) recharge.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) recharge.findViewById(R.id.pager)).getCurrentItem());
        View net = page(recharge, PersonNetRechargeFragment.class);
        type(net, R.id.money, "200");
        click(net, R.id.recharge);
        assertEquals("请选择银行", lastToast());
        click(net, R.id.addBankCard);
        RecyclerView banks = (RecyclerView) dialog().getCustomView();
        // Twelve personal banks are offered; tapRow returns the tapped row's name, and row 4 fills
        // the bank field.
        assertEquals(12, banks.getAdapter().getItemCount());
        assertEquals("招商银行", tapRow(banks, 4));
        assertEquals("招商银行", text(net, R.id.bankName));
        // 150.5 is refused with its own message, whereas 200 below is accepted.
        type(net, R.id.money, "150.5");
        click(net, R.id.recharge);
        assertEquals("请输入正确的充值金额", lastToast());
        type(net, R.id.money, "200");
        click(net, R.id.recharge);
        confirmGateway(recharge);
        assertEquals("充值成功", dialogText());
        // Recharging 200 gives 20000, and the chosen bank's gate id is kept on the user.
        assertEquals(20000, account().getBalance());
        assertEquals("CMB", App.getUserInfo().getGateId());

        // With false, the new user gets the enterprise tab first and eight banks to choose from.
        signUp(newPhone(), false);
        RechargeActivity company = start(RechargeActivity.class, null);
        assertEquals(Arrays.asList("企业网银充值", "个人网银充值"), texts(company.findViewById(R.id.tab)));
        View b2b = page(company, CompanyNetRechargeFragment.class);
        type(b2b, R.id.money, "300");
        click(b2b, R.id.recharge);
        assertEquals("请选择银行", lastToast());
        click(b2b, R.id.addBankCard);
        banks = (RecyclerView) dialog().getCustomView();
        assertEquals(8, banks.getAdapter().getItemCount());
        assertEquals("中国工商银行", tapRow(banks, 0));
        click(b2b, R.id.recharge);
        waitToast("用户未签约");
    }

    @Test
    public void withdrawFilterBalanceCheckAndErrors() {
        user(true, false, false);
        WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, null);
        EditText money = withdraw.findViewById(R.id.money);
        money.setText(".");
        // The amount filter turns a lone point into "0.".
        assertEquals("0.", money.getText().toString());
        money.setText("12.3");
        money.getText().append("4");
        money.getText().append("5");
        money.getText().insert(0, "9");
        // Digits beyond two decimals are dropped: "4" is kept and "5" is not, while a digit
        // inserted before the point still goes in.
        assertEquals("912.34", money.getText().toString());
        money.getText().clear();
        click(withdraw, R.id.withDraw);
        assertEquals("请输入提现金额", lastToast());
        money.setText("0.01");
        click(withdraw, R.id.withDraw);
        // A positive amount over the cached withdrawable balance is refused at once, as lastToast
        // shows without any waiting.
        assertEquals("可提现余额不足", lastToast());

        // With the withdraw flag set, the click gets past that check. The refusals now arrive
        // later, hence waitToast: first for no bound card, then, once a card exists, for the
        // balance.
        App.getUserInfo().setWithdraw(1);
        click(withdraw, R.id.withDraw);
        waitToast("用户未绑卡");
        user(true, true, false);
        App.getUserInfo().setWithdraw(1);
        click(withdraw, R.id.withDraw);
        waitToast("提现余额不足");
        // None of the refusals opened another screen.
        assertNull(nextStarted(withdraw));
    }
}
