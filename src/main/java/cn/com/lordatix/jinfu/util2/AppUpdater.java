/*
 * Posts a version query and compares the answered version code with the installed one; if the
 * server's is higher, it shows the update log. Confirming downloads the package behind a progress
 * dialog and then opens the system installer on the saved file. These steps run in that order,
 * each from the previous one's callback. The caller's showToasts flag decides whether the
 * no-update and error cases say anything.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.com.lordatix.jinfu.bean.VersionBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;

/**
 * Update check: asks the server for the newest version, and when it is newer than the installed
 * one shows its update log; on the user's yes the package is downloaded and handed to the
 * installer.
 */
public class AppUpdater {

    /** Answers {"msg": ..., "entity": {"version": <versionCode>, "updatelog": "..."}}. */
    public static final String VERSION_URL = "http://www.lending.example/version/latest.do";

    /** The newest package itself. */
    public static final String DOWNLOAD_URL = "http://www.lending.example/version/download.do";

    /**
     * Passed as the first argument of every HttpClient.post made here.
     */
    private static final String TAG = "AppUpdater";

    /**
     * showToasts is true when the user asked (the 检查更新 row): then "already newest" and errors
     * are toasted. The silent check on start says nothing unless there is an update.
     */
    public static void checkForUpdate(final Context ctx, final boolean showToasts) {
        HashMap<String, String> params = new HashMap<>();
        params.put("terminal", "2");
        HttpClient.post(TAG, VERSION_URL, params, new JsonCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean data) {
                // Only a strictly higher code counts: server 12 against installed 12 is treated as
                // newest, and so is a null answer.
                if (data != null && data.getVersion() > getVersionCode(ctx)) {
                    showUpdateDialog(ctx, data);
                } else if (showToasts) {
                    ToastUtils.showToast("当前已是最新版本");
                }
            }

            @Override
            public void handleError(int errorCode, String msg) {
                // Without showToasts the error is dropped entirely; with it, JsonCallback's own
                // error handling runs.
                if (showToasts) {
                    super.handleError(errorCode, msg);
                }
            }
        });
    }

    /**
     * A missing package gives 0, so any positive server version then counts as newer.
     */
    private static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Context ctx, final VersionBean bean) {
        new MaterialDialog.Builder(ctx)
                .title("发现新版本")
                .content(bean.getUpdatelog() == null ? "" : bean.getUpdatelog())
                .positiveText("立即更新")
                .negativeText("以后再说")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        download(ctx, bean);
                    }
                })
                .show();
    }

    private static void download(final Context ctx, VersionBean bean) {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The version is part of the file name, so each version gets its own file: version 12 is
        // saved as jinfu_12.apk in the app's external downloads folder.
        final File apk = new File(dir, "jinfu_" + bean.getVersion() + ".apk");
        final MaterialDialog progressDialog = new MaterialDialog.Builder(ctx)
                .title("正在下载")
                .progress(false, 100, true)
                .cancelable(false)
                .show();
        FileDownloader.getImpl().create(HttpClient.resolve(DOWNLOAD_URL))
                .setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // An unknown or zero total would divide by zero, so the bar simply waits.
                        if (totalBytes > 0) {
                            // The multiplication is done in long because bytes times 100 overflows
                            // int above about 21 MB; 5,000,000 of 20,000,000 bytes gives 25.
                            progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressDialog.dismiss();
                        // Installs the file the downloader reports as its target, which is the
                        // path set above.
                        install(ctx, new File(task.getTargetFilePath()));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("下载失败，请稍后重试");
                    }
                })
                .start();
    }

    private static void install(Context ctx, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because ctx may be any Context, and starting an activity from outside an activity
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
