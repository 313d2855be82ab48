/*
 * Shows one article in a WebView. onCreate configures the WebView, reads the article id from the
 * "id" extra and calls loadArticle, which posts the id to the detail endpoint and loads the
 * returned HTML, setting the title from the article name. A status view switches between loading,
 * error, no-network and content, and its retry button calls loadArticle again. Each time a page
 * finishes, a script gives every img an onclick that calls the "imageListener" bridge, which opens
 * a gallery holding only the tapped picture.
 */
package cn.com.lordatix.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.ArticleDetailsBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.util2.ImagePreviewLauncher;
import cn.com.lordatix.jinfu.widgets.MultipleStatusView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ArticleDetailsActivity extends BaseTitleActivity {
    @Bind(R.id.content_view)
    WebView mContentView;
    @Bind(R.id.multipleStatusView)
    MultipleStatusView mMultipleStatusView;

    /**
     * Stays 0 when the starting intent has no "id" extra; the value is sent as a string.
     */
    private int articleId;
    /**
     * Only ContentWebViewClient appends to it, adding finished urls that end in .jpg or .png.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("加载中……");

        //设置解码
        mContentView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Scripts must run for the injected click handler and the imageListener bridge to work.
        mContentView.getSettings().setJavaScriptEnabled(true);
        //设置webview推荐使用的窗口，使html界面自适应屏幕
        mContentView.getSettings().setLoadWithOverviewMode(true);

        // Together with overview mode, the page is laid out at its viewport width and then zoomed
        // out to fit the screen.
        mContentView.getSettings().setUseWideViewPort(true);

        // Hides the on-screen zoom buttons while pinch zoom stays on through the built-in
        // controls.
        mContentView.getSettings().setDisplayZoomControls(false);
        mContentView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放
        mContentView.getSettings().setSupportZoom(true); // 支持缩放

        mContentView.setWebViewClient(new ContentWebViewClient());
        // The name must match window.imageListener in the injected script, or taps reach nothing.
        mContentView.addJavascriptInterface(new JsImageBridge(this), "imageListener");

        articleId = getIntent().getIntExtra("id", 0);

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArticle();
            }
        });
        loadArticle();
    }

    private void loadArticle() {
        // Runs on every call, so a retry replaces the error view with the loading view.
        mMultipleStatusView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(articleId));
        HttpClient.post(uuid, "http://www.newsportal.example/article/detail.do", params, new JsonCallback<ArticleDetailsBean>() {
            @Override
            public void handleError(int code, String msg) {
                super.handleError(code, msg);
                // The field is null after unbind, so an error that arrives after the views are
                // gone changes nothing.
                if (mMultipleStatusView != null) {
                    if (code == HttpClient.ERROR_NETWORK) {
                        mMultipleStatusView.showNoNetwork();
                    } else {
                        mMultipleStatusView.showError();
                    }
                }
            }

            @Override
            public void onSuccess(ArticleDetailsBean articleDetailsBean) {
                if (articleDetailsBean.getArticle() != null) {
                    // The base address lets relative links and image paths in the content resolve
                    // against the site; no history url is kept.
                    mContentView.loadDataWithBaseURL("http://www.newsportal.example",
                            articleDetailsBean.getArticle().getContent(), "text/html; charset=UTF-8", null, null);
                    setTitleText(articleDetailsBean.getArticle().getName());
                    mMultipleStatusView.showContent();
                } else {
                    // A response without an article counts as an error, so the retry button is
                    // offered.
                    mMultipleStatusView.showError();
                }
            }
        });
    }

    // Object exposed to page scripts as "imageListener"
    public class JsImageBridge {
        /**
         * The activity itself, passed in onCreate; used as the context that starts the gallery.
         */
        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        /** Called by the injected script with the tapped picture's address. */
        @JavascriptInterface
        public void openImage(String src) {
            // Index 0 of a one-element list: the gallery shows just the tapped picture, not every
            // image on the page.
            ImagePreviewLauncher.openGallery(context, 0, Collections.singletonList(src));
        }
    }

    /**
     * Hooks page completion so the click script runs only after the img elements exist.
     */
    public class ContentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (url.endsWith(".jpg") || url.endsWith(".png")) {
                imageUrls.add(url);
            }

            // Runs after every finished load, because a newly loaded page has lost the handlers
            // added to the previous one.
            injectImageClickHandler();
        }
    }

    /**
     * Runs the script through a javascript: url; each handler passes the img's own src to
     * openImage.
     */
    private void injectImageClickHandler() {
        mContentView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " {" +
                        "    objs[i].onclick=function() " +
                        "     { " +
                        "         window.imageListener.openImage(this.src); " +
                        "     }" +
                        "  }" +
                        "})()");
    }
}
