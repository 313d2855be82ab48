/*
 * Lists the user's loan repayment records page by page in item_my_repayment_history rows. Each row
 * shows the repayment mode, amounts, due time, period progress and a status label. It gives
 * BaseListFragment the layout, the paging parameters and the request address. ButterKnife is bound
 * to the view in onCreateView and unbound in onDestroyView, and readArguments also builds a
 * loading dialog.
 */
package cn.com.lordatix.jinfu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.MyBorrowBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.LabelLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Title:借款管理ManageFragment
 */
public class MyRepaymentHistoryFragment extends BaseListFragment<MyBorrowBean> {
    /**
     * Indeterminate progress dialog that the user cannot dismiss; it is built in readArguments
     * from the current activity.
     */
    private MaterialDialog loadingDialog;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_my_repayment_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view returned by the base class, so the bound view is the same one the list
        // lives in.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        params.put("terminal", "2");
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        return params;
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .content("加载中，请稍后……")
                .cancelable(false)
                .progress(true, 0)
                .build();
    }

    @Override
    public void convert(RecyclerViewHolder holder, MyBorrowBean bean, int position) {
        final LabelLinearLayout label = holder.getView(R.id.label);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The bounds check keeps an unknown paymentMode from indexing past
        // LoanConstants.repaymentTypes, and such a mode shows an empty string. For example, with
        // three entries, a mode of 3 or -1 shows blank.
        if (bean.getPaymentMode() >= 0 && bean.getPaymentMode() < LoanConstants.repaymentTypes.length) {
            holder.setText(R.id.repaymentMode, LoanConstants.repaymentTypes[bean.getPaymentMode()]);
        } else {
            holder.setText(R.id.repaymentMode, "");
        }
        holder.setText(R.id.borrowAmount, MoneyFormatter.formatCents(bean.getAmount()) + "元");
        // expectDate is used as epoch milliseconds and shown to the minute.
        holder.setText(R.id.date, "还款时间："+ sdf.format(new Date(bean.getExpectDate())));
        holder.setText(R.id.currentBalance, MoneyFormatter.formatCents(bean.getNotPayment()));
        holder.setText(R.id.title, bean.getTitle());
        // Progress as periodIndex/period, e.g. 2/6, with no unit suffix, unlike the investment
        // list.
        holder.setText(R.id.deadline, bean.getPeriodIndex() + "/" + bean.getPeriod());
        // Status 0 colours the label with the theme's colorAccent, and status 1 uses a fixed
        // opaque ARGB value. Any other status leaves the label's colour and text as they were.
        switch (bean.getStatus()) {
            case 0:
                label.setLabelBackgroundColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorAccent));
                label.setLabelText("待还款");
                break;
            case 1:
                label.setLabelBackgroundColor(0xff888888);
                label.setLabelText("已结清");
                break;
        }
    }

    @Override
    protected String getUrl() {
        return "https://www.lending.example/borrow/payment/list.do";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases the view references bound in onCreateView.
        ButterKnife.unbind(this);
    }
}
