/*
 * Runs the login screen. It checks that phone and password are not empty, posts them to the login
 * endpoint, and on success saves the returned user info, the phone and a logged-in flag before
 * closing. The other three buttons open registration and password-reset screens with a type extra.
 * onCreate builds the loading dialog and the field icons before any click can arrive. The activity
 * is registered on the default EventBus from onCreate until onDestroy, so a FinishEvent posted
 * elsewhere also closes it.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.event.FinishEvent;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.RsaStringEncoder;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseTitleActivity {

    @Bind(R.id.phone)
    ClearEditText mPhone;
    @Bind(R.id.password)
    ClearEditText mPassword;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.forgetPassword)
    TextView mForgetPassword;
    @Bind(R.id.companyRegister)
    TextView mCompanyRegister;

    /**
     * Built once in onCreate and reused; it is shown when a request starts and dismissed by
     * whichever callback ends that request.
     */
    private MaterialDialog loadingDialog;

    /**
     * Kept as fields rather than locals so the success callback can still read the phone after the
     * request returns.
     */
    private String phone, password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
    @OnClick({R.id.login, R.id.register, R.id.forgetPassword, R.id.companyRegister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                // Input is trimmed first, so a field holding only spaces counts as empty and gets
                // the same toast as a blank one.
                phone = mPhone.getText().toString().trim();
                password = mPassword.getText().toString().trim();
                // Phone is checked before password, so when both are empty only the "phone number
                // cannot be empty" toast appears.
                if ("".equals(phone)) {
                    showToast("手机号码不能为空");
                } else if ("".equals(password)) {
                    showToast("密码不能为空");
                } else {
                    // The dialog cannot be cancelled, so it blocks further taps until handleError
                    // or onSuccess dismisses it.
                    loadingDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("terminal", "2");
                    params.put("phone", phone);
                    // Only the password goes through RsaStringEncoder.encryptString; the phone is
                    // sent as typed, after trimming.
                    params.put("password", RsaStringEncoder.encryptString(password));
                    HttpClient.post(uuid, "https://api.lender.example/login.do", params, new JsonCallback<UserInfoBean>() {
                        @Override
                        public void handleError(int httpStatusCode, String msg) {
                            // A 400 reply is shown as "wrong username or password"; every other
                            // status is left to JsonCallback's own handling. Either way, the
                            // dialog is dismissed afterwards.
                            if (httpStatusCode == 400) {
                                showToast("用户名或密码不正确");
                            } else {
                                super.handleError(httpStatusCode, msg);
                            }
                            loadingDialog.dismiss();
                        }
                        @Override
                        public void onSuccess(UserInfoBean data) {
                            loadingDialog.dismiss();
                            // The user info goes both to preferences and into App, and the phone
                            // saved here is what onCreate later pre-fills into the phone field.
                            PrefsUtil.putObject(App.getContext(),"userInfo",data);
                            App.setUserInfo(data);
                            showToast("登录成功");
                            PrefsUtil.putString(App.getContext(),"phone", phone);
                            PrefsUtil.putBoolean(App.getContext(), "isLogin", true);
                            finish();
                        }
                    });
                }
                break;
            // Both register buttons open RegisterActivity and differ only in the accountType
            // extra, "0" here and "1" for companyRegister.
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("accountType", "0"));
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("type","0"));
                break;
            case R.id.companyRegister:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("accountType", "1"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitleText("登录");
        // The dialog is created here because onClick calls loadingDialog.show(), so it must exist
        // before any click.
        loadingDialog = new MaterialDialog.Builder(this).content("登录中，请稍后……").cancelable(false).progress(true, 0).build();
        mCompanyRegister.setCompoundDrawablesWithIntrinsicBounds(
                new com.mikepenz.iconics.IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_company_certification).color(ThemeUtils.getThemeColor(this, R.attr.colorPrimary)).sizeDp(20), null, null, null);
        // The last phone saved at login is pre-filled; on first use the stored default "" leaves
        // the field empty.
        mPhone.setText(PrefsUtil.getString(App.getContext(), "phone", ""));
        // Only the left drawable is replaced. Passing the current entries 1 to 3 back in keeps any
        // top, right and bottom drawables the field already has.
        mPhone.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_phone).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(18), mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
        mPassword.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_password).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
        // Tint the left icon with the primary color while the field has focus
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(LoginActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_phone).color(ThemeUtils.getThemeColor(LoginActivity.this, R.attr.colorPrimary)).sizeDp(18), mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
                else
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(LoginActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_phone).color(ThemeUtils.getThemeColor(LoginActivity.this, R.attr.colorSecondText)).sizeDp(18), mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(LoginActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_password).color(ThemeUtils.getThemeColor(LoginActivity.this, R.attr.colorPrimary)).sizeDp(16), mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
                else
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(LoginActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_password).color(ThemeUtils.getThemeColor(LoginActivity.this, R.attr.colorSecondText)).sizeDp(16), mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The screen closes when any FinishEvent is posted on the default bus, which works only while
     * it is registered between onCreate and onDestroy.
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        finish();
    }
}
