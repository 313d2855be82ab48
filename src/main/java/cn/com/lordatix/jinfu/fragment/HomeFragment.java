/*
 * Shows a pull-to-refresh home screen with two parts in the list header, a banner carousel and one
 * featured project, then a paged project list and a title bar that fades in while scrolling.
 * onActivityCreated wires the views, adapters and listeners. A pull-to-refresh calls onRefresh,
 * which loads banners, the featured item and page 1 of the list, while onLoadMore fetches the next
 * page. HttpClient callbacks write borrowItems, banners and featuredItem and redraw from them.
 * These data fields outlive the view, so a rebuilt view reuses them, while the @Bind fields are
 * null after onDestroyView.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.ProjectDetailActivity;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bean.BannerBean;
import cn.com.lordatix.jinfu.bean.BorrowBean;
import cn.com.lordatix.jinfu.callback.Callback;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.MyLinearLayoutManager;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.common.recyclerview.wrapper.HeaderFooterAdapter;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.DisplayUtils;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.BannerLayout;
import cn.com.lordatix.jinfu.widgets.LabelLinearLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mikepenz.iconics.IconicsDrawable;

import recyclerview.adapter.wrapper.base.WrapperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener {

    @Bind(R.id.status_bar)
    View mStatusBar;

    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @Bind(R.id.content_view)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.llTitle)
    LinearLayout mLlTitle;

    /**
     * borrowAdapter draws one row per entry of borrowItems, and headerFooterAdapter wraps it to
     * add the header and footer, so data changes are announced through the wrapper.
     */
    private CommonAdapter<BorrowBean.PageListBean> borrowAdapter;

    private HeaderFooterAdapter headerFooterAdapter;

    private View headerView;

    private MyLinearLayoutManager linearLayoutManager;

    /**
     * The latest featured project, kept across view rebuilds; it is null until the first
     * successful fetch.
     */
    private BorrowBean.PageListBean featuredItem;

    private BannerLayout bannerLayout;

    /**
     * These header views are found inside headerView and are filled by bindFeaturedItem.
     */
    private LabelLinearLayout statusLabel;

    private TextView annualRateText;
    private TextView floatRateText;
    private TextView aggregateText;
    private TextView deadlineText;

    private TextView deadlineUnitText;

    private TextView investButton;
    private TextView netRechargeText;
    private TextView titleView;
    private RoundCornerProgressBar roundProgressBar;
    private TextView progressText;

    /**
     * The next page to request on load-more; a successful refresh always sets it to 2.
     */
    private int pageIndex = 1;
    private int pageLimit = 20;
    private List<BorrowBean.PageListBean> borrowItems = new ArrayList<BorrowBean.PageListBean>();
    private List<BannerBean> banners = new ArrayList<BannerBean>();

    /**
     * A running sum of vertical scroll in pixels that drives the title fade.
     */
    private int scrollOffset = 0;
    /**
     * True until a list page has loaded successfully; it decides how a new view starts loading.
     */
    private boolean needsRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The @Bind fields get their values here, stay null until this runs, and become null again
        // after onDestroyView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // From KitKat on, the spacer view is given the status bar's height; on older versions it
        // is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            mStatusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            mStatusBar.setLayoutParams(mStatusBar.getLayoutParams());
        } else {
            mStatusBar.setVisibility(View.GONE);
        }

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        // On the first visit the view starts in its refreshing state; once a page has loaded,
        // onRefresh is called directly at the end of this method instead.
        if (needsRefresh) {
            mSwipeToLoadLayout.setRefreshing(true);
        }

        borrowAdapter = new CommonAdapter<BorrowBean.PageListBean>(getActivity(), R.layout.item_home, borrowItems) {
            @Override
            protected void convert(RecyclerViewHolder holder, final BorrowBean.PageListBean item, int position) {

                // Status codes start at 1, so status 1 picks colors[0]; a status of 0 or one
                // beyond the array length throws. The same index picks the label text below.
                final int color = Color.parseColor(LoanConstants.colors[item.getStatus() - 1]);
                holder.setText(R.id.title, item.getTitle())
                        .setText(R.id.annualInterestRate, String.valueOf(item.getPercent()))
                        .setText(R.id.floatAnnualInterestRate, " +" + item.getFloatPercent())
                        .setText(R.id.aggregateInvestment, MoneyFormatter.formatCents(item.getAmount()))
                        .setText(R.id.deadline, String.valueOf(item.getDeadline()))
                        .setText(R.id.progress, item.getSchedules() + "%");

                // dateUtil 0 means days and 1 means months; any other value leaves whatever text
                // the recycled row already held.
                if (item.getDateUtil() == 0) {
                    holder.setText(R.id.deadlineUnit, "期限(天)");
                } else if (item.getDateUtil() == 1) {
                    holder.setText(R.id.deadlineUnit, "期限(月)");
                }

                RoundCornerProgressBar roundProgressBar = holder.getView(R.id.progressBar);
                roundProgressBar.setProgress(item.getSchedules());
                roundProgressBar.setProgressColor(color);

                LabelLinearLayout statusLabel = holder.getView(R.id.label);
                statusLabel.setLabelBackgroundColor(color);
                statusLabel.setLabelText(LoanConstants.statuses[item.getStatus() - 1]);

                TextView annualRateText = holder.getView(R.id.annualInterestRate);
                annualRateText.setTextColor(color);
                TextView floatRateText = holder.getView(R.id.floatAnnualInterestRate);
                floatRateText.setTextColor(color);
                TextView aggregateText = holder.getView(R.id.aggregateInvestment);
                aggregateText.setTextColor(color);

                // A float rate of exactly 0.0 hides the " +0.0" text instead of showing it.
                if (item.getFloatPercent() == 0.0) {
                    floatRateText.setVisibility(View.GONE);
                } else {
                    floatRateText.setVisibility(View.VISIBLE);
                }

                // The row's item and its status color are passed to ProjectDetailActivity under
                // the keys "item" and "color".
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", item);
                        startActivity(new Intent(getActivity(), ProjectDetailActivity.class).putExtras(bundle).putExtra("color", color));
                    }
                });
            }
        };

        headerFooterAdapter = new HeaderFooterAdapter<>(borrowAdapter);

        linearLayoutManager = new MyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The RecyclerView sees the header, then one row per item, then the footer.
        WrapperAdapter wrapperAdapter = new WrapperAdapter(headerFooterAdapter);
        wrapperAdapter.setFirstOnly(true);
        mRecyclerView.setAdapter(wrapperAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every child, header and footer included, gets a 6dp gap below it.
                outRect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 6.0F));
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the sum goes down again.
                scrollOffset += dy;
                updateTitleAlpha();
            }
        });

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header_view, null);
        bannerLayout = ButterKnife.findById(headerView, R.id.banner);
        // The height is width / 32 * 15 in integer math; a width of 1080 gives 1080 / 32 = 33,
        // times 15 = 495 px, not the exact 506.
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenSize(getActivity()).x, DisplayUtils.getScreenSize(getActivity()).x / 32 * 15));

        statusLabel = ButterKnife.findById(headerView, R.id.label);
        annualRateText = ButterKnife.findById(headerView, R.id.annualInterestRate);
        floatRateText = ButterKnife.findById(headerView, R.id.floatAnnualInterestRate);
        aggregateText = ButterKnife.findById(headerView, R.id.aggregateInvestment);
        deadlineText = ButterKnife.findById(headerView, R.id.deadline);

        investButton = ButterKnife.findById(headerView, R.id.investment);
        netRechargeText = ButterKnife.findById(headerView, R.id.netRecharge);
        titleView = ButterKnife.findById(headerView, R.id.title);
        progressText = ButterKnife.findById(headerView, R.id.progress);
        roundProgressBar = ButterKnife.findById(headerView, R.id.progressBar);
        deadlineUnitText = ButterKnife.findById(headerView, R.id.deadlineUnit);

        // This label is a placeholder shown until a featured item arrives.
        statusLabel.setLabelBackgroundColor(Color.parseColor("#fb5048"));
        statusLabel.setLabelText("投资中");

        // A 16dp badge with white text on red and 2dp rounded corners is drawn left of the header
        // title.
        IconicsDrawable drawable = new IconicsDrawable(getActivity()).iconText("新").color(Color.WHITE).backgroundColor(Color.RED).roundedCornersDp(2).sizeDp(16);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        headerFooterAdapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_footer_view, null);
        headerFooterAdapter.addFooterView(footerView);

        // When the view is rebuilt after a page has loaded, the data reloads without first showing
        // the spinner.
        if (!needsRefresh) onRefresh();

        // Sets the title's starting state from scrollOffset as it stands.
        updateTitleAlpha();
    }

    // Fades the title bar in over the first 180dp of scrolling.
    private void updateTitleAlpha() {
        // Once the first position, the header, is fully visible again, the offset is treated as 0,
        // which clears drift in the summed dy values.
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            scrollOffset = 0;
        }

        // Alpha is scrollOffset divided by 180dp in pixels: if 180dp were 540 px, an offset of 270
        // gives 0.5 and an offset of 0 hides the bar. Beyond the threshold the bar is fully
        // opaque.
        if (scrollOffset <= DensityUtils.dp2px(getActivity(), 180.0F)) {
            new Handler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    float alpha = (float) scrollOffset / DensityUtils.dp2px(getActivity(), 180.0F);
                    // The runnable may run after onDestroyView has cleared the field.
                    if (mLlTitle != null) {
                        mLlTitle.setAlpha(alpha);
                        if (alpha > 0) {
                            mLlTitle.setVisibility(View.VISIBLE);
                        } else {
                            mLlTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }, 300L);
        } else {
            mLlTitle.setVisibility(View.VISIBLE);
            mLlTitle.setAlpha(1);
        }

    }

    private void loadBanners() {
        // Banners fetched once are kept in the field and reused; only an empty list triggers a
        // request.
        if (banners.size() > 0) {
            showBanners();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("terminal", "2");
            HttpClient.get(uuid, "http://www.lending.example/banner/list.do", BannerBean.class, params, new Callback() {
                @Override
                public void onError(int errorType, String message) {
                    // A failure is only printed, and the carousel keeps what it already shows.
                    System.out.println("errorType = " + errorType);
                }

                @Override
                public void onSuccess(Object result) {
                    // The result replaces the cached list, so later refreshes skip the request.
                    banners = (List<BannerBean>) result;
                    showBanners();
                }
            });
        }
    }

    private void showBanners() {
        List<String> resources = new ArrayList<String>();
        // Each banner's path is appended to the site root to build its image URL, keeping the
        // order of banners.
        for (BannerBean banner : banners) {
            resources.add("http://www.lending.example" + banner.getPath());
        }
        bannerLayout.setViewUrls(resources);
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners in the same order the URLs were built.
                String linkUrl = banners.get(position).getLinkUrl();
                // An empty link makes the banner do nothing on click.
                if (!"".equals(linkUrl)) {
                    // Relative links are resolved against the site root
                    if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
                        linkUrl = "http://www.lending.example" + linkUrl;
                    }

                    // Opens the link in an in-app web view with a fixed title, the URL hidden,
                    // copy, open-with, share and refresh menu entries, and slide animations.
                    new com.thefinestartist.finestwebview.FinestWebView.Builder(getActivity())
                            .theme(R.style.FinestWebViewTheme)
                            .titleDefault("活动详情")
                            .showUrl(false)
                            .updateTitleFromHtml(false)
                            .statusBarColorRes(R.color.colorPrimary)
                            .toolbarColorRes(R.color.colorPrimary)
                            .titleColorRes(R.color.finestWhite)
                            .urlColorRes(R.color.colorPrimary)
                            .iconDefaultColorRes(R.color.finestWhite)
                            .progressBarColorRes(R.color.finestWhite)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .stringResCopyLink(R.string.copy_link)
                            .stringResOpenWith(R.string.open_with)
                            .stringResRefresh(R.string.refresh)
                            .stringResShareVia(R.string.share_via)
                            .showMenuCopyLink(true)
                            .showMenuOpenWith(true)
                            .showMenuShareVia(true)
                            .showMenuRefresh(true)
                            .showSwipeRefreshLayout(false)
                            .swipeRefreshColorRes(R.color.colorAccent)
                            .menuSelector(R.drawable.selector_light_theme)
                            .menuTextGravity(Gravity.LEFT)
                            .menuTextPaddingLeftRes(R.dimen.defaultMenuTextPaddingLeft)
                            .dividerHeight(0)
                            .gradientDivider(false)
                            .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                            .show(linkUrl);
                }
            }
        });
    }

    private void loadFeaturedItem() {
        // A cached item is drawn at once, and a fresh copy is still requested below.
        if (featuredItem != null) {
            bindFeaturedItem();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "");
        params.put("status", "");
        params.put("terminal", "2");
        // The featured item is the first new-user project, whatever page the list has reached.
        params.put("index", "1");
        params.put("limit", String.valueOf(pageLimit));
        params.put("startPercent", "");
        params.put("endPercent", "");
        params.put("startPeriod", "");
        params.put("endPeriod", "");
        // isNew is 1 here and 0 in the main list request, and only the first entry of the response
        // is used.
        params.put("isNew", "1");

        HttpClient.post(uuid, "http://www.lending.example/borrow/list.do", params, new JsonCallback<BorrowBean>() {
            @Override
            public void onSuccess(BorrowBean result) {
                // A missing or empty page leaves the header as it was.
                if (result.getPageList() != null && result.getPageList().size() > 0) {
                    featuredItem = result.getPageList().get(0);
                    bindFeaturedItem();
                }
            }
        });
    }

    private void loadBorrowList(final boolean refresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "");
        params.put("status", "");
        params.put("terminal", "2");
        // A refresh asks for page 1 whatever pageIndex holds.
        params.put("index", String.valueOf(refresh ? 1 : pageIndex));
        params.put("limit", String.valueOf(pageLimit));
        params.put("startPercent", "");
        params.put("endPercent", "");
        params.put("startPeriod", "");
        params.put("endPeriod", "");
        params.put("isNew", "0");

        HttpClient.post(uuid, "http://www.lending.example/borrow/list.do", params, new JsonCallback<BorrowBean>() {
            @Override
            public void handleError(int errorType, String message) {
                super.handleError(errorType, message);
                if (mSwipeToLoadLayout != null) {
                    if (mSwipeToLoadLayout.isRefreshing()) {
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                    if (mSwipeToLoadLayout.isLoadingMore()) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }

            @Override
            public void onSuccess(BorrowBean result) {
                // After any successful load, a rebuilt view calls onRefresh directly instead of
                // showing the spinner.
                needsRefresh = false;
                if (refresh) {
                    // borrowItems is cleared and filled in place rather than replaced, because
                    // this same list object was handed to borrowAdapter.
                    borrowItems.clear();
                }
                // Set only on success, so rows still shown after a failed refresh go on from the
                // page they reached.
                pageIndex = refresh ? 2 : pageIndex + 1;
                borrowItems.addAll(result.getPageList());
                // Notifying the wrapper redraws the header, the rows and the footer together.
                headerFooterAdapter.notifyDataSetChanged();

                if (mSwipeToLoadLayout != null) {
                    if (mSwipeToLoadLayout.isRefreshing()) {
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                    if (mSwipeToLoadLayout.isLoadingMore()) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }
        });
    }

    /**
     * Requires featuredItem to be non-null, and uses the same status-to-color mapping as the list
     * rows.
     */
    private void bindFeaturedItem() {
        statusLabel.setVisibility(View.VISIBLE);
        final int color = Color.parseColor(LoanConstants.colors[featuredItem.getStatus() - 1]);

        titleView.setText(featuredItem.getTitle());
        annualRateText.setText(String.valueOf(featuredItem.getPercent()));
        floatRateText.setText("+" + featuredItem.getFloatPercent());
        aggregateText.setText(MoneyFormatter.formatCents(featuredItem.getAmount()));
        deadlineText.setText(String.valueOf(featuredItem.getDeadline()));
        progressText.setText(featuredItem.getSchedules() + "%");
        roundProgressBar.setProgress(featuredItem.getSchedules());
        roundProgressBar.setProgressColor(color);

        // As in the list rows, 0 means days, 1 means months, and other values keep the previous
        // text.
        if (featuredItem.getDateUtil() == 0) {
            deadlineUnitText.setText("期限(天)");
        } else if (featuredItem.getDateUtil() == 1) {
            deadlineUnitText.setText("期限(月)");
        }

        statusLabel.setLabelBackgroundColor(color);
        statusLabel.setLabelText(LoanConstants.statuses[featuredItem.getStatus() - 1]);

        annualRateText.setTextColor(color);
        floatRateText.setTextColor(color);
        // A float rate of exactly 0.0 hides the float text.
        if (featuredItem.getFloatPercent() == 0.0) {
            floatRateText.setVisibility(View.GONE);
        } else {
            floatRateText.setVisibility(View.VISIBLE);
        }
        aggregateText.setTextColor(color);

        // Only items still open for investment keep the button enabled
        if (featuredItem.getStatus() != 1) {
            investButton.setBackgroundColor(Color.GRAY);
            investButton.setText(LoanConstants.statuses[featuredItem.getStatus() - 1]);
            investButton.setEnabled(false);
        } else {
            investButton.setBackgroundColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary));
            investButton.setText("立即投资");
            investButton.setEnabled(true);
        }

        // Only the label is clickable. It reads featuredItem when clicked, so it opens whichever
        // item is current then, while color stays as it was captured here.
        statusLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", featuredItem);
                startActivity(new Intent(getActivity(), ProjectDetailActivity.class).putExtras(bundle).putExtra("color", color));
            }
        });
    }

    // Reloads banners, the featured item and the first page of the list.
    @Override
    public void onRefresh() {
        // These are three independent requests whose callbacks may finish in any order, and each
        // one updates only its own part of the screen.
        loadBanners();
        loadFeaturedItem();

        loadBorrowList(true);
    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex as it stands; after a refresh set it to 2, this asks for page 2, and
        // success makes it 3.
        loadBorrowList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared; adapters, cached data, pageIndex and
        // needsRefresh remain for the next view.
        ButterKnife.unbind(this);
    }

}
