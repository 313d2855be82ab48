// Stand-in for BaseShareParam of the unserved share SDK (com.bilibili.socialize.share); written
// from the app's calls, not the SDK's code.
package com.bilibili.socialize.share.core.shareparam;

/**
 * What a share says: a title, a text and the address it points to.
 */
public abstract class BaseShareParam {

    private final String title;
    private final String content;
    private final String targetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
