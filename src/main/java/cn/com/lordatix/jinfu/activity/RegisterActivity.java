/*
 * Runs a phone-number sign-up form for personal or enterprise accounts. onCreate reads the account
 * type from the launching intent and sets the title. It gives each input a tinted left icon that
 * turns the primary color while focused, and it builds the countdown and progress dialog the click
 * handler relies on. Tapping the get-code view asks for an SMS code and starts the countdown.
 * Tapping register checks the inputs and posts them; a successful reply is stored in preferences
 * and App, then a dialog whose buttons post RegisterSuccessEvent closes the screen.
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
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.util.RegisterSuccessEvent;
import cn.com.lordatix.jinfu.util2.CountdownTimer;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity {

    /**
     * The fields below are filled by RegisterActivity$$ViewBinder's bind and set back to null by
     * its unbind.
     */
    @Bind(R.id.phone)
    ClearEditText mPhone;
    @Bind(R.id.getAuthCode)
    TextView mGetAuthCode;
    @Bind(R.id.authCode)
    ClearEditText mAuthCode;
    @Bind(R.id.password)
    ClearEditText mPassword;
    @Bind(R.id.confirmPassword)
    ClearEditText mConfirmPassword;
    @Bind(R.id.invitationCode)
    ClearEditText mInvitationCode;
    /**
     * onCreate overwrites this from the intent extra "accountType", so "0" only holds until
     * onCreate runs.
     */
    private String accountType = "0"; //0表示个人用户，1表示企业用户
    /**
     * Created at the end of onCreate; onBackPressed and the get-code click call it without a null
     * check, so both depend on onCreate having finished.
     */
    private CountdownTimer countDown;
    /**
     * Kept as fields rather than locals because the register success callback reads phone after
     * onClick has returned.
     */
    private String phone, authCode, password, invitationCode;
    /**
     * A spinner shown while the register request runs; each of the two register callbacks
     * dismisses it first.
     */
    private MaterialDialog progressDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * super runs first, and then a countdown that is still running is stopped as the screen is
     * left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDown.isRunning()) {
            countDown.stop();
        }
    }

    /**
     * One handler serves both clickable views: the view id picks the branch, and each branch reads
     * its inputs fresh at click time.
     */
    @OnClick({R.id.getAuthCode, R.id.register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getAuthCode:
                // The input is trimmed, so a phone field holding only spaces counts as empty and
                // stops here with a toast.
                phone = mPhone.getText().toString().trim();
                if ("".equals(phone)) {
                    showToast("手机号码不能为空");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("terminal", "2");
                params.put("phone", phone);
                params.put("type", "0");
                // The reply comes back through the callback; only the toasts depend on it.
                HttpClient.post(uuid, "https://www.lending.example/send/sms.do", params, new StringCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Status 400 and 404 get their own messages; any other error code goes to
                        // StringCallback's own onError.
                        if (errorCode == 400) {
                            showToast("获取验证码失败");
                        } else if (errorCode == 404) {
                            showToast("手机号码不存在");
                        } else {
                            super.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        showToast("请求成功，请查看短信验证码");
                    }
                });
                // Called right after the request is handed off rather than in onSuccess, so the
                // countdown starts whether or not the request later succeeds.
                countDown.start();
                break;
            case R.id.register:
                // All five inputs are trimmed. The invitation code is read but never checked, so
                // an empty one is posted as an empty string.
                phone = mPhone.getText().toString().trim();
                authCode = mAuthCode.getText().toString().trim();
                password = mPassword.getText().toString().trim();
                invitationCode = mInvitationCode.getText().toString().trim();
                String confirmPassword = mConfirmPassword.getText().toString().trim();
                // The checks run in order and stop at the first failure, so one toast shows: an
                // empty phone and an empty code give only "手机号码不能为空".
                if ("".equals(phone)) {
                    showToast("手机号码不能为空");
                    return;
                }
                if ("".equals(authCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                if ("".equals(password)) {
                    showToast("密码不能为空");
                    return;
                }
                if ("".equals(confirmPassword)) {
                    showToast("确认密码不能为空");
                    return;
                }
                // The comparison uses the trimmed texts, so "abc " and "abc" match, and "abc" is
                // what gets sent.
                if (!password.equals(confirmPassword)) {
                    showToast("密码和确认密码不一致");
                    return;
                }
                // Shown before the request is sent. Because it is built non-cancelable, it stays
                // up until handleError or onSuccess dismisses it.
                progressDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("terminal", "2");
                map.put("phone", phone);
                map.put("code", authCode);
                map.put("invitedUser", invitationCode);
                map.put("password", password);
                // Any accountType other than "0" sends "0": "0" gives isPerson "1", while "1"
                // gives isPerson "0".
                map.put("isPerson", accountType.equals("0") ? "1" : "0"); //isPerson=1表示是个人，0表示是企业
                HttpClient.post(uuid, "https://www.lending.example/register.do", map, new JsonCallback<UserInfoBean>() {
                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        // Dismissed first so the spinner is gone whichever message follows. 400
                        // and 409 get their own toasts, and other codes fall through to
                        // JsonCallback's handleError.
                        progressDialog.dismiss();
                        if (errorCode == 400) {
                            showToast("信息错误");
                        } else if (errorCode == 409) {
                            showToast("注册用户已存在");
                        } else {
                            super.handleError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(final UserInfoBean userInfo) {
                        progressDialog.dismiss();
                        // Saves the user object, the phone and isLogin=true, and sets App's
                        // current user, all before any dialog button is pressed.
                        PrefsUtil.putObject(App.getContext(), "userInfo", userInfo);
                        App.setUserInfo(userInfo);
                        PrefsUtil.putString(App.getContext(), "phone", phone);
                        PrefsUtil.putBoolean(App.getContext(), "isLogin", true);
                        // Branches on the isPerson value in the reply, not on the local
                        // accountType. A value of 1 offers to open the depository account, and any
                        // other value gets the enterprise dialog.
                        if (userInfo.getIsPerson() == 1) {
                            new MaterialDialog.Builder(RegisterActivity.this).title("个人账户注册成功")
                                    .content("为了保证您的资金安全，请您开通存管账户").cancelable(false)
                                    .positiveText("开通").negativeText("暂不开通")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Starts the account-opening screen, then posts
                                            // RegisterSuccessEvent and finishes this one. The
                                            // negative button below does the same steps, minus the
                                            // new screen.
                                            startActivity(new Intent(RegisterActivity.this, OpenSaveManagerAccountActivity.class));
                                            EventBus.getDefault().post(new RegisterSuccessEvent());
                                            finish();
                                        }
                                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    EventBus.getDefault().post(new RegisterSuccessEvent());
                                    finish();
                                }
                            }).show();
                        } else {
                            // Enterprise accounts get a single confirm button. With
                            // cancelable(false), back or an outside tap cannot close the dialog,
                            // so the event and finish run through that button.
                            new MaterialDialog.Builder(RegisterActivity.this).title("企业账户注册成功")
                                    .content("企业用户开户请拨打客服热线：000-12345678").positiveText("确定").cancelable(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    EventBus.getDefault().post(new RegisterSuccessEvent());
                                    finish();
                                }
                            }).show();
                        }
                    }
                });
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent has to carry a String extra "accountType", since equals is called
        // on it directly. Only "0" and "1" change the title; any other value keeps the default.
        accountType = getIntent().getStringExtra("accountType");
        if (accountType.equals("0")) {
            setTitleText("注册");
        } else if (accountType.equals("1")) {
            setTitleText("企业账户注册");
        }
        // getCompoundDrawables returns left, top, right and bottom, so passing back [1], [2] and
        // [3] replaces only the left icon. The phone icon is 18dp and the other fields use 16dp.
        mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_phone)
                .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(18),
                mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2],
                mPhone.getCompoundDrawables()[3]);
        mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_safe)
                .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2],
                mAuthCode.getCompoundDrawables()[3]);
        mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2],
                mPassword.getCompoundDrawables()[3]);
        mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2],
                mConfirmPassword.getCompoundDrawables()[3]);
        mInvitationCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_invitation)
                .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                mInvitationCode.getCompoundDrawables()[1], mInvitationCode.getCompoundDrawables()[2],
                mInvitationCode.getCompoundDrawables()[3]);
        // Focused fields show their icon in the primary color
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_phone)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorPrimary)).sizeDp(18),
                            mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2],
                            mPhone.getCompoundDrawables()[3]);
                } else {
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_phone)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(18),
                            mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2],
                            mPhone.getCompoundDrawables()[3]);
                }
            }
        });
        // The same focus pattern for the code field, using fon_safe at 16dp.
        mAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_safe)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2],
                            mAuthCode.getCompoundDrawables()[3]);
                } else {
                    mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_safe)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2],
                            mAuthCode.getCompoundDrawables()[3]);
                }
            }
        });
        // The same pattern for the password field, using fon_password at 16dp.
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2],
                            mPassword.getCompoundDrawables()[3]);
                } else {
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2],
                            mPassword.getCompoundDrawables()[3]);
                }
            }
        });
        // The confirm field reuses the password glyph, so both password fields look the same.
        mConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2],
                            mConfirmPassword.getCompoundDrawables()[3]);
                } else {
                    mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_password)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2],
                            mConfirmPassword.getCompoundDrawables()[3]);
                }
            }
        });
        // The same pattern for the invitation field, using fon_invitation at 16dp.
        mInvitationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInvitationCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_invitation)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mInvitationCode.getCompoundDrawables()[1], mInvitationCode.getCompoundDrawables()[2],
                            mInvitationCode.getCompoundDrawables()[3]);
                } else {
                    mInvitationCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(RegisterActivity.this)
                            .icon(FontelloTypefaceLoader.FontIcon.fon_invitation)
                            .color(ThemeUtils.getThemeColor(RegisterActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mInvitationCode.getCompoundDrawables()[1], mInvitationCode.getCompoundDrawables()[2],
                            mInvitationCode.getCompoundDrawables()[3]);
                }
            }
        });
        // Built here, after super.onCreate, on the bound get-code view with the format "%s秒" and
        // the count 60.
        countDown = new CountdownTimer(mGetAuthCode, "%s秒", 60);
        // An indeterminate spinner (progress(true, 0)), built once and reused for every register
        // attempt; cancelable(false) keeps the user from dismissing it mid-request.
        progressDialog = new MaterialDialog.Builder(RegisterActivity.this).content("加载中，请稍后……").cancelable(false)
                .progress(true, 0).build();
    }
}
