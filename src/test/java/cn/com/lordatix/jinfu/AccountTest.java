/*
 * Robolectric tests that drive the account screens against the backend from AppTestBase. They
 * register, log in, reset and change passwords, log out, and check that an unauthorized answer
 * logs the user out. Screens are opened through open, which keeps their controllers, and the
 * @After method destroys them and drops this test's EventBus subscription. The static helpers
 * (started, opens, dialogShown, offline, myTab) are also used by other test classes, such as
 * ArticlesTest.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import cn.com.lordatix.jinfu.activity.ForgetPasswordActivity;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.RegisterActivity;
import cn.com.lordatix.jinfu.activity.SettingActivity;
import cn.com.lordatix.jinfu.event.FinishEvent;
import cn.com.lordatix.jinfu.util.RegisterSuccessEvent;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Job 9: register, login, forgot/change password, settings and logout, 401 handling. */
public class AccountTest extends AppTestBase {

    /**
     * Static, so closeAll can destroy every screen opened since the last test ended, including
     * those opened from other test classes.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /**
     * Counts RegisterSuccessEvent posts, but only in a test that has registered this instance on
     * the bus.
     */
    private int registered;

    @Subscribe
    public void onEvent(RegisterSuccessEvent event) {
        registered++;
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        closeAll();
    }

