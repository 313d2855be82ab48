/*
 * Robolectric tests of the My tab in MainActivity. They check the logged-out state, the account
 * figures before and after a reload, the check-in reward and its once-a-day limit, and which
 * screen or dialog each menu entry and money button opens for a given login state and account
 * type. The tests share process-wide state: App's user info, the default EventBus and the backend
 * clock. So the clock-moving test puts the clock back in a finally block. Several steps wait for
 * every open tab's reload to answer before checking in.
 */
package cn.com.lordatix.jinfu;

import static cn.com.lordatix.jinfu.AccountTest.myTab;
import static cn.com.lordatix.jinfu.AccountTest.opens;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.event.UserInfoChangedEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

/** Job 10: the My tab (tall screen, so the whole grid with header and footer is laid out). */
@Config(qualifiers = "h2000dp")
public class MyTabTest extends AppTestBase {

    /**
     * Adapter order of the menu grid, paired by index with COLORS: entry i must open ENTRIES[i]
     * with COLORS[i] as its "color" extra.
     */
    private static final String[] ENTRIES = {"MoneyManager", "InvestmentManager", "BorrowMoneyManager", "Integral",
            "GiftCoupon", "Invitation"};
    private static final String[] COLORS = {"#f28001", "#fbcc11", "#1ce0d9", "#18a8a0", "#fb5048", "#9276f4"};

    @After
    public void close() {
        // JUnit runs this after every test, including failed ones.
        AccountTest.closeAll();
    }

    private static View entry(Activity tab, int i) {
        // Adds 1 because adapter position 0 is not a menu entry. findViewHolderForAdapterPosition
        // gives null for rows not laid out, which the tall h2000dp qualifier avoids.
        return ((RecyclerView) tab.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static MaterialDialog dialog(String content) {
        // Fails unless the latest dialog Robolectric recorded shows exactly this content text.
        // Callers then press its buttons.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        return dialog;
    }

    private static int backendScore() throws Exception {
        // The "\\A" delimiter makes next() return the whole body as one token. Try-with-resources
        // closes the scanner and its stream even when parsing throws.
        try (Scanner sc = new Scanner(call("user/account.do", "").getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject().get("entity").getAsJsonObject().get("score")
                    .getAsInt();
        }
    }

    /** Checks in on the tab and returns the reward its toast shows. */
    private static String checkIn(Activity tab) {
        tab.findViewById(R.id.signIn).performClick();
        // A disabled button is taken as the sign that the check-in answer arrived. Only then is
        // the latest toast the reward toast.
        waitUntil(() -> !tab.findViewById(R.id.signIn).isEnabled());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMoney)).getText().toString();
    }

    @Test
    public void myTabShowsTheAccountAndChecksIn() throws Exception {
        // Logged out: login is shown, sign-in is hidden and both figures read "--".
        MainActivity tab = myTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.signIn).getVisibility());
        assertEquals("-- --", text(tab, R.id.investmentMoney) + " " + text(tab, R.id.usableMoney));
        opens(tab.findViewById(R.id.login), "Login");

        signUp(newPhone(), true);
        // 12345 is in cents, so the offline tab below shows 123.45.
        App.getUserInfo().setBalance(12345);
        MainActivity first = tab;
        tab = AccountTest.offline(AccountTest::myTab); // no answer: the cached figures stay
        assertEquals(View.GONE, tab.findViewById(R.id.login).getVisibility());
        assertEquals("123.45 签到", text(tab, R.id.usableMoney) + " " + text(tab, R.id.signIn));
        // Both tabs reload from the backend, which reports a zero balance for the new account, so
        // both end at 0.00.
        EventBus.getDefault().post(new UserInfoChangedEvent());
        MainActivity shown = tab;
        // Both My tabs reload; the check-in comes after both answers, or a late one would undo it.
        waitUntil(() -> "0.00".equals(text(shown, R.id.usableMoney)) && "0.00".equals(text(first, R.id.usableMoney)));

        // A first check-in starts a streak and gives +1, seen the same in the app's user info and
        // on the server.
        assertEquals("+1", checkIn(tab));
        assertEquals("已签到1天", text(tab, R.id.signIn));
        assertEquals(1, App.getUserInfo().getScore());
        assertEquals(1, backendScore());

