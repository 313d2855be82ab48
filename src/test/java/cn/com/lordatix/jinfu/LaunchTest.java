/*
 * Checks the splash screen under Robolectric. Once started, it must load a non-empty tag list into
 * App and launch the main screen only after two seconds of looper time. If back is pressed first,
 * nothing is launched even three seconds later.
 */
package cn.com.lordatix.jinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.com.lordatix.jinfu.activity.MainActivity;
import cn.com.lordatix.jinfu.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashFetchesTheTagsAndOpensTheMainScreenAfterTwoSeconds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> App.getTags() != null);
        assertEquals(false, App.getTags().isEmpty());
        // This check runs before the delay elapses, so a launch that fired at once would fail
        // here.
        assertNull(nextStarted(start));
        idleFor(2000);
        Intent next = nextStarted(start);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashCancelsTheStart() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.get().onBackPressed();
        idleFor(3000);
        assertNull(nextStarted(controller.get()));
    }
}
