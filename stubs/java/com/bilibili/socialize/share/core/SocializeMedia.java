// Stand-in for SocializeMedia of the unserved share SDK (com.bilibili.socialize.share); written
// from the app's calls, not the SDK's code.
package com.bilibili.socialize.share.core;

/**
 * Where a share goes. The stand-in hands app targets the content as plain text through the
 * system's send action, addressed to that app.
 */
public enum SocializeMedia {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    /** The link goes to the clipboard. */
    COPY(null),
    /** The system's chooser offers every app that takes text. */
    GENERIC(null);

    private final String packageName;

    SocializeMedia(String packageName) {
        this.packageName = packageName;
    }

    /** Package of the app this target hands the content to, or null for COPY and GENERIC. */
    public String getPackageName() {
        return packageName;
    }
}
