/*
 * Shows the account tab: a status-bar spacer, a header with asset amounts and recharge and
 * withdraw entries, a three-column grid of six menu items, and a footer with help-center and
 * update-check links. onCreateView binds the views, onActivityCreated builds the grid with its
 * header and footer, and onResume fills the header from the cached App user info before
 * loadUserInfo refreshes it from the server. The fragment listens on EventBus from onCreate to
 * onDestroy, and each UserInfoChangedEvent also calls loadUserInfo. App.isLogin gates most
 * actions, sending logged-out users to LoginActivity.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.ArticleListActivity;
import cn.com.lordatix.jinfu.activity.BindBankCardActivity;
import cn.com.lordatix.jinfu.activity.BorrowMoneyManagerActivity;
import cn.com.lordatix.jinfu.activity.GiftCouponActivity;
import cn.com.lordatix.jinfu.activity.IntegralActivity;
import cn.com.lordatix.jinfu.activity.InvestmentManagerActivity;
import cn.com.lordatix.jinfu.activity.InvitationActivity;
import cn.com.lordatix.jinfu.activity.LoginActivity;
import cn.com.lordatix.jinfu.activity.MoneyManagerActivity;
import cn.com.lordatix.jinfu.activity.OpenSaveManagerAccountActivity;
import cn.com.lordatix.jinfu.activity.RechargeActivity;
import cn.com.lordatix.jinfu.activity.SettingActivity;
import cn.com.lordatix.jinfu.activity.WithdrawDepositActivity;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.common.recyclerview.wrapper.HeaderFooterAdapter;
import cn.com.lordatix.jinfu.event.UserInfoChangedEvent;
import cn.com.lordatix.jinfu.util2.AppUpdater;
import cn.com.lordatix.jinfu.util2.DisplayUtils;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.PercentUtil;
import cn.com.lordatix.jinfu.util2.PrefsUtil;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.setting)
    TextView mSetting;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.signIn)
    TextView mSignIn;
    @Bind(R.id.status_bar)
    View mStatusBar;
    /**
     * These header views are found in onActivityCreated and stay null until then; onResume and
     * loadUserInfo write to them, so both depend on onActivityCreated having run first.
     */
    private TextView totalAssetsView;
    private TextView investmentMoneyView;
    private TextView usableMoneyView;
    private TextView loginView;
    private TextView assetsView;
    private TextView netRechargeView;
    private TextView withDrawView;
    /**
     * Indeterminate progress dialog shown while the sign-in request runs; both the error and
     * success callbacks dismiss it.
     */
    private MaterialDialog signInDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Fills the @Bind fields through MyFragment$$ViewBinder; onActivityCreated then reads
        // mStatusBar and mRecyclerView, so this must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps onEvent live for the whole fragment
        // lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From KitKat on, the spacer is sized to the status bar height so the title row starts
        // below the status bar; on older versions the spacer is removed from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            mStatusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            // Setting the height on the params object does not by itself request a new layout;
            // passing the params back through setLayoutParams does.
            mStatusBar.setLayoutParams(mStatusBar.getLayoutParams());
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
        signInDialog = new MaterialDialog.Builder(getActivity())
                .content("正在签到……")
                .cancelable(true)
                .progress(true, 0)
                .build();
        // Three columns, so the six menu titles fill two rows between the header and footer.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // convert reads menuTitles, menuColors and menuIcons with the same index, so the three
        // lists must keep the same length and order.
        adapter = new CommonAdapter<String>(getActivity(), R.layout.item_my, menuTitles) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final String data, final int position) {
                // item positions start at 1
                final int i = position - 1;
                final TextView menuText = holder.getView(R.id.text);
                menuText.setText(data);
                // For the first menu row, position 1 gives i = 0, so the first title is drawn in
                // #f28001 with the money-manager icon.
                menuText.setTextColor(Color.parseColor(menuColors.get(i)));
                menuText.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(menuIcons.get(i)).color(Color.parseColor(menuColors.get(i))).sizeDp(40), null, null);
                // The listener is set on the whole item view each time the row is bound, and it
                // captures that row's index i.
                holder.getConvertView().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // When logged out, every item opens LoginActivity. When logged in, index 0
                        // to 5 picks the activity to open and passes the item's colour as the
                        // "color" extra.
                        if (App.isLogin()) {
                            switch (i) {
                                case 0:
                                    startActivity(new Intent(getActivity(), MoneyManagerActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                                case 1:
                                    startActivity(new Intent(getActivity(), InvestmentManagerActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                                case 2:
                                    startActivity(new Intent(getActivity(), BorrowMoneyManagerActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                                case 3:
                                    startActivity(new Intent(getActivity(), IntegralActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                                case 4:
                                    startActivity(new Intent(getActivity(), GiftCouponActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                                case 5:
                                    startActivity(new Intent(getActivity(), InvitationActivity.class).putExtra("color", menuColors.get(i)));
                                    break;
                            }
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        };
        // Wraps the grid adapter so header and footer rows can be added around the six items; the
        // RecyclerView is given this wrapper, not adapter.
        headerFooterAdapter = new HeaderFooterAdapter<>(adapter);
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_header, null);
        headerFooterAdapter.addHeaderView(header);
        totalAssetsView = ButterKnife.findById(header, R.id.totalAssets);
        usableMoneyView = ButterKnife.findById(header, R.id.usableMoney);
        investmentMoneyView = ButterKnife.findById(header, R.id.investmentMoney);
        loginView = ButterKnife.findById(header, R.id.login);
        assetsView = ButterKnife.findById(header, R.id.tvTotalAssets);
        netRechargeView = ButterKnife.findById(header, R.id.netRecharge);
        withDrawView = ButterKnife.findById(header, R.id.withDraw);
        // The login entry opens LoginActivity whether or not the user is logged in; onResume hides
        // it once the user is logged in.
        loginView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        netRechargeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Recharge checks in this order: a logged-out user goes to login; user type 0 gets
                // a dialog whose positive button opens the depository account screen; any other
                // type opens RechargeActivity. Only the positive button has a callback.
                if (App.isLogin()) {
                    if (App.getUserInfo().getType() == 0) new MaterialDialog.Builder(getActivity()).title("提示").content("首次充值，需要开通存管账户").positiveText("去开通").negativeText("暂不开通").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, final DialogAction which) {
                            startActivity(new Intent(getActivity(), OpenSaveManagerAccountActivity.class));
                        }
                    }).show();
                    else startActivity(new Intent(getActivity(), RechargeActivity.class));
                } else startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        withDrawView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Withdraw checks in this order: login, then type 0 (offer to open the account),
                // then the bound-card bit, then WithdrawDepositActivity. For example, type 1 gives
                // 1 & 0x2 = 0, so the user is asked to bind a card; type 3 gives 3 & 0x2 = 2, so
                // the withdraw screen opens.
                if (App.isLogin()) {
                    if (App.getUserInfo().getType() == 0) new MaterialDialog.Builder(getActivity()).title("提示").content("首次提现，需要开通存管账户").positiveText("去开通").negativeText("暂不开通").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, final DialogAction which) {
                            startActivity(new Intent(getActivity(), OpenSaveManagerAccountActivity.class));
                        }
                    }).show();
                    // bit 0x2 of the type marks a bound bank card
                    else if ((App.getUserInfo().getType() & 0x2) != 0x2)
                        new MaterialDialog.Builder(getActivity()).title("提示").content("您还没有绑卡，请先绑定一张银行卡。").positiveText("去绑卡").negativeText("暂不绑卡").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                                startActivity(new Intent(getActivity(), BindBankCardActivity.class));
                            }
                        }).show();
                    else startActivity(new Intent(getActivity(), WithdrawDepositActivity.class));
                } else startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        final View footer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_footer, null);
        headerFooterAdapter.addFooterView(footer);
        final TextView aboutUs = ButterKnife.findById(footer, R.id.aboutUs);
        final TextView informationCenter = ButterKnife.findById(footer, R.id.informationCenter);
        final TextView helperCenter = ButterKnife.findById(footer, R.id.helperCenter);
        final LinearLayout checkUpdate = ButterKnife.findById(footer, R.id.checkUpdate);
        final TextView versionInfo = ButterKnife.findById(footer, R.id.versionInfo);
        final TextView version = ButterKnife.findById(footer, R.id.version);
        // One arrow drawable is shared as the right-hand icon of the about-us, information-center,
        // helper-center and version rows; all these icons use the theme's secondary text colour at
        // 16dp.
        final com.mikepenz.iconics.IconicsDrawable arrow = new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText)).sizeDp(16);
        aboutUs.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_about_us).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText)).sizeDp(16), null, arrow, null);
        informationCenter.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_information_center).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText)).sizeDp(16), null, arrow, null);
        helperCenter.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_helper_center).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText)).sizeDp(16), null, arrow, null);
        versionInfo.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_check_update).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText)).sizeDp(16), null, null, null);
        // The version label is a literal, so it does not follow the installed package version
        // unless this line is edited.
        version.setText("V1.0.7");
        version.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        checkUpdate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUpdater.checkForUpdate(getActivity(), true);
            }
        });
        helperCenter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(getActivity(), ArticleListActivity.class).putExtra("id", 5));
            }
        });
        // The adapter is set last, after the header and footer views have been added to the
        // wrapper.
        mRecyclerView.setAdapter(headerFooterAdapter);
    }

    private CommonAdapter<String> adapter;
    private HeaderFooterAdapter headerFooterAdapter;
    /**
     * Parallel lists: entry i of the titles, colours and icons describes one menu item, and the
     * click switch in convert maps that same i to an activity.
     */
    private List<String> menuTitles = Arrays.asList("资金管理", "投资管理", "借款管理", "我的TV币", "红包礼券", "我的邀请");
    private List<String> menuColors = Arrays.asList("#f28001", "#fbcc11", "#1ce0d9", "#18a8a0", "#fb5048", "#9276f4");
    private List<FontIcon> menuIcons = Arrays.asList(FontIcon.fon_money_manager, FontIcon.fon_investment_manager, FontIcon.fon_borrow_money_manager, FontIcon.fon_integral, FontIcon.fon_gift_coupon, FontIcon.fon_award);

    /**
     * Created on the first successful sign-in and reused for later ones; onDestroy cancels it so
     * it does not stay on screen after the fragment is gone.
     */
    private Toast signInToast = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signInToast != null) signInToast.cancel();
        // Calls the ViewBinder's unbind, which nulls mRecyclerView, mSetting, mTitle, mSignIn and
        // mStatusBar.
        ButterKnife.unbind(this);
        // Unregisters what was registered in onCreate, so onEvent stops firing.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The ViewBinder wires this method to both the setting and sign-in views, so the switch tells
     * them apart by view id.
     */
    @OnClick({R.id.setting, R.id.signIn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.signIn:
                // The sign-in request sends terminal=2. The dialog is shown first so the user sees
                // progress until a callback dismisses it.
                signInDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("terminal", "2");
                HttpClient.post(uuid, "https://www.api-server.example/user/check/in.do", params, new StringCallback() {
                    @Override
                    public void onError(int status, String msg) {
                        signInDialog.dismiss();
                        // Status 409, 403 and 404 each get their own toast; any other status falls
                        // through to StringCallback's own onError.
                        if (status == 409) {
                            showToast("用户已签到");
                        } else if (status == 403) {
                            showToast("用户未登录");
                        } else if (status == 404) {
                            showToast("未知错误");
                        } else {
                            super.onError(status, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        signInDialog.dismiss();
                        // A Toast built with its constructor has no view, so setView below must
                        // run before show.
                        if (signInToast == null) signInToast = new Toast(getActivity());
                        final View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sign_in, null);
                        final TextView tvMoney = ButterKnife.findById(toastView, R.id.tvMoney);
                        // The reward comes from the streak including today (continueCount + 1)
                        // passed through PercentUtil.clampRemainder. For example, a cached
                        // continueCount of 4 passes 5. The same reward is shown in the toast and
                        // added to the cached score.
                        final int reward = PercentUtil.clampRemainder(App.getUserInfo().getContinueCount() + 1);
                        tvMoney.setText("+" + reward);
                        tvMoney.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_gold).color(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary)).sizeDp(18), null, null, null);
                        signInToast.setView(toastView);
                        signInToast.setDuration(Toast.LENGTH_SHORT);
                        signInToast.show();
                        // The cached user info is updated here rather than fetched again.
                        // continueCount itself is left unchanged, which is why the label adds 1 to
                        // it; a later loadUserInfo replaces these values with the server's.
                        App.getUserInfo().setIsCheck(1);
                        App.getUserInfo().setScore(App.getUserInfo().getScore() + reward);
                        mSignIn.setText("已签到" + (App.getUserInfo().getContinueCount() + 1) + "天");
                        mSignIn.setEnabled(false);
                        mSignIn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                });
                break;
        }
    }

    /**
     * EventBus calls this for each UserInfoChangedEvent posted while the fragment is registered,
     * and each call starts a new account request.
     */
    @Subscribe
    public void onEvent(UserInfoChangedEvent ev) {
        loadUserInfo();
    }

    /**
     * Posts terminal=2 to the account endpoint. On success it saves the bean to prefs under
     * "userInfo", replaces App's user info, writes the three amounts through
     * MoneyFormatter.formatCents and sets the sign-in button state. With no onError override here,
     * failures use JsonCallback's own handling and leave the header as it was.
     */
    private void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("terminal", "2");
        HttpClient.post(uuid, "https://www.api-server.example/user/account.do", params, new JsonCallback<UserInfoBean>() {
            @Override
            public void onSuccess(final UserInfoBean responseInfo) {
                PrefsUtil.putObject(App.getContext(), "userInfo", responseInfo);
                App.setUserInfo(responseInfo);
                totalAssetsView.setText(MoneyFormatter.formatCents(responseInfo.getTotalAmount()));
                investmentMoneyView.setText(MoneyFormatter.formatCents(responseInfo.getTotalExpenses()));
                usableMoneyView.setText(MoneyFormatter.formatCents(responseInfo.getBalance()));
                // isCheck 0 gives an enabled sign-in button with a white gold icon. Any other
                // value disables it, removes the icon and shows the streak count. onResume applies
                // the same rule to the cached info.
                if (responseInfo.getIsCheck() == 0) {
                    mSignIn.setText("签到");
                    mSignIn.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_gold).color(Color.WHITE).sizeDp(18), null, null, null);
                    mSignIn.setEnabled(true);
                } else {
                    mSignIn.setText("已签到" + responseInfo.getContinueCount() + "天");
                    mSignIn.setEnabled(false);
                    mSignIn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the settings, assets and sign-in views are shown and the login entry is
        // hidden. Cached user info, if present, is drawn at once, then loadUserInfo fetches fresh
        // values.
        if (App.isLogin()) {
            mSetting.setVisibility(View.VISIBLE);
            mSetting.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_setting).color(Color.WHITE).sizeDp(24), null, null);
            totalAssetsView.setVisibility(View.VISIBLE);
            assetsView.setVisibility(View.VISIBLE);
            mSignIn.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            // When no user info is cached, the amounts and sign-in button keep their previous text
            // until loadUserInfo succeeds.
            if (App.getUserInfo() != null) {
                totalAssetsView.setText(MoneyFormatter.formatCents(App.getUserInfo().getTotalAmount()));
                investmentMoneyView.setText(MoneyFormatter.formatCents(App.getUserInfo().getTotalExpenses()));
                usableMoneyView.setText(MoneyFormatter.formatCents(App.getUserInfo().getBalance()));
                if (App.getUserInfo().getIsCheck() == 0) {
                    mSignIn.setText("签到");
                    mSignIn.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(getActivity()).icon(FontIcon.fon_gold).color(Color.WHITE).sizeDp(18), null, null, null);
                    mSignIn.setEnabled(true);
                } else {
                    mSignIn.setText("已签到" + App.getUserInfo().getContinueCount() + "天");
                    mSignIn.setEnabled(false);
                    mSignIn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            loadUserInfo();
        } else {
            // INVISIBLE keeps the settings view's space in the title row, while the other views
            // are set to GONE and removed from the layout. The hidden total is left as is, and the
            // two visible amounts show "--".
            mSetting.setVisibility(View.INVISIBLE);
            totalAssetsView.setVisibility(View.GONE);
            mSignIn.setVisibility(View.GONE);
            assetsView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            investmentMoneyView.setText("--");
            usableMoneyView.setText("--");
        }
    }
}
