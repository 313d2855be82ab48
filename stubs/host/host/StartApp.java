/*
 * The start of the app in its host: a stand-in for a phone. It starts the backend stand-in on this
 * machine, points the app at it (jinfu.server), then has Robolectric create App and launch
 * StartActivity as a launcher would, lets the splash's 2 s pass, opens MainActivity, waits for the
 * Home tab to fill, prints the texts on screen and saves a picture where the machine can draw one.
 * Run by scripts/start.sh.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Backend;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class StartApp {

    /** A phone's TabHost: Robolectric's stock shadow would put the tabs outside the TabWidget. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty, so TabSpec's own setIndicator and setContent run; Robolectric's stock ShadowTabSpec
    // keeps the indicator and content in its own fields instead.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("jinfu.server", backend.baseUrl());
        try {
            StartActivity splash = Robolectric.buildActivity(StartActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            run(2000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                throw new IllegalStateException("the splash opened nothing");
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.swipe_target);
            long end = System.currentTimeMillis() + 15000;
            while ((list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 3)
                    && System.currentTimeMillis() < end) {
                run(100);
                list = main.findViewById(R.id.swipe_target);
            }
            run(500);
            System.out.println("=== " + main.getClass().getSimpleName() + " ===");
            print(main.getWindow().getDecorView());
            save(main, System.getProperty("start.picture", "target/start-screen.png"));
        } finally {
            backend.stop();
        }
    }

    /** Lets the main looper's clock and the background requests run for the given time. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A real picture needs Robolectric's native graphics; elsewhere only the texts are shown. */
    private static void save(Activity activity, String path) throws Exception {
        if (GraphicsMode.Mode.NATIVE != currentGraphicsMode()) {
            System.out.println("(no picture: this machine draws no native graphics)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static GraphicsMode.Mode currentGraphicsMode() {
        return "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))
                ? GraphicsMode.Mode.NATIVE : GraphicsMode.Mode.LEGACY;
    }
}
