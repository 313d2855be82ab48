/*
 * Hosts a payment web page in a WebView and watches its navigations for a return marker passed in
 * the Intent. When a URL containing that marker appears, it posts a LiandongResultEvent and shows
 * a non-cancelable result dialog. Each dialog's buttons finish the activity, and the withdraw case
 * also posts a WithdrawEvent. The progress bar tracks page loading, the title follows the page
 * title, and back steps through web history before leaving.
 */
package cn.com.lordatix.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.event.LiandongResultEvent;
import cn.com.lordatix.jinfu.event.WithdrawEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

public class LiandongActivity extends BaseTitleActivity {


    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    /**
     * The page to open; it comes from the "url" extra and is loaded once at the end of onCreate.
     */
    private String url;
    /**
     * The marker that signals the flow has ended; it is matched as a substring of each navigated
     * URL, and the exact value selects which dialog appears.
     */
    private String retUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_liandong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A placeholder title shown until onReceivedTitle replaces it with the page's own title.
        setTitleText("加载中……");
        url = getIntent().getStringExtra("url");
        retUrl = getIntent().getStringExtra("retUrl");
        // The client is installed before loadUrl, so even the first redirect of the payment page
        // passes through shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new PaymentWebViewClient());

        // JavaScript is enabled, and the wide viewport with overview mode makes the page fit the
        // screen width. Pinch zoom works without on-screen zoom buttons.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        mWebView.getSettings().setSupportZoom(true); // 支持缩放

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 but its progress is still updated. It is never shown
                // again, so later page loads show no progress.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                }
                mProgressbar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });

        mWebView.loadUrl(url);
    }

    /**
     * Back first walks the WebView's history and only closes the activity when there is no earlier
     * page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * Every navigation returns true, so the WebView never follows a link on its own; this
         * method alone decides what loads.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Substring match: with retUrl "bind_android", any URL containing that text counts as
            // the return. A null retUrl makes contains throw.
            if (url.contains(retUrl)) {
                // 走我们的 操作逻辑
                if (retUrl.equals("sign_android")) {
                    // cancelable(false) forces the user to pick a button, and both buttons finish
                    // the activity.
                    new MaterialDialog.Builder(LiandongActivity.this)
                            .title("提示")
                            .content("签约成功，是否继续绑定银行卡")
                            .cancelable(false)
                            .positiveText("绑定银行卡")
                            .negativeText("暂不绑定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // finish runs before startActivity, so the bank-card screen
                                    // replaces this one instead of stacking on top of it.
                                    finish();
                                    startActivity(new Intent(LiandongActivity.this, BindBankCardActivity.class));
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            }).show();
                } else if (retUrl.equals("bind_android")) {
                    new MaterialDialog.Builder(LiandongActivity.this)
                            .title("提示")
                            .content("绑卡成功")
                            .cancelable(false)
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            }).show();
                } else if (retUrl.equals("recharge_android")) {
                    new MaterialDialog.Builder(LiandongActivity.this)
                            .title("提示")
                            .content("充值成功")
                            .cancelable(false)
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            }).show();
                } else if (retUrl.equals("with_draw_android")) {
                    new MaterialDialog.Builder(LiandongActivity.this)
                            .title("提示")
                            .content("提现成功")
                            .cancelable(false)
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                    // WithdrawEvent is posted only after the user confirms the
                                    // dialog, unlike the result event below.
                                    EventBus.getDefault().post(new WithdrawEvent());
                                }
                            }).show();
                }
                // Posted right away whenever the URL matches, before any dialog is answered, even
                // when retUrl is none of the four known markers.
                EventBus.getDefault().post(new LiandongResultEvent());
            } else {
                // 不走我们的 操作逻辑
                view.loadUrl(url);
            }

            // A matched return URL is never loaded into the page. Other URLs are loaded explicitly
            // by the else branch, which keeps navigation inside this WebView.
            return true;
        }
    }
}
