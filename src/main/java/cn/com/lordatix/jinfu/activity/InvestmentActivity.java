/*
 * Lets the user tender a whole-yuan amount toward one borrow and optionally apply a red packet.
 * onCreate reads the borrow id and the minimum, maximum and available amounts from the intent,
 * then fills the hints and the balance text. The invest click validates the amount through a fixed
 * chain of checks. It then posts the tender, with the amount in cents and the chosen red packet
 * id, behind a progress dialog that cannot be cancelled. Choosing a red packet goes through
 * MyRedActivity and comes back in onActivityResult under request code 100.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;

public class InvestmentActivity extends BaseTitleActivity {

    @Bind(R.id.money)
    EditText mMoney;
    @Bind(R.id.availableBalance)
    TextView mAvailableBalance;
    @Bind(R.id.redCount)
    TextView mRedCount;
    @Bind(R.id.selected)
    TextView mSelected;
    @Bind(R.id.selectedRed)
    RelativeLayout mSelectedRed;
    @Bind(R.id.investment)
    TextView mInvestment;
    @Bind(R.id.maxMoney)
    TextView mMaxMoney;
    @Bind(R.id.activity_investment)
    LinearLayout mActivityInvestment;

    /**
     * The borrow to tender on, read from the "id" extra; 0 if the extra is absent.
     */
    private int borrowId;
    /**
     * Whole-yuan limits from the intent, each 0 if absent. minMoney is both the lowest amount and
     * the step, maxMoney is the cap per tender, and availableInvestment is what the borrow still
     * accepts.
     */
    private long minMoney, maxMoney, availableInvestment;
    /**
     * An empty value means no red packet is chosen. redId is sent as it is, so an empty string
     * goes out when none was chosen.
     */
    private String redId = "", redMoney = "";
    /**
     * Built once in onCreate and reused: shown before each tender request and dismissed in both
     * callbacks. Since it cannot be cancelled, those dismiss calls are what free the screen.
     */
    private MaterialDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_investment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 pairs with the startActivityForResult call in onClick. Any result code
        // is accepted as long as extras come back.
        if (requestCode == 100 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            redId = String.valueOf(bundle.getInt("id"));
            redMoney = String.valueOf(bundle.getString("redMoney"));
            mSelected.setText(redMoney);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new MaterialDialog.Builder(this).content("加载中，请稍后").cancelable(false).progress(true, 0).build();

        borrowId = getIntent().getIntExtra("id", 0);
        minMoney = getIntent().getLongExtra("minMoney", 0L);
        maxMoney = getIntent().getLongExtra("maxMoney", 0L);
        availableInvestment = getIntent().getLongExtra("canInvestmentMoney", 0L);

        setTitleText("投资");

        mMoney.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).iconText("￥").color(ThemeUtils.getThemeColor(this, R.attr.colorPrimaryText)).sizeDp(14), null, null, null);
        mMoney.setHint("请输入投资金额(整数倍" + minMoney + "元起投)");
        mMoney.requestFocus();
        mSelected.setCompoundDrawablesWithIntrinsicBounds(null, null, new IconicsDrawable(this).icon(FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText)).sizeDp(16), null);
        mRedCount.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(this).icon(FontIcon.fon_gift_coupon).color(Color.parseColor("#fb5048")).sizeDp(20), null, null, null);
        // The balance is formatted as cents here, the same unit the invest check divides by 100.
        mAvailableBalance.setText("您当前可提现金额为" + MoneyFormatter.formatCents(App.getUserInfo().getBalance()) + "元");
        mMaxMoney.setText("最大可投资金额" + maxMoney + "元");
    }


    @OnClick({R.id.selectedRed, R.id.investment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectedRed:
                startActivityForResult(new Intent(this, MyRedActivity.class), 100);
                break;
            case R.id.investment:
                String amountText = mMoney.getText().toString().trim();

                // The checks run in this order and stop at the first failure. For example, with
                // minMoney 100, an entry of 250 fails the multiple test, while 300 passes on to
                // the caps.
                if ("".equals(amountText)) {
                    showToast("请输入投资金额");
                } else if (Long.parseLong(amountText) < minMoney || Long.parseLong(amountText) % minMoney != 0L) {
                    showToast("投资金额必须为起投金额的整数倍");
                } else if (Long.parseLong(amountText) > maxMoney) {
                    showToast("投资金额不能大于最大可投金额");
                } else if (Long.parseLong(amountText) > availableInvestment) {
                    showToast("投资金额不能大于可投金额");
                } else if (Long.parseLong(amountText) > App.getUserInfo().getBalance() / 100L) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("可用余额不足，请充值")
                            .positiveText("去充值")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    startActivity(new Intent(InvestmentActivity.this, RechargeActivity.class));
                                }
                            })
                            .show();
                } else {
                    progressDialog.show();

                    // 投标
                    HashMap<String, String> params = new HashMap<>();
                    params.put("terminal", "2");
                    params.put("borrowId", String.valueOf(borrowId));
                    // 金额以分为单位提交
                    params.put("money", amountText + "00");
                    params.put("redId", redId);
                    HttpClient.post(uuid, "https://www.lending.example/borrow/tender.do", params, new JsonCallback<String>() {
                        @Override
                        public void handleError(int code, String message) {
                            progressDialog.dismiss();
                            if (code == 404) showToast("用户未签约");
                            else if (code == 400) showToast("投资失败");
                            else if (code == 403) showToast("账户没有权限");
                            else super.handleError(code, message);
                        }

                        @Override
                        public void onSuccess(String msg) {
                            progressDialog.dismiss();
                            new MaterialDialog.Builder(InvestmentActivity.this)
                                    .title("提示")
                                    .content("投标成功")
                                    .positiveText("继续投标")
                                    .negativeText("退出界面")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                            // "Continue" clears the amount and the red packet,
                                            // which this tender has used up.
                                            mMoney.setText("");
                                            redId = "";
                                            redMoney = "";
                                            mSelected.setText("请选择红包");
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                            finish();
                                        }
                                    })
                                    .show();

                        }
                    });
                }
                break;
        }
    }
}
