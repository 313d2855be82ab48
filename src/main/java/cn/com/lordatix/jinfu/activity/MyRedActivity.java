/*
 * Supplies its layout through getLayoutId and sets the title to "My red packets"; nothing else
 * happens here.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;

public class MyRedActivity extends BaseTitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_red;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的红包");
    }
}