        FragmentTabHost host = tab.findViewById(R.id.tabHost);
        // Tab indexes 0 and 1 are left for 3 and back. After each return, the figures and the
        // check-in state must still be shown, with login hidden.
        for (int other : new int[] {0, 1}) { // 首页 then 投资, each time back to 我的
            host.setCurrentTab(other);
            host.setCurrentTab(3);
            waitUntil(() -> "0.00 已签到1天".equals(text(shown, R.id.usableMoney) + " " + text(shown, R.id.signIn)));
            assertEquals(View.GONE, tab.findViewById(R.id.login).getVisibility());
        }
        opens(tab.findViewById(R.id.helperCenter), "ArticleList");
        opens(tab.findViewById(R.id.setting), "Setting");
    }

    @Test
    public void menuEntriesAndMoneyButtonsFollowLoginAndAccountType() throws Exception {
        MainActivity tab = myTab();
        // While logged out, all six entries and both money buttons lead to Login.
        for (int i = 0; i < 6; i++) {
            opens(entry(tab, i), "Login");
        }
        opens(tab.findViewById(R.id.netRecharge), "Login");
        opens(tab.findViewById(R.id.withDraw), "Login");

        signUp(newPhone(), true);
        App.getUserInfo().setBalance(12345); // shown from the cache until the reload answers
        MainActivity mine = myTab();
        waitUntil(() -> "0.00 签到".equals(text(mine, R.id.usableMoney) + " " + text(mine, R.id.signIn)));
        for (int i = 0; i < 6; i++) {
            assertEquals(COLORS[i], opens(entry(mine, i), ENTRIES[i]).getStringExtra("color"));
        }
        // A fresh account (type 0) can neither recharge nor withdraw. Both ask to open the
        // depository account first, and only the recharge dialog's positive button is followed.
        mine.findViewById(R.id.netRecharge).performClick();
        opens(dialog("首次充值，需要开通存管账户").getActionButton(DialogAction.POSITIVE), "OpenSaveManagerAccount");
        mine.findViewById(R.id.withDraw).performClick();
        dialog("首次提现，需要开通存管账户");

        // Opens the account on the server with an 18-digit id number. The posted event then
        // reloads the user until type 1 arrives.
        call("user/ld/register.do", "realName=%E5%BC%A0%E4%B8%89&idCode=110101199001011234");
        EventBus.getDefault().post(new UserInfoChangedEvent());
        waitUntil(() -> App.getUserInfo().getType() == 1);
        // Type 1: recharge opens Recharge directly, while withdraw still asks for a bank card.
        opens(mine.findViewById(R.id.netRecharge), "Recharge");
        mine.findViewById(R.id.withDraw).performClick();
        opens(dialog("您还没有绑卡，请先绑定一张银行卡。").getActionButton(DialogAction.POSITIVE), "BindBankCard");

        // Changed only in the app's user info, which is enough for the withdraw button's choice.
        App.getUserInfo().setType(3); // card bound
        opens(mine.findViewById(R.id.withDraw), "WithdrawDeposit");
    }

    @Test
    public void checkInRewardFollowsTheStreakAndOnlyOncePerDay() throws Exception {
        signUp(newPhone(), true);
        App.getUserInfo().setBalance(12345); // shown from the cache until the reloads answer
        MainActivity first = myTab();
        MainActivity second = myTab();
        // The check-in comes after both tabs' reloads, or a late one would undo it.
        waitUntil(() -> "0.00".equals(text(first, R.id.usableMoney)) && "0.00 签到".equals(text(second, R.id.usableMoney) + " " + text(second, R.id.signIn)));
        assertEquals("+1", checkIn(first));
        // The second tab still offers check-in, so the server's refusal toast is what stops it,
        // and the score stays at 1.
        second.findViewById(R.id.signIn).performClick();
        waitUntil(() -> "用户已签到".equals(lastToast()));
        assertEquals(1, backendScore());

        // One day forward so the next check-in continues the streak. The finally block moves it
        // back so later tests see the real clock.
        BACKEND.advanceClock(24L * 3600 * 1000);
        try {
            MainActivity nextDay = myTab();
            waitUntil(() -> "签到".equals(text(nextDay, R.id.signIn)));
            // Day two of the streak gives +2, so the score is 1 + 2 = 3.
            assertEquals("+2", checkIn(nextDay));
            assertEquals("已签到2天", text(nextDay, R.id.signIn));
            assertEquals(3, App.getUserInfo().getScore());
            assertEquals(3, backendScore());
        } finally {
            BACKEND.advanceClock(-24L * 3600 * 1000);
        }
    }
}
