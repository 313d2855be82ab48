/*
 * Shows a paged list of loan projects that can be filtered by status, interest rate and term from
 * three drop-down menus. onActivityCreated builds the list, its status view and the three menus
 * inside the bound DropDownMenu, then starts the first refresh. Pull-to-refresh, load-more, retry
 * taps and each filter choice all go through loadData. loadData posts the current filter fields
 * and page index and fills the shared items list that the adapter displays. Tapping a row opens
 * ProjectDetailActivity with that project and its status color. The items, page index and filter
 * fields are fields of the fragment, so they outlast a destroyed and recreated view.
 */
package cn.com.lordatix.jinfu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.ProjectDetailActivity;
import cn.com.lordatix.jinfu.base.BaseFragment;
import cn.com.lordatix.jinfu.bean.BorrowBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.MyLinearLayoutManager;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.common.recyclerview.decoration.ListItemDecoration;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.MoneyFormatter;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.DropDownMenu;
import cn.com.lordatix.jinfu.widgets.LabelLinearLayout;
import cn.com.lordatix.jinfu.widgets.MultipleStatusView;
import cn.com.lordatix.jinfu.widgets.lazy_viewpager.LazyFragmentPagerAdapter;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import recyclerview.adapter.wrapper.base.WrapperAdapter;

/**
 * Implements LazyLoadable so a LazyFragmentPagerAdapter can host it. It is also both the refresh
 * listener and the load-more listener of the inner SwipeToLoadLayout.
 */
public class InvestmentFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadable, OnRefreshListener, OnLoadMoreListener {
    /**
     * Filled by InvestmentFragment$$ViewBinder during ButterKnife.bind in onCreateView and set
     * back to null in onDestroyView, so it is only usable while the view exists.
     */
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * Built again in each onActivityCreated over the same items list; loadData notifies it after
     * it changes items.
     */
    private CommonAdapter<BorrowBean.PageListBean> adapter;
    /**
     * Tab titles of the drop-down menu. Their order must match the status, rate, period order of
     * the popups added in onActivityCreated, and choosing position 0 in a menu writes the same
     * title back.
     */
    private List<String> projectStatusNames = Arrays.asList("项目状态", "项目利率", "借款期限");
    /**
     * A choice at position p above 0 sends status String.valueOf(p), so only "1" through "5" can
     * be sent; position 0 sends the empty string.
     */
    private List<String> statusNames = Arrays.asList("不限", "投资中", "满标复审", "流标", "还款中", "完成");
    private List<String> rateNames = Arrays.asList("不限", "8%以下", "8-12%", "12%以上");
    private List<String> periodNames = Arrays.asList("不限", "三个月以下", "3-6个月", "6-12个月", "12个月以上");
    /**
     * Backing list shared by loadData and the list adapter; a refresh clears it only once its
     * answer arrives.
     */
    private List<BorrowBean.PageListBean> items = new ArrayList<>();
    /**
     * Set in onCreate to the argument plus one and sent as the type parameter; stays 0 when the
     * fragment has no arguments.
     */
    private int type;
    /**
     * Next page for load-more; a refresh always asks for page 1 and then sets this to 2.
     */
    private int pageIndex = 1;
    private int pageLimit = 20;
    /**
     * Filter values are sent as they are, and the empty string leaves that bound unset; the menu
     * clicks in onActivityCreated set them.
     */
    private String status = "";
    private String startPercent = "";
    private String endPercent = "";
    private String startPeriod = "";
    private String endPeriod = "";
    private MultipleStatusView statusView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Position of the chosen row in each menu, used to highlight that row when the menu is drawn.
     */
    private int selectedStatusIndex = 0;
    private int selectedRateIndex = 0;
    private int selectedPeriodIndex = 0;
    /**
     * Cleared by the first successful refresh. While true, onActivityCreated starts a refresh;
     * otherwise a recreated view keeps the retained items.
     */
    private boolean firstLoad = true;

