package cn.com.lordatix.jinfu.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical linear layout manager the app's lists use.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
