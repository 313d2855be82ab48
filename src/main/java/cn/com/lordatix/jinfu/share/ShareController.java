/*
 * Shows a dialog listing five share targets. On a choice it asks the ShareCallback for that
 * target's content, passes it to BiliShare, and reports the start, the outcome and the board
 * closing back through the same callback. The activity, callback and dialog are the shared state.
 * release() nulls all three, after which show() returns early and late BiliShare or dismiss
 * notices are dropped by the null checks.
 */
package cn.com.lordatix.jinfu.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * Share board of a screen: {@link #show()} lists the share targets in a dialog; the chosen one
 * gets the content the {@link ShareCallback} builds for it, and the callback hears how it went.
 * {@link #release()} when the screen goes away.
 */
public class ShareController {

    /**
     * Parallel to TARGET_NAMES: the row the user taps in the dialog is used as an index here, so
     * both arrays must keep the same length and order.
     */
    private static final SocializeMedia[] TARGETS = {
            SocializeMedia.WEIXIN, SocializeMedia.QQ, SocializeMedia.SINA, SocializeMedia.COPY, SocializeMedia.GENERIC
    };
    private static final String[] TARGET_NAMES = {"微信", "QQ", "新浪微博", "复制链接", "更多"};

    private Activity activity;
    private ShareCallback callback;
    private AlertDialog board;

    /** What a screen tells the board, and what it hears back. */
    public interface ShareCallback {
        /** Builds the content for the chosen target. */
        BaseShareParam createContent(ShareController controller, SocializeMedia target);

        /** A target was chosen and has been handed the content; the share is under way. */
        void onShareStart(ShareController controller);

        /**
         * The share has ended, with the share status code: 200 shared, 201 cancelled, 202 failed
         * (also when there was no content to share).
         */
        void onShareComplete(ShareController controller, int code);

        /** The board has closed, by a choice or by backing out. */
        void onBoardClosed(ShareController controller);
    }

    private ShareController(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static ShareController create(Activity activity, ShareCallback callback) {
        return new ShareController(activity, callback);
    }

    /** Shows the board; does nothing once released or while it is already showing. */
    public void show() {
        // Skips when released, when the activity is finishing, or when a board is already up, so
        // repeated taps never stack two boards.
        if (activity == null || activity.isFinishing() || (board != null && board.isShowing())) {
            return;
        }
        board = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(TARGET_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The board closes before sharing starts, so the dismiss listener reports
                        // onBoardClosed for a choice just as it does for the cancel button.
                        dialog.dismiss();
                        share(TARGETS[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Set on the dialog rather than on the cancel button so it fires for every way out: a
        // choice, the cancel button or backing out.
        board.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onBoardClosed(ShareController.this);
                }
            }
        });
        board.show();
    }

    private void share(SocializeMedia target) {
        // Guards against a choice arriving after release() has cleared the fields.
        if (activity == null || callback == null) {
            return;
        }
        BaseShareParam content = callback.createContent(this, target);
        // Missing content is reported as a failed share with the error code, and BiliShare is
        // never called.
        if (content == null) {
            callback.onShareComplete(this, BiliShare.ST_CODE_SHARE_ERROR);
            return;
        }
        callback.onShareStart(this);
        BiliShare.share(activity, target, content, new BiliShare.ShareListener() {
            @Override
            public void onComplete(SocializeMedia media, int code) {
                // The result may arrive after release(); the nulled callback then swallows it.
                if (callback != null) {
                    callback.onShareComplete(ShareController.this, code);
                }
            }
        });
    }

    /** Closes the board and lets go of the screen; the controller does nothing afterwards. */
    public void release() {
        // Cleared before the dismiss below, so the dismiss listener finds no callback and a
        // release does not report onBoardClosed.
        callback = null;
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
        activity = null;
    }
}
