/*
 * Shows one loan project: it first fills the screen from the list row passed in the intent, then
 * overwrites it with a fresh detail fetched from the server. The detail is fetched on every
 * onResume and on each pull to refresh. The list row (borrowItem) and the last fetched detail
 * (detailBean) are shared by the click handlers: some actions read the row and some read the
 * detail. The investment button runs a gate in order: login, then a user type of 0, then the two
 * status bits. Only a user with both bits goes straight to investing; any other user is sent into
 * a signing request that goes through loadingDialog.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BaseBean;
import cn.com.lordatix.jinfu.bean.BorrowBean;
import cn.com.lordatix.jinfu.bean.BorrowDetailsBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.proper_rating_bar.ProperRatingBar;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends BaseTitleActivity {
    /**
     * The generated binder fills these fields and reads them as target.mX, so they must not be
     * private.
     */
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.annualInterestRate)
    TextView mAnnualInterestRate;
    @Bind(R.id.borrowMoney)
    TextView mBorrowMoney;
    @Bind(R.id.borrowDeadline)
    TextView mBorrowDeadline;
    @Bind(R.id.progressBar)
    RoundCornerProgressBar mProgressBar;
    @Bind(R.id.progress)
    TextView mProgress;
    @Bind(R.id.investUnit)
    TextView mInvestUnit;
    @Bind(R.id.canInvestmentMoney)
    TextView mCanInvestmentMoney;
    @Bind(R.id.repaymentMode)
    TextView mRepaymentMode;
    @Bind(R.id.releaseDate)
    TextView mReleaseDate;
    @Bind(R.id.securityLevel)
    ProperRatingBar mSecurityLevel;
    @Bind(R.id.unitOfInvestment)
    TextView mUnitOfInvestment;
    @Bind(R.id.projectInfo)
    TextView mProjectInfo;
    @Bind(R.id.projectResource)
    TextView mProjectResource;
    @Bind(R.id.replayPlant)
    TextView mReplayPlant;
    @Bind(R.id.investmentHistory)
    TextView mInvestmentHistory;
    @Bind(R.id.investment)
    TextView mInvestment;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.bottomBar)
    LinearLayout mBottomBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.floatAnnualInterestRate)
    TextView mFloatAnnualInterestRate;

    /**
     * Built once in onCreate and shared by the signing request, which shows it before posting and
     * dismisses it in both callbacks.
     */
    private MaterialDialog loadingDialog;
    /**
     * The list row from the intent's "item" extra, a snapshot from when the list was loaded. The
     * repayment plan, investment history and every investment id are read from it.
     */
    private BorrowBean.PageListBean borrowItem;
    /**
     * Stays null until the first successful detail load. The info and resource taps do nothing
     * while it is null, and the investment amounts fall back to borrowItem.
     */
    private BorrowDetailsBean detailBean;
    /**
     * Taken from the "color" extra, defaulting to 0. It tints the progress bar and both rate
     * labels, both on first fill and on every reload.
     */
    private int themeColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    /**
     * Lists the same six ids that the binder wires to this method, so one switch on the view id
     * handles every tap.
     */
    @OnClick({R.id.investment, R.id.recharge,
            R.id.projectInfo, R.id.projectResource,
            R.id.replayPlant, R.id.investmentHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.investment:
                // A user who is not logged in is sent to the login screen. Nothing else runs, and
                // the project is not carried over.
                if (!App.isLogin()) {
                    startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
                    return;
                }
                // 用户状态位：同时具备 16 与 32 时可直接投资，否则需先签约免密协议
                int type = App.getUserInfo().getType();

                // This runs before the bit test because a type of 0 has neither bit set and would
                // otherwise fall through to the signing dialog. Instead it gets the
                // account-opening prompt and returns.
                if (type == 0) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("首次充值，需要开通存管账户")
                            .positiveText("去开通")
                            .negativeText("暂不开通")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    startActivity(new Intent(ProjectDetailActivity.this,
                                            OpenSaveManagerAccountActivity.class));
                                }
                            })
                            .show();
                    return;
                }


                // For example, type 48 (32 + 16) goes straight to investing, while type 16 or 32
                // alone reaches the signing dialog below.
                if ((type & 32) == 32 && (type & 16) == 16) {
                    // Amounts are held in cents, since the same getters go through formatCents
                    // elsewhere. They are divided by 100 here to pass yuan, so 10000 cents goes
                    // over as 100. The last fetched detail wins over the list row, which is as
                    // old as the list.
                    BorrowDetailsBean.DetailBean detail = detailBean == null ? null : detailBean.getDetail();
                    // The id always comes from the list row, even when a detail has been loaded.
                    startActivity(new Intent(ProjectDetailActivity.this, InvestmentActivity.class)
                            .putExtra("id", borrowItem.getId())
                            .putExtra("minMoney", (detail != null ? detail.getMinMoney() : borrowItem.getMinMoney()) / 100L)
                            .putExtra("maxMoney", (detail != null ? detail.getMaxMoney() : borrowItem.getMaxMoney()) / 100L)
                            .putExtra("canInvestmentMoney", (detail != null ? detail.getNotTenderMoney() : borrowItem.getNotTenderMoney()) / 100L));
                    return;
                }

                // Declining the dialog only closes it. Accepting posts the signing request.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("首次投资，需要签约免密协议")
                        .positiveText("去签约")
                        .negativeText("暂不签约")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The dialog was built non-cancelable, so it blocks the screen
                                // until one of the two callbacks dismisses it.
                                loadingDialog.show();

                                HashMap<String, String> params = new HashMap<>();
                                params.put("terminal", "2");
                                params.put("retUrl", "sign_android");
                                params.put("sign", "6");

                                // The literal parameter values are sent exactly as written. On
                                // success the response body is parsed as a BaseBean, whose entity
                                // becomes the page URL for the next screen.
                                HttpClient.post(uuid, "https://www.lending-platform.example/user/ld/sign.do", params,
                                        new StringCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                loadingDialog.dismiss();
                                                BaseBean bean = new Gson().fromJson(result, BaseBean.class);

                                                // The same retUrl value that was posted is passed to
                                                // LiandongActivity, so both sides see one value.
                                                startActivity(new Intent(ProjectDetailActivity.this, LiandongActivity.class)
                                                        .putExtra("url", bean.getEntity())
                                                        .putExtra("retUrl", "sign_android"));
                                            }

                                            @Override
                                            public void onError(int errCode, String errMessage) {
                                                loadingDialog.dismiss();
                                                // Four server codes get their own toast. Any other
                                                // code goes to the callback's default handling.
                                                if (errCode == 409)
                                                    showToast("用户已签约");
                                                else if (errCode == 404)
                                                    showToast("用户未绑卡");
                                                else if (errCode == 403)
                                                    showToast("商户没权限线上开户");
                                                else if (errCode == 500)
                                                    showToast("签名错误");
                                                else super.onError(errCode, errMessage);
                                            }
                                        });
                            }
                        })
                        .show();
                // Unlike the other paths, this break is reached with the signing dialog still
                // open. The click handler does not wait for its result.
                break;
            case R.id.recharge:
                if (!App.isLogin()) {
                    startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
                    return;
                }
                int userType = App.getUserInfo().getType();
                // Recharge checks only for a type of 0. Unlike investing, it does not test the 16
                // and 32 bits.
                if (userType == 0) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("首次充值，需要开通存管账户")
                            .positiveText("去开通")
                            .negativeText("暂不开通")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    startActivity(new Intent(ProjectDetailActivity.this,
                                            OpenSaveManagerAccountActivity.class));
                                }
                            })
                            .show();
                    return;
                }

                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.projectInfo:
                // A tap before the first detail load finishes does nothing. After that, the whole
                // detail bean goes over under "item".
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", detailBean);
                    startActivity(new Intent(this, ProjectInfoActivity.class).putExtras(bundle));
                }
                break;
            case R.id.projectResource:
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    // Only the bean's getJson part is passed, and it must be serializable for
                    // putSerializable to accept it.
                    bundle.putSerializable("item", detailBean.getJson());
                    startActivity(new Intent(this, ProjectResourceActivity.class).putExtras(bundle));
                }
                break;
            case R.id.replayPlant:
                // The repayment plan is built from the list row's values as they are, not from the
                // detail, so it does not reflect later refreshes.
                startActivity(new Intent(this, ProjectRepaymentPlantActivity.class)
                        .putExtra("annualRate", borrowItem.getPercent())
                        .putExtra("amount", borrowItem.getAmount())
                        .putExtra("deadline", borrowItem.getDeadline())
                        .putExtra("floatAnnualRate", borrowItem.getFloatPercent())
                        .putExtra("unit", borrowItem.getDateUtil())
                        .putExtra("repaymentType", borrowItem.getPaymentMode()));
                break;
            case R.id.investmentHistory:
                // minMoney goes over as the raw getter value, without the division by 100 used for
                // InvestmentActivity.
                startActivity(new Intent(this, ProjectInvestmentHistoryActivity.class)
                        .putExtra("id", borrowItem.getId())
                        .putExtra("minMoney", borrowItem.getMinMoney()));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must be in place once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        setTitleText("项目详情");

        // progress(true, 0) makes the spinner indeterminate, and cancelable(false) stops Back from
        // closing it.
        loadingDialog = new MaterialDialog.Builder(this)
                .content("加载中，请稍后……")
                .cancelable(false)
                .progress(true, 0)
                .build();

        // If no row was passed, the initial fill below is skipped, and the views keep their layout
        // defaults until a detail arrives.
        borrowItem = (BorrowBean.PageListBean) getIntent().getSerializableExtra("item");
        themeColor = getIntent().getIntExtra("color", 0);
        //初始化视图
        if (borrowItem != null) {
            mProgressBar.setProgressColor(themeColor);
            mProgressBar.setProgress(borrowItem.getSchedules());
            mAnnualInterestRate.setTextColor(themeColor);
            mAnnualInterestRate.setText(borrowItem.getPercent() + "%");


            mFloatAnnualInterestRate.setTextColor(themeColor);
            mFloatAnnualInterestRate.setText(" +" + borrowItem.getFloatPercent() + "%");

            // The float rate is hidden only when it is exactly 0.0. For example, 0.5 shows "
            // +0.5%".
            if (borrowItem.getFloatPercent() == 0.0) {
                mFloatAnnualInterestRate.setVisibility(View.GONE);
            } else {
                mFloatAnnualInterestRate.setVisibility(View.VISIBLE);
            }

            // A payment mode outside the repaymentTypes array, such as -1 or the array's length,
            // shows empty text instead of indexing out of range.
            if (borrowItem.getPaymentMode() >= 0 && borrowItem.getPaymentMode() < LoanConstants.repaymentTypes.length)
                mRepaymentMode.setText(LoanConstants.repaymentTypes[borrowItem.getPaymentMode()]);
            else
                mRepaymentMode.setText("");
            mProgress.setText(borrowItem.getSchedules() + "%");
            mBorrowMoney.setText(MoneyFormatter.formatCents(borrowItem.getAmount()) + "元");
            // A date unit of 0 means days and 1 means months. Any other value leaves the deadline
            // text unchanged, and the detail reload never sets it.
            if (borrowItem.getDateUtil() == 0) {
                mBorrowDeadline.setText(borrowItem.getDeadline() + "天");
            } else if (borrowItem.getDateUtil() == 1) {
                mBorrowDeadline.setText(borrowItem.getDeadline() + "个月");
            }

            mTitle.setText(borrowItem.getTitle());
            //至少投资金额几元起投整数递增
            mInvestUnit.setText(MoneyFormatter.formatCents(borrowItem.getMinMoney()) + "元起投整数递增");
            //可投金额
            mCanInvestmentMoney.setText("可投金额" + MoneyFormatter.formatCents(borrowItem.getNotTenderMoney()) + "元");
            //此项目发布日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            // getCreateTime is taken as milliseconds since the epoch, which is what Date(long)
            // expects. It is formatted as year.month.day.
            mReleaseDate.setText(format.format(new Date(borrowItem.getCreateTime())));

            // Any status other than 1 greys out the investment button, disables it and labels it
            // from statuses[status - 1]. For example, status 3 shows statuses[2]. Nothing here
            // enables the button again.
            if (borrowItem.getStatus() != 1) {
                mInvestment.setBackgroundColor(Color.GRAY);
                mInvestment.setText(LoanConstants.statuses[borrowItem.getStatus() - 1]);
                mInvestment.setEnabled(false);
            }
        }

        // One drawable instance is set as the right-hand arrow on all four link rows, in the
        // theme's secondary text color at 16dp.
        com.mikepenz.iconics.IconicsDrawable arrowDrawable = new com.mikepenz.iconics.IconicsDrawable(this)
                .icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right)
                .color(ThemeUtils.getThemeColor(this, R.attr.colorSecondText))
                .sizeDp(16);
        mProjectInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        mProjectResource.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        mReplayPlant.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        mInvestmentHistory.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);

        // The spinner starts on so the first load, started in onResume, shows progress.
        // loadDetail's callbacks turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull to refresh runs the same request as onResume. The two can overlap, and whichever
        // response arrives last sets detailBean.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadDetail();
                    }
                }
        );
    }

    /**
     * The detail reloads each time the screen comes back, for example after returning from
     * investing, so amounts and progress catch up.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDetail();
    }

    /**
     * Posts the row's id and rewrites the views from the response. Both callbacks stop the refresh
     * spinner.
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("terminal", "2");
        params.put("id", String.valueOf(borrowItem.getId()));
        HttpClient.post(uuid, "https://www.lending-platform.example/borrow/detail.do", params, new JsonCallback<BorrowDetailsBean>() {

            // On failure, the default error handling runs, the spinner stops, and detailBean keeps
            // its previous value.
            @Override
            public void handleError(int code, String message) {
                super.handleError(code, message);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BorrowDetailsBean bean) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Assigned before the view updates, so the click handlers use the new detail even
                // if filling the views fails partway.
                detailBean = bean;
                // Any exception inside stops the remaining view updates. The views already set
                // keep their new values.
                try {
                    mProgressBar.setProgressColor(themeColor);
                    mProgressBar.setProgress(detailBean.getDetail().getSchedules());
                    //利率
                    mAnnualInterestRate.setTextColor(themeColor);
                    mAnnualInterestRate.setText(detailBean.getDetail().getPercent() + "%");


                    mFloatAnnualInterestRate.setTextColor(themeColor);
                    mFloatAnnualInterestRate.setText(" +" + detailBean.getDetail().getFloatPercent() + "%");

                    if (detailBean.getDetail().getFloatPercent() == 0.0) {
                        mFloatAnnualInterestRate.setVisibility(View.GONE);
                    } else {
                        mFloatAnnualInterestRate.setVisibility(View.VISIBLE);
                    }

                    //还款方式
                    if (detailBean.getDetail().getPaymentMode() >= 0 && detailBean.getDetail().getPaymentMode() < LoanConstants.repaymentTypes.length)
                        mRepaymentMode.setText(LoanConstants.repaymentTypes[detailBean.getDetail().getPaymentMode()]);
                    else
                        mRepaymentMode.setText("");


                    //进度
                    mProgress.setText(detailBean.getDetail().getSchedules() + "%");
                    //金额
                    mBorrowMoney.setText(MoneyFormatter.formatCents(detailBean.getDetail().getAmount()) + "元");

                    mTitle.setText(detailBean.getDetail().getTitle());
                    //至少投资金额几元起投整数递增
                    mInvestUnit.setText(MoneyFormatter.formatCents(detailBean.getDetail().getMinMoney()) + "元起投整数递增");
                    //可投金额
                    mCanInvestmentMoney.setText("可投金额" + MoneyFormatter.formatCents(detailBean.getDetail().getNotTenderMoney()) + "元");
                    //此项目发布日期
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    mReleaseDate.setText(format.format(new Date(detailBean.getDetail().getCreateTime())));

                    // As in onCreate, the button is only ever disabled here, never re-enabled.
                    if (detailBean.getDetail().getStatus() != 1) {
                        mInvestment.setBackgroundColor(Color.GRAY);
                        mInvestment.setText(LoanConstants.statuses[detailBean.getDetail().getStatus() - 1]);
                        mInvestment.setEnabled(false);
                    }

                    //投标门槛
                    mUnitOfInvestment.setText(LoanConstants.riskTolerances[Integer.parseInt(bean.getDetail().getTendermust()) - 1]);
                    //安全等级
                    mSecurityLevel.setRating(6 - Integer.parseInt(bean.getDetail().getSafeleve()));
                } catch (Exception e) {
                    // Also reached when tendermust or safeleve is not a number. Those two values
                    // set the two views that only a detail fills: tendermust "2" shows
                    // riskTolerances[1], and safeleve "1" gives a rating of 5 while "5" gives 1.
                    e.printStackTrace();
                }
            }
        });
    }
}
