/*
 * Exercises the main screen and the app's start-up state under Robolectric. The first test walks
 * the four bottom tabs, checking that text and icon colours follow the selection and that back
 * exits only when pressed twice within DoublePressExit.INTERVAL_MILLIS. Other tests restore the
 * saved user and tags through App.onCreate, show, download and install a newer version, and report
 * an up-to-date or unreachable server from the check-update row. The update test first needs
 * serveDownloadsInProcess, which binds the download library's service in this process, with
 * MemoryDatabase holding its task records.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.StartActivity;
import cn.com.lordatix.jinfu.bean.TagsBean;
import cn.com.lordatix.jinfu.bean.UserInfoBean;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader.FontIcon;
import cn.com.lordatix.jinfu.util2.DoublePressExit;
import cn.com.lordatix.jinfu.util2.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.FileDownloadDatabase;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

/**
 * Both shadows replace Robolectric's defaults for this class only, so the real TabHost and TabSpec
 * code builds the tabs into the TabWidget.
 */
@Config(shadows = {MainScreenTest.RealTabHost.class, MainScreenTest.RealTabSpec.class})
public class MainScreenTest extends AppTestBase {

    /**
     * Lets TabHost run its own code: Robolectric's stock shadow adds the tab views to the host
     * instead of its TabWidget and never calls the widget's selection.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty, so the framework's own TabSpec methods run alongside RealTabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void tabsFollowTheSelectionAndBackTwiceLeaves() {
        MainActivity main = start(MainActivity.class, null);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Expected colours are read from the theme, so the test follows any theme change instead
        // of fixed values.
        int primary = ThemeUtils.getThemeColor(main, R.attr.colorPrimary);
        int navigation = ThemeUtils.getThemeColor(main, R.attr.colorTextNavigation);
        String[] titles = {"首页", "投资", "借款", "我的"};
        FontIcon[] icons = {FontIcon.fon_home, FontIcon.fon_investment, FontIcon.fon_borrow_money, FontIcon.fon_my};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) tabs.getChildTabViewAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each icon sits above its
            // title.
            assertEquals(icons[i], ((IconicsDrawable) tab.getCompoundDrawables()[1]).getIcon());
        }
        assertTabColours(tabs, 0, primary, navigation);

        tabs.getChildTabViewAt(2).performClick();
        // Idling the main looper runs any work the click posted before the current tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((TabHost) main.findViewById(R.id.tabHost)).getCurrentTab());
        assertTabColours(tabs, 2, primary, navigation);
        tabs.getChildTabViewAt(3).performClick();
        assertTabColours(tabs, 3, primary, navigation);

        // First press warns; a second one after the window only warns again; one within it leaves.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This is one millisecond past the window, so the press counts as a new first press and
        // only shows the toast again.
        idleFor(DoublePressExit.INTERVAL_MILLIS + 1);
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This is 500 ms short of the window, measured from the previous press, so this press
        // exits.
        idleFor(DoublePressExit.INTERVAL_MILLIS - 500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // For each tab, the selected index must use the primary colour and every other tab the
    // navigation colour, both for the title text and for its icon's tint. The messages name the
    // failing tab index.
    private static void assertTabColours(TabWidget tabs, int selected, int primary, int navigation) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tab = (TextView) tabs.getChildTabViewAt(i);
            int expected = i == selected ? primary : navigation;
            assertEquals("tab " + i, expected, tab.getCurrentTextColor());
            assertEquals("icon of tab " + i, expected, ((IconicsDrawable) tab.getCompoundDrawables()[1]).getColor());
        }
    }

    @Test
    public void theAppRestoresTheSavedUserAndTagsWhenItStartsAgain() {
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> App.getTags() != null);
        List<TagsBean> tags = App.getTags();
        UserInfoBean user = signUp(newPhone(), true);
        // Clearing both in memory means the values seen after onCreate below must come from what
        // the app saved, not from leftovers.
        App.setTags(null);
        App.setUserInfo(null);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(user.getPhone(), App.getUserInfo().getPhone());
        assertEquals(tags.size(), App.getTags().size());
        // Besides the count, the first tag's name is compared, so the order survives the round
        // trip.
        assertEquals(tags.get(0).getTag().getTagName(), App.getTags().get(0).getTag().getTagName());
    }

    @Test
    public void aNewerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        // This is set up before MainActivity starts, so the download begun from its dialog reaches
        // a bound service.
        serveDownloadsInProcess();
        BACKEND.publishVersion(2, "修复了若干问题");
        try {
            MainActivity main = start(MainActivity.class, null);
            // The update check runs on start and answers asynchronously, so the test waits until a
            // MaterialDialog is the latest dialog.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现新版本", dialog.getTitleView().getText().toString());
            assertEquals("修复了若干问题", dialog.getContentView().getText().toString());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();

            // The download library hands its results to the main thread with a short delay.
            waitUntil(() -> {
                idleFor(20);
                return shadowOf(main).peekNextStartedActivity() != null;
            });
            Intent install = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("jinfu_2.apk", apk.getName());
            // The file must be a readable zip whose README names version 2, which shows the served
            // package was written to disk.
            try (ZipFile zip = new ZipFile(apk);
                 Scanner in = new Scanner(zip.getInputStream(zip.getEntry("README.txt")), "UTF-8")) {
                assertTrue(in.nextLine().startsWith("Package of version 2 "));
            }
            // The update dialog is expected to be closed once the installer has been handed the
            // file.
            assertFalse(((MaterialDialog) ShadowDialog.getLatestDialog()).isShowing());
        } finally {
            // Restoring version 1 in finally keeps later tests seeing the app as current, even if
            // an assertion above fails.
            BACKEND.publishVersion(1, "1.0：首个版本");
        }
    }

    @Test
    public void theCheckUpdateRowSaysWhenTheAppIsCurrentOrTheServerUnreachable() {
        MainActivity main = start(MainActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        // This waits real time, not looper time, because the silent update check on start goes
        // over the network.
        settle(1500);
        // The silent check on start finds version 1 (the app's) and says nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());

        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The check-update row is the last list item; scrolling there makes the RecyclerView bind
        // it, so findViewById can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> main.findViewById(R.id.checkUpdate) != null);
        View row = main.findViewById(R.id.checkUpdate);
        row.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("当前已是最新版本", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        String server = System.getProperty("jinfu.server");
        // Points the app at a port nothing listens on; the toast below shows that the property is
        // read again on the next click.
        System.setProperty("jinfu.server", "http://127.0.0.1:" + closedPort());
        try {
            row.performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
            assertEquals("网络开小差了！！", lastToast());
        } finally {
            // Restored even on failure, so later tests reach the configured server again.
            System.setProperty("jinfu.server", server);
        }
    }

    /** Lets requests answer for a while of real time. */
    static void settle(long millis) {
        // Polls until the wall clock passes the deadline; with millis of 1500 that is at least 1.5
        // s after the call.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    static int closedPort() {
        // Port 0 asks the system for a free port. The socket is closed on return, so the number
        // names a port nothing listens on until something else takes it.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does what Android does for the download library's service (declared in its own manifest,
     * running in its own process): creates it and hands its binder to the app's bindService.
     * Its task records stay in memory, as Robolectric has no SQLite on every platform; the
     * download folder's volume reports free space.
     */
    private static void serveDownloadsInProcess() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Replaces the library's record store with MemoryDatabase before any download is queued.
        FileDownloader.init(app, new DownloadMgrInitialParams.InitCustomMaker()
                .database(new FileDownloadHelper.DatabaseCustomMaker() {
                    @Override
                    public FileDownloadDatabase customMake() {
                        return new MemoryDatabase();
                    }
                }));
        // Reports 1000 blocks in total, free and available for the app's external files folder.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Creating the service and calling onBind by hand yields the binder that the registration
        // below returns to bindService for this intent.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    // Keeps records keyed by task id in a ConcurrentHashMap, which tolerates calls from several
    // threads. Because insert and update both put, a duplicate id replaces the earlier record. On
    // an unknown id, find gives null and remove gives false.
    private static class MemoryDatabase implements FileDownloadDatabase {
        private final Map<Integer, FileDownloadModel> models = new ConcurrentHashMap<>();

