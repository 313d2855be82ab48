/*
 * Shows the user's loan applications as a paged list. The base list fragment fetches pages from
 * the apply-list endpoint with the parameters from buildParams, and convert fills one row per
 * BorrowManagerBean. Each row turns numeric codes into text: the repayment mode through
 * LoanConstants.repaymentTypes, the term unit into days or months, the product type into a title,
 * and the status into a coloured label. Rows in an approved status get a feedback button that
 * opens a confirm-or-give-up dialog. Either choice posts to the confirm endpoint while the shared
 * loadingDialog blocks the screen, and a success reloads the list through onRefresh.
 */
package cn.com.lordatix.jinfu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.BorrowManagerBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.LabelLinearLayout;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter.LazyLoadable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BorrowManagerListFragment extends BaseListFragment<BorrowManagerBean> implements LazyLoadable {

    /**
     * Built once in onCreate and shared by the confirm and give-up requests of every row. It is
     * shown before each post and dismissed in both onError and onSuccess; because it is not
     * cancelable, those callbacks are the only thing that closes it.
     */
    private MaterialDialog loadingDialog;

    /**
     * Read from the "type" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private int type;

    /**
     * The type travels in a Bundle under the key "type", and onCreate reads it back with the same key.
     */
    public static BorrowManagerListFragment newInstance(int type) {
        BorrowManagerListFragment fragment = new BorrowManagerListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_borrow_money_manager;
    }

    /**
     * Adds the request parameters for each page: terminal is fixed at "2", and index and limit
     * come from the base class's mPageIndex and mPageSize, so the base list drives paging.
     */
    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        params.put("terminal", "2");
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    /**
     * Restores type from the arguments written by newInstance, then builds the blocking progress
     * dialog. onCreate runs after the fragment is attached, so getActivity() is available for the
     * builder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Indeterminate spinner (progress(true, 0)) that the back key cannot close, with text
        // asking the user to wait while loading.
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .content("加载中，请稍后……")
                .cancelable(false)
                .progress(true, 0).build();
    }

    /**
     * Binds one application to a reused row holder, writing each field from this bean.
     */
    @Override public void convert(RecyclerViewHolder holder, final BorrowManagerBean bean, int position) {
        LabelLinearLayout labelView = holder.getView(R.id.label);
        // A new formatter for each row, using the device's default locale and time zone;
        // createTime is read as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Range check before indexing: a negative mode, or one at or past the array length, shows
        // an empty string instead of throwing ArrayIndexOutOfBoundsException.
        if (bean.getPaymentMode() >= 0 && bean.getPaymentMode() < LoanConstants.repaymentTypes.length) {
            holder.setText(R.id.repaymentMode, LoanConstants.repaymentTypes[bean.getPaymentMode()]);
        } else {
            holder.setText(R.id.repaymentMode, "");
        }

        // The amount goes through MoneyFormatter.formatCents and gets the yuan suffix.
        holder.setText(R.id.borrowAmount, MoneyFormatter.formatCents(bean.getAmount()) + "元");
        holder.setText(R.id.date, "申请时间：" + format.format(new Date(bean.getCreateTime())));

        // Unit 0 appends days and unit 1 appends months to getDate(); for example, 3 with unit 1
        // shows 3个月. No other unit value has a branch here.
        if (bean.getDateUtile() == 0) {
            holder.setText(R.id.deadline, bean.getDate() + "天");
        } else if (bean.getDateUtile() == 1) {
            holder.setText(R.id.deadline, bean.getDate() + "个月");
        }

        holder.setText(R.id.borrowMoneyReason, bean.getReason());

        // Type codes 1 to 3 each pick a fixed product title; any other code writes no title.
        if (bean.getType() == 1) {
            holder.setText(R.id.title, "合家聚享");
        } else if (bean.getType() == 2) {
            holder.setText(R.id.title, "合家链享");
        } else if (bean.getType() == 3) {
            holder.setText(R.id.title, "合家分享");
        }
        // Status codes fall into five groups, all shown on grey except the last: 7, 8, 9 and 11
        // show awaiting launch, 1 shows launched, 0, 4 and 5 show under review, and 10 shows given
        // up. Codes 2, 3 and 6 show approved on the accent colour. Only this last group makes the
        // feedback button and its divider visible, and no other code has a case.
        switch (bean.getStatus()) {
            case 7:
            case 8:
            case 9:
            case 11:
                labelView.setLabelBackgroundColor(Color.GRAY);
                labelView.setLabelText("待上线");
                holder.setVisible(R.id.viewFeedBack, false);
                holder.setVisible(R.id.line, false);
                break;
            case 1:
                labelView.setLabelBackgroundColor(Color.GRAY);
                labelView.setLabelText("已上线");
                holder.setVisible(R.id.viewFeedBack, false);
                holder.setVisible(R.id.line, false);
                break;
            case 0:
            case 4:
            case 5:
                labelView.setLabelBackgroundColor(Color.GRAY);
                labelView.setLabelText("审核中");
                holder.setVisible(R.id.viewFeedBack, false);
                holder.setVisible(R.id.line, false);
                break;
            case 10:
                labelView.setLabelBackgroundColor(Color.GRAY);
                labelView.setLabelText("已放弃");
                holder.setVisible(R.id.viewFeedBack, false);
                holder.setVisible(R.id.line, false);
                break;
            case 2:
            case 3:
            case 6:
                // The accent colour is resolved from the colorAccent attribute of the activity's
                // theme.
                labelView.setLabelBackgroundColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorAccent));
                labelView.setLabelText("审核通过");
                holder.setVisible(R.id.viewFeedBack, true);
                holder.setVisible(R.id.line, true);

                // Approved applications ask the user to confirm (status 1) or give up (status 0)
                holder.setOnClickListener(R.id.viewFeedBack, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(getActivity())
                                .title("审核通过")
                                .content("\u2026\u2026\u2026\u2026\u2026\u2026")
                                .positiveText("确认")
                                .negativeText("放弃")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        // Shows the shared dialog before the request; both
                                        // callbacks below dismiss it, whatever the outcome.
                                        loadingDialog.show();
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("applyId", String.valueOf(bean.getId()));
                                        params.put("status", "1");
                                        HttpClient.post(uuid, "https://www.loanapp.example/borrow/apply/confirm.do", params,
                                                new StringCallback() {
                                                    @Override
                                                    public void onError(int code, String msg) {
                                                        loadingDialog.dismiss();
                                                        // A 403 is reported as not logged in; every other
                                                        // error falls through to the default StringCallback
                                                        // handling.
                                                        if (code == 403) {
                                                            showToast("用户未登录");
                                                        } else {
                                                            super.onError(code, msg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSuccess(String data) {
                                                        loadingDialog.dismiss();
                                                        showToast("成功");
                                                        // Reloads the list through the base class once the
                                                        // server accepts the choice.
                                                        onRefresh();
                                                    }
                                                });
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        // Give-up path: the same request and callbacks as the
                                        // confirm path, differing only in status "0".
                                        loadingDialog.show();
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("applyId", String.valueOf(bean.getId()));
                                        params.put("status", "0");
                                        HttpClient.post(uuid, "https://www.loanapp.example/borrow/apply/confirm.do", params,
                                                new StringCallback() {
                                                    @Override
                                                    public void onError(int code, String msg) {
                                                        loadingDialog.dismiss();
                                                        if (code == 403) {
                                                            showToast("用户未登录");
                                                        } else {
                                                            super.onError(code, msg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSuccess(String data) {
                                                        loadingDialog.dismiss();
                                                        showToast("成功");
                                                        onRefresh();
                                                    }
                                                });
                                    }
                                }).show();
                    }
                });
                break;
        }
    }

    @Override
    protected String getUrl() {
        // Endpoint the base list fragment loads pages from.
        return "https://www.loanapp.example/borrow/apply/list.do";
    }
}
