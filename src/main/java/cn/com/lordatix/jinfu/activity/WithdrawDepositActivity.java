/*
 * Lets the user withdraw part of their withdrawable balance to the bound card. onCreate sets up
 * the amount field with a currency icon and a two-decimal input filter, builds a non-cancelable
 * progress dialog, and shows the balance and the card's bank from the local bin database. The
 * withdraw click checks the amount against the balance in cents, posts it to the withdraw
 * endpoint, and on success opens LiandongActivity with the returned entity as its url. The screen
 * stays registered on the default EventBus until it is destroyed, and it closes on any
 * FinishEvent.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.event.FinishEvent;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Title: 提现界面
 */
public class WithdrawDepositActivity extends BaseTitleActivity {

    @Bind(R.id.balance)
    TextView    mBalance;
    @Bind(R.id.money)
    EditText    mMoney;
    @Bind(R.id.withDraw)
    TextView    mWithDraw;
    @Bind(R.id.icon)
    ImageView  mIcon;
    @Bind(R.id.bankName)
    TextView    mBankName;
    @Bind(R.id.activity_recharge)
    LinearLayout mActivityRecharge;
    /**
     * Built in onCreate and shown for the whole withdraw request; both the error and the success
     * callback dismiss it.
     */
    private MaterialDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_deposit;
    }

    @OnClick(R.id.withDraw)
    public void onClick() {
        // The input is trimmed, so blank input counts as empty and shows the enter-amount toast
        // instead of being parsed.
        final String amount = mMoney.getText().toString().trim();
        if (amount.equals("")) {
            showToast("请输入提现金额");
        } else {
            // The balance is treated as cents, as formatCents in onCreate also assumes. For
            // example, an entry of 12.50 becomes 1250.0 and is allowed only when the balance is at
            // least 1250.
            if (Double.parseDouble(amount) * 100 > App.getUserInfo().getWithdraw()) {
                showToast("可提现余额不足");
            } else {
                loadingDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("terminal", "2");
                // Sent as whole cents, rounded, since in doubles 0.29 * 100 comes out just below 29.
                params.put("amount", String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
                // The same retUrl value is also passed to LiandongActivity when the request
                // succeeds.
                params.put("retUrl", "with_draw_android");
                HttpClient.post(uuid, "https://www.finance-app.example/user/ld/withdraw.do", params, new StringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        loadingDialog.dismiss();
                        // Codes 500, 404 and 400 each get their own toast; any other code falls
                        // through to StringCallback's default handling.
                        if (code == 500) {
                            showToast("签名错误");
                        } else if(code == 404) {
                            showToast("用户未绑卡");
                        }else if(code == 400) {
                            showToast("提现余额不足");
                        } else {
                            super.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        // The response is parsed as a BaseBean, and its entity becomes the url of
                        // the next screen.
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        startActivity(new Intent(WithdrawDepositActivity.this, LiandongActivity.class)
                            .putExtra("url", baseBean.getEntity())
                            .putExtra("retUrl", "with_draw_android"));
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("提现");
        EventBus.getDefault().register(this);
        // Places a ￥ glyph as the left drawable of the amount field, sized 14dp and tinted with
        // the theme's primary text color.
        mMoney.setCompoundDrawablesWithIntrinsicBounds(
            new com.mikepenz.iconics.IconicsDrawable(this).iconText("￥").color(ThemeUtils.getThemeColor(this, R.attr.colorPrimaryText)).sizeDp(14)
            , null, null, null);
        mMoney.requestFocus();
        // turns a leading "." into "0." and allows at most two decimal places
        mMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once the text holds a dot followed by two characters, every insertion after the
                // dot is rejected. For example, "12.34" accepts no third decimal, but the whole
                // part can still be edited. Deletions still work because they replace text with
                // nothing.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // decimalPart includes the dot, so a length of 3 means exactly two digits
                    // follow it. The dstart > index check limits the block to edits made to the
                    // right of the dot.
                    String decimalPart = dest.toString().substring(index);
                    if (decimalPart.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                // Returning null keeps the typed text unchanged.
                return null;
            }
        }});
        // cancelable(false) stops back presses from closing the dialog while a request runs, and
        // progress(true, 0) makes it an indeterminate spinner.
        loadingDialog = new MaterialDialog.Builder(this)
            .content("加载中，请稍后……")
            .cancelable(false)
            .progress(true, 0)
            .build();
        //显示可提现余额
        mBalance.setText("可提现余额为：" + MoneyFormatter.formatCents(App.getUserInfo().getWithdraw()) + "元");
        BankDatabaseHelper helper = new BankDatabaseHelper(this);
        String cardNo = App.getUserInfo().getCardNo();
        if (!"".equals(cardNo)) {
            BankBean bankBean = helper.queryBankByCardNo(cardNo);
            // When no bin matches, queryBankByCardNo still returns a BankBean, but its name and
            // logo are null, so the bank views keep their layout defaults.
            if (bankBean.getBank() != null && bankBean.getBanklogo() != null) {
                // The tail number is whatever follows the last '*' in the stored card number:
                // "6222****1234" gives "1234". If there is no '*', lastIndexOf returns -1 and the
                // whole number is shown.
                mBankName.setText(bankBean.getBank() + "（尾号：" + cardNo.substring(cardNo.lastIndexOf("*") + 1) + "）");
                mIcon.setImageResource(bankBean.getBanklogo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity no longer receives
        // FinishEvents.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FinishEvent event) {
        finish();
    }
}
