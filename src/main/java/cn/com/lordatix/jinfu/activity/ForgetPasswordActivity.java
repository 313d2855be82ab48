/*
 * Lets a user reset a password by phone. One button asks the server to text a verification code
 * and starts a countdown on that button; the other sends phone, code and new password and closes
 * the screen on success. Both buttons reach onClick, which reads and trims the inputs into shared
 * fields before each request. onCreate must run before any click or back press, since it builds
 * the countdown and loading dialog those paths use, and it also sets left-hand icons whose color
 * follows focus.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.util2.CountdownTimer;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseTitleActivity {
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
    /**
     * Trimmed inputs from the most recent click; each press overwrites them, so they hold only
     * what was read at that moment.
     */
    private String phone;
    private String authCode;
    private String password;
    private CountdownTimer countDownButton;
    /**
     * Read once in onCreate and used only to pick the title.
     */
    private String type;
    /**
     * Non-cancelable spinner shown while the reset request is in flight; each reset callback
     * dismisses it.
     */
    private MaterialDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Backing out stops a running countdown, as a successful reset does; the isRunning guard skips
     * the stop when no countdown was started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownButton.isRunning()) {
            countDownButton.stop();
        }
    }

    @OnClick({R.id.getAuthCode, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getAuthCode:
                // Trimming makes a field of only spaces count as empty: "  " becomes "", shows the
                // empty-phone toast and sends no request.
                phone = mPhone.getText().toString().trim();
                if ("".equals(phone)) {
                    showToast("手机号码不能为空");
                } else {
                    // The countdown starts before the request is sent, so it runs whether the send
                    // succeeds or fails.
                    countDownButton.start();
                    HashMap<String, String> params = new HashMap<>();
                    // Same terminal value as the reset request; type "1" is a fixed literal, not
                    // the type field read from the intent.
                    params.put("terminal", "2");
                    params.put("phone", phone);
                    params.put("type", "1");
                    HttpClient.post(uuid, "https://api.example/send/sms.do", params, new StringCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            // 400 and 404 get their own messages (send failed, number not
                            // registered); every other code goes to StringCallback's default
                            // handling.
                            if (code == 400) {
                                showToast("获取验证码失败");
                            } else if (code == 404) {
                                showToast("该手机号未注册");
                            } else {
                                super.onError(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            showToast("请求成功，请查看短信验证码");
                        }
                    });
                }
                break;
            case R.id.confirm:
                phone = mPhone.getText().toString().trim();
                authCode = mAuthCode.getText().toString().trim();
                password = mPassword.getText().toString().trim();
                String confirmPassword = mConfirmPassword.getText().toString().trim();
                // Checks run in field order and stop at the first failure, so with all fields
                // blank only the phone message appears. The match test comes last: "abc" against
                // "abd" passes every empty check, then reports the mismatch.
                if ("".equals(phone)) {
                    showToast("手机号码不能为空");
                } else if ("".equals(authCode)) {
                    showToast("验证码不能为空");
                } else if ("".equals(password)) {
                    showToast("密码不能为空");
                } else if ("".equals(confirmPassword)) {
                    showToast("确认密码不能为空");
                } else if (!password.equals(confirmPassword)) {
                    showToast("密码和确认密码不一致");
                } else {
                    // Shown before posting and dismissed first in both callbacks; since the dialog
                    // is not cancelable, a callback path that skipped dismiss would leave the
                    // screen blocked.
                    loadingDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("terminal", "2");
                    params.put("phone", phone);
                    params.put("code", authCode);
                    params.put("password", password);
                    // Sends the phone, the SMS code and the new password; confirmPassword is only
                    // compared locally and never sent.
                    HttpClient.post(uuid, "https://api.example/forgetPassword.do", params, new StringCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            loadingDialog.dismiss();
                            // Here 400 means the submitted information was rejected and 404 a
                            // wrong verification code; other codes fall back to StringCallback.
                            if (code == 400) {
                                showToast("信息错误");
                            } else if (code == 404) {
                                showToast("验证码错误");
                            } else {
                                super.onError(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            showToast("修改密码成功");
                            // The screen closes only on success. On error the user stays with the
                            // input intact. A running countdown ends with the screen.
                            if (countDownButton.isRunning()) {
                                countDownButton.stop();
                            }
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "0" gives the forgot-password title. Any other value, or a missing
        // extra (null), gives the change-password title, since "0".equals(null) is false.
        type = getIntent().getStringExtra("type");
        if ("0".equals(type)) {
            setTitleText("忘记密码");
        } else {
            setTitleText("修改密码");
        }
        // Replaces only the left drawable: getCompoundDrawables returns left, top, right, bottom,
        // so passing back indices 1 to 3 keeps whatever the field already shows on the other
        // sides. The phone icon is 18dp; the others are 16dp.
        mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_phone).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(18), mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
        mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_safe).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2], mAuthCode.getCompoundDrawables()[3]);
        mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
        mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2], mConfirmPassword.getCompoundDrawables()[3]);
        // On each focus change the field's left icon is rebuilt, in colorPrimary while focused and
        // colorSecondText otherwise, matching the unfocused color set above.
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_phone).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorPrimary)).sizeDp(18),
                            mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
                } else {
                    mPhone.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_phone).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorSecondText)).sizeDp(18),
                            mPhone.getCompoundDrawables()[1], mPhone.getCompoundDrawables()[2], mPhone.getCompoundDrawables()[3]);
                }
            }
        });
        mAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_safe).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2], mAuthCode.getCompoundDrawables()[3]);
                } else {
                    mAuthCode.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_safe).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mAuthCode.getCompoundDrawables()[1], mAuthCode.getCompoundDrawables()[2], mAuthCode.getCompoundDrawables()[3]);
                }
            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
                } else {
                    mPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mPassword.getCompoundDrawables()[1], mPassword.getCompoundDrawables()[2], mPassword.getCompoundDrawables()[3]);
                }
            }
        });
        mConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorPrimary)).sizeDp(16),
                            mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2], mConfirmPassword.getCompoundDrawables()[3]);
                } else {
                    mConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(ForgetPasswordActivity.this).icon(FontIcon.fon_password).color(ThemeUtils.getThemeColor(ForgetPasswordActivity.this, R.attr.colorSecondText)).sizeDp(16),
                            mConfirmPassword.getCompoundDrawables()[1], mConfirmPassword.getCompoundDrawables()[2], mConfirmPassword.getCompoundDrawables()[3]);
                }
            }
        });
        // Wraps the get-code button with the "%s秒" format and 60. onClick and onBackPressed call
        // start, stop and isRunning on this instance, so it must exist before either runs.
        countDownButton = new CountdownTimer(mGetAuthCode, "%s秒", 60);
        // cancelable(false) stops back presses from dismissing it while the reset request runs;
        // progress(true, 0) makes it an indeterminate spinner.
        loadingDialog = new MaterialDialog.Builder(this).content("加载中，请稍后……").cancelable(false).progress(true, 0).build();
    }
}
