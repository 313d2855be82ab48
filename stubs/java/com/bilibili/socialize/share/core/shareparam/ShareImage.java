// Stand-in for ShareImage of the unserved share SDK (com.bilibili.socialize.share); written from
// the app's calls, not the SDK's code.
package com.bilibili.socialize.share.core.shareparam;

/**
 * A picture going with a share, given as a drawable or mipmap resource id.
 */
public class ShareImage {

    private final int resId;

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
