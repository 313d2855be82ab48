/*
 * Lists the user's red packet coupons in a two-column grid and returns the coupon the user taps to
 * the calling activity. BaseListFragment drives loading through getUrl and buildParams, and calls
 * convert for each item using the getItemLayoutId layout. onActivityCreated replaces the base
 * list's layout manager and spacing with the grid's own.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseListFragment;
import cn.com.lordatix.jinfu.bean.MyRedBean;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import yyydjk.com.library.CouponView;

public class MyRedFragment extends BaseListFragment<MyRedBean>{
    @Override
    public int getItemLayoutId() {
        return R.layout.item_gift_coupon;
    }



    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        // Paging comes from the base class's current index and page size, and status is always
        // sent as "0".
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        params.put("status", "0");
        return params;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MyRedBean bean, int position) {
        // Both dates of the validity range are formatted as year.month.day and joined with a
        // hyphen.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        CouponView couponView = holder.getView(R.id.giftCoupon);
        TextView money = holder.getView(R.id.money);
        TextView title = holder.getView(R.id.title);
        TextView content = holder.getView(R.id.content);
        holder.setText(R.id.userDateRange, dateFormat.format(new Date(bean.getCreateTime()))+"-"+dateFormat.format(new Date(bean.getEndTime())));
        TextView type = holder.getView(R.id.type);

        // Types 0 and 1 show the amount divided by 100 with the unit visible, and a minimum spend
        // of the tender money divided by 100. Type 2 shows the raw amount with a percent sign and
        // hides the unit. Any other type leaves the color and texts as the recycled view had them.
        if(bean.getType()==0){//抵扣卷
            couponView.setBackgroundColor(Color.parseColor("#f9706a"));
            money.setText(String.valueOf(bean.getAmount()/100));
            holder.setVisible(R.id.unit,true);
            type.setText("抵扣券");
            title.setText("活动红包");
            content.setText("使用说明：\n单笔投资满" + bean.getTenderMoney() / 100 + "元；\n仅限≥6个月标的使用\n");
        }else if(bean.getType()==1){
            couponView.setBackgroundColor(Color.parseColor("#fa9830"));
            holder.setVisible(R.id.unit,true);
            money.setText(String.valueOf(bean.getAmount()/100));
            type.setText("返现券");
            title.setText("活动红包");
            content.setText("使用说明：\n单笔投资满" + bean.getTenderMoney() / 100 + "元；\n仅限≥6个月标的使用\n");
        }else if(bean.getType()==2){
            couponView.setBackgroundColor(Color.parseColor("#fcca35"));
            money.setText(bean.getAmount()+"%");
            holder.setVisible(R.id.unit,false);
            type.setText("加息券");
            title.setText("新手任务领取");
            content.setText("使用说明：\n仅限新手标使用，\n不能与其他红包券叠加使用");
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                intent.putExtra("redMoney",MoneyFormatter.formatCents(bean.getAmount()));
                // The caller receives result code 1001 with the extras id and redMoney, the amount
                // formatted from cents. Finishing right away hands the choice back.
                getActivity().setResult(1001,intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected String getUrl() {
        return "http://www.finance-app.example/user/myRed/list.do";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The base decoration is removed first so its offsets don't add to the grid spacing below.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtils.dp2px(parent.getContext(),10);
                int position = parent.getChildAdapterPosition(view);
                // Even positions sit in the left column. With space at 10dp, the left item gets 10
                // outside and 5 inside, and the right item gets 5 inside and 10 outside. The
                // middle gap (5 + 5) therefore equals the outer margins, and rows sit 5 + 5 apart.
                if (position % 2 == 0) {
                    outRect.set(space,space/2,space/2,space/2);
                }else{
                    outRect.set(space/2,space/2,space,space/2);
                }
            }
        });
    }

}
