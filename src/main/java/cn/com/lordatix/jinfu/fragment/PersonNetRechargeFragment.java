/*
 * Lets the user pick a bank from a local list and recharge an amount in whole yuan through a
 * payment page. Choosing a bank in the add-bank-card dialog sets gateId and shows the bank's name
 * and icon. Tapping recharge checks the amount, posts it together with gateId, and on success
 * opens LiandongActivity with the URL the server returned. The progress dialog is built in
 * onActivityCreated, which must run before any click, and it stays up while the request runs.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import java.util.HashMap;
import java.util.List;

public class PersonNetRechargeFragment extends BaseFragment {

    @Bind(R.id.money)
    EditText mMoney;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.addBankCard)
    LinearLayout mAddBankCard;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.bankName)
    TextView mBankName;

    /**
     * Not cancelable, so the user can't leave it while a request runs; both callbacks dismiss it.
     */
    private com.afollestad.materialdialogs.MaterialDialog progressDialog;

    /**
     * Empty until a bank is chosen. Recharge is refused while it is empty, so a bank must be
     * picked first.
     */
    private String gateId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_net_recharge, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A ￥ sign drawn from text sits left of the amount, colored with the theme's primary text
        // color.
        mMoney.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).iconText("￥")
                .color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimaryText))
                .sizeDp(14), null, null, null);
        mMoney.requestFocus();
        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .content("加载中，请稍后……")
                .cancelable(false)
                .progress(true, 0)
                .build();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.recharge, R.id.addBankCard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge:
                // The checks run in order: bank chosen, amount not empty, digits only, at least
                // 100. Each failure shows a toast and sends nothing.
                if ("".equals(gateId)) {
                    showToast("请选择银行");
                    return;
                }
                String money = mMoney.getText().toString().trim();
                if (money.equals("")) {
                    showToast("请输入充值金额，100元起");
                    return;
                }
                // Whole yuan in digits only, few enough to parse as an int.
                if (!money.matches("\\d{1,9}")) {
                    showToast("请输入正确的充值金额");
                    return;
                }
                if (Integer.parseInt(money) < 100) {
                    showToast("金额不能少于100元");
                    return;
                }

                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                // The amount is sent in cents by appending two zeros to the yuan text, so 150
                // becomes 15000, with no arithmetic on the entered value.
                params.put("terminal", "2");
                // 元转分
                params.put("amount", money + "00");
                params.put("gateId", gateId);
                // This retUrl must match the extra passed to LiandongActivity on success.
                params.put("retUrl", "recharge_android");
                params.put("payType", "B2CDEBITBANK");
                HttpClient.post(uuid, "https://www.finance-app.example/user/ld/recharge.do", params, new StringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        progressDialog.dismiss();
                        // Codes 404, 504 and 500 get their own messages; other codes go to the
                        // callback's default error handling.
                        if (code == 404)
                            showToast("用户未签约");
                        else if (code == 504)
                            showToast("充值失败");
                        else if (code == 500)
                            showToast("签名错误");
                        else
                            super.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        progressDialog.dismiss();
                        // The response's entity is used as the payment page URL. The dialog is
                        // dismissed first so it doesn't stay over the new activity.
                        BaseBean baseBean = new com.google.gson.Gson().fromJson(res, BaseBean.class);
                        startActivity(new Intent(getActivity(), LiandongActivity.class)
                                .putExtra("url", baseBean.getEntity())
                                .putExtra("retUrl", "recharge_android"));
                    }
                });
                break;
            case R.id.addBankCard:
                // The banks are read from the local database on each tap of the row and listed
                // inside a dialog.
                final List<BankBean> data = new BankDatabaseHelper(getActivity()).queryPersonalBanks();
                RecyclerView recyclerView = new RecyclerView(getActivity());
                // Final so the item click listeners can dismiss it once a bank is chosen.
                final com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                        .customView(recyclerView, false)
                        .show();
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(new CommonAdapter<BankBean>(getActivity(), R.layout.item_bank, data) {
                    @Override
                    protected void convert(RecyclerViewHolder holder, final BankBean bean, int position) {
                        holder.setText(R.id.text, bean.getBank())
                                .setImageResource(R.id.icon, bean.getBanklogo());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBankName.setText(bean.getBank());
                                mIcon.setImageResource(bean.getBanklogo());
                                // The chosen bank's abbreviation becomes the gateId sent with the
                                // recharge and replaces any earlier choice.
                                gateId = bean.getAbbr();
                                dialog.dismiss();
                            }
                        });
                    }
                });

                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Each row gets 1dp of space below it as a separator.
                        outRect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 1));
                    }
                });
                break;
            default:
                break;
        }
    }


}
