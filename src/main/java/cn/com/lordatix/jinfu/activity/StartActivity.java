/*
 * Splash screen that waits two seconds and then opens MainActivity, fetching the tag list in the
 * background meanwhile. The tag request and the delayed launch run independently, so MainActivity
 * may open before the tags arrive. The handler and the runnable are kept in fields so that a back
 * press can cancel the pending launch.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseCompatActivity;
import cn.com.lordatix.jinfu.bean.TagsBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.util2.PrefsUtil;

import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseCompatActivity {

    private Handler handler;
    private GoToMainRunnable goToMainTask;

    private class GoToMainRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            finish();
        }
    }

    private void loadTags() {
        HashMap<String, String> params = new HashMap<>();
        params.put("terminal", "2");
        // On success the tags are saved to preferences and also set on App. A failure is left to
        // the callback's default handling, and the stored tags stay as they were.
        HttpClient.post("", "https://www.lending.example/borrow/tag/list.do", params, new JsonCallback<List<TagsBean>>() {
            @Override
            public void onSuccess(List<TagsBean> tags) {
                PrefsUtil.putObject(App.getContext(), "tags" , tags);
                App.setTags(tags);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending task stops MainActivity from opening after the user has already
        // left.
        handler.removeCallbacks(goToMainTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // sets itself up.
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        handler = new Handler();
        goToMainTask = new GoToMainRunnable();
        loadTags();
        // After 2000 ms the task starts MainActivity and finishes this activity, so back does not
        // return to the splash.
        handler.postDelayed(goToMainTask, 2000L);
    }
}
