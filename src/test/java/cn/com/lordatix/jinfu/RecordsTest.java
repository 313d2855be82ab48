/*
 * Robolectric tests of the money, investment and borrow record screens, built on activeUser.
 * activeUser prepares one account purely through backend endpoints and gateway links. The expected
 * texts follow from the amounts it moves, sent in cents and shown in yuan. Helpers find a pager's
 * fragment by tag, wait for its SwipeToLoadLayout to finish loading, and bind rows off-screen to
 * read their texts. For a ribbon label, they read the last text drawn on a canvas. The static
 * helpers are not private and hold no state, so other tests in the package can call them.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.BorrowMoneyManagerActivity;
import cn.com.lordatix.jinfu.activity.InvestmentManagerActivity;
import cn.com.lordatix.jinfu.activity.MoneyManagerActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Jobs 16-18: money, investment and borrow records. */
public class RecordsTest extends AppTestBase {

    /** MyFragment's menu colours of 资金管理, 投资管理 and 借款管理. */
    private static final String MONEY = "#f28001", INVEST = "#fbcc11", BORROW = "#1ce0d9";

    /**
     * Through the endpoints and gateway links: opens an account, signs, binds a card, recharges
     * 50000元 (cancels 200元, leaves 300元 waiting), withdraws 100元, checks in on the last
     * checkInDays days, applies for five loans of 1000元 and invests 200, 300, 400元 in the first
     * three, published: now repaying, settled, open. The fourth is approved, the fifth in review.
     */
    static void activeUser(int checkInDays) throws IOException {
        // Each call makes a new phone, so every use of activeUser gets a separate account.
        String phone = newPhone();
        signUp(phone, true);
        call("user/ld/register.do", "realName=Zhang+San&idCode=110101199003070011");
        // Gateway operations take effect only once their confirm link is followed.
        gateway(call("user/ld/sign.do", "sign=6&retUrl=sign_android"), "confirm");
        gateway(call("user/ld/bindCard.do", "cardNo=6222020200001230123&retUrl=bind_android"), "confirm");
        String recharge = "payType=B2CDEBITBANK&gateId=ICBC&retUrl=recharge_android&amount=";
        // 5000000 cents is 50000元 confirmed, 20000 (200元) is cancelled, and 30000 (300元) never
        // reaches the gateway, so it stays waiting.
        gateway(call("user/ld/recharge.do", recharge + 5000000), "confirm");
        gateway(call("user/ld/recharge.do", recharge + 20000), "cancel");
        call("user/ld/recharge.do", recharge + 30000);
        // 10000 cents, the 100元 withdrawal.
        gateway(call("user/ld/withdraw.do", "amount=10000&retUrl=with_draw_android"), "confirm");
        // Checks in once on each of the last checkInDays days, oldest first. The clock moves back
        // by day days, and finally moves forward by the same amount even if the call fails. With
        // checkInDays 3, check-ins land at -2, -1 and 0 days. A value of 0 or less checks in
        // never.
        for (long day = checkInDays - 1; day >= 0; day--) {
            BACKEND.advanceClock(-day * 86400000L);
            try {
                call("user/check/in.do", "");
            } finally {
                BACKEND.advanceClock(day * 86400000L);
            }
        }
        for (int i = 0; i < 5; i++) {
            // Five equal applications of 100000 cents (1000元) each, for 6 with dateUtile 1.
            call("borrow/apply_lite.do", "amount=100000&date=6&type=1&dateUtile=1&reason=Stock&json={}");
        }
        List<Integer> applications = BACKEND.applicationIds(phone);
        int[] projects = new int[3];
        // Review status 1 publishes the application and returns its project id. Tenders are (i +
        // 2) * 10000 cents: 200, 300 and 400元.
        for (int i = 0; i < 3; i++) {
            projects[i] = BACKEND.reviewApplication(applications.get(i), 1);
            call("borrow/tender.do", "borrowId=" + projects[i] + "&money=" + (i + 2) * 10000);
        }
        // Project 0 stays repaying (4). Project 1 goes through 4 before 5 (settled), as a real
        // loan would. Project 2 stays open.
        BACKEND.setProjectStatus(projects[0], 4);
        BACKEND.setProjectStatus(projects[1], 4);
        BACKEND.setProjectStatus(projects[1], 5);
        // The fourth application is approved (2), and the fifth is never reviewed.
        BACKEND.reviewApplication(applications.get(3), 2);
        refreshUser();
    }

