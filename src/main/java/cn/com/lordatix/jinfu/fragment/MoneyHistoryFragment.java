/*
 * Lists fund movement records page by page, with an optional filter chosen by the int passed to
 * newInstance. The filter is kept in the arguments bundle under TYPE_KEY and read into filterType
 * in readArguments. buildParams turns it into the request's type parameter. convert uses it to
 * decide whether a row's label comes from the record's type or from its status. Each row also
 * shows the money, a code and the pay time.
 */
package cn.com.lordatix.jinfu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.MoneyHistoryBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter.LazyLoadable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Title:记录资金历史Fragment
 */
public class MoneyHistoryFragment extends BaseListFragment<MoneyHistoryBean> implements LazyLoadable {
    /**
     * Bundle key shared by newInstance and readArguments, so both sides read and write the same
     * entry.
     */
    private static String TYPE_KEY = "type";
    /**
     * 0 means no filter; a value above 0 selects the record type one less than it.
     */
    private int filterType;

    public static MoneyHistoryFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        MoneyHistoryFragment fragment = new MoneyHistoryFragment();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_money_manager;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        // 0 means no filter; other values are sent shifted down by one
        if (filterType != 0)
            params.put("type", String.valueOf(filterType - 1));
        // Example: filterType 3 sends type "2" along with the current page index; filterType 0
        // sends no type at all.
        params.put("index", String.valueOf(mPageIndex));
        params.put("terminal", "2");
        return params;
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        if (getArguments() != null) {
            filterType = getArguments().getInt(TYPE_KEY);
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, MoneyHistoryBean bean, int position) {
        // payTime is used as epoch milliseconds and shown down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getMoney is narrowed to int before formatting, and 元 is appended to the result.
        holder.setText(R.id.money, MoneyFormatter.formatCents((int)bean.getMoney()) + "元");
        TextView type = holder.getView(R.id.type);
        // With no filter, the label names the record type (codes 0 to 8); with a filter set, it
        // shows the record's status (codes 0 to 4) instead.
        if (filterType == 0) {
            // Types 0 and 1 each get their own colour, while 2 through 8 share one. A type outside
            // 0 to 8 leaves the view's current text and colour untouched, and in a reused holder
            // these may come from an earlier row.
            switch (bean.getType()) {
                case 0:
                    type.setText("充值");
                    type.setTextColor(Color.parseColor("#ff9800"));
                    break;
                case 1:
                    type.setText("提现");
                    type.setTextColor(Color.parseColor("#2196f3"));
                    break;
                case 2:
                    type.setText("冻结");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 3:
                    type.setText("退款");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 4:
                    type.setText("回款");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 5:
                    type.setText("返现");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 6:
                    type.setText("放款");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 7:
                    type.setText("还款");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
                case 8:
                    type.setText("代偿");
                    type.setTextColor(Color.parseColor("#f44336"));
                    break;
            }
        } else {
            // All five statuses share one colour; a status outside 0 to 4 leaves the view's
            // current text and colour untouched.
            if (bean.getStatus() == 0) {
                type.setText("等待");
                type.setTextColor(Color.parseColor("#f44336"));
            } else if (bean.getStatus() == 1) {
                type.setText("取消");
                type.setTextColor(Color.parseColor("#f44336"));
            } else if (bean.getStatus() == 2) {
                type.setText("成功");
                type.setTextColor(Color.parseColor("#f44336"));
            } else if (bean.getStatus() == 3) {
                type.setText("失败");
                type.setTextColor(Color.parseColor("#f44336"));
            } else if (bean.getStatus() == 4) {
                type.setText("可疑");
                type.setTextColor(Color.parseColor("#f44336"));
            }
        }

        holder.setText(R.id.code, bean.getCode());
        holder.setText(R.id.date, sdf.format(new Date(bean.getPayTime())));
    }

    @Override
    protected String getUrl() {
        return "https://www.lending.example/user/fund/list.do";
    }
}
