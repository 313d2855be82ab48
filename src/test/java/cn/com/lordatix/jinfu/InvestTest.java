/*
 * Exercises the investment tab, the project detail, the screens it opens and the invest form under
 * Robolectric against the test backend. Each next screen is built by the test from the intent the
 * app started, so it runs with exactly the extras its caller gave. Backend state is set up and
 * checked through call() and the gateway confirm links, and refreshUser hands the changed user
 * back to App. The until helper lets the main looper run a frame between checks, and tap and find
 * locate views by their shown text, since popups and rows carry no fixed ids. Tests that change
 * the jinfu.server property restore it in finally.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.InvestmentActivity;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.MyRedActivity;
import cn.com.lordatix.jinfu.activity.OpenSaveManagerAccountActivity;
import cn.com.lordatix.jinfu.activity.ProjectDetailActivity;
import cn.com.lordatix.jinfu.activity.ProjectInfoActivity;
import cn.com.lordatix.jinfu.activity.ProjectInvestmentHistoryActivity;
import cn.com.lordatix.jinfu.activity.ProjectRepaymentPlantActivity;
import cn.com.lordatix.jinfu.activity.ProjectResourceActivity;
import cn.com.lordatix.jinfu.activity.RechargeActivity;
import cn.com.lordatix.jinfu.bean.BorrowBean;
import cn.com.lordatix.jinfu.bean.RepaymentModeBean;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.common.photo_preview.PhotoGalleryActivity;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.RepaymentCalculator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Jobs 5-8: the investment tab, a project's detail and the screens it opens, investing. */
public class InvestTest extends AppTestBase {

    // ---- job 5: the investment tab ----

    @Test
    public void investmentTabCreatesEachProductPageWhenReachedAndOpensAProject() {
        // Product pages live in the tab's child fragment manager. Right after the tab opens, only
        // page 0 exists there.
        Fragment tab = investmentTab();
        FragmentManager pages = tab.getChildFragmentManager();
        RecyclerView first = list(pages, 0);
        assertEquals(1, pages.getFragments().size());
        assertTrue(titles(first).stream().allMatch(t -> t.startsWith("合家聚享")));

        // Jumps straight from the first product tab to the third.
        tap(tab.getView().findViewById(R.id.tab), "合家分享");
        RecyclerView third = list(pages, 2);
        assertEquals(2, pages.getFragments().size());  // the page passed over is not created
        List<String> titles = titles(third);
        assertTrue(titles.containsAll(Arrays.asList("合家分享 第13期", "合家分享 第14期", "合家分享 第15期", "合家分享 第16期")));
        assertFalse("status 6 and 3 are left out", titles.contains("合家分享 第17期") || titles.contains("合家分享 第18期"));

        // Load-more asks for the next page (empty here) and refresh replaces the rows.
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) page(pages, 2).findViewById(R.id.content_view);
        // Sets the spinner state directly instead of dragging. The wait ends when the page's
        // answer stops the spinner, and the empty next page leaves the titles unchanged.
        swipe.setLoadingMore(true);
        until(() -> !swipe.isLoadingMore());
        assertEquals(titles, titles(third));
        swipe.setRefreshing(true);
        until(() -> !swipe.isRefreshing());
        assertEquals(titles, titles(third));

