/*
 * Collects a real name and ID number and registers a custodial account, then chains a signing
 * request. When signing succeeds it opens LiandongActivity at the returned URL and finishes.
 * onClick validates the input and posts the registration. Only a successful registration leads to
 * requestSign, which posts the signing call. Both steps share the progressDialog field and the
 * inherited uuid passed to HttpClient. The two input icons change colour as focus moves between
 * fields.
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
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

public class OpenSaveManagerAccountActivity extends BaseTitleActivity {
    /**
     * These fields are package-private so the generated ViewBinder can assign them directly.
     */
    @Bind(R.id.name)
    ClearEditText mName;
    @Bind(R.id.idBankNumber)
    ClearEditText mIdNumber;
    @Bind(R.id.next)
    TextView mNext;
    /**
     * Holds the dialog for whichever request is in flight. onCreate builds one for registration
     * and requestSign replaces it, so each callback's dismiss reaches the dialog that was shown.
     */
    private MaterialDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_save_manager_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("开通存管账户");
        // Only index 0, the left drawable, is replaced. The top, right and bottom drawables are
        // passed back unchanged.
        mName.setCompoundDrawablesWithIntrinsicBounds(
                new IconicsDrawable(this)
                        .icon(FontIcon.fon_my)
                        .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                        .sizeDp(18), mName.getCompoundDrawables()[1], mName.getCompoundDrawables()[2], mName.getCompoundDrawables()[3]);
        mIdNumber.setCompoundDrawablesWithIntrinsicBounds(
                new IconicsDrawable(this)
                        .icon(FontIcon.fon_certification)
                        .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                        .sizeDp(18), mIdNumber.getCompoundDrawables()[1], mIdNumber.getCompoundDrawables()[2], mIdNumber.getCompoundDrawables()[3]);
        // Tint the field icons with the primary color while focused
        mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus tints the icon with colorPrimary, and losing focus restores
                // colorSecondText, the same colour set at creation.
                if (hasFocus) {
                    mName.setCompoundDrawablesWithIntrinsicBounds(
                            new IconicsDrawable(OpenSaveManagerAccountActivity.this)
                                    .icon(FontIcon.fon_my)
                                    .color(ThemeUtils.getThemeColor(OpenSaveManagerAccountActivity.this, R.attr.colorPrimary))
                                    .sizeDp(18), mName.getCompoundDrawables()[1], mName.getCompoundDrawables()[2], mName.getCompoundDrawables()[3]);

                } else {
                    mName.setCompoundDrawablesWithIntrinsicBounds(
                            new IconicsDrawable(OpenSaveManagerAccountActivity.this)
                                    .icon(FontIcon.fon_my)
                                    .color(ThemeUtils.getThemeColor(OpenSaveManagerAccountActivity.this, R.attr.colorSecondText))
                                    .sizeDp(18), mName.getCompoundDrawables()[1], mName.getCompoundDrawables()[2], mName.getCompoundDrawables()[3]);
                }
            }
        });
        mIdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIdNumber.setCompoundDrawablesWithIntrinsicBounds(
                            new IconicsDrawable(OpenSaveManagerAccountActivity.this)
                                    .icon(FontIcon.fon_certification)
                                    .color(ThemeUtils.getThemeColor(OpenSaveManagerAccountActivity.this, R.attr.colorPrimary))
                                    .sizeDp(18), mIdNumber.getCompoundDrawables()[1], mIdNumber.getCompoundDrawables()[2], mIdNumber.getCompoundDrawables()[3]);
                } else {
                    mIdNumber.setCompoundDrawablesWithIntrinsicBounds(
                            new IconicsDrawable(OpenSaveManagerAccountActivity.this)
                                    .icon(FontIcon.fon_certification)
                                    .color(ThemeUtils.getThemeColor(OpenSaveManagerAccountActivity.this, R.attr.colorSecondText))
                                    .sizeDp(18), mIdNumber.getCompoundDrawables()[1], mIdNumber.getCompoundDrawables()[2], mIdNumber.getCompoundDrawables()[3]);
                }
            }
        });
        // The dialog is non-cancelable and indeterminate (progress(true, 0)), so the user cannot
        // dismiss it while the request runs.
        progressDialog = new MaterialDialog.Builder(this).content("开户中，请稍后……").cancelable(false).progress(true, 0).build();

    }

    @OnClick(R.id.next)
    public void onClick() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and fails the check
        // below.
        String name = mName.getText().toString().trim();
        String idNumber = mIdNumber.getText().toString().trim();
        // The name is checked first, so with both fields empty only the name prompt appears. The
        // ID number is only checked for emptiness, not for format.
        if ("".equals(name)) {
            showToast("请输入真实姓名");
        } else if ("".equals(idNumber)) {
            showToast("请输入身份证号");
        } else {
            // The dialog is shown before posting, and both callbacks dismiss it before doing
            // anything else.
            progressDialog.show();
            HashMap<String, String> httpParams = new HashMap<>();
            httpParams.put("realName", name);
            httpParams.put("idCode", idNumber);
            // These constant values are sent unchanged on every registration. The retUrl differs
            // from the one requestSign sends.
            httpParams.put("terminal", "2");
            httpParams.put("retUrl", "open_account_android");
            httpParams.put("type", "0");
            HttpClient.post(uuid, "https://www.finance.example/user/ld/register.do", httpParams, new StringCallback() {
                @Override
                public void onError(int code, String message) {
                    progressDialog.dismiss();
                    // Codes 403, 409 and 500 get their own messages. Any other code falls back to
                    // StringCallback's default handling. The screen stays open after every error
                    // here, so the user can retry.
                    if (code == 403) {
                        showToast("商户没权限线上开户");
                    } else if (code == 409) {
                        showToast("用户已开户");
                    } else if (code == 500) {
                        showToast("签名错误");
                    } else {
                        super.onError(code, message);
                    }
                }

                @Override
                public void onSuccess(String data) {
                    progressDialog.dismiss();
                    showToast("开户成功");
                    // The local user info is marked as type 1 before signing starts. It stays
                    // marked even if the signing step later fails.
                    App.getUserInfo().setType(1);
                    requestSign();
                }
            });
        }
    }

    private void requestSign() {
        // A new dialog with different text replaces the field. The registration dialog was already
        // dismissed in onSuccess.
        progressDialog = new MaterialDialog.Builder(this).content("加载签约页面，请稍后……").cancelable
                (false).progress(true, 0).build();
        progressDialog.show();
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("terminal", "2");
        httpParams.put("retUrl", "sign_android");
        httpParams.put("sign", "6");
        HttpClient.post(uuid, "https://www.finance.example/user/ld/sign.do", httpParams, new StringCallback() {

            @Override
            public void onError(int code, String message) {
                progressDialog.dismiss();
                if (code == 409) {
                    showToast("用户已签约");
                } else if (code == 404) {
                    showToast("用户未绑卡");
                } else if (code == 403) {
                    showToast("商户没权限线上开户");
                } else if (code == 500) {
                    showToast("签名错误");
                } else {
                    super.onError(code, message);
                }
                // Unlike registration errors, every signing error ends the screen. The toast is
                // shown first.
                finish();
            }

            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                // The response is parsed with Gson, and its entity becomes the url extra for the
                // next screen. The retUrl extra matches the value sent in this request.
                BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
                startActivity(new Intent(OpenSaveManagerAccountActivity.this, LiandongActivity.class).putExtra("url", baseBean.getEntity()).putExtra("retUrl", "sign_android"));
                // Finishing removes this screen, so going back from the signing page does not
                // return to the filled-in form.
                finish();
            }
        });
    }

}
