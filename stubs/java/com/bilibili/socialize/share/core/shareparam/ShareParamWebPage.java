// Stand-in for ShareParamWebPage of the unserved share SDK (com.bilibili.socialize.share); written
// from the app's calls, not the SDK's code.
package com.bilibili.socialize.share.core.shareparam;

/**
 * Shares a web page: title, text, the page's address and a thumbnail.
 */
public class ShareParamWebPage extends BaseShareParam {

    private ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