        @Override
        public FileDownloadModel find(int id) {
            return models.get(id);
        }

        @Override
        public void insert(FileDownloadModel model) {
            models.put(model.getId(), model);
        }

        @Override
        public void update(FileDownloadModel model) {
            models.put(model.getId(), model);
        }

        @Override
        public void update(List<FileDownloadModel> list) {
            for (FileDownloadModel model : list) {
                update(model);
            }
        }

        @Override
        public boolean remove(int id) {
            return models.remove(id) != null;
        }

        @Override
        public void clear() {
            models.clear();
        }

        /**
         * The update methods from here on change only the model passed in. The map sees the change
         * only when that object is the one stored, since nothing here puts it back.
         */
        @Override
        public void updateConnected(FileDownloadModel model, long total, String etag, String filename) {
            model.setStatus(FileDownloadStatus.connected);
            model.setTotal(total);
            model.setETag(etag);
        }

        @Override
        public void updateProgress(FileDownloadModel model, long soFar) {
            model.setStatus(FileDownloadStatus.progress);
            model.setSoFar(soFar);
        }

        @Override
        public void updateError(FileDownloadModel model, Throwable e, long soFar) {
            model.setStatus(FileDownloadStatus.error);
            // The error text is the throwable's toString, which includes the class name.
            model.setErrMsg(e.toString());
            model.setSoFar(soFar);
        }

        @Override
        public void updateRetry(FileDownloadModel model, Throwable e) {
            model.setStatus(FileDownloadStatus.retry);
            model.setErrMsg(e.toString());
        }

        @Override
        public void updateComplete(FileDownloadModel model, long total) {
            model.setStatus(FileDownloadStatus.completed);
            // Completion sets the bytes so far equal to the total, for example both 2048 after a
            // 2048-byte file.
            model.setSoFar(total);
            model.setTotal(total);
        }

        @Override
        public void updatePause(FileDownloadModel model, long soFar) {
            model.setStatus(FileDownloadStatus.paused);
            model.setSoFar(soFar);
        }

        @Override
        public void updatePending(FileDownloadModel model) {
            model.setStatus(FileDownloadStatus.pending);
        }
    }
}