        row(third, 0).performClick();
        // The detail receives the row's own bean and the colour for its status, the same mapping
        // the home list uses.
        Intent detail = is(nextStarted(tab.getActivity()), ProjectDetailActivity.class);
        BorrowBean.PageListBean item = (BorrowBean.PageListBean) detail.getSerializableExtra("item");
        assertEquals(titles.get(0), item.getTitle());
        assertEquals(Color.parseColor(LoanConstants.colors[item.getStatus() - 1]), detail.getIntExtra("color", 0));
    }

    @Test
    public void filtersNarrowTheListAndItsStatesOfferRetry() throws IOException {
        Fragment tab = investmentTab();
        tap(tab.getView().findViewById(R.id.tab), "合家悦享");
        FragmentManager pages = tab.getChildFragmentManager();
        RecyclerView list = list(pages, 3);
        View page = page(pages, 3);

        // Each filter call opens a header's popup and taps an option. assertRows then waits until
        // the row titles, taken as a set, equal the expected ones.
        filter(page, "借款期限", "3-6个月");
        assertRows(list, "合家悦享 第19期", "合家悦享 第23期");
        filter(page, "项目状态", "完成");
        assertRows(list, "合家悦享 第23期");
        filter(page, "项目利率", "12%以上");
        assertRows(list);
        // With no rows, the page shows its empty-state text.
        assertTrue(texts(page).contains("暂无数据"));
        // A header shows the option last chosen, so later calls reopen the popup by that text, for
        // example 12%以上.
        filter(page, "12%以上", "8%以下");
        assertRows(list, "合家悦享 第23期");
        // Each choice's rows differ from the last, so its answer is in before the next choice.
        filter(page, "8%以下", "12%以上");
        assertRows(list);
        // Choosing 不限 puts the header's own title back, which the next assertion checks.
        filter(page, "12%以上", "不限");
        assertRows(list, "合家悦享 第23期");
        assertTrue(texts(page).contains("项目利率"));
        filter(page, "完成", "流标");
        assertRows(list);

        String server = System.getProperty("jinfu.server");
        try {
            // Appending /down sends the request to an unknown path and yields the load-failed
            // state. A closed port then yields the network-failed state, and each retry text is
            // tapped to load again.
            System.setProperty("jinfu.server", server + "/down");
            filter(page, "流标", "投资中");
            until(() -> texts(page).contains("加载失败，点击重试"));
            // Binding port 0 takes a free port, and closing it at once leaves nothing listening
            // there.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("jinfu.server", server.replaceFirst(":\\d+$", ":" + closed.getLocalPort()));
            }
            tap(page, "加载失败，点击重试");
            // The loading text must appear as soon as retry is tapped, before any answer.
            assertTrue(texts(page).contains("加载中…"));
            until(() -> texts(page).contains("网络连接失败，点击重试"));
            System.setProperty("jinfu.server", server);
            tap(page, "网络连接失败，点击重试");
            assertRows(list, "合家悦享 第19期");

            // With rows shown, a failed refresh keeps them and only tells.
            System.setProperty("jinfu.server", server + "/down");
            final SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.content_view);
            swipe.setRefreshing(true);
            until(() -> !swipe.isRefreshing());
            assertRows(list, "合家悦享 第19期");
            // The failure shows only as a toast carrying the backend's message. The retry text
            // stays hidden.
            assertTrue(lastToast().startsWith("接口不存在"));
            assertFalse(texts(page).contains("加载失败，点击重试"));
        } finally {
            System.setProperty("jinfu.server", server);
        }
    }

    // ---- job 6: project detail ----

    @Test
    public void detailGatesInvestAndRechargeByLoginAccountAndSigning() throws IOException {
        BorrowBean.PageListBean item = item(102);
        ProjectDetailActivity detail = detail(item);
        // These texts are checked before detailLoaded, so they must already come from the bean
        // passed in the intent.
        assertTrue(texts(detail.findViewById(R.id.swipeRefreshLayout)).containsAll(Arrays.asList(
                "合家聚享 第2期", "9.5%", "200000.00元", "6个月", "等额本息", "100.00元起投整数递增")));
        detailLoaded(detail);

        // With no user logged in, both buttons lead to login.
        starts(detail, R.id.investment, LoginActivity.class);
        starts(detail, R.id.recharge, LoginActivity.class);

        // A new user without a custodial account gets the same account-opening dialog from either
        // button.
        signUp(newPhone(), true);
        for (int button : new int[]{R.id.investment, R.id.recharge}) {
            click(detail, button);
            positive("首次充值，需要开通存管账户");
            is(nextStarted(detail), OpenSaveManagerAccountActivity.class);
        }

        // Opening the account lets recharge through, but investing still asks for signing. The
        // dialog leads to the gateway screen, whose url points at the backend's gateway pages.
        call("user/ld/register.do", ACCOUNT);
        refreshUser();
        starts(detail, R.id.recharge, RechargeActivity.class);
        click(detail, R.id.investment);
        positive("首次投资，需要签约免密协议");
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. The wait is needed because
        // the start comes only after the gateway link is answered.
        until(() -> (started[0] = nextStarted(detail)) != null);
        Intent gateway = is(started[0], LiandongActivity.class);
        assertEquals("sign_android", gateway.getStringExtra("retUrl"));
        assertTrue(gateway.getStringExtra("url").startsWith(BACKEND.baseUrl() + "/gateway/"));

        // Confirming the gateway page finishes signing on the backend, after which the user's type
        // reads 49.
        confirm(gateway.getStringExtra("url"));
        assertEquals(49, refreshUser().getType());
        // The limits come from the project. The amount left is held in hundredths of a yuan and
        // passed in yuan, hence the division by 100.
        Intent form = starts(detail, R.id.investment, InvestmentActivity.class);
        assertEquals(102, form.getIntExtra("id", 0));
        assertEquals(100L, form.getLongExtra("minMoney", 0));
        assertEquals(50000L, form.getLongExtra("maxMoney", 0));
        assertEquals(item.getNotTenderMoney() / 100, form.getLongExtra("canInvestmentMoney", 0));
    }

    @Test
    public void detailLabelsClosedProjectsAndRatesSixMinusTheSafetyLevel() throws IOException {
        // id, status label ("" = open), risk tolerance index, stars (data.json's tendermust, safeleve)
        for (Object[] c : new Object[][]{{113, "", 0, 5}, {105, "还款中", 0, 4}, {110, "流标", 3, 5}, {124, "待放款", 1, 3}}) {
            ProjectDetailActivity detail = detail(item((Integer) c[0]));
            detailLoaded(detail);
            TextView invest = detail.findViewById(R.id.investment);
            // An open project reads 立即投资 and stays enabled. A closed one shows its status label
            // and is disabled.
            assertEquals(c[0] + " label", "".equals(c[1]) ? "立即投资" : c[1], invest.getText().toString());
            assertEquals("".equals(c[1]), invest.isEnabled());
            assertEquals(LoanConstants.riskTolerances[(Integer) c[2]], text(detail, R.id.unitOfInvestment));
            assertEquals(c[0] + " stars", c[3], stars(detail));
        }
    }

    // ---- job 7: the screens the detail opens ----

    @Test
    public void detailOpensInfoResourcesRepaymentPlanAndRecords() throws IOException {
        BorrowBean.PageListBean item = item(102);
        ProjectDetailActivity detail = detail(item);
        detailLoaded(detail);

        // open clicks the button, checks the started intent, and builds that activity from it.
        ProjectInfoActivity info = open(detail, R.id.projectInfo, ProjectInfoActivity.class);
        assertEquals(item.getRemark(), text(info, R.id.projectDescription));
        assertEquals(item.getDescr(), text(info, R.id.borrowMoneyExplain));
        assertEquals("员工消费周转", text(info, R.id.moneyUse));
        assertEquals(LoanConstants.loanRiskNotes[0], text(info, R.id.safeguard));
        RecyclerView certifications = info.findViewById(R.id.recyclerView);
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ImageView mark = row(certifications, i).findViewById(R.id.image);
            // Encodes each certification row as its first text plus 1 for a coloured icon or 0 for
            // a grey one.
            marks.add(texts(row(certifications, i)).get(0) + (((IconicsDrawable) mark.getDrawable()).getColor() == Color.GRAY ? 0 : 1));
        }
        assertEquals(6, certifications.getAdapter().getItemCount());
        assertEquals(Arrays.asList("身份认证1", "收入认证1", "信用认证1", "法院涉诉记录认证0", "房产认证1", "车产认证1"), marks);

        ProjectResourceActivity resources = open(detail, R.id.projectResource, ProjectResourceActivity.class);
        RecyclerView grid = resources.findViewById(R.id.recyclerView);
        assertEquals("[[身份证], [身份证], [工作证明], [借款合同]]", rows(grid).toString());
        // Clicking the third image passes position 2 and the full url list to the gallery.
        row(grid, 2).findViewById(R.id.image).performClick();
        Intent preview = nextStarted(resources);
        assertEquals(2, preview.getIntExtra("position", -1));
        assertTrue(preview.getStringArrayListExtra("imageUrls").get(2).endsWith("/img/res/work_proof.png"));
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, preview).setup().get();
        // The gallery counts from 1, so position 2 reads 3 / 4.
        assertEquals("3 / 4", text(gallery, R.id.page));
        ((ViewPager) gallery.findViewById(R.id.vp_viewPager)).setCurrentItem(3);
        assertEquals("4 / 4", text(gallery, R.id.page));

        // 等额本息 at 9.5% over 6 months on 200000元, as the calculator gives it, in yuan.
        ProjectRepaymentPlantActivity plan = open(detail, R.id.replayPlant, ProjectRepaymentPlantActivity.class);
        List<List<String>> expected = new ArrayList<>();
        // The calculator returns amounts in hundredths of a yuan. BigDecimal.valueOf with scale 2
        // turns 3400000 into 34000.00 before 元 is appended.
        for (RepaymentModeBean period : RepaymentCalculator.buildRepaymentSchedule(2, 0.095, 0, 20000000L, 6, 1)) {
            expected.add(Arrays.asList(period.getStage(), BigDecimal.valueOf(period.getMoney(), 2) + "元"));
        }
        assertEquals(expected, rows((RecyclerView) plan.findViewById(R.id.recyclerView)));

        RecyclerView records = open(detail, R.id.investmentHistory, ProjectInvestmentHistoryActivity.class)
                .findViewById(R.id.swipe_target);
        // Records arrive asynchronously, so the test waits for at least four rows before looking
        // for two known entries.
        until(() -> records.getAdapter().getItemCount() >= 4);
        String shown = rows(records).toString();
        assertTrue(shown, shown.contains("[139****1111, 26600.00, 266, ") && shown.contains(", 200.00, 2, "));
    }

    // ---- job 8: investing ----

    @Test
    public void investingWithARedPacketPaysFromTheBalanceAndMovesTheProject() throws IOException {
        // The investor holds 20000 yuan, which is a balance of 2000000 in hundredths.
        String phone = investor(20000).getPhone();
        call("user/red/code.do", "code=WELCOME100");
        BorrowBean.PageListBean before = item(108);
        // The controller is kept so the detail can be paused and resumed after investing.
        ActivityController<ProjectDetailActivity> controller =
                Robolectric.buildActivity(ProjectDetailActivity.class, detailIntent(before)).setup();
        ProjectDetailActivity detail = controller.get();
        detailLoaded(detail);
        InvestmentActivity invest = open(detail, R.id.investment, InvestmentActivity.class);
        assertTrue(texts(invest.findViewById(R.id.activity_investment)).containsAll(Arrays.asList(
                "最大可投资金额50000元", "您当前可提现金额为20000.00元")));

        click(invest, R.id.selectedRed);
        // The red packet picker is started for a result. Since each activity here is built on its
        // own, the picker's result is handed to the form through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(invest).getNextStartedActivityForResult();
        MyRedActivity reds = Robolectric.buildActivity(MyRedActivity.class, is(pick.intent, MyRedActivity.class)).setup().get();
        RecyclerView redList = reds.findViewById(R.id.swipe_target);
        until(() -> redList.getAdapter().getItemCount() == 1);
        assertTrue(rows(redList).get(0).containsAll(Arrays.asList("100", "抵扣券")));
        row(redList, 0).performClick();
        // Choosing a packet finishes the picker at once.
        assertTrue(reds.isFinishing());
        shadowOf(invest).receiveResult(pick.intent, shadowOf(reds).getResultCode(), shadowOf(reds).getResultIntent());
        assertEquals("100.00", text(invest, R.id.selected));

        // Submits 10000 yuan with the 100 yuan packet applied. The success dialog is confirmed,
        // and the amount field is left empty.
        submit(invest, "10000");
        positive("投标成功");
        assertEquals("", text(invest, R.id.money));

        // Takes 2000000 less the 1000000 invested, plus 10000 back, because the 100 yuan packet
        // covers that part of the payment.
        assertEquals(2000000 - 1000000 + 10000, refreshUser().getBalance());
        BorrowBean.PageListBean after = item(108);
        // The project's open amount drops by the full 10000 yuan, packet included.
        assertEquals(before.getNotTenderMoney() - 1000000, after.getNotTenderMoney());
        String record = entity(call("borrow/btender/list.do", "borrowId=108")).toString();
        // A phone of 13912341111 becomes 139****1111, keeping the first three digits and the
        // digits from the eighth on.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertTrue(record, record.contains("\"amount\":1000000,\"borrowId\":108,\"phone\":\"" + masked));
        // No unused red packet remains after investing.
        assertEquals(0, entity(call("user/myRed/list.do", "status=0")).getAsJsonObject().getAsJsonArray("pageList").size());

        // Pausing and resuming makes the detail load again, so the remaining amount it shows
        // reflects the investment.
        controller.pause().resume();
        String left = "可投金额" + after.getNotTenderMoney() / 100 + ".00元";
        until(() -> left.equals(text(detail, R.id.canInvestmentMoney)));
        // Investing again offers what is left now, not the list row's figure.
        Intent again = starts(detail, R.id.investment, InvestmentActivity.class);
        assertEquals(after.getNotTenderMoney() / 100, again.getLongExtra("canInvestmentMoney", 0));
    }

    @Test
    public void amountChecksRunInOrderAndAShortBalanceOffersARecharge() throws IOException {
        investor(300);
        // The form is built directly with a minimum of 100, a maximum of 500 and 400 left, while
        // the user's balance is 300.
        Intent form = new Intent(App.getContext(), InvestmentActivity.class).putExtra("id", 107)
                .putExtra("minMoney", 100L).putExtra("maxMoney", 500L).putExtra("canInvestmentMoney", 400L);
        InvestmentActivity invest = Robolectric.buildActivity(InvestmentActivity.class, form).setup().get();
        // Each amount passes the earlier checks and fails the next one: empty, 650 is not a
        // multiple of 100, 600 is over the maximum of 500, 500 is over the 400 left, and 400 is
        // over the balance of 300.
        submit(invest, "");
        assertEquals("请输入投资金额", lastToast());
        submit(invest, "650");
        assertEquals("投资金额必须为起投金额的整数倍", lastToast());
        submit(invest, "600");
        assertEquals("投资金额不能大于最大可投金额", lastToast());
        submit(invest, "500");
        assertEquals("投资金额不能大于可投金额", lastToast());
        submit(invest, "400");
        positive("可用余额不足，请充值");
        is(nextStarted(invest), RechargeActivity.class);

        submit(invest, "300");
        // The negative button of the success dialog closes the form.
        dialog("投标成功").getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(invest.isFinishing());
        // The whole 300 yuan balance was spent.
        assertEquals(0, refreshUser().getBalance());
    }

    // ---- helpers ----

    static final String ACCOUNT = "realName=%E5%BC%A0%E4%B8%89&idCode=110101199001011234";

    /** A new user with an open account, signed and holding yuan, by the backend's calls and gateway links. */
    UserInfoBean investor(long yuan) throws IOException {
        // The steps must run in this order: sign up, open the account, sign by confirming the
        // returned gateway link, then recharge and confirm. The recharge sends yuan times 100, so
        // 300 yuan sends amount=30000.
        signUp(newPhone(), true);
        call("user/ld/register.do", ACCOUNT);
        confirm(entity(call("user/ld/sign.do", "sign=6&retUrl=sign_android")).getAsString());
        confirm(entity(call("user/ld/recharge.do", "amount=" + yuan * 100 + "&payType=B2C&gateId=ICBC&retUrl=r"))
                .getAsString());
        return refreshUser();
    }

    /** The user as the backend now holds it, handed to the app. */
    UserInfoBean refreshUser() throws IOException {
        // App keeps its own user. Tests that change the user on the backend call this before
        // screens read it.
        App.setUserInfo(new Gson().fromJson(entity(call("user/account.do", "")), UserInfoBean.class));
        return App.getUserInfo();
    }

    void confirm(String gatewayPage) throws IOException {
        // A 200 reply from the confirm page completes the gateway step, and any other code fails
        // the test.
        assertEquals(200, ((HttpURLConnection) new URL(gatewayPage + "/confirm").openConnection()).getResponseCode());
    }

    JsonElement entity(HttpURLConnection conn) throws IOException {
        // Reads the whole body as one token and returns only its entity.
        try (Scanner sc = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject().get("entity");
        }
    }

    /** The project as the list hands it on. */
    BorrowBean.PageListBean item(int id) throws IOException {
        // borrow/detail.do wraps the project in entity.detail, and that object is mapped to the
        // bean type the list rows pass on.
        return new Gson().fromJson(entity(call("borrow/detail.do", "id=" + id)).getAsJsonObject().get("detail"),
                BorrowBean.PageListBean.class);
    }

    /** What a list row starts: the item and its status colour. */
    Intent detailIntent(BorrowBean.PageListBean item) {
        // Status 1 maps to colors[0], the same mapping the asserts in the tab tests expect.
        return new Intent(App.getContext(), ProjectDetailActivity.class).putExtra("item", item)
                .putExtra("color", Color.parseColor(LoanConstants.colors[item.getStatus() - 1]));
    }

    ProjectDetailActivity detail(BorrowBean.PageListBean item) {
        return Robolectric.buildActivity(ProjectDetailActivity.class, detailIntent(item)).setup().get();
    }

    void detailLoaded(Activity detail) {
        // The detail counts as loaded once the investment-unit text is filled in.
        until(() -> !text(detail, R.id.unitOfInvestment).isEmpty());
    }

    int stars(Activity detail) {
        ViewGroup bar = detail.findViewById(R.id.securityLevel);
        // Counts those of the bar's first five children whose text colour is not the grey
        // 0xFFDDDDDD.
        return (int) IntStream.range(0, 5).filter(i -> ((TextView) bar.getChildAt(i)).getCurrentTextColor() != 0xFFDDDDDD).count();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, after the frame that lets ButterKnife take the next one. */
    void click(Activity activity, int id) {
        idleFor(10);
        activity.findViewById(id).performClick();
    }

    Intent is(Intent intent, Class<?> target) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    Intent starts(Activity from, int button, Class<?> next) {
        click(from, button);
        return is(nextStarted(from), next);
    }

    <T extends Activity> T open(Activity from, int button, Class<T> type) {
        // Builds the started activity from the checked intent, so it receives exactly the extras
        // the caller set.
        return Robolectric.buildActivity(type, starts(from, button, type)).setup().get();
    }

    void submit(InvestmentActivity invest, String yuan) {
        ((EditText) invest.findViewById(R.id.money)).setText(yuan);
        click(invest, R.id.investment);
    }

    MaterialDialog dialog(String content) {
        // Waits for a shown MaterialDialog whose content equals the given text, so stale or
        // still-opening dialogs are skipped.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && content.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    void positive(String content) {
        dialog(content).getActionButton(DialogAction.POSITIVE).performClick();
    }

    Fragment investmentTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's TabHost shadow keeps the tabs out of the TabWidget: a tap is its setCurrentTab.
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTabByTag("投资");
        // The tab's fragment is attached a frame later, so the test waits until it exists and has
        // a view.
        Fragment[] tab = new Fragment[1];
        until(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag("投资")) != null && tab[0].getView() != null);
        return tab[0];
    }

    View page(FragmentManager pages, int position) {
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>. Null
        // means that page has not been created yet.
        Fragment page = pages.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page == null ? null : page.getView();
    }

    /** The list of a product page once its first rows came. */
    RecyclerView list(FragmentManager pages, int position) {
        until(() -> page(pages, position) != null);
        RecyclerView list = page(pages, position).findViewById(R.id.swipe_target);
        // Waits first for the page fragment, then for its first rows to reach the adapter.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    void filter(View page, String header, String option) {
        tap(page, header);
        tap(page, option);
    }

    void assertRows(RecyclerView list, String... titles) {
        // Compares as sets, so order and repeats are ignored. Called with no titles, it waits
        // until no project rows remain.
        until(() -> new HashSet<>(Arrays.asList(titles)).equals(new HashSet<>(titles(list))));
    }

    List<String> titles(RecyclerView list) {
        // Only texts that start with 合家 count as project titles.
        return rows(list).stream().flatMap(List::stream).filter(t -> t.startsWith("合家")).collect(Collectors.toList());
    }

    /** The texts of every row the adapter holds, each bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<List<String>> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds a fresh holder for every position, so rows beyond the screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** The laid-out row at position. */
    View row(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the last shown text equal to text (a popup over a list comes last), or its clickable parent. */
    void tap(View root, String text) {
        View[] found = new View[1];
        until(() -> (found[0] = find(root, text)) != null);
        View view = found[0];
        // Climbs to the nearest ancestor with a click listener, because the matched text is often
        // a plain label inside a clickable row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private View find(View view, String text) {
        // A later match overwrites an earlier one, so the last match in drawing order wins, and
        // any subtree that is not VISIBLE gives null.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = find(((ViewGroup) view).getChildAt(i), text);
            found = inner != null ? inner : found;
        }
        return view.getVisibility() == View.VISIBLE ? found : null;
    }

    /** Lets the main looper run frames (layout) and requests until the condition holds. */
    void until(Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each check first runs 16 ms of main-looper time, about one frame, so layout and
            // answers can land.
            idleFor(16);
            return condition.call();
        });
    }
}
