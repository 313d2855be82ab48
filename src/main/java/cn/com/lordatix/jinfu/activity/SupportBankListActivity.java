/*
 * Shows a titled screen that lists the banks the local bank database flags as both bindable and
 * quick-pass, with each row showing the bank name and logo. onCreate loads the list synchronously
 * from BankDatabaseHelper and hands it to a CommonAdapter. An item decoration spaces the rows, and
 * tapping any row closes the screen.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;

import java.util.List;

public class SupportBankListActivity extends BaseTitleActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_support_bank_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("支持银行列表");
        // The query runs on the main thread. It never returns null: if no banks match,
        // queryQuickPassBanks returns an empty ArrayList, so the adapter gets an empty list.
        List<BankBean> list = new BankDatabaseHelper(this).queryQuickPassBanks();
        mRecyclerView.setAdapter(new CommonAdapter<BankBean>(this, R.layout.item_bank, list) {
            @Override
            protected void convert(RecyclerViewHolder holder, BankBean item, int position) {
                holder.setText(R.id.text, item.getBank())
                    .setImageResource(R.id.icon, item.getBanklogo());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row does the same thing when tapped: it finishes the activity
                        // without setting a result.
                        finish();
                    }
                });
            }
        });
        // 1dp bottom spacing between items
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                // This replaces whatever the super call set, so only the bottom offset remains,
                // and it applies below every item, the last one included.
                rect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 1.0F));
            }
        });
    }
}
