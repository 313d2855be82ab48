/*
 * Drives the borrow flow under Robolectric against the in-process BACKEND: the borrow tab of
 * MainActivity, the checks a tap on apply makes first, and the three-step ApplyBorrowMoneyActivity
 * form that ends in a stored application. Accounts are set up by HTTP calls to the backend, and
 * refreshUser then copies the backend's account into the app's cached user, which the screens
 * read. UI steps go through tap, choose and pick, and each lets the main looper run so the next
 * assertion sees the effect. storedJson reads the backend's private applications list by
 * reflection to check exactly what the form sent.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.ApplyBorrowMoneyActivity;
import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.OpenSaveManagerAccountActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import cn.finalteam.galleryfinal.PhotoSelectActivity;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

public class BorrowTest extends AppTestBase {

    /**
     * Holds the picture files a test hands to the picker; JUnit creates a fresh folder for each
     * test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void borrowTabShowsThreeProductsAndSendsAnAccountWithCardToTheApplication() {
        // A full account lets apply lead straight to the form, not to the login, account or card
        // prompts the next test walks through.
        fullAccount(newPhone());
        MainActivity main = start(MainActivity.class, null);
        View tab = openBorrowTab(main);
        ViewPager pager = tab.findViewById(R.id.pager);
        // The indicators sit in the first child of the R.id.tab view, so texts(strip) yields the
        // three product titles in tab order, the first one padded with spaces as shown.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tab)).getChildAt(0);
        assertEquals(Arrays.asList("  员工贷  ", "供应链金融", "汽车分期"), texts(strip));
        assertEquals(3, pager.getAdapter().getCount());

        // A click only starts the pager's scroll; settle steps it frame by frame so the current
        // item and the page transforms are final before they are read.
        strip.getChildAt(2).performClick();
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        // The page transformer: the page shown whole, the one beside it shrunk and faded, the far one hidden
        assertEquals("汽车分期", texts(page(pager, 2)).get(0));
        assertEquals(Arrays.asList(1f, 1f, 0.85f, 0.5f, 0f), Arrays.asList(page(pager, 2).getScaleX(),
                page(pager, 2).getAlpha(), page(pager, 1).getScaleX(), page(pager, 1).getAlpha(), page(pager, 0).getAlpha()));
        // Going back to page 0 brings its alpha back to 1, so the transform follows the current
        // position and does not keep an earlier hidden state.
        strip.getChildAt(0).performClick();
        settle(pager);
        assertEquals(1f, page(pager, 0).getAlpha(), 0f);

        tap(tab.findViewById(R.id.apply));
        assertEquals(ApplyBorrowMoneyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void applyIsHiddenForACompanyAndATapFirstAsksForLoginAccountAndCard() {
        // With no cached user the button is still shown, and the first tap goes to LoginActivity.
        App.setUserInfo(null);
        MainActivity main = start(MainActivity.class, null);
        View apply = openBorrowTab(main).findViewById(R.id.apply);
        assertTrue(apply.isShown());
        tap(apply);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Signing up with true gives a personal user with no depository account yet, so the tap
        // raises a prompt dialog; answerDialog checks its text and presses the positive button,
        // which opens the account screen.
        signUp(newPhone(), true);
        tap(apply);
        answerDialog("首次申请，需要开通存管账户");
        assertEquals(OpenSaveManagerAccountActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Opens the account on the backend, and refreshUser copies it into the cached user before
        // the next tap, which now asks for a card instead.
        call("user/ld/register.do", "realName=Wang&idCode=110101199003071234");
        refreshUser();
        tap(apply);
        answerDialog("您还没有绑卡，请先绑定一张银行卡。");
        assertEquals(BindBankCardActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Signing up with false gives a company user; a fresh MainActivity hides apply entirely
        // (GONE, not just disabled).
        signUp(newPhone(), false);
        MainActivity company = start(MainActivity.class, null);
        assertEquals(View.GONE, openBorrowTab(company).findViewById(R.id.apply).getVisibility());
    }

    @Test
    public void eachStepHoldsBackWhileARequiredEntryIsMissingAndBackWalksTheStepsBackwards() throws Exception {
        String phone = newPhone();
        fullAccount(phone);
        ApplyBorrowMoneyActivity apply = start(ApplyBorrowMoneyActivity.class, null);
        RecyclerView modules = apply.findViewById(R.id.recyclerView);
        RecyclerView groups = apply.findViewById(R.id.recyclerView2);
        TextView next = apply.findViewById(R.id.next);
        // Step 1's modules arrive asynchronously, so no tap is made until all three are in the
        // adapter.
        waitUntil(() -> modules.getAdapter().getItemCount() == 3);
        // Each tap on next checks the required entries in order, marriage first and then
        // education, and toasts the first one missing while the step stays.
        tap(next);
        assertEquals("请选择婚姻状况", lastToast());
        choose(row(modules, 0), 0);
        tap(next);
        assertEquals("请选择最高学历", lastToast());
        assertTrue(modules.isShown());
        choose(row(modules, 1), 0);
        tap(next);
        assertEquals("借款人资料上传", title(apply));
        // Back from step 2 returns to step 1 with its choices kept, so the next tap moves forward
        // again without choosing anew.
        apply.onBackPressed();
        assertEquals(Arrays.asList(true, "填写借款人信息"), Arrays.asList(modules.isShown(), title(apply)));
        tap(next);

        // Step 2 requires the first two picture groups only; the step passes once both have a
        // picture, although the third group stays empty.
        tap(next);
        assertEquals("请选择身份证正反面", lastToast());
        // The max argument is the group's picture limit (2 for the first group, 3 for the second);
        // pick checks that the system picker allows multiple files only when it is above 1.
        pick(apply, row(groups, 0), 2, picture("front"));
        tap(next);
        assertEquals("请选择工资流水", lastToast());
        pick(apply, row(groups, 1), 3, picture("pay"));
        tap(next);

        View three = apply.findViewById(R.id.layoutThree);
        assertEquals(Arrays.asList(true, "填写借款信息", "确定提交"),
                Arrays.asList(three.isShown(), title(apply), next.getText().toString()));
        // Step 3 checks amount, term and reason in that order, each with its own toast.
        tap(next);
        assertEquals("请输入借款金额", lastToast());
        ((TextView) three.findViewById(R.id.borrowMoney)).setText("0");
        tap(next);
        assertEquals("请输入借款期限", lastToast());
        ((TextView) three.findViewById(R.id.deadline)).setText("30");
        tap(next);
        assertEquals("请输入借款原因", lastToast());
        giveReason(apply, "周转");
        // 0 yuan goes out as "000": the backend refuses it (400) and the step stays
        tap(next);
        // The refusal shows only as a toast: no dialog stays open and the backend holds no
        // application for this phone.
        waitUntil(() -> "未知错误".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, BACKEND.applicationIds(phone).size());

        // Back from step 3 returns to step 2 and resets the button text; two more backs go to step
        // 1 and then finish the activity.
        apply.onBackPressed();
        assertEquals(Arrays.asList(true, "借款人资料上传", "下一步"),
                Arrays.asList(groups.isShown(), title(apply), next.getText().toString()));
        apply.onBackPressed();
        assertTrue(modules.isShown());
        apply.onBackPressed();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void applicationTakesChoicesPicturesAndLoanDetailsAndStoresThem() throws Exception {
        String phone = newPhone();
        fullAccount(phone);
        ApplyBorrowMoneyActivity apply = start(ApplyBorrowMoneyActivity.class, null);
        RecyclerView modules = apply.findViewById(R.id.recyclerView);
        waitUntil(() -> modules.getAdapter().getItemCount() == 3);
        // Row 0 gets its second choice and row 1 its third; the stored list3 later shows these as
        // values 12 and 23, and the unchosen third module as 0.
        choose(row(modules, 0), 1);
        choose(row(modules, 1), 2);
        assertTrue(texts(modules).containsAll(Arrays.asList("婚姻状况", "已婚", "本科及以上")));
        tap(apply.findViewById(R.id.next));

        RecyclerView groups = apply.findViewById(R.id.recyclerView2);
        // The groups list appears only after the step change and loads its three groups
        // asynchronously.
        waitUntil(() -> groups.isShown() && groups.getAdapter().getItemCount() == 3);
        // three picked for a group of two: the first two go up
        pick(apply, row(groups, 0), 2, picture("front"), picture("back"), picture("extra"));
        pick(apply, row(groups, 1), 3, picture("pay"));
        tap(apply.findViewById(R.id.next));

        View three = apply.findViewById(R.id.layoutThree);
        assertTrue(three.isShown());
        // Step 3 is filled from the cached user: name and ID from the account, bank name and card
        // from the binding. The card 6222021234567890123 shows as 622202*****0123, keeping the
        // first six and last four digits.
        assertEquals(Arrays.asList("王小明", "110101199003071234", "中国工商银行", "王小明", "622202*****0123"),
                Arrays.asList(text(three, R.id.name), text(three, R.id.idNumber), text(three, R.id.bankName),
                        text(three, R.id.accountName), text(three, R.id.bankNumber)));
        ((TextView) apply.findViewById(R.id.borrowMoney)).setText("5000");
        ((TextView) apply.findViewById(R.id.deadline)).setText("6");
        // The unit dialog's second choice is 月, which is stored as dateUtile 1.
        tap(apply.findViewById(R.id.unit));
        chooseInDialog(1);
        assertEquals("月", text(three, R.id.unit));
        giveReason(apply, "装修");
        assertEquals("装修", text(three, R.id.borrowMoneyReason));
        tap(apply.findViewById(R.id.next));
        // Submitting is asynchronous; the confirmation dialog titled 提示 shows once the backend has
        // answered.
        waitUntil(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("提示"));
        answerDialog("我们将会在3个工作日内审核您的请求并出具审批意见，请您及时登录我的账户——借款管理——我的申请中点击确认该平台审核意见以完成第四步骤，然后才能进入第五步骤由平台为您发标筹资及发放资金");
        assertTrue(apply.isFinishing());

        List<Integer> ids = BACKEND.applicationIds(phone);
        assertEquals(1, ids.size());
        JsonObject row = entity(call("borrow/apply/list.do", "")).getAsJsonObject().getAsJsonArray("pageList").get(0)
                .getAsJsonObject();
        // The entered 5000 is stored as 500000, a hundred times the figure, just as 0 goes out as
        // "000" in the previous test.
        assertEquals(500000, row.get("amount").getAsInt());
        assertEquals(6, row.get("date").getAsInt());
        assertEquals(1, row.get("dateUtile").getAsInt());
        assertEquals("装修", row.get("reason").getAsString());
        JsonObject json = storedJson(ids.get(0));
        // list3 holds one entry per module id in id order, including the module left unchosen.
        assertEquals("[{\"id\":1,\"value\":12},{\"id\":2,\"value\":23},{\"id\":3,\"value\":0}]", json.get("list3").toString());
        JsonArray pictures = json.getAsJsonArray("list4");
        assertEquals(3, pictures.size());
        // Only the first two of the three files picked for group one were uploaded, each under
        // /upload/ with a numeric prefix and its file name; the third group has no valueList at
        // all.
        assertTrue(paths(pictures.get(0)).matches("\\[/upload/\\d+_front.png, /upload/\\d+_back.png\\]"));
        assertTrue(paths(pictures.get(1)).matches("\\[/upload/\\d+_pay.png\\]"));
        assertEquals(null, pictures.get(2).getAsJsonObject().get("valueList"));
    }

    // ---- helpers ----

    /** Signs a person up, opens the depository account and binds a card through the gateway. */
    private static UserInfoBean fullAccount(String phone) {
        signUp(phone, true);
        try {
            // The name is URL-encoded because it goes into a form body; the account must exist
            // before bindCard.do can hand out a gateway URL.
            call("user/ld/register.do", "realName=" + URLEncoder.encode("王小明", "UTF-8") + "&idCode=110101199003071234");
            String gateway = entity(call("user/ld/bindCard.do", "cardNo=6222021234567890123&retUrl=bind_android"))
                    .getAsString();
            // Confirms the gateway page by a plain GET of its /confirm path, without any WebView,
            // and requires a 200.
            HttpURLConnection confirm = (HttpURLConnection) new URL(gateway + "/confirm").openConnection();
            assertEquals(200, confirm.getResponseCode());
        } catch (IOException e) {
            // I/O failures become unchecked so the helper can be called from tests that declare no
            // exceptions.
            throw new IllegalStateException(e);
        }
        return refreshUser();
    }

    /** Fetches the user's account as the app does after a change and keeps it. */
    private static UserInfoBean refreshUser() {
        // Keeps both copies in step: the one persisted under "userInfo" and the one App holds in
        // memory.
        UserInfoBean user = new Gson().fromJson(entity(call("user/account.do", "")), UserInfoBean.class);
        PrefsUtil.putObject(App.getContext(), "userInfo", user);
        App.setUserInfo(user);
        return user;
    }

    private static JsonElement entity(HttpURLConnection conn) {
        // The "\\A" delimiter makes the Scanner return the whole body as one token; the body must
        // be a JSON object, and Gson's get answers null when it has no "entity" member.
        try (InputStream in = conn.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject().get("entity");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step 1-2 JSON the backend keeps for the application. */
    private static JsonObject storedJson(int applyId) throws Exception {
        // The backend keeps applications in a private field, read here by reflection together with
        // each element's private id and json fields.
        Field field = BACKEND.getClass().getDeclaredField("applications");
        field.setAccessible(true);
        for (Object application : (List<?>) field.get(BACKEND)) {
            Field id = application.getClass().getDeclaredField("id");
            Field json = application.getClass().getDeclaredField("json");
            id.setAccessible(true);
            json.setAccessible(true);
            if (id.getInt(application) == applyId) {
                return ((JsonElement) json.get(application)).getAsJsonObject();
            }
        }
        // Reached when no stored application has the id, for example when the submit never reached
        // the backend.
        throw new AssertionError("no application " + applyId);
    }

    private static View openBorrowTab(MainActivity main) {
        FragmentTabHost host = main.findViewById(R.id.tabHost);
        // Robolectric's TabHost keeps the indicators out of the TabWidget, so no tab view to click
        host.setCurrentTab(2);
        // The fragment tagged 借款 is added and inflated asynchronously; the extra idle lets its
        // lists and pager lay out before the view is returned.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("借款") != null
                && main.getSupportFragmentManager().findFragmentByTag("借款").getView() != null);
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("借款").getView();
    }

    private static String title(Activity activity) {
        // Reads R.id.title from the whole window, so it is found wherever the activity's layout
        // puts it.
        return text(activity.getWindow().getDecorView(), R.id.title);
    }

    /** Types the reason into the reason dialog and confirms it. */
    private static void giveReason(Activity apply, String reason) {
        tap(apply.findViewById(R.id.rlBorrowMoneyReason));
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checks the right dialog came up before typing into its input field and confirming.
        assertEquals("借款原因", input.getTitleView().getText().toString());
        input.getInputEditText().setText(reason);
        input.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** A tap, then a turn of the main loop (as between two real taps). */
    private static void tap(View view) {
        // performClick returns true only if a click listener ran, so tapping a view that has none
        // fails the test at once.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        // Lets 100 ms of main-looper time pass.
        idleFor(100);
    }

    private static View row(RecyclerView list, int position) {
        // A position has a view holder only once the list has bound and laid it out, so this
        // retries until it exists.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a step 1 row and picks one of its choices. */
    private static void choose(View row, int which) {
        // Tapping the row opens a MaterialDialog list, and the chosen row in it is tapped in turn.
        row.performClick();
        chooseInDialog(which);
        idle();
    }

    private static void chooseInDialog(int which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's own RecyclerView is read through row, so the choice is tapped only after it
        // is laid out.
        row(dialog.getRecyclerView(), which).performClick();
    }

    /** Lets the pager scroll to its page, frame by frame as drawing would. */
    private static void settle(ViewPager pager) {
        // Each round moves the clock one 16 ms frame and steps the scroller; done when scrollX is
        // exactly the current item times the page width, e.g. item 2 with width w needs scrollX
        // 2w.
        waitUntil(() -> {
            idleFor(16);
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        idle();
    }

    private static View page(ViewPager pager, int position) {
        // Pages are told apart by their left edge (position times width), not by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Checks the latest dialog's text and presses its positive button. */
    private static void answerDialog(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String paths(JsonElement group) {
        // Renders the group's valueList as "[a, b]", the form the path regexes in the test match;
        // a group without valueList gives "null".
        return Arrays.toString(new Gson().fromJson(group.getAsJsonObject().get("valueList"), String[].class));
    }

    /** A small picture file in the test's temp dir. */
    private File picture(String name) throws IOException {
        // newFile fails if the name already exists in the folder, so each name may be used once
        // per test.
        File file = temp.newFile(name + ".png");
        // Writes a fixed base64-encoded PNG so the upload and image loading have real image bytes.
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        return file;
    }

    /**
     * Taps a step 2 row's picture, answers the system picker with the files and waits for the row
     * to show the first upload.
     */
    private static void pick(Activity apply, View row, int max, File... files) {
        // Tapping the row's picture starts PhotoSelectActivity, which is then started for real
        // from the intent it was given.
        row.findViewById(R.id.selectedImage).performClick();
        Intent open = nextStarted(apply);
        assertEquals(PhotoSelectActivity.class.getName(), open.getComponent().getClassName());
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, open);
        // The picker in turn asks the system for files; that request's intent is answered below.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(max > 1, system.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent answer = new Intent();
        // The first file starts the ClipData and the rest are added as items, so at least one file
        // must be passed.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        answer.setClipData(clip);
        // Hands the result to the picker as the system would; the picker must finish after passing
        // the files on.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, answer);
        assertTrue(picker.isFinishing());
        ImageView image = row.findViewById(R.id.image);
        waitUntil(() -> image.isShown());
        // Picasso hands the first upload over once the main loop's clock moves on
        waitUntil(() -> {
            idleFor(50);
            return image.getDrawable() != null;
        });
        // Once the picture shows, the row's upload prompt is hidden.
        assertFalse(row.findViewById(R.id.clickUpload).isShown());
    }
}
