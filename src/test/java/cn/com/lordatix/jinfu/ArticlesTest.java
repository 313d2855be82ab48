/*
 * Robolectric tests for the help centre: nested article lists, article details with its image
 * bridge, empty, error and offline states with retry, and the FAQ screen's expanding rows. Screens
 * are started with an "id" extra and read through the RecyclerView rows and the last child of
 * MultipleStatusView. Moving between screens reuses AccountTest.opens, so each click must start
 * the expected activity with the expected id.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.lordatix.jinfu.activity.ArticleDetailsActivity;
import cn.com.lordatix.jinfu.activity.ArticleListActivity;
import cn.com.lordatix.jinfu.activity.ArticleSecondListActivity;
import cn.com.lordatix.jinfu.activity.HelperActivity;
import cn.com.lordatix.jinfu.common.photo_preview.PhotoGalleryActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 11: article lists, article details and the FAQ screen. */
public class ArticlesTest extends AppTestBase {

    private static <T extends Activity> T openId(Class<T> type, int id) {
        // The id extra chooses what each screen loads: the list of types 5, the list 6, the
        // article 3, and 99, which the backend refuses.
        return start(type, new Intent().putExtra("id", id));
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.content_view);
    }

    private static List<String> rows(Activity a) {
        // The wait ends only when every item has a laid-out child, so every row has to fit on
        // screen.
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() > 0
                && list(a).getChildCount() == list(a).getAdapter().getItemCount());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a).getChildCount(); i++) {
            // Each row becomes one string: its visible texts joined by spaces.
            out.add(String.join(" ", texts(list(a).getChildAt(i))));
        }
        return out;
    }

    /** Clicks row i and opens the screen it asks for, which must be the given one with that id. */
    private static <T extends Activity> T openRow(Activity a, int i, Class<T> type, int id) {
        // Works out the screen name from the class, so ArticleDetailsActivity is expected as
        // ".activity.ArticleDetailsActivity".
        Intent next = AccountTest.opens(list(a).getChildAt(i), type.getSimpleName().replace("Activity", ""));
        // getIntExtra falls back to 0, so a missing id extra fails against any non-zero expected
        // id.
        assertEquals(id, next.getIntExtra("id", 0));
        return start(type, next);
    }

    /** The state view MultipleStatusView made last, and its text while it shows. */
    private static View stateView(Activity a) {
        ViewGroup view = (ViewGroup) a.findViewById(R.id.multipleStatusView);
        return view.getChildAt(view.getChildCount() - 1);
    }

    private static String status(Activity a) {
        return String.join(" ", texts(stateView(a)));
    }

    @Test
    public void helpCentreLeadsThroughTypesAndArticlesToTheArticle() throws Exception {
        ArticleListActivity centre = openId(ArticleListActivity.class, 5);
        // Types come back in the backend's order, and the screen title comes from the help centre
        // itself.
        assertEquals(Arrays.asList("新手指引", "投资与回款", "账户与安全"), rows(centre));
        assertEquals("帮助中心", text(centre, R.id.title));
        ArticleListActivity guide = openRow(centre, 0, ArticleListActivity.class, 6);
        assertEquals(Arrays.asList("如何注册", "如何开通存管账户"), rows(guide));
        assertEquals("新手指引", text(guide, R.id.title));
        ArticleDetailsActivity article = openRow(guide, 0, ArticleDetailsActivity.class, 3);
        // The title is filled in after the request returns, so the test waits for it before
        // reading the WebView.
        waitUntil(() -> "如何注册".equals(text(article, R.id.title)));
        WebView web = (WebView) article.findViewById(R.id.content_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("设置登录密码即可完成注册"));

        // The injected script's call on a picture tap: window.imageListener.openImage(this.src)
        Object bridge = shadowOf(web).getJavascriptInterface("imageListener");
        // The bridge is called by reflection, the way the injected script calls it on a picture
        // tap. The annotation check makes sure the page's script can reach the method.
        Method openImage = bridge.getClass().getMethod("openImage", String.class);
        assertTrue(openImage.isAnnotationPresent(JavascriptInterface.class));
        // One picture URL should open the gallery with a list holding just that URL.
        openImage.invoke(bridge, "http://www.newsportal.example/upload/1.png");
        Intent gallery = nextStarted(article);
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("http://www.newsportal.example/upload/1.png"),
                gallery.getStringArrayListExtra("imageUrls"));
    }

    @Test
    public void listsAndDetailsShowEmptyErrorAndNoNetworkStates() throws Exception {
        // The second-level list with id 5 has no entries, so the empty state shows.
        ArticleSecondListActivity empty = openId(ArticleSecondListActivity.class, 5);
        waitUntil(() -> "暂无数据".equals(status(empty)));

        ArticleListActivity missing = openId(ArticleListActivity.class, 99);
        // An unknown id gives the error state plus a toast from the request's failure handling.
        waitUntil(() -> "加载失败，点击重试".equals(status(missing)));
        assertEquals("未知错误", lastToast());
        ArticleDetailsActivity gone = openId(ArticleDetailsActivity.class, 99);
        waitUntil(() -> "加载失败，点击重试".equals(status(gone)));

        // The list is opened while no server can be reached, and offline returns once the failure
        // toast has shown.
        ArticleSecondListActivity offline = AccountTest.offline(() -> openId(ArticleSecondListActivity.class, 1));
        assertEquals("网络连接失败，点击重试", status(offline));
        // Clicking the state view retries against the real backend address that offline has
        // restored.
        stateView(offline).performClick(); // retry
        List<String> rows = rows(offline);
        assertTrue(rows.toString(), rows.size() == 2 && rows.get(0).startsWith("平台上线公告 2024-01-01"));
        // Once rows have loaded, the state view is hidden.
        assertEquals(View.GONE, stateView(offline).getVisibility());
        openRow(offline, 1, ArticleDetailsActivity.class, 2);
    }

    /** Row i's answer, the second child of its ExpandableLayout. */
    private static View answer(RecyclerView rows, int i) {
        // getChildAt(1) assumes the question is the first child and the answer the second.
        return ((ViewGroup) rows.getChildAt(i).findViewById(R.id.expandable_layout)).getChildAt(1);
    }

    @Test
    public void faqRowsOpenAndCloseTheirAnswers() {
        HelperActivity helper = start(HelperActivity.class, null);
        // Idling lets the first load finish, after which the refresh indicator must be off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwipeRefreshLayout) helper.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        RecyclerView rows = (RecyclerView) helper.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, answer(rows, 0).getVisibility());
        // Tapping a question expands only its own row; row 1 stays collapsed.
        rows.getChildAt(0).findViewById(R.id.question).performClick();
        assertEquals(View.VISIBLE, answer(rows, 0).getVisibility());
        assertEquals(View.GONE, answer(rows, 1).getVisibility());
        // After the adapter rebinds every row, row 0 has to still be expanded, so the open state
        // must survive binding.
        rows.getAdapter().notifyDataSetChanged(); // rebinding keeps the row open
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer(rows, 0).getVisibility());
        // A second tap on the same question collapses it again.
        rows.getChildAt(0).findViewById(R.id.question).performClick();
        assertEquals(View.GONE, answer(rows, 0).getVisibility());
    }
}
