/*
 * Lists the user's gift coupons as cards in a two-column grid. The base list fragment fetches
 * pages from getUrl with the parameters buildParams adds, and renders each item through
 * getItemLayoutId and convert. convert picks the color, amount format and wording from the coupon
 * type. onActivityCreated swaps the base list's layout and decoration for a grid with even
 * spacing.
 */
package cn.com.lordatix.jinfu.fragment;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import yyydjk.com.library.CouponView;

public class GiftCouponFragment extends BaseListFragment<MyRedBean> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gift_coupon;
    }

    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> params) {
        // Page index and size come from the base class, and status is fixed to "0" on every
        // request.
        params.put("index", String.valueOf(mPageIndex));
        params.put("limit", String.valueOf(mPageSize));
        params.put("status", "0");
        return params;
    }

    @Override
    public void convert(RecyclerViewHolder holder, MyRedBean bean, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        CouponView giftCoupon = holder.getView(R.id.giftCoupon);
        TextView money = holder.getView(R.id.money);
        TextView title = holder.getView(R.id.title);
        TextView content = holder.getView(R.id.content);
        // Both timestamps are taken by Date as epoch milliseconds and shown as
        // "yyyy.MM.dd-yyyy.MM.dd".
        holder.setText(R.id.userDateRange, sdf.format(new Date(bean.getCreateTime()))
                + "-" + sdf.format(new Date(bean.getEndTime())));
        TextView type = holder.getView(R.id.type);

        if (bean.getType() == 0) {//代金券
            giftCoupon.setBackgroundColor(Color.parseColor("#f9706a"));
            // Types 0 and 1 divide the amount by 100 with integer division, so 5000 shows as 50
            // and 5050 also shows as 50. The tender minimum in the usage text is scaled the same
            // way.
            money.setText(String.valueOf(bean.getAmount() / 100));
            holder.setVisible(R.id.unit, true);
            type.setText("抵扣券");
            title.setText("活动红包");
            content.setText("使用说明：\n单笔投资满" + (bean.getTenderMoney() / 100) + "元；\n仅限≥6个月标的使用\n");
        } else if (bean.getType() == 1) {//返现券
            giftCoupon.setBackgroundColor(Color.parseColor("#fa9830"));
            holder.setVisible(R.id.unit, true);
            money.setText(String.valueOf(bean.getAmount() / 100));
            type.setText("返现券");
            title.setText("活动红包");
            content.setText("使用说明：\n单笔投资满" + (bean.getTenderMoney() / 100) + "元；\n仅限≥6个月标的使用\n");
        } else if (bean.getType() == 2) {//加息券
            giftCoupon.setBackgroundColor(Color.parseColor("#fcca35"));
            // Type 2 shows the raw amount with a percent sign and hides the unit view that types 0
            // and 1 turn on. Any other type updates only the date range.
            money.setText(String.valueOf(bean.getAmount()) + "%");
            holder.setVisible(R.id.unit, false);
            type.setText("加息券");
            title.setText("新手任务领取");
            content.setText("使用说明：\n仅限新手标使用，\n不能与其他红包券叠加使用");
        }
    }


    @Override
    protected String getUrl() {
        return "https://www.lending-platform.example/user/myRed/list.do";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replaces the base layout with a two-column grid and removes the decoration held in
        // mItemDecoration, so only the spacing added below applies.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.removeItemDecoration(mItemDecoration);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The pixel size comes from dp2px for 10dp and is recomputed for each item.
                // Halving it uses integer division, so an odd pixel count rounds the halves down.
                int space = DensityUtils.dp2px(parent.getContext(), 10.0F);

                // Two columns: the outer edge gets the full space, the inner edge half of it
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    // Even adapter positions fall in the left column. If space is 20px, a left
                    // cell gets offsets 20,10,10,10 and its right neighbour 10,10,20,10. The gap
                    // between columns and between rows is then 20px, matching the left and right
                    // edges.
                    outRect.set(space, space / 2, space / 2, space / 2);
                } else {
                    outRect.set(space / 2, space / 2, space, space / 2);
                }
            }
        });
    }
}