    private static JsonElement entity(HttpURLConnection answer) throws IOException {
        // Reads the whole body as one token and returns its "entity" member; callers must know its
        // shape.
        return JsonParser.parseString(new Scanner(answer.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getAsJsonObject().get("entity");
    }

    /** Follows a link of the gateway page the answer names. */
    private static void gateway(HttpURLConnection answer, String link) throws IOException {
        // The entity is the gateway page's URL. HttpURLConnection follows redirects by default, so
        // the 200 checked is that of the last page reached.
        URL url = new URL(entity(answer).getAsString() + "/" + link);
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    /** Reads user/account.do into the stored user, as MyFragment does. */
    static UserInfoBean refreshUser() throws IOException {
        // Stored both in preferences under "userInfo" and as App's current user, so screens opened
        // afterwards start from these figures.
        UserInfoBean user = new Gson().fromJson(entity(call("user/account.do", "")), UserInfoBean.class);
        PrefsUtil.putObject(App.getContext(), "userInfo", user);
        App.setUserInfo(user);
        return user;
    }

    /** Opens a screen as the My tab does, with its menu colour, which the header takes. */
    static <T extends Activity> T open(Class<T> type, String color) {
        T activity = start(type, new Intent().putExtra("color", color));
        // Fails with a ClassCastException if the header background is not a plain ColorDrawable.
        assertEquals(Color.parseColor(color), ((ColorDrawable) activity.findViewById(R.id.parent).getBackground()).getColor());
        return activity;
    }

    /** The fragment the pager added for a page; null while never shown. */
    static Fragment page(FragmentActivity activity, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so this finds a page without access to the adapter.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The pull/push layout: a list fragment's root. */
    static SwipeToLoadLayout swipe(Fragment list) {
        // The list fragment's root view must be the SwipeToLoadLayout itself, or the cast fails.
        return (SwipeToLoadLayout) list.getView();
    }

    /** Waits until no load runs and returns the list. */
    static RecyclerView loaded(Fragment list) {
        // Both flags must be false: a refresh or a load-more still running would leave the adapter
        // half filled.
        waitUntil(() -> !swipe(list).isRefreshing() && !swipe(list).isLoadingMore());
        // The list is the layout's child with id swipe_target.
        return (RecyclerView) list.getView().findViewById(R.id.swipe_target);
    }

    /** The row at position as the adapter makes it, laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder rather than looking one up on screen, so any position
        // works even when it is not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // 720 px exactly wide. The height spec 0 is MeasureSpec.UNSPECIFIED, so the row takes its
        // own height.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        holder.itemView.layout(0, 0, 720, holder.itemView.getMeasuredHeight());
        return holder.itemView;
    }

    /** The texts of a row's views; R.id.label gives the words its ribbon draws. */
    static List<String> fields(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            if (id == R.id.label) {
                // The ribbon draws its words instead of holding them in a TextView. So the view is
                // drawn on a 720x400 bitmap, and the last text event the shadow canvas recorded is
                // taken. If nothing is drawn, the index is -1 and the lookup fails.
                Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
                row.findViewById(id).draw(canvas);
                ShadowLegacyCanvas drawn = Shadow.extract(canvas);
                out.add(drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
            } else {
                // Every other id must be a TextView.
                out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    /** One text of each row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Builds every row through row, so rows off-screen count too. One text per row, in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(fields(row(list, i), id));
        }
        return out;
    }

    /** Taps the tab at position of a design TabLayout or a PagerSlidingTabStrip. */
    static void tapTab(Activity activity, int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void moneyRecordsListAllByTypeInPagesAndATabByStatusOnceShown() throws IOException {
        activeUser(1);
        MoneyManagerActivity activity = open(MoneyManagerActivity.class, MONEY);
        // The status tab's fragment does not exist until that tab is shown.
        assertNull(page(activity, 1));

        RecyclerView all = loaded(page(activity, 0));
        // The first page holds ten records, newest first, by type.
        assertEquals(Arrays.asList("还款", "回款", "放款", "放款", "冻结", "冻结", "冻结", "提现", "充值", "充值"),
                column(all, R.id.type));
        // Loading more brings in the eleventh and oldest record: the 50000元 recharge.
        swipe(page(activity, 0)).setLoadingMore(true);
        assertEquals(11, loaded(page(activity, 0)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("充值", "50000.00元"), fields(row(all, 10), R.id.type, R.id.money));

        tapTab(activity, 1);
        // Tab 1 lists the recharges by status, newest first: 300元 waiting, 200元 cancelled, 50000元
        // succeeded.
        assertEquals(Arrays.asList("等待", "取消", "成功"), column(loaded(page(activity, 1)), R.id.type));
    }

    @Test
    public void eachMoneyTabAsksForItsTypeLessOne() throws IOException {
        activeUser(1);
        MoneyManagerActivity activity = open(MoneyManagerActivity.class, MONEY);
        // Tab n shows fund type n - 1, newest first. 313.50 is 300.00 plus 9% a year over six
        // months (13.50). 1045.00 is 1000.00 plus 45.00 on the same terms. The two 1000.00 amounts
        // are the loans of the two projects that reached repaying.
        String[] expected = {"[300.00元, 200.00元, 50000.00元]", "[100.00元]", "[400.00元, 300.00元, 200.00元]", "[]",
                "[313.50元]", "[]", "[1000.00元, 1000.00元]", "[1045.00元]", "[]"};
        for (int tab = 1; tab <= 9; tab++) {
            tapTab(activity, tab);
            assertEquals("tab " + tab, expected[tab - 1], column(loaded(page(activity, tab)), R.id.money).toString());
        }
    }

    @Test
    public void investmentTabsListRepayingSettledAndBiddingTendersEachInItsLayout() throws IOException {
        activeUser(1);
        InvestmentManagerActivity activity = open(InvestmentManagerActivity.class, INVEST);
        int[] ids = {R.id.firstLabel, R.id.investmentMoney, R.id.secondLabel, R.id.repaymentAmount, R.id.period,
                R.id.annualInterestRate, R.id.date};
        // 209.00 is 200.00 plus 9% over half a year. 0/6 means no period has passed yet. Only
        // prefixes are compared because the date text after the last label depends on the clock.
        String[] expected = {"[投资金额(元)：, 200.00, 应收总额(元)：, 209.00, 0/6期, 9.0%, 下个还款日：",
                "[投资金额(元)：, 300.00, 还款总额(元)：, 313.50, 6期, 9.0%, 结清时间：",
                "[借款总额(元)：, 1000.00, 投资金额(元)：, 400.00, 6期, 9.0%, 截至时间："};
        for (int tab = 0; tab < 3; tab++) {
            tapTab(activity, tab);
            RecyclerView list = loaded(page(activity, tab));
            // One tender per status tab: repaying, settled, open.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(true, fields(row(list, 0), ids).toString().startsWith(expected[tab]));
        }
    }

    @Test
    public void borrowManagementShowsRepaymentsAndConfirmsAnApprovedApplication() throws IOException {
        activeUser(1);
        BorrowMoneyManagerActivity activity = open(BorrowMoneyManagerActivity.class, BORROW);

        RecyclerView repayments = loaded(page(activity, 0));
        // Six periods each for the repaying and the settled project. 174.16 is 1045.00 / 6 =
        // 174.166..., cut to cents. Row 6 is the settled project's first period, with nothing left
        // to pay.
        assertEquals(12, repayments.getAdapter().getItemCount());
        assertEquals(Arrays.asList("待还款", "174.16", "1/6"), fields(row(repayments, 0), R.id.label, R.id.currentBalance, R.id.deadline));
        assertEquals(Arrays.asList("已结清", "0.00"), fields(row(repayments, 6), R.id.label, R.id.currentBalance));

        tapTab(activity, 1);
        RecyclerView applications = loaded(page(activity, 1));
        // Newest first: in review, approved, then the three published applications.
        assertEquals(Arrays.asList("审核中", "审核通过", "已上线", "已上线", "已上线"), column(applications, R.id.label));
        row(applications, 1).findViewById(R.id.viewFeedBack).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // row rebuilds the holder from the adapter each time, so the condition sees the reloaded
        // label.
        waitUntil(() -> "成功".equals(lastToast()) && fields(row(applications, 1), R.id.label).contains("待上线"));
    }

    @Test
    public void applicationLabelsFollowTheirStatusAndAGivenUpOneIsNoLongerApproved() throws IOException {
        String phone = newPhone();
        signUp(phone, true);
        call("user/ld/register.do", "realName=Li+Si&idCode=110101199003070011");
        gateway(call("user/ld/bindCard.do", "cardNo=6222020200001230123&retUrl=bind_android"), "confirm");
        // Application number k, in creation order, gets review status k, from 0 to 11.
        for (int status = 0; status <= 11; status++) {
            call("borrow/apply_lite.do", "amount=100000&date=30&type=2&dateUtile=0&reason=Stock&json={}");
            BACKEND.reviewApplication(BACKEND.applicationIds(phone).get(status), status);
        }
        BorrowMoneyManagerActivity activity = open(BorrowMoneyManagerActivity.class, BORROW);
        tapTab(activity, 1);
        RecyclerView list = loaded(page(activity, 1));
        // Newest first: statuses 11 down to 0.
        assertEquals(Arrays.asList("待上线", "已放弃", "待上线", "待上线", "待上线", "审核通过", "审核中", "审核中",
                "审核通过", "审核通过", "已上线", "审核中"), column(list, R.id.label));

        // Newest first, position 5 is status 11 - 5 = 6, shown as 审核通过.
        View approved = row(list, 5);
        approved.findViewById(R.id.viewFeedBack).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button gives the application up, and the reloaded row reads 已放弃.
        waitUntil(() -> "成功".equals(lastToast()) && fields(row(list, 5), R.id.label).contains("已放弃"));

        // The row still offered before the reload: the server refuses an application given up.
        approved.findViewById(R.id.viewFeedBack).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The answer comes back as the toast 未知错误, with no dialog text checked.
        waitUntil(() -> "未知错误".equals(lastToast()));
    }
}