    /**
     * Stores the index under "type"; onCreate turns index 0 into type 1.
     */
    public static InvestmentFragment newInstance(int type) {
        InvestmentFragment fragment = new InvestmentFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When isRefresh is true, page 1 replaces the list; otherwise page pageIndex is appended.
     */
    private void loadData(final boolean isRefresh) {
        // Every filter value is sent as a string, and empty strings are still put into the map
        // rather than left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("status", status);
        params.put("terminal", "2");
        // Example: after two successful pages pageIndex is 3, so load-more asks for index 3, while
        // a refresh asks for 1 whatever pageIndex holds.
        params.put("index", String.valueOf(isRefresh ? 1 : pageIndex));
        params.put("limit", String.valueOf(pageLimit));
        params.put("startPercent", startPercent);
        params.put("endPercent", endPercent);
        params.put("startPeriod", startPeriod);
        params.put("endPeriod", endPeriod);
        params.put("isNew", "0");

        // The request is tagged with uuid, the same tag that onRefresh passes to cancelRequests.
        HttpClient.post(uuid, "https://www.lender.example/borrow/list.do", params, new JsonCallback<BorrowBean>() {
            @Override
            public void handleError(int status, String msg) {
                super.handleError(status, msg);
                if (swipeLayout == null || statusView == null)
                    return;
                // With nothing on screen the error fills the page: status 5 gets the no-network
                // view, and any other status gets the error view, whose retry calls onRefresh.
                // When rows are already shown they stay, and only a toast appears.
                if (items.size() < 1) {
                    if (status == 5) {
                        statusView.showNoNetwork();
                    } else {
                        statusView.showError();
                    }
                } else {
                    showToast(msg);
                }
                // Both spinners are stopped, whichever kind of request failed.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (swipeLayout.isLoadingMore()) {
                    swipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onSuccess(BorrowBean response) {
                // The list is cleared only here, so a failed refresh leaves the old rows in place.
                if (isRefresh) {
                    firstLoad = false;
                    items.clear();
                }
                // Advanced on every success, even one whose items are all filtered out, so
                // load-more never asks for the same page twice. A failed request leaves it
                // unchanged, so a retry asks for the same page again, and rows still shown after
                // a failed refresh go on from the page they reached.
                pageIndex = isRefresh ? 2 : pageIndex + 1;
                // Status can only be empty or "1" through "5", so rows with status 6 are always
                // dropped, and status 3 rows show only while filtering on status 3.
                for (BorrowBean.PageListBean pageList : response.getPageList()) {
                    // Statuses 3 and 6 are dropped here unless the status filter asks for that
                    // status, so a page can add fewer than pageLimit rows, or none.
                    if (String.valueOf(pageList.getStatus()).equals(status)
                            || pageList.getStatus() != 3 && pageList.getStatus() != 6) {
                        items.add(pageList);
                    }
                }
                // Decided on the whole list, so a load-more page that adds nothing still shows
                // content when earlier rows exist.
                if (items.size() > 0) {
                    statusView.showContent();
                } else {
                    statusView.showEmpty();
                }
                adapter.notifyDataSetChanged();
                if (swipeLayout == null || statusView == null)
                    return;
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (swipeLayout.isLoadingMore()) {
                    swipeLayout.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The full-page loading view appears only when the list is empty; otherwise the current
        // rows stay visible until the answer replaces them.
        if (items.size() < 1) {
            statusView.showLoading();
        }
        // Every refresh, including one from a filter change or a retry, restarts from page 1, and
        // answers still on their way for the old filter or page are dropped.
        HttpClient.cancelRequests(uuid);
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this cancels no requests already in flight.
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment, container, false);
        // Fills mDropDownMenu through the generated binder; the list views are looked up later, in
        // onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Example: argument 0 gives type 1, and argument 2 gives type 3.
            type = args.getInt("type", 0) + 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mDropDownMenu; items and the filter fields stay on the fragment.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list, status view and swipe layout live in a separately inflated container that is
        // handed to DropDownMenu as its content view at the end of this method.
        View listContainer = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_investment_child, null);
        recyclerView = ButterKnife.findById(listContainer, R.id.swipe_target);
        statusView = ButterKnife.findById(listContainer, R.id.multipleStatusView);
        swipeLayout = ButterKnife.findById(listContainer, R.id.content_view);
        // This fragment handles both gestures, so pulling down calls onRefresh and reaching the
        // end calls onLoadMore.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        // Reads items directly, so each change loadData makes shows up after notifyDataSetChanged.
        adapter = new CommonAdapter<BorrowBean.PageListBean>(getActivity(), R.layout.item_investment, items) {
            @Override
            protected void convert(RecyclerViewHolder holder, final BorrowBean.PageListBean item, int position) {
                // The status picks both the color and the label text: status n reads entry n-1 of
                // LoanConstants.colors and of LoanConstants.statuses, so status 2 reads index 1.
                final int color = Color.parseColor(LoanConstants.colors[item.getStatus() - 1]);
                // The amount is formatted by MoneyFormatter.formatCents, and the schedules value
                // sets both the percentage text and the progress bar.
                holder.setText(R.id.title, item.getTitle())
                        .setText(R.id.annualInterestRate, String.valueOf(item.getPercent()))
                        .setText(R.id.floatAnnualInterestRate, " +" + item.getFloatPercent())
                        .setText(R.id.aggregateInvestment, MoneyFormatter.formatCents(item.getAmount()))
                        .setText(R.id.deadline, String.valueOf(item.getDeadline()))
                        .setText(R.id.progress, item.getSchedules() + "%");
                // dateUtil 0 labels the deadline in days, and 1 labels it in months.
                if (item.getDateUtil() == 0) {
                    holder.setText(R.id.deadlineUnit, "期限(天)");
                } else if (item.getDateUtil() == 1) {
                    holder.setText(R.id.deadlineUnit, "期限(月)");
                }

                RoundCornerProgressBar progressBar = holder.getView(R.id.progressBar);
                progressBar.setProgress(item.getSchedules());
                progressBar.setProgressColor(color);

                LabelLinearLayout labelLayout = holder.getView(R.id.label);
                labelLayout.setLabelBackgroundColor(color);
                labelLayout.setLabelText(LoanConstants.statuses[item.getStatus() - 1]);

                TextView tvAnnualInterestRate = holder.getView(R.id.annualInterestRate);
                tvAnnualInterestRate.setTextColor(color);
                TextView tvFloatAnnualInterestRate = holder.getView(R.id.floatAnnualInterestRate);
                tvFloatAnnualInterestRate.setTextColor(color);
                TextView tvAggregateInvestment = holder.getView(R.id.aggregateInvestment);
                tvAggregateInvestment.setTextColor(color);
                // The floating-rate text is hidden when it is 0 and shown otherwise, so a recycled
                // row does not keep an old visibility.
                if (item.getFloatPercent() == 0) {
                    tvFloatAnnualInterestRate.setVisibility(View.GONE);
                } else {
                    tvFloatAnnualInterestRate.setVisibility(View.VISIBLE);
                }
                // The item and its status color are passed to ProjectDetailActivity under "item"
                // and "color".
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
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
        wrapperAdapter.setFirstOnly(true);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addItemDecoration(new ListItemDecoration());

        // Popups are added in tab order: status, rate, period.
        List<View> popupViews = new ArrayList<>();

        View statusMenu = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dropdown_menu, null);
        RecyclerView statusList = ButterKnife.findById(statusMenu, R.id.recyclerView);
        statusList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        statusList.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_dropdown_menu, statusNames) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, final int position) {
                holder.setText(R.id.text, item);
                final TextView textView = holder.getView(R.id.text);
                textView.setText(item);
                // The stored index, not the click, decides the highlight, so notifyDataSetChanged
                // after a click moves the highlight to the new row.
                if (position == selectedStatusIndex) {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary));
                } else {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 restores the tab title and clears the filter; any other
                        // position sends its own number as the status, so position 4 sends "4".
                        if (position == 0) {
                            mDropDownMenu.setTabText("项目状态");
                            status = "";
                        } else {
                            mDropDownMenu.setTabText(statusNames.get(position));
                            status = String.valueOf(position);
                        }
                        selectedStatusIndex = position;
                        notifyDataSetChanged();
                        // The new filter is stored before onRefresh so the refresh sends it, and
                        // onRefresh cancels answers still pending for the old filter.
                        onRefresh();
                        mDropDownMenu.closeMenu();
                    }
                });
            }

        });

        View rateMenu = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dropdown_menu, null);
        RecyclerView rateList = ButterKnife.findById(rateMenu, R.id.recyclerView);
        rateList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        rateList.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_dropdown_menu, rateNames) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, final int position) {
                holder.setText(R.id.text, item);
                final TextView textView = holder.getView(R.id.text);
                textView.setText(item);
                if (position == selectedRateIndex) {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary));
                } else {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            mDropDownMenu.setTabText("项目利率");
                        } else {
                            mDropDownMenu.setTabText(rateNames.get(position));
                        }
                        selectedRateIndex = position;
                        // Rate bounds by position: 0 sets none, 1 sets 0 to 8, 2 sets 8 to 12, and
                        // 3 or above sets 12 to 101.
                        if (position == 0) {
                            startPercent = "";
                            endPercent = "";
                        } else if (position == 1) {
                            startPercent = "0";
                            endPercent = "8";
                        } else if (position == 2) {
                            startPercent = "8";
                            endPercent = "12";
                        } else {
                            startPercent = "12";
                            endPercent = "101";
                        }
                        notifyDataSetChanged();
                        onRefresh();
                        mDropDownMenu.closeMenu();
                    }
                });
            }

        });

        View periodMenu = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dropdown_menu, null);
        RecyclerView periodList = ButterKnife.findById(periodMenu, R.id.recyclerView);
        periodList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        periodList.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_dropdown_menu, periodNames) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, final int position) {
                holder.setText(R.id.text, item);
                final TextView textView = holder.getView(R.id.text);
                textView.setText(item);
                if (position == selectedPeriodIndex) {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorPrimary));
                } else {
                    textView.setTextColor(ThemeUtils.getThemeColor(getActivity(), R.attr.colorSecondText));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            mDropDownMenu.setTabText("借款期限");
                        } else {
                            mDropDownMenu.setTabText(periodNames.get(position));
                        }
                        selectedPeriodIndex = position;
                        // Period bounds by position: 0 sets none, 1 sets 0 to 3, 2 sets 3 to 6, 3
                        // sets 6 to 12, and 4 or above sets 12 to 1000.
                        if (position == 0) {
                            startPeriod = "";
                            endPeriod = "";
                        } else if (position == 1) {
                            startPeriod = "0";
                            endPeriod = "3";
                        } else if (position == 2) {
                            startPeriod = "3";
                            endPeriod = "6";
                        } else if (position == 3) {
                            startPeriod = "6";
                            endPeriod = "12";
                        } else {
                            startPeriod = "12";
                            endPeriod = "1000";
                        }

                        notifyDataSetChanged();
                        onRefresh();
                        mDropDownMenu.closeMenu();
                    }
                });
            }

        });

        popupViews.add(statusMenu);
        popupViews.add(rateMenu);
        popupViews.add(periodMenu);
        // Puts the three menus under the tabs and the list container in as content. This needs
        // mDropDownMenu already bound, so it runs after onCreateView.
        mDropDownMenu.setDropDownMenu(projectStatusNames, popupViews, listContainer);
        // A view recreated after a successful first load shows the kept items instead of loading
        // again, and shows the empty view if none were kept.
        if (firstLoad) {
            onRefresh();
        } else {
            if (items.size() == 0) {
                statusView.showEmpty();
            }
        }
    }
}
