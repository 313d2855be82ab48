/*
 * Lets a user pick an enterprise bank and enter an amount, then posts a recharge request and opens
 * LiandongActivity with the URL the server returns. Picking a row in the bank dialog sets
 * bankCode, the bank name and the icon. Pressing recharge checks bankCode and then the amount,
 * shows the loading dialog and posts the form. The loading dialog is built in onActivityCreated
 * and must exist before any click, and both request callbacks dismiss it.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.mikepenz.iconics.IconicsDrawable;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.LiandongActivity;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import java.util.HashMap;
import java.util.List;

// 企业网银充值
public class CompanyNetRechargeFragment extends BaseFragment {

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
     * Stays empty until a bank is picked; recharge refuses to post while it is empty, and the
     * picked bank's getAbbr() is what gets sent as gateId.
     */
    private String bankCode = "";
    /**
     * Built once in onActivityCreated and reused for every request.
     */
    private MaterialDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold every id the ViewBinder requires (money, recharge, addBankCard,
        // icon, bankName), because a missing one makes bind throw.
        View view = inflater.inflate(R.layout.fragment_person_net_recharge ,container ,false);
        ButterKnife.bind(this ,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Draws a 14dp ￥ glyph in the theme's colorPrimaryText to the left of the amount field.
        mMoney.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(getActivity()).iconText("￥").color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimaryText)).sizeDp(14) ,null ,null ,null);
        mMoney.requestFocus();
        // It is indeterminate and not cancelable, so only the request callbacks close it.
        loadingDialog = new MaterialDialog.Builder(getActivity())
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
        // Both buttons reach this handler through the ViewBinder, told apart by view id.
        switch (view.getId()) {
            case R.id.recharge:
                // Checks run in this order: bank, empty amount, format, minimum. The first failure
                // shows a toast and returns before any request is made.
                if ("".equals(bankCode)) {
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
                    // Input such as "12.5", "-100" or a ten-digit value is refused here; "0100"
                    // passes and parses as 100.
                    showToast("请输入正确的充值金额");
                    return;
                }

                // "99" stops here and "100" goes on.
                if (Integer.parseInt(money) < 100) {
                    showToast("金额不能少于100元");
                    return;
                }
                loadingDialog.show();
                HashMap<String ,String> map = new HashMap<>();
                map.put("terminal" ,"2");
                // Appends two zeros as text instead of multiplying, so "150" is sent as "15000".
                map.put("amount" ,money + "00");
                map.put("gateId" ,bankCode);
                // The same retUrl value is put on the Intent in onSuccess.
                map.put("retUrl" ,"recharge_android");
                map.put("payType" ,"B2BBANK");
                HttpClient.post(uuid ,"https://www.finance.example/user/ld/recharge.do" ,map ,new StringCallback() {
                    @Override
                    public void onError(int code ,String message) {
                        loadingDialog.dismiss();
                        // Codes 404, 504 and 500 get their own messages; any other code falls back
                        // to StringCallback's default onError.
                        if (code == 404) {
                            showToast("用户未签约");
                        } else if (code == 504) {
                            showToast("充值失败");
                        } else if (code == 500) {
                            showToast("签名错误");
                        } else {
                            super.onError(code ,message);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        // The response is parsed as a BaseBean, and its entity is passed to
                        // LiandongActivity as the "url" extra.
                        BaseBean bean = new Gson().fromJson(response ,BaseBean.class);
                        startActivity(new Intent(getActivity() ,LiandongActivity.class).putExtra("url" ,bean.getEntity()).putExtra("retUrl" ,"recharge_android"));
                    }
                });
                break;
            case R.id.addBankCard:
                // Each tap creates a new BankDatabaseHelper and reads the enterprise bank list
                // again.
                List<BankBean> banks = new BankDatabaseHelper(getActivity()).queryEnterpriseBanks();
                // 显示银行列表
                RecyclerView recyclerView = new RecyclerView(getActivity());
                // false tells MaterialDialog not to wrap the RecyclerView in a scroll view; the
                // dialog is shown before the layout manager and adapter are attached.
                final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .customView(recyclerView, false)
                        .show();
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(new CommonAdapter<BankBean>(getActivity() ,R.layout.item_bank ,banks) {
                    @Override
                    protected void convert(RecyclerViewHolder holder ,final BankBean bean ,int position) {
                        holder.setText(R.id.text ,bean.getBank())
                                .setImageResource(R.id.icon ,bean.getBanklogo());
                        // Tapping a row copies its name and logo into the header views and its
                        // abbreviation into bankCode, then closes the dialog.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBankName.setText(bean.getBank());
                                mIcon.setImageResource(bean.getBanklogo());
                                bankCode = bean.getAbbr();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect ,View view ,RecyclerView parent ,RecyclerView.State state) {
                        super.getItemOffsets(outRect ,view ,parent ,state);
                        // Adds 1dp of space below every row, converted to pixels for the device
                        // density.
                        outRect.set(0 ,0 ,0 , DensityUtils.dp2px(parent.getContext(), 1.0F));
                    }
                });
                break;
        }
    }
}
