/*
 * Covers opening the depository account, binding a card and the gateway WebView screen, and
 * provides static helpers MoneyTest reuses. post, entity and get talk to the backend directly;
 * user brings a fresh personal user to a given stage the same way, confirming gateway pages by
 * plain GET, and account then copies the backend's state into App. confirmGateway plays the same
 * gateway through LiandongActivity's WebView client and checks that finishing it posts a
 * LiandongResultEvent. The tests set the cached user's type bits directly to check what the
 * account screen shows for each state.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;


import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.activity.OpenSaveManagerAccountActivity;
import cn.com.lordatix.jinfu.activity.SaveManagerAccountActivity;
import cn.com.lordatix.jinfu.activity.SupportBankListActivity;
import cn.com.lordatix.jinfu.activity.ViewBankLimitActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Jobs 12-14: depository account, bank card, gateway page; helpers for MoneyTest. */
public class DepositoryTest extends AppTestBase {

    /**
     * A 16-digit card; once bound it shows as 622202*****0123, the first six and last four digits.
     */
    static final String CARD = "6222021234560123";

    static JsonObject post(String path, String form) {
        // The whole body is parsed as one JSON object, so this serves only answers that are not
        // redirects.
        return JsonParser.parseString(read(call(path, form))).getAsJsonObject();
    }

    static String entity(String path, String form) {
        // The entity as a string, such as the gateway URL that bindCard.do and sign.do return.
        return post(path, form).get("entity").getAsString();
    }

