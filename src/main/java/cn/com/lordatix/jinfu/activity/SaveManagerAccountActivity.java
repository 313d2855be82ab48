/*
 * Shows the state of the user's depository account and drives the steps to open it, bind a bank
 * card and sign agreements. On each resume it reads the type flags from the cached user info. A
 * chain of independent checks then sets which rows are visible and what the status labels and
 * confirm button say, and later checks overwrite earlier ones. Taps on the four clickable views go
 * to one onClick. It stops business accounts with a dialog; otherwise it either opens another
 * screen or posts a sign request and then opens LiandongActivity with the URL the server returns.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

public class SaveManagerAccountActivity extends BaseTitleActivity {

    @Bind(R.id.certificationInfo)
    TextView mCertificationInfo;
    @Bind(R.id.hasCertification)
    TextView mHasCertification;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.idBankNumber)
    TextView mIdNumber;
    @Bind(R.id.myBankCard)
    TextView mMyBankCard;
    @Bind(R.id.hasBind)
    TextView mHasBind;
    @Bind(R.id.bankName)
    TextView mBankName;
    @Bind(R.id.change)
    TextView mChange;
    @Bind(R.id.bankAccount)
    TextView mBankAccount;
    @Bind(R.id.hasSign)
    TextView mHasSign;
    @Bind(R.id.activity_save_manager_account)
    ScrollView mActivitySaveManagerAccount;
    @Bind(R.id.llName)
    RelativeLayout mLlName;
    @Bind(R.id.llIdNumber)
    RelativeLayout mLlIdNumber;
    @Bind(R.id.llMyBankCard)
    RelativeLayout mLlMyBankCard;
    @Bind(R.id.llBankName)
    RelativeLayout mLlBankName;
    @Bind(R.id.llBankAccount)
    RelativeLayout mLlBankAccount;
    @Bind(R.id.llProtocol)
    RelativeLayout mLlProtocol;
    @Bind(R.id.confirm)
    TextView mConfirm;
    /**
     * Hiding this container also hides the confirm button inside it.
     */
    @Bind(R.id.llConfirm)
    FrameLayout mLlConfirm;

    /**
     * Supplies the layout ID used by the base class; every bound field above refers to an ID
     * inside that layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_save_manager_account;
    }

    /**
     * Progress dialog built in onCreate and shown while a sign request is in flight. Both
     * callbacks of each request dismiss it.
     */
    private MaterialDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("存管账户");
        // Built once here, so repeated taps reuse the same dialog instance. progress(true, 0)
        // makes it indeterminate, and cancelable(false) keeps the user from dismissing it before
        // the request answers.
        loadingDialog = new MaterialDialog.Builder(this)
                .content("加载中，请稍后")
                .cancelable(false)
                .progress(true, 0)
                .build();
        // The icon goes in the left slot of the intrinsic-bounds setter, which sizes it on its
        // own. The 24dp size and the color are fixed here, not taken from the theme.
        mCertificationInfo.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_certification)
                .color(Color.parseColor("#3ca643"))
                .sizeDp(24), null, null, null);
        mMyBankCard.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_bank_card)
                .color(Color.parseColor("#f4ac01"))
                .sizeDp(24), null, null, null);
        // The arrow sits in the right-hand slot (third argument). It uses the theme's secondary
        // text color, so it follows the active theme.
        mChange.setCompoundDrawablesWithIntrinsicBounds(null, null, new IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // type holds the account state as bit flags
        int type = App.getUserInfo().getType();
        // Only an exact zero means no account. In that case every later bit check fails, so this
        // block alone decides the screen: every row except the confirm row is hidden.
        if (type == 0) {
            mHasCertification.setText("未开户");
            mLlName.setVisibility(View.GONE);
            mLlIdNumber.setVisibility(View.GONE);
            mLlMyBankCard.setVisibility(View.GONE);
            mLlBankName.setVisibility(View.GONE);
            mLlBankAccount.setVisibility(View.GONE);
            mLlProtocol.setVisibility(View.GONE);
            mLlConfirm.setVisibility(View.VISIBLE);
            mConfirm.setText("开通存管账户");
        }
        // Bit 1 marks an opened account. With type 1, only this block runs: the name and ID rows
        // show, the bank rows stay hidden, hasBind reads as unbound and is disabled, and confirm
        // offers card binding.
        if ((type & 1) == 1) {
            mHasCertification.setText("已开户");
            mHasBind.setText("未绑定");
            mHasBind.setEnabled(false);
            mHasBind.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorSecondText));
            mName.setText(App.getUserInfo().getRealName());
            mIdNumber.setText(App.getUserInfo().getIdCode());
            // Shown again, since the type 0 block hid them when the account was not yet open on an
            // earlier resume.
            mLlName.setVisibility(View.VISIBLE);
            mLlIdNumber.setVisibility(View.VISIBLE);
            mLlMyBankCard.setVisibility(View.VISIBLE);
            mLlProtocol.setVisibility(View.VISIBLE);
            // The bank name and account rows stay hidden here; only the bit 2 block below shows
            // them.
            mLlBankName.setVisibility(View.GONE);
            mLlBankAccount.setVisibility(View.GONE);
            mLlConfirm.setVisibility(View.VISIBLE);
            mConfirm.setText("绑定银行卡");
        }
        // Bit 2 marks a bound card. This block runs after the bit 1 block, overwrites its hasBind
        // text and hides the confirm row. With type 3, the screen ends with the bank rows visible,
        // and because bit 4 is clear, hasBind becomes an enabled prompt for the debit card
        // quick-payment agreement.
        if ((type & 2) == 2) {
            mHasCertification.setText("已开户");
            mHasBind.setText("已绑定");
            mLlConfirm.setVisibility(View.GONE);
            mLlBankName.setVisibility(View.VISIBLE);
            mLlBankAccount.setVisibility(View.VISIBLE);
            // A new helper is created on every resume, just for this one card lookup.
            BankDatabaseHelper bankDatabaseHelper = new BankDatabaseHelper(this);
            String cardNo =  App.getUserInfo().getCardNo();
            // An empty card number skips the lookup, and the bank name row keeps whatever text and
            // icon it already had.
            if (!"".equals(cardNo)) {
                BankBean bankBean = bankDatabaseHelper.queryBankByCardNo(cardNo);
                // The name and logo are applied only when both are present, so a partial record
                // leaves the row unchanged.
                if (bankBean.getBank() != null && bankBean.getBanklogo() != null) {
                    mBankName.setText(bankBean.getBank());
                    // getBanklogo gives a drawable resource ID. setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, needs bounds set beforehand, so the drawable is
                    // first bounded to a 20dp square converted to pixels.
                    Drawable drawable = getResources().getDrawable(bankBean.getBanklogo());
                    drawable.setBounds(0, 0, DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 20));
                    mBankName.setCompoundDrawables(drawable, null, null, null);
                }
            }
            mName.setText(App.getUserInfo().getRealName());
            mIdNumber.setText(App.getUserInfo().getIdCode());
            // The card number is shown as stored, including as an empty string when no card number
            // is present.
            mBankAccount.setText(cardNo);
            // Bit 4 clear means the quick agreement is not yet signed. When bit 4 is set, hasBind
            // keeps the disabled state and secondary color from the bit 1 block, if that block
            // ran.
            if ((type & 4) != 4) {
                mHasBind.setText("未签订借记卡快捷协议");
                mHasBind.setEnabled(true);
                mHasBind.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorPrimary));
            }
        }
        // The signed state needs both 0x10 and 0x20. With only one of them, as in type 0x13,
        // hasSign keeps whatever text and enabled state it had before.
        if ((type & 0X20) == 0X20 && (type & 0X10) == 0X10) {
            mHasSign.setText("已签约");
            mHasSign.setEnabled(false);
            mHasSign.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorSecondText));
        }
    }

    /**
     * One handler serves all four clickable views. The business-user check runs before the switch,
     * so it applies to every one of them.
     */
    @OnClick({R.id.change, R.id.confirm, R.id.hasSign, R.id.hasBind})
    public void onClick(View view) {
        // A getIsPerson value of 0 shows a hotline dialog and returns, so no screen opens and no
        // request is sent.
        if (App.getUserInfo().getIsPerson() == 0) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("企业用户请拨打客服热线：012-34567890\n")
                    .positiveText("确定")
                    .cancelable(false)
                    .show();
            return;
        }
        switch (view.getId()) {
            // change opens card binding whatever the type is.
            case R.id.change:
                startActivity(new Intent(this, BindBankCardActivity.class));
                break;
            case R.id.confirm:
                // The type is read again at tap time instead of reusing the value from onResume.
                // Zero opens the account-opening screen; otherwise bit 1 leads to card binding. A
                // nonzero type without bit 1, such as 2, does nothing.
                int type = App.getUserInfo().getType();
                if (type == 0) {
                    startActivity(new Intent(this, OpenSaveManagerAccountActivity.class));
                } else if ((type & 1) == 1) {
                    startActivity(new Intent(this, BindBankCardActivity.class));
                }
                break;
            case R.id.hasSign:
                // Shown before the request is sent; both callbacks below dismiss it.
                loadingDialog.show();
                HashMap<String, String> params = new HashMap<>();
                // This case sends sign 6, and the hasBind case sends sign 8 to the same endpoint.
                // That value is the only difference between the two requests.
                params.put("terminal", "2");
                params.put("retUrl", "sign_android");
                params.put("sign", "6");
                HttpClient.post(uuid, "https://www.lending.example/user/ld/sign.do", params, new StringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        loadingDialog.dismiss();
                        // Four status codes each get their own toast. Any other code falls through
                        // to the base callback's default handling.
                        if (code == 409) {
                            showToast("用户已签约");
                        } else if (code == 404) {
                            showToast("用户未绑卡");
                        } else if (code == 403) {
                            showToast("商户没权限线上开户");
                        } else if (code == 500) {
                            showToast("签名错误");
                        } else {
                            super.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        // The response body is parsed as BaseBean, and its entity becomes the url
                        // extra. retUrl is passed along with the same value that was sent in the
                        // request.
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        startActivity(new Intent(SaveManagerAccountActivity.this, LiandongActivity.class)
                                .putExtra("url", baseBean.getEntity())
                                .putExtra("retUrl", "sign_android"));
                    }
                });
                break;
            // onResume enables hasBind when bit 2 is set and bit 4 is clear, and disables it in
            // the bit 1 block.
            case R.id.hasBind:
                loadingDialog.show();
                HashMap<String, String> quickSignParams = new HashMap<>();
                quickSignParams.put("terminal", "2");
                quickSignParams.put("retUrl", "sign_android");
                quickSignParams.put("sign", "8");
                HttpClient.post(uuid, "https://www.lending.example/user/ld/sign.do", quickSignParams, new StringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Same mapping from status codes to toasts as in the hasSign request.
                        loadingDialog.dismiss();
                        if (code == 409) {
                            showToast("用户已签约");
                        } else if (code == 404) {
                            showToast("用户未绑卡");
                        } else if (code == 403){
                            showToast("商户没权限线上开户");
                        } else if (code == 500) {
                            showToast("签名错误");
                        } else {
                            super.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        startActivity(new Intent(SaveManagerAccountActivity.this, LiandongActivity.class)
                                .putExtra("url", baseBean.getEntity())
                                .putExtra("retUrl", "sign_android"));
                    }
                });
                break;
        }
    }
}
