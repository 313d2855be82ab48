/*
 * Lets the user enter a bank card number and checks it against the local bank database, then asks
 * the server for a page URL that opens in LiandongActivity. onCreate builds the horizontal strip
 * of supported banks and the progress dialog. onClick is wired up through the ButterKnife binder
 * and handles the next button, the bank list and the limit page. The dialog that onClick shows is
 * only created in onCreate, so onClick relies on onCreate having run first.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡页面
 */
public class BindBankCardActivity extends BaseTitleActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Bind(R.id.label)
    TextView mLabel;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.idBankNumber)
    ClearEditText mIdBankNumber;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.viewBankLimit)
    TextView mViewBankLimit;
    @Bind(R.id.activity_bind_bank_card)
    LinearLayout mActivityBindBankCard;

    /**
     * One handler serves three views, chosen by view id. The next branch validates the number,
     * checks support and posts the request, while the other two only open other screens.
     */
    @OnClick({R.id.next, R.id.selectedBank, R.id.viewBankLimit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The input is trimmed first, so a field holding only spaces counts as empty and
                // is rejected.
                String bankNumber = mIdBankNumber.getText().toString().trim();
                if ("".equals(bankNumber)) {
                    showToast("请输入银行卡号");
                    break;
                }
                // A 14-digit number is refused here before any lookup, while a 16-digit one goes
                // on to the database check.
                if (bankNumber.length() < 15) {
                    showToast("银行卡长度不够");
                    break;
                }
                BankDatabaseHelper databaseHelper = new BankDatabaseHelper(BindBankCardActivity.this);
                // The support check takes a type flag: "1" when the logged-in user's getIsPerson()
                // is 1, and "0" for any other value.
                if (databaseHelper.isCardSupported(bankNumber, App.getUserInfo().getIsPerson() == 1? "1": "0")) {
                    progressDialog.show();
                    //跳转网页
                    HashMap<String, String> map = new HashMap<>();
                    map.put("terminal", "2");
                    map.put("cardNo", bankNumber);
                    map.put("retUrl", "bind_android");
                    // The request sends the trimmed card number, terminal "2" and retUrl
                    // "bind_android". The same retUrl is passed to LiandongActivity on success.
                    HttpClient.post(uuid, "https://www.lending.example/user/ld/bindCard.do", map, new StringCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            // Both callbacks dismiss the dialog first, so it closes on every
                            // outcome. Codes 409, 404, 403 and 500 get their own messages, and any
                            // other code falls back to the default StringCallback handling.
                            progressDialog.dismiss();
                            if (code == 409) {//用户已经绑卡

                                showToast("用户已绑卡");
                            } else if (code == 404) {//用户未开户
                                showToast("用户未开户");
                            } else if (code == 403) {//商户没权限线上开户
                                showToast("商户没权限线上开户");
                            } else if (code == 500) {//签名错误
                                showToast("签名错误");
                            } else {
                                super.onError(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            progressDialog.dismiss();
                            // The response is parsed as a BaseBean, and its entity becomes the url
                            // extra of the next screen.
                            BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                            startActivity(new Intent(BindBankCardActivity.this, LiandongActivity.class)
                                    .putExtra("url", baseBean.getEntity())
                                    .putExtra("retUrl", "bind_android"));
                        }
                    });
                } else {
                    showToast("不支持该银行卡");
                }
                break;
            case R.id.selectedBank:
                startActivity(new Intent(BindBankCardActivity.this, SupportBankListActivity.class));
                break;
            case R.id.viewBankLimit:
                startActivity(new Intent(BindBankCardActivity.this, ViewBankLimitActivity.class));
                break;
        }
    }

    /**
     * An indeterminate dialog that the user cannot cancel; only the request callbacks in onClick
     * dismiss it.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("绑定银行卡");
        // Puts a 16dp right-arrow icon, tinted with the theme's secondary text color, at the end
        // of the label.
        mLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, new IconicsDrawable(this).icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(this,R.attr.colorSecondText)).sizeDp(16), null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        BankDatabaseHelper databaseHelper = new BankDatabaseHelper(this);
        // Banks are read once from the local database, and each item shows a bank name and logo.
        List<BankBean> bankBeans = databaseHelper.queryQuickPassBanks();
        mRecyclerView.setAdapter(new CommonAdapter<BankBean>(this, R.layout.item_bind_bank, bankBeans) {
            @Override
            protected void convert(RecyclerViewHolder holder, BankBean item, int position) {
                holder.setText(R.id.text, item.getBank()).setImageResource(R.id.icon, item.getBanklogo());
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 5dp of space above, to its right and below, with none on its
                // left, so neighbours in the horizontal list sit 5dp apart.
                outRect.set(0, DensityUtils.dp2px(parent.getContext(), 5f), DensityUtils.dp2px(parent.getContext(), 5f), DensityUtils.dp2px(parent.getContext(), 5f));

            }
        });
        //加载dialog
        progressDialog = new MaterialDialog.Builder(this)
                .content("加载中，请稍后……")
                .cancelable(false).progress(true, 0).build();
        // Focus goes to the card number field so typing can start at once.
        mIdBankNumber.requestFocus();
    }
}