    static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a gateway's 302 can be seen and its Location read.
            conn.setInstanceFollowRedirects(false);
            return read(conn);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Location of a 302, else the body. */
    private static String read(HttpURLConnection conn) {
        try (Scanner sc = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The input stream is opened first; HttpURLConnection throws on an error status, which
            // ends up as an IllegalStateException. On a 302 the body is skipped.
            return conn.getResponseCode() == 302 ? conn.getHeaderField("Location") : sc.next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's account of the user, stored as the app's user (as the My tab does). */
    static UserInfoBean account() {
        // Only the in-memory copy is replaced; nothing is written to preferences here.
        UserInfoBean user = new Gson().fromJson(post("user/account.do", "").get("entity"), UserInfoBean.class);
        App.setUserInfo(user);
        return user;
    }

    /** A new personal user, brought to a stage straight on the backend. */
    static UserInfoBean user(boolean open, boolean bind, boolean sign8) {
        // The stages build on each other: a card needs an opened account, and signing 8 is done
        // after binding.
        signUp(newPhone(), true);
        if (open) {
            post("user/ld/register.do", "realName=张三&idCode=11010119900101123X");
        }
        if (bind) {
            get(entity("user/ld/bindCard.do", "cardNo=" + CARD + "&retUrl=bind_android") + "/confirm");
        }
        if (sign8) {
            get(entity("user/ld/sign.do", "sign=8&retUrl=sign_android") + "/confirm");
        }
        return account();
    }

    /** The text of the page between the first `from` and the next `to`. */
    static String cut(String html, String from, String to) {
        // Starts just after the first from and ends at the first to after it.
        int start = html.indexOf(from) + from.length();
        return html.substring(start, html.indexOf(to, start));
    }

    /**
     * Opens the gateway screen `from` started and plays its WebView: loads the page, taps its
     * confirm link (the client loads it in place), hands the redirect's URL to the client.
     */
    static LiandongActivity confirmGateway(Activity from) {
        // The screen starts the gateway only after its own request returns, so this waits for the
        // start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(LiandongActivity.class.getName(), intent.getComponent().getClassName());
        LiandongActivity page = start(LiandongActivity.class, intent);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // Fetches the page the WebView was told to load and takes the href of its confirm link.
        String confirm = cut(get(shadow.getLastLoadedUrl()), "id=\"confirm\" href=\"", "\"");
        // True means the client took the link and loaded it in the same WebView rather than
        // leaving it to the system.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, confirm));
        assertEquals(confirm, shadow.getLastLoadedUrl());
        // Without following redirects, the confirm link's answer is its redirect target, the
        // return URL.
        String done = get(confirm);
        // Handing the return URL to the client must post exactly one event, a LiandongResultEvent.
        assertEquals("[LiandongResultEvent]", events(() -> shadow.getWebViewClient().shouldOverrideUrlLoading(web, done)));
        return page;
    }

    /**
     * Subscribed to Object, so it receives every event posted while registered and records each
     * one's simple class name.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event.getClass().getSimpleName());
        }
    }

    /** The names of the events posted while the action runs. */
    static String events(Runnable action) {
        Events events = new Events();
        // Unregistering in finally keeps a failing action from leaving the subscriber registered
        // for later tests.
        EventBus.getDefault().register(events);
        try {
            action.run();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        return events.got.toString();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return dialog().getContentView().getText().toString();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(lastToast()));
    }

    static void assertStarted(Class<?> type, Activity from) {
        assertEquals(type.getName(), nextStarted(from).getComponent().getClassName());
    }

    // ---- job 12 ----

    @Test
    public void openAccountThenSignOnTheGatewayAndOfferCardBinding() {
        // A fresh personal user with no depository account.
        user(false, false, false);
        SaveManagerAccountActivity screen = start(SaveManagerAccountActivity.class, null);
        assertEquals("未开户", text(screen, R.id.hasCertification));
        click(screen, R.id.confirm);
        OpenSaveManagerAccountActivity form = start(OpenSaveManagerAccountActivity.class, nextStarted(screen));
        type(form, R.id.name, "张三");
        type(form, R.id.idBankNumber, "11010119900101123X");
        click(form, R.id.next);
        LiandongActivity page = confirmGateway(form);
        assertEquals("开户成功", lastToast());
        // The cached user is updated to type 1 as soon as the gateway reports success.
        assertEquals(1, App.getUserInfo().getType());
        assertEquals("签约成功，是否继续绑定银行卡", dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(page.isFinishing());
        assertStarted(BindBankCardActivity.class, page);
        // After the gateway the backend reports type 49 (1 | 48).
        assertEquals(49, account().getType());
    }

    @Test
    public void openAccountChecksAndErrors() {
        user(true, false, false);
        OpenSaveManagerAccountActivity form = start(OpenSaveManagerAccountActivity.class, null);
        // Spaces only count as no name.
        type(form, R.id.name, "  ");
        click(form, R.id.next);
        assertEquals("请输入真实姓名", lastToast());
        type(form, R.id.name, "张三");
        click(form, R.id.next);
        assertEquals("请输入身份证号", lastToast());
        type(form, R.id.idBankNumber, "11010119900101123X");
        click(form, R.id.next);
        // This user was already opened on the backend, so the backend's refusal is toasted and the
        // form stays open.
        waitToast("用户已开户");
        assertFalse(form.isFinishing());

        // For a company user the backend refuses on rights and the type stays 0.
        signUp(newPhone(), false);
        click(form, R.id.next);
        waitToast("商户没权限线上开户");
        assertEquals(0, account().getType());
    }

    private static List<String> accountScreen(int type, String cardNo) {
        // Sets the cached user's type and card, then reads every text in a new account screen.
        App.getUserInfo().setType(type);
        App.getUserInfo().setCardNo(cardNo);
        return texts(start(SaveManagerAccountActivity.class, null).findViewById(R.id.container));
    }

    @Test
    public void accountScreenShowsEachStateOfTheTypeBits() {
        user(true, false, false);
        String card = "622202*****0123";
        assertEquals("[存管账户, 未开户, 开通存管账户]", accountScreen(0, "").toString());
        String opened = "[存管账户, 已开户, 真实姓名, 张三, 身份证号, 11010119900101123X, 我的银行卡, 未绑定, "
                + "免密协议, 未签约，点击签约, 绑定银行卡]";
        assertEquals(opened, accountScreen(1, "").toString());
        // The account is opened from the screen: coming back to it shows the rows it hid.
        App.getUserInfo().setType(0);
        // The screen is built while the type is still 0, then the type becomes 1 before a pause
        // and resume, showing the screen reads the user again on resume.
        ActivityController<SaveManagerAccountActivity> screen = Robolectric.buildActivity(SaveManagerAccountActivity.class).setup();
        App.getUserInfo().setType(1);
        screen.pause().resume();
        assertEquals(opened, texts(screen.get().findViewById(R.id.container)).toString());
        // Type 3 with a card shows the card row and the unsigned quick protocol, and drops the
        // bind button.
        List<String> noProtocol = accountScreen(3, card);
        assertTrue(noProtocol.containsAll(Arrays.asList("未签订借记卡快捷协议", "中国工商银行", card)));
        assertFalse(noProtocol.contains("绑定银行卡"));
        // Bit 16 alone still reads as unsigned; all of 48 reads as signed.
        assertTrue(accountScreen(7 | 16, card).containsAll(Arrays.asList("已绑定", "未签约，点击签约")));
        assertTrue(accountScreen(7 | 48, card).contains("已签约"));
    }

    @Test
    public void accountScreenButtonsLeadOnAndCompanyUsersGetTheHotline() {
        user(true, true, false);
        SaveManagerAccountActivity screen = start(SaveManagerAccountActivity.class, null);
        click(screen, R.id.change);
        assertStarted(BindBankCardActivity.class, screen);
        // Each gateway confirmed from the screen sets its bits on the backend: 4 for hasBind, 48
        // for hasSign.
        click(screen, R.id.hasBind);
        confirmGateway(screen);
        assertEquals(4, account().getType() & 4);
        click(screen, R.id.hasSign);
        confirmGateway(screen);
        assertEquals(48, account().getType() & 48);
        // Signing a second time is refused by the backend.
        click(screen, R.id.hasSign);
        waitToast("用户已签约");
        // With only bit 1 cached, confirm leads to card binding again.
        App.getUserInfo().setType(1);
        click(screen, R.id.confirm);
        assertStarted(BindBankCardActivity.class, screen);

        signUp(newPhone(), false);
        SaveManagerAccountActivity company = start(SaveManagerAccountActivity.class, null);
        // A company user gets a hotline dialog and no screen is started.
        click(company, R.id.confirm);
        assertEquals("企业用户请拨打客服热线：012-34567890\n", dialogText());
        assertNull(nextStarted(company));
    }

    // ---- job 13 ----

    @Test
    public void bindCardOnTheGatewayWithBankListAndLimitPicture() {
        user(true, false, false);
        BindBankCardActivity bind = start(BindBankCardActivity.class, null);
        // The bind screen lists ten supported banks.
        assertEquals(10, ((RecyclerView) bind.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        type(bind, R.id.idBankNumber, CARD);
        click(bind, R.id.next);
        confirmGateway(bind);
        assertEquals("绑卡成功", dialogText());
        // Binding brings the type to 3 and stores the card masked.
        assertEquals("3 622202*****0123", account().getType() + " " + App.getUserInfo().getCardNo());

        click(bind, R.id.selectedBank);
        SupportBankListActivity list = start(SupportBankListActivity.class, nextStarted(bind));
        RecyclerView banks = list.findViewById(R.id.recyclerView);
        assertEquals(10, banks.getAdapter().getItemCount());
        assertEquals("中国工商银行", tapRow(banks, 0));
        assertTrue(list.isFinishing());

        click(bind, R.id.viewBankLimit);
        ImageView image = start(ViewBankLimitActivity.class, nextStarted(bind)).findViewById(R.id.image);
        // The limit picture loads asynchronously, so the clock is moved 50 ms at a time until a
        // drawable is set.
        waitUntil(() -> {
            idleFor(50);
            return image.getDrawable() != null;
        });
    }

    /** Lays a list out as a screen would and taps a row; answers its text. */
    static String tapRow(RecyclerView list, int row) {
        // A list lays out no rows until measured; a 480 by 1600 layout creates the row views, so
        // only rows that fit can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        String text = text(list.getChildAt(row), R.id.text);
        list.getChildAt(row).performClick();
        return text;
    }

    @Test
    public void cardChecksAgainstTheBankDatabaseAndErrors() {
        user(false, false, false);
        BindBankCardActivity bind = start(BindBankCardActivity.class, null);
        // The checks run in order: empty, length (14 digits too short, 15 enough), the card's bin
        // in the bank table, then the backend.
        click(bind, R.id.next);
        assertEquals("请输入银行卡号", lastToast());
        type(bind, R.id.idBankNumber, "62220212345601");
        click(bind, R.id.next);
        assertEquals("银行卡长度不够", lastToast());
        type(bind, R.id.idBankNumber, "621226123456012"); // an ICBC bin for company users only
        click(bind, R.id.next);
        assertEquals("不支持该银行卡", lastToast());
        type(bind, R.id.idBankNumber, "622202123456012");
        click(bind, R.id.next);
        // A card that passes the local checks reaches the backend, which refuses it because there
        // is no account yet.
        waitToast("用户未开户");
        user(true, true, false);
        click(bind, R.id.next);
        waitToast("用户已绑卡");

        // For a company user the personal card's bin is refused, and the company bin is refused by
        // the backend on rights; nothing is started.
        signUp(newPhone(), false);
        click(bind, R.id.next);
        assertEquals("不支持该银行卡", lastToast());
        type(bind, R.id.idBankNumber, "621226123456012");
        click(bind, R.id.next);
        waitToast("商户没权限线上开户");
        assertNull(nextStarted(bind));
    }

    // ---- job 14 ----

    @Test
    public void gatewayPageShowsTitleAndProgressLoadsLinksInPlaceAndGoesBackFirst() {
        user(true, true, false);
        // The gateway URL is started directly with its retUrl, as the account screens do.
        String url = entity("user/ld/sign.do", "sign=8&retUrl=sign_android");
        LiandongActivity page = start(LiandongActivity.class,
                new Intent().putExtra("url", url).putExtra("retUrl", "sign_android"));
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        WebChromeClient chrome = shadow.getWebChromeClient();
        ProgressBar bar = page.findViewById(R.id.progressbar);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("加载中……", text(page, R.id.title));
        // Pushing history entries gives the shadow WebView something to go back to.
        shadow.pushEntryToHistory(url);
        // The progress bar follows onProgressChanged, and the title shows the page's title once it
        // is received.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        String html = get(url);
        chrome.onReceivedTitle(web, cut(html, "<title>", "<"));
        // At 100 the bar is hidden.
        chrome.onProgressChanged(web, 100);
        assertEquals("存管网关", text(page, R.id.title));
        assertEquals(View.GONE, bar.getVisibility());

        String cancel = cut(html, "id=\"cancel\" href=\"", "\"");
        // The cancel link is loaded in place and, unlike the return URL, raises no dialog.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, cancel);
        assertEquals(cancel, shadow.getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
        shadow.pushEntryToHistory(cancel);
        // With a page to go back to, back goes back in the WebView and the screen stays; the next
        // back finishes it.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
