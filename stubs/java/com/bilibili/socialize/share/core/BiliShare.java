// Stand-in for BiliShare of the unserved share SDK (com.bilibili.socialize.share); written from
// the app's calls, not the SDK's code. No share service is rebuilt: content is handed on as
// plain text through the system.
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * Shares content to a {@link SocializeMedia} target and tells a listener how it went, with the
 * SDK's status codes.
 */
public class BiliShare {

    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_SHARE_CANCEL = 201;
    public static final int ST_CODE_SHARE_ERROR = 202;

    private BiliShare() {
    }

    /** Told once, when a share has ended. */
    public interface ShareListener {
        /** {@code code} is {@link #ST_CODE_SUCCESSED}, {@link #ST_CODE_SHARE_CANCEL} or {@link #ST_CODE_SHARE_ERROR}. */
        void onComplete(SocializeMedia target, int code);
    }

    /**
     * COPY puts the target address (or the text when there is none) on the clipboard; GENERIC opens
     * the system's chooser for apps that take text; an app target gets the text through the send
     * action addressed to that app, and fails when the app is not installed. Ends with
     * {@link #ST_CODE_SUCCESSED} once the content has been handed on, {@link #ST_CODE_SHARE_ERROR}
     * otherwise.
     */
    public static void share(Activity activity, SocializeMedia target, BaseShareParam param, ShareListener listener) {
        int code;
        if (activity == null || target == null || param == null) {
            code = ST_CODE_SHARE_ERROR;
        } else if (target == SocializeMedia.COPY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            String link = !TextUtils.isEmpty(param.getTargetUrl()) ? param.getTargetUrl() : text(param);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(param.getTitle(), link));
                code = ST_CODE_SUCCESSED;
            } else {
                code = ST_CODE_SHARE_ERROR;
            }
        } else {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, param.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, text(param));
            Intent intent;
            if (target == SocializeMedia.GENERIC) {
                intent = Intent.createChooser(send, param.getTitle());
            } else {
                send.setPackage(target.getPackageName());
                intent = send.resolveActivity(activity.getPackageManager()) != null ? send : null;
            }
            if (intent == null) {
                code = ST_CODE_SHARE_ERROR;
            } else {
                try {
                    activity.startActivity(intent);
                    code = ST_CODE_SUCCESSED;
                } catch (ActivityNotFoundException e) {
                    code = ST_CODE_SHARE_ERROR;
                }
            }
        }
        if (listener != null) {
            listener.onComplete(target, code);
        }
    }

    /**
     * Hand-over point for results of share screens. The stand-in's targets all answer at once in
     * {@link #share}, so no share waits on a result here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Title, text and address, each on its own line, leaving out empty parts and repeats. */
    private static String text(BaseShareParam param) {
        StringBuilder text = new StringBuilder();
        append(text, param.getTitle());
        if (!TextUtils.equals(param.getContent(), param.getTitle())) {
            append(text, param.getContent());
        }
        if (!TextUtils.equals(param.getTargetUrl(), param.getContent())) {
            append(text, param.getTargetUrl());
        }
        return text.toString();
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
