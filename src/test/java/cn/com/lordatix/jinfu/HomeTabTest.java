/*
 * Drives the home tab of MainActivity under Robolectric against the test backend. openHome starts
 * the activity and waits until the list, banners and featured header have their answers. The tests
 * then compare what the screen shows and starts with pages that page() fetches straight from
 * borrow/list.do. The drag helpers move the list to one of its ends and feed a synthetic gesture
 * to the SwipeToLoadLayout, so its own refresh and load-more paths run. The fields main, list and
 * swipe are set only by openHome, so every test calls it before any other helper.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.ProjectDetailActivity;
import cn.com.lordatix.jinfu.bean.BorrowBean;
import cn.com.lordatix.jinfu.constant.LoanConstants;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.widgets.BannerLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class HomeTabTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;
    private SwipeToLoadLayout swipe;

    /**
     * The banner pager and the featured title are looked up right after start, because the wait
     * condition reads those exact views. The trailing idle lets layout queued by the last answers
     * run before any assertion.
     */
    private void openHome() {
        main = start(MainActivity.class, null);
        list = main.findViewById(R.id.swipe_target);
        swipe = main.findViewById(R.id.content_view);
        ViewPager banners = (ViewPager) ((BannerLayout) main.findViewById(R.id.banner)).getChildAt(0);
        TextView featured = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.title);
        // The featured title starts as the layout's placeholder text until its answer comes.
        waitUntil(() -> !swipe.isRefreshing() && items() > 0 && banners.getAdapter() != null
                && !"新手标".equals(featured.getText().toString()));
        idleFor(100);
    }

    /** Projects in the list (the adapter also holds the header and the footer). */
    private int items() {
        // Two adapter slots are not projects. A header, a footer and 20 projects report 22 here,
        // which gives 20.
        return list.getAdapter().getItemCount() - 2;
    }

    /**
     * Reads one page from the backend with isNew=0 and limit=20, so tests compare the screen with
     * the backend's own data. The \\A delimiter reads the whole body as one token, and only its
     * entity object is mapped to a BorrowBean.
     */
    private static BorrowBean page(int index) {
        HttpURLConnection conn = call("borrow/list.do", "isNew=0&limit=20&index=" + index);
        try (InputStream in = conn.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(JsonParser.parseString(sc.next()).getAsJsonObject().get("entity"), BorrowBean.class);
        } catch (java.io.IOException e) {
            // An unreadable answer fails the test at once, rather than leaving a null page to
            // compare against.
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the list row at adapter position and returns the project detail it opens. */
    private Intent clickRow(int position) {
        // A row that is off screen has no view holder, so the list scrolls first and the test
        // waits for the layout pass that binds the row at position.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = nextStarted(main);
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int idOf(Intent detail) {
        // The detail screen receives the whole project bean under "item". Only its id is compared.
        return ((BorrowBean.PageListBean) detail.getSerializableExtra("item")).getId();
    }

    /**
     * Sends one down event, ten moves in equal steps 10 ms apart, and an up at 120 ms, all at the
     * layout's horizontal centre. For example, a drag from 20 to 820 moves 80 pixels per step.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private void pullToRefresh() {
        // Waits until the list cannot scroll up any further, so the downward drag from near the
        // top edge meets the refresh header instead of scrolling rows.
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        drag(20, swipe.getHeight() - 20);
    }

    private void pushToLoadMore() {
        // The mirror of pullToRefresh: it waits until the last adapter position leaves no room to
        // scroll down, then drags upward.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> !list.canScrollVertically(1));
        drag(swipe.getHeight() - 20, 20);
    }

    @Test
    public void homeShowsBannersTheNewUserProjectAndThePagedList() {
        // The expected pages are read before the app opens, so both sides see the backend in the
        // same state.
        BorrowBean first = page(1);
        BorrowBean second = page(2);
        openHome();

        // Banners: one image per open banner. A relative link opens on the site root, an
        // absolute one as it is, a banner without a link opens nothing.
        BannerLayout banner = main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Showing page 1 lays out its neighbours too, so all three children exist to click. The
        // wait idles in 20 ms steps until the pager has added them.
        pager.setCurrentItem(1, false);
        waitUntil(() -> {
            idleFor(20);
            return pager.getChildCount() == 3;
        });
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pager.getChildAt(i).performClick();
            Intent web = nextStarted(main);
            // A banner without a link starts nothing, so nextStarted gives null and only two URLs
            // are collected from the three pages.
            if (web != null) {
                assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
                opened.add(web.getStringExtra("finestwebview.url"));
            }
        }
        // Child order need not follow banner order, so the URLs are sorted before they are
        // compared.
        Collections.sort(opened);
        assertEquals(Arrays.asList("http://www.lending.example/activity/invite.html",
                "http://www.lending.example/activity/newbie.html"), opened);

        // The featured new-user project heads the list and opens its detail.
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals("合家聚享 新手专享", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // The click lands on the header's label view and must open project 101.
        header.findViewById(R.id.label).performClick();
        assertEquals(101, idOf(nextStarted(main)));

        // First page, then the second page appended by load-more.
        assertEquals(first.getPageList().size(), items());
        // Position 1 is the first project, because position 0 is the header.
        Intent detail = clickRow(1);
        BorrowBean.PageListBean top = first.getPageList().get(0);
        assertEquals(top.getId(), idOf(detail));
        // Status codes start at 1, so status 1 picks colors[0]. The intent carries the parsed
        // colour int, and 0 means the extra is missing.
        assertEquals(Color.parseColor(LoanConstants.colors[top.getStatus() - 1]), detail.getIntExtra("color", 0));

        pushToLoadMore();
        waitUntil(() -> !swipe.isLoadingMore());
        assertEquals(first.getPageList().size() + second.getPageList().size(), items());
        // The second page's first row sits after the header and the whole first page, for example
        // at position 21 when the first page holds 20 projects.
        assertEquals(second.getPageList().get(0).getId(), idOf(clickRow(first.getPageList().size() + 1)));

        // Pull-to-refresh shows the first page again, and the new-user project as it is now.
        BACKEND.setProjectStatus(101, 2);
        try {
            pullToRefresh();
            // Refreshing is already true right after the drag, which shows that the gesture itself
            // started the refresh.
            assertTrue(swipe.isRefreshing());
            waitUntil(() -> !swipe.isRefreshing());
            // Refresh replaces the appended second page with the first page alone instead of
            // adding to it.
            assertEquals(first.getPageList().size(), items());
            waitUntil(() -> "满标复审".equals(text(list.getLayoutManager().findViewByPosition(0), R.id.investment)));
        } finally {
            BACKEND.setProjectStatus(101, 1);
        }
    }

    @Test
    public void theTitleBarFadesInAsTheListScrolls() {
        openHome();
        View title = main.findViewById(R.id.llTitle);
        assertEquals(View.GONE, title.getVisibility());
        // The fade spans 180 dp in pixels. Scrolling half of it gives an alpha near 0.5, and a
        // further full span leaves the alpha at exactly 1.
        int fade = DensityUtils.dp2px(main, 180);
        list.scrollBy(0, fade / 2);
        // Drains work that the scroll posted to the main looper before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(0.5f, title.getAlpha(), 0.02f);
        list.scrollBy(0, fade);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, title.getAlpha(), 0f);
        list.scrollToPosition(0);
        waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void aFailedLoadStopsTheSpinnersAndTheNextLoadAsksTheSamePage() {
        BorrowBean first = page(1);
        BorrowBean second = page(2);
        openHome();
        String server = System.getProperty("jinfu.server");
        // Points the app at a port from MainScreenTest.closedPort so the next load fails to
        // connect. The saved value is put back in finally.
        System.setProperty("jinfu.server", "http://127.0.0.1:" + MainScreenTest.closedPort());
        try {
            pushToLoadMore();
            // The spinner must start, then stop on failure with a toast, and no rows may be added.
            assertTrue(swipe.isLoadingMore());
            waitUntil(() -> !swipe.isLoadingMore());
            assertEquals("网络开小差了！！", lastToast());
            assertEquals(first.getPageList().size(), items());
        } finally {
            System.setProperty("jinfu.server", server);
        }
        // The page index stayed on the second page.
        pushToLoadMore();
        waitUntil(() -> !swipe.isLoadingMore());
        assertEquals(first.getPageList().size() + second.getPageList().size(), items());
        assertEquals(second.getPageList().get(0).getId(), idOf(clickRow(first.getPageList().size() + 1)));

        System.setProperty("jinfu.server", "http://127.0.0.1:" + MainScreenTest.closedPort());
        try {
            pullToRefresh();
            assertTrue(swipe.isRefreshing());
            waitUntil(() -> !swipe.isRefreshing());
            // A failed refresh leaves both loaded pages in place rather than clearing the list.
            assertEquals(first.getPageList().size() + second.getPageList().size(), items());
        } finally {
            System.setProperty("jinfu.server", server);
        }
    }
}
