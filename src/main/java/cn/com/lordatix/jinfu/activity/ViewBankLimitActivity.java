/*
 * Shows a zoomable PhotoView that holds one remote image of the supported banks and their limits,
 * loaded after the screen title is set.
 */
package cn.com.lordatix.jinfu.activity;

import android.os.Bundle;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;

import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * <p>查看银行及限额界面
 *
 */
public class ViewBankLimitActivity extends BaseTitleActivity {

    @Bind(R.id.image)
    PhotoView mImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_bank_limit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("支持银行及限额");
        // The address passes through HttpClient.resolve before loading. Picasso fetches the image
        // off the main thread and fills mImage once it arrives.
        Picasso.with(this)
            .load(cn.com.lordatix.jinfu.callback.HttpClient.resolve("http://www.finance-app.example/img/bankxg.png"))
            .into(mImage);
    }
}
