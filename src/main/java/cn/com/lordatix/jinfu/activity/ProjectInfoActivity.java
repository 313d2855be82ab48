/*
 * Shows the details of one loan project, read from a BorrowDetailsBean passed in the intent extras
 * under "item". Three text views are filled straight from the bean's detail and apply parts. A
 * risk note is picked by the apply type. A list shows the certifications for that type, each with
 * a check icon coloured from the matching entry of the apply's auth string. When the extra is
 * null, only the title is set.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BorrowDetailsBean;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.MyLinearLayoutManager;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.constant.LoanConstants;

import com.mikepenz.iconics.IconicsDrawable;

import java.util.Arrays;

/**
 * 项目信息
 */

public class ProjectInfoActivity extends BaseTitleActivity {
    @Bind(R.id.moneyUse)
    TextView mMoneyUse;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.projectDescription)
    TextView mProjectDescription;
    @Bind(R.id.borrowMoneyExplain)
    TextView mBorrowMoneyExplain;
    @Bind(R.id.safeguard)
    TextView mSafeguard;
    private BorrowDetailsBean borrowDetails;
    private CommonAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("项目信息");
        borrowDetails = (BorrowDetailsBean) getIntent().getExtras().getSerializable("item");
        if (borrowDetails != null) {
            mProjectDescription.setText(borrowDetails.getDetail().getRemark());
            mBorrowMoneyExplain.setText(borrowDetails.getDetail().getDescr());
            mMoneyUse.setText(borrowDetails.getApply().getUse());
            // The type is 1-based, so type 1 reads index 0. The range check uses
            // identityCertifications.length for both arrays, and types of 0, below 0 or above that
            // length clear the text instead.
            if (borrowDetails.getApply().getType() > 0 && borrowDetails.getApply().getType() <= LoanConstants.identityCertifications.length) {
                mSafeguard.setText(LoanConstants.loanRiskNotes[borrowDetails.getApply().getType() - 1]);
            } else {
                mSafeguard.setText("");
            }
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            // With nested scrolling off, the RecyclerView does not dispatch nested-scroll events
            // to a scrolling parent.
            mRecyclerView.setNestedScrollingEnabled(false);
            final String authStr = borrowDetails.getApply().getAuth();
            // The first and last characters are dropped before splitting on commas. For example,
            // "[1,0,1]" becomes {"1","0","1"}. Entries are not trimmed, so " 0" is not equal to
            // "0". A string shorter than two characters makes substring throw.
            final String[] authArray = authStr.substring(1, authStr.length() - 1).split(",");
            if (borrowDetails.getApply().getType() > 0 && borrowDetails.getApply().getType() <= LoanConstants.identityCertifications.length) {
                // The row count comes from the certification names for this type, not from
                // authArray. authArray needs at least as many entries as there are rows, or
                // convert throws when indexing it by position.
                adapter = new CommonAdapter<String>(this, R.layout.item_authentication, Arrays.asList(LoanConstants.identityCertifications[borrowDetails.getApply().getType() - 1])) {
                    @Override
                    protected void convert(RecyclerViewHolder holder, String item, int position) {
                        holder.setText(R.id.text, item);
                        ImageView image = holder.getView(R.id.image);
                        // Only an entry exactly equal to "0" gives a grey icon, and every other
                        // value gives green, sized 24dp.
                        image.setImageDrawable(new IconicsDrawable(ProjectInfoActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_has_authentication)
                                .color(authArray[position].equals("0") ? Color.GRAY : Color.parseColor("#388e3c"))
                                .sizeDp(24));
                    }
                };
                mRecyclerView.setAdapter(adapter);
            }
        }
    }
}