    /** Destroys what open() made, so no screen stays subscribed to EventBus. */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // Destroying each screen stops it from staying subscribed to EventBus or running its
            // timers in later tests.
            c.destroy();
        }
        OPENED.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Unlike AppTestBase.start, the controller is kept so that closeAll can destroy the screen
        // afterwards.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** The screen the app asked to start next, which must be the named activity. */
    static Intent started(String screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getShortClassName is relative to the app package, so started("Login") expects
        // ".activity.LoginActivity". If nothing was started, next is null and the test fails here.
        assertEquals(".activity." + screen + "Activity", next.getComponent().getShortClassName());
        return next;
    }

    static Intent opens(View view, String screen) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started(screen);
    }

    static MaterialDialog dialogShown(String title) {
        // All three checks must hold at once: the latest dialog is a MaterialDialog, it is
        // showing, and it has the given title. An earlier dialog with another title keeps the wait
        // going.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog()
                .isShowing() && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void toastAfter(String expected) {
        waitUntil(() -> expected.equals(lastToast()));
    }

    private static boolean loggedIn() {
        return PrefsUtil.getBoolean(App.getContext(), "isLogin", false);
    }

    private static String token() {
        return PrefsUtil.getString(App.getContext(), "Authorization", "");
    }

    private static RegisterActivity fillRegister(Activity login, int button, String phone) {
        RegisterActivity reg = open(RegisterActivity.class, opens(login.findViewById(button), "Register"));
        type(reg, R.id.phone, phone);
        click(reg, R.id.getAuthCode);
        // The code request runs asynchronously, so the backend's last code for this phone stays
        // null until the app's request has arrived.
        waitUntil(() -> BACKEND.lastSmsCode(phone) != null);
        type(reg, R.id.authCode, BACKEND.lastSmsCode(phone));
        type(reg, R.id.password, "pass123");
        // The trailing space differs from the password, yet the test below expects registration to
        // go through with it.
        type(reg, R.id.confirmPassword, "pass123 ");
        return reg;
    }

    @Test
    public void registersPersonalAndCompanyAccountsFromLogin() {
        // Registering happens inside the test because resetLibraries replaces the default bus
        // before each test.
        EventBus.getDefault().register(this);
        LoginActivity login = open(LoginActivity.class, null);
        String phone = newPhone();
        RegisterActivity reg = fillRegister(login, R.id.register, phone);
        // Right after the code request the button shows the 60-second countdown.
        assertEquals("60秒", text(reg, R.id.getAuthCode));
        click(reg, R.id.register);
        MaterialDialog dialog = dialogShown("个人账户注册成功");
        assertTrue(loggedIn());
        // Concatenation checks in one assertion that both the in-memory user and the stored
        // "phone" preference hold the new number.
        assertEquals(phone + phone, App.getUserInfo().getPhone() + PrefsUtil.getString(App.getContext(), "phone", ""));
        assertFalse(token().isEmpty());
        opens(dialog.getActionButton(DialogAction.POSITIVE), "OpenSaveManagerAccount");
        // Exactly one RegisterSuccessEvent has been posted so far, and both the register and login
        // screens are closing.
        assertEquals(1, registered);
        assertTrue(reg.isFinishing() && login.isFinishing());
        // Advancing the looper clock by 61 s takes it past the 60-second countdown, so the button
        // is enabled again and shows its initial label.
        idleFor(61000);
        assertTrue(reg.findViewById(R.id.getAuthCode).isEnabled() && "获取验证码".equals(text(reg, R.id.getAuthCode)));

        String company = newPhone();
        reg = fillRegister(login, R.id.companyRegister, company);
        click(reg, R.id.register);
        dialog = dialogShown("企业账户注册成功");
        assertTrue(dialog.getContentView().getText().toString().contains("客服热线"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, registered);
        assertTrue(reg.isFinishing());
        // A company account is stored with isPerson 0.
        assertEquals(company + " 0", App.getUserInfo().getPhone() + " " + App.getUserInfo().getIsPerson());
    }

    @Test
    public void registerChecksFieldsInOrderAndReportsServerRefusals() {
        RegisterActivity reg = open(RegisterActivity.class, new Intent().putExtra("accountType", "0"));
        click(reg, R.id.getAuthCode);
        assertEquals("手机号码不能为空", lastToast());
        assertEquals("获取验证码", text(reg, R.id.getAuthCode));
        // Each row gives a field's id name, the text typed into it, and the toast expected on the
        // next click. Because the fields fill in order, each click passes one more check and
        // reveals the next. The first row shows that a blank phone number counts as empty.
        String[][] steps = {{"phone", " ", "手机号码不能为空"}, {"phone", newPhone(), "验证码不能为空"},
                {"authCode", "000000", "密码不能为空"}, {"password", "abc123", "确认密码不能为空"},
                {"confirmPassword", "abc124", "密码和确认密码不一致"}};
        for (String[] step : steps) {
            // getIdentifier turns the id name from the row into the view id.
            type(reg, reg.getResources().getIdentifier(step[0], "id", reg.getPackageName()), step[1]);
            click(reg, R.id.register);
            assertEquals(step[2], lastToast());
        }
        type(reg, R.id.confirmPassword, "abc123");
        click(reg, R.id.register);
        // With every field valid locally, the backend rejects the made-up code "000000", so only a
        // toast appears and no success dialog.
        toastAfter("信息错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String taken = newPhone();
        signUp(taken, true);
        // signUp marks the app as logged in, so the flag is cleared here to let the final
        // assertion see only what this screen does.
        PrefsUtil.putBoolean(App.getContext(), "isLogin", false);
        type(reg, R.id.phone, taken);
        click(reg, R.id.register);
        toastAfter("注册用户已存在");
        assertFalse(loggedIn());
    }

    private static void resetPassword(ForgetPasswordActivity screen, String phone, String password) {
        type(screen, R.id.phone, phone);
        click(screen, R.id.getAuthCode);
        toastAfter("请求成功，请查看短信验证码");
        // Appending "0" makes the code wrong, which must be refused before the correct code is
        // accepted.
        type(screen, R.id.authCode, BACKEND.lastSmsCode(phone) + "0");
        type(screen, R.id.password, password);
        type(screen, R.id.confirmPassword, password);
        click(screen, R.id.confirm);
        toastAfter("验证码错误");
        type(screen, R.id.authCode, BACKEND.lastSmsCode(phone));
        click(screen, R.id.confirm);
        toastAfter("修改密码成功");
        assertTrue(screen.isFinishing());
    }

    private static LoginActivity login(String phone, String password, String expected) {
        // A fresh login screen on each call, so one failed attempt leaves no state behind for the
        // next.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        toastAfter(expected);
        return login;
    }

    @Test
    public void loginChecksFieldsRefusesAWrongPasswordAndKeepsThePhone() {
        String phone = newPhone();
        signUp(phone, true);
        PrefsUtil.putBoolean(App.getContext(), "isLogin", false);
        // Before any login through the screen, the phone field starts empty.
        assertEquals("", text(open(LoginActivity.class, null), R.id.phone));
        login(" ", "secret1", "手机号码不能为空");
        login(phone, " ", "密码不能为空");
        // A wrong password keeps the screen open and the user logged out. Padding with spaces is
        // still accepted on the next line.
        assertFalse(login(phone, "wrong99", "用户名或密码不正确").isFinishing() || loggedIn());
        assertTrue(login(phone, " secret1 ", "登录成功").isFinishing() && loggedIn());
        assertEquals(phone, App.getUserInfo().getPhone());

        LoginActivity again = open(LoginActivity.class, null);
        // After a successful login, a new login screen shows the phone that was used.
        assertEquals(phone, text(again, R.id.phone));
        // A FinishEvent posted on the bus closes an open login screen.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordsResetFromLoginAndChangedInSettingsThenLogout() {
        String phone = newPhone();
        signUp(phone, true);
        LoginActivity login = open(LoginActivity.class, null);
        ForgetPasswordActivity forgot = open(ForgetPasswordActivity.class,
                opens(login.findViewById(R.id.forgetPassword), "ForgetPassword"));
        assertEquals("忘记密码", text(forgot, R.id.title));
        type(forgot, R.id.phone, newPhone());
        click(forgot, R.id.getAuthCode);
        toastAfter("该手机号未注册");
        // Lets any countdown started by the refused request run out before the same screen asks
        // for a code again.
        idleFor(61000);
        resetPassword(forgot, phone, "newpass1");
        login(phone, "secret1", "用户名或密码不正确");
        login(phone, "newpass1", "登录成功");

        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals("账户名称：" + phone, text(settings, R.id.username));
        ForgetPasswordActivity change = open(ForgetPasswordActivity.class,
                opens(settings.findViewById(R.id.updatePassword), "ForgetPassword"));
        assertEquals("修改密码", text(change, R.id.title));
        resetPassword(change, phone, "third333");
        login(phone, "third333", "登录成功");

        click(settings, R.id.safeExit);
        // The negative button keeps the session, and the positive one clears the login flag and
        // the token and closes settings.
        dialogShown("提示").getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(loggedIn() && !settings.isFinishing());
        click(settings, R.id.safeExit);
        dialogShown("提示").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(!loggedIn() && token().isEmpty() && settings.isFinishing());
    }

    /** Runs a step that makes requests with no server reachable, until they have all failed. */
    static <T> T offline(Supplier<T> step) throws InterruptedException {
        String server = System.getProperty("jinfu.server");
        // Pointing every app URL at port 1 on the loopback address makes each request fail to
        // connect.
        System.setProperty("jinfu.server", "http://127.0.0.1:1");
        try {
            T screen = step.get();
            waitUntil(() -> "网络开小差了！！".equals(lastToast()));
            // After the first failure toast, the sleep gives other pending requests time to fail,
            // and idle then delivers their callbacks.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        } finally {
            // Restored in finally, so a failing step does not leave later tests pointed at the
            // unreachable address.
            System.setProperty("jinfu.server", server);
        }
    }

    /** Opens the My tab, whose requests are user calls. */
    static MainActivity myTab() {
        MainActivity main = open(MainActivity.class, null);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void assertLoggedOutToLogin(Activity screen) {
        // Logging out happens asynchronously after the answer arrives, so the test waits until the
        // flag and token are cleared before checking that Login was started.
        waitUntil(() -> !loggedIn() && token().isEmpty());
        started("Login");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnauthorizedAnswerLogsOutAndOpensLogin() {
        signUp(newPhone(), true);
        // The stored token is replaced after signUp, so the app's next user request carries a
        // token that the backend answers as unauthorized.
        PrefsUtil.putString(App.getContext(), "Authorization", "expired-token");
        assertLoggedOutToLogin(myTab()); // user/account.do: a JsonCallback

        signUp(newPhone(), true);
        MainActivity tab = myTab();
        // The test waits until the tab has shown the sign-in label, so the click at this point
        // reaches a loaded screen.
        waitUntil(() -> "签到".equals(text(tab, R.id.signIn)));
        PrefsUtil.putString(App.getContext(), "Authorization", "expired-token");
        click(tab, R.id.signIn);
        assertLoggedOutToLogin(tab); // user/check/in.do: a StringCallback
    }
}
