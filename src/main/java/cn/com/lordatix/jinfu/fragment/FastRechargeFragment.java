/*
 * Lets a user top up their account from a bound debit card. onCreateView inflates and binds the
 * views, onActivityCreated decorates the amount field and builds one shared loading dialog, and
 * onResume chooses between the add-card prompt and the recharge form from the user's type bits. A
 * recharge click checks the amount, then either offers an agreement through requestSign or posts
 * the recharge. Both requests show the loading dialog and dismiss it in either callback; on
 * success they open LiandongActivity with the returned entity as the url and a retUrl matching the
 * request.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.mikepenz.iconics.IconicsDrawable;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.activity.ViewBankLimitActivity;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import java.util.HashMap;

public class FastRechargeFragment extends BaseFragment {
    /**
     * These fields are filled by the generated binder in onCreateView and cleared in
     * onDestroyView, so they can be used only while the view exists.
     */
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.bankName)
    TextView mBankName;
    @Bind(R.id.showCard)
    LinearLayout mShowCard;
    @Bind(R.id.money)
    EditText mMoney;
    @Bind(R.id.viewBankLimit)
    TextView mViewBankLimit;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.addBankCard)
    LinearLayout mAddBankCard;
    @Bind(R.id.activity_recharge)
    LinearLayout mActivityRecharge;
    /**
     * Built once in onActivityCreated and reused by both network requests. The user cannot cancel
     * it, so each callback path has to dismiss it.
     */
    private MaterialDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fast_recharge, container, false);
        // Binding here, before onActivityCreated runs, is what lets that method use mMoney.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws a ￥ glyph as the field's leading drawable, 14dp in size and tinted with the
        // theme's primary text color.
        mMoney.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(getActivity())
                .iconText("￥")
                .color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimaryText))
                .sizeDp(14), null, null, null);
        mMoney.requestFocus();
        loadingDialog = new MaterialDialog.Builder(getActivity()).content("加载中，请稍后……").cancelable(false).progress(true, 0).build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.viewBankLimit, R.id.recharge, R.id.addBankCard})
    public void onClick(View view) {
        // One method serves all three bound clicks, so it dispatches on the view id.
        switch (view.getId()) {
            case R.id.viewBankLimit://支持银行
                startActivity(new Intent(getActivity(), ViewBankLimitActivity.class));
                break;
            case R.id.recharge://快捷充值
                String money = mMoney.getText().toString().trim();
                // The empty case gets its own message; the pattern below would also reject it.
                if (money.equals("")) {
                    showToast("请输入充值金额，100元起");
                    break;
                }
                // Whole yuan in digits only, few enough to parse as an int.
                if (!money.matches("\\d{1,9}")) {
                    showToast("请输入正确的充值金额");
                    break;
                }
                // The parse cannot overflow, because nine digits top out at 999999999, below
                // Integer.MAX_VALUE. For example, "99" is refused here, while "100" goes on.
                if (Integer.parseInt(money) < 100) {
                    showToast("金额不能少于100元");
                    break;
                }

                // The 4 bit of the user type must be set before a recharge is sent. Otherwise the
                // user is offered the agreement dialog, and no request is made unless they accept.
                if ((App.getUserInfo().getType() & 4) != 4) {
                    new MaterialDialog.Builder(getActivity()).title("提示")
                            .content("您还未签订借记卡快捷协议")
                            .positiveText("去签订").negativeText("暂不签订")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    requestSign();
                                }
                            }).show();
                    break;
                }

                loadingDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("terminal", "2");//终端类型
                // Two zeros are appended to the text instead of multiplying the number, so "150"
                // is sent as "15000" and nine-digit input never passes through int arithmetic.
                map.put("amount", money + "00");//金额
                map.put("retUrl", "recharge_android");
                map.put("payType", "DEBITCARD");//银行卡
                HttpClient.post(uuid, "https://www.lending-platform.example/user/ld/recharge.do", map, new StringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        loadingDialog.dismiss();
                        // Only 404, 504 and 500 get dedicated messages; any other code goes to the
                        // StringCallback default handling.
                        if (code == 404) {
                            showToast("用户未签约");
                        } else if (code == 504) {
                            showToast("充值失败");
                        } else if (code == 500) {
                            showToast("签名错误");
                        } else super.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        // The response is parsed as BaseBean, and its entity becomes the url that
                        // LiandongActivity opens. retUrl repeats the value sent in the request.
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        startActivity(new Intent(getActivity(), LiandongActivity.class).putExtra("url", baseBean.getEntity())
                                .putExtra("retUrl", "recharge_android"));
                    }
                });
                break;
            case R.id.addBankCard://绑定银行卡
                startActivity(new Intent(getActivity(), BindBankCardActivity.class));
                break;
        }
    }

    /**
     * Posts the agreement-signing request offered by the recharge dialog. On success it opens the
     * same LiandongActivity flow with retUrl "sign_android".
     */
    private void requestSign() {
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("terminal", "2");
        map.put("retUrl", "sign_android");
        map.put("sign", "8");
        HttpClient.post(uuid, "https://www.lending-platform.example/user/ld/sign.do", map, new StringCallback() {
            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                // 409, 404, 403 and 500 get their own messages; any other code falls back to the
                // StringCallback default.
                if (code == 409) {
                    showToast("用户已签约");
                } else if (code == 404) {
                    showToast("用户未绑卡");
                } else if (code == 403) {
                    showToast("商户没权限线上开户");
                } else if (code == 500) {
                    showToast("签名错误");
                } else super.onError(code, msg);
            }

            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                startActivity(new Intent(getActivity(), LiandongActivity.class).putExtra("url", baseBean.getEntity())
                        .putExtra("retUrl", "sign_android"));
            }
        });
    }

    @Override
    public void onResume() {
        // This check is re-evaluated on every resume, so the form follows App.getUserInfo() as it
        // stands each time the user comes back to this screen.
        super.onResume();
        //只要type的第二位为“1”就可以显示绑卡信息
        if ((App.getUserInfo().getType() & 2) == 2) {
            mAddBankCard.setVisibility(View.GONE);
            mShowCard.setVisibility(View.VISIBLE);
            // Shown again, since the branch below hid them while no card was bound yet.
            mMoney.setVisibility(View.VISIBLE);
            mRecharge.setVisibility(View.VISIBLE);
            mViewBankLimit.setVisibility(View.VISIBLE);
            BankDatabaseHelper helper = new BankDatabaseHelper(getActivity());
            String cardNo = App.getUserInfo().getCardNo();
            // An empty card number skips the lookup. The card row stays visible with whatever name
            // and icon it already had, and the early return below leaves them in place too.
            if (!"".equals(cardNo)) {
                BankBean bean = helper.queryBankByCardNo(cardNo);
                if (bean.getBank() == null || bean.getBanklogo() == null) return;//如果银行名或银行图标为null，不显示卡信息
                // Shows only the digits after the last '*', so "6222****1234" gives 1234. With no
                // '*', lastIndexOf yields -1, the start index becomes 0, and the whole number is
                // shown.
                mBankName.setText(bean.getBank() + "（尾号：" + cardNo.substring(cardNo.lastIndexOf("*") + 1) + "）");
                mIcon.setImageResource(bean.getBanklogo());
            }
        } else {
            // Without the 2 bit, only the add-card entry is shown; the amount, recharge and
            // bank-limit views are hidden.
            mAddBankCard.setVisibility(View.VISIBLE);
            mShowCard.setVisibility(View.GONE);
            mMoney.setVisibility(View.GONE);
            mRecharge.setVisibility(View.GONE);
            mViewBankLimit.setVisibility(View.GONE);
        }
    }
}
