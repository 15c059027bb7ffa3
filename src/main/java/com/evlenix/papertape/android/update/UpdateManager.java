/*
 * Checks a server for a newer app build, then downloads the APK into the app's private files
 * directory and hands it to the system installer. checkUpdateInfo drives the flow: a newer version
 * shows a notice dialog. That dialog leads either to a foreground download with a progress dialog
 * or, when the update may be deferred, to a silent background download on WiFi. A worker thread
 * running UpdateRunnable streams the file and reports through mHandler, which updates the progress
 * bar, launches installation or raises a notification. The download URL, file name and target
 * version live in instance fields that the worker, the handler and the install receiver all read,
 * so they are set before each download starts. A SharedPreferences entry records which version's
 * APK is already on disk, letting a repeat request skip the network.
 */
package com.evlenix.papertape.android.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UpdateRequest;
import com.evlenix.papertape.android.entity.UpdateResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.BaseDAO;
import com.evlenix.papertape.android.util.NetWorkUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateManager {

    /**
     * Preference file and key holding the version code whose APK was last fully stored; read by
     * isApkReady, written by updateApkVersion.
     */
    private static final String PREFERENCE_TAG = "AutoUpdateApk";
    private static final String PREFERENCE_VERSION = "autoupdate_versioncode";

    /**
     * Message codes posted from the download thread to mHandler; DOWNLOAD_UPDATE is sent once per
     * chunk read in a foreground download.
     */
    private static final int DOWNLOAD_UPDATE = 1;

    private static final int DOWNLOAD_OVER = 2;

    private static final int DOWNLOAD_SILIENT_OVER = 3;

    private static final int DOWNLOAD_FAILED = 4;

    private static final String ANDROID_PACKAGE = "application/vnd.android.package-archive";

    /**
     * Fixed ID, so a later update notification replaces an earlier one instead of stacking.
     */
    private static int NOTIFICATION_ID = 0xBEEF;

    private Context mContext;

    /**
     * Set by the cancel button and reset at the start of each foreground download; the worker
     * checks it after each chunk, and the handler uses it to ignore a failure that follows a
     * cancel.
     */
    private boolean mIsThreadIntercepted = false;

    private String mApkDownloadUrl;

    /**
     * Last path segment of the download URL; every file operation here resolves it against the
     * app's files directory.
     */
    private String mApkFileName;

    /**
     * Version being downloaded, written to preferences once a silent download ends or the install
     * broadcast arrives.
     */
    private int mApkVersionCode;

    private Thread mThreadDownLoadApk;

    private BaseDialog mUpdateNoticeDialog;

    private ProgressBar mProgress;

    /**
     * Percentage written by the worker thread and read by mHandler when it applies
     * DOWNLOAD_UPDATE.
     */
    private int mCurrentProgress;

    private BaseDialog mDownloadApkDialog;

    private CheckUpdateListener mCheckUpdateListener;

    private InstallPackageReceiver mInstallReceiver;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo(final BaseActivity activity,
            final String prompt, final CheckUpdateListener listener) {
        final int versionCode = VersionUtils.getVersionCode();

        UpdateRequest request = new UpdateRequest();
        request.setVersionCode(versionCode);

        ServiceClient.requestServer(activity, prompt, request,
                UpdateResponse.class,
                new ServiceClient.OnSimpleActionListener<UpdateResponse>() {

                    @Override
                    public void onSuccess(UpdateResponse responseDto) {
                        // Only a strictly newer server version counts as an update; an equal or
                        // lower one re-enables the version flag and reports no update.
                        if (responseDto.getVersion() > versionCode) {
                            // The enabled flag is stored first and then read back as canIgnore, so
                            // it decides whether the notice offers a deferral button.
                            PreferencesManager.getInstance().setVersionEnabled(
                                    responseDto.getEnabled());
                            // 检测到新版本
                            listener.onUpdateNeeded();
                            String content = responseDto.getContent();
                            // A null content becomes an empty string before it reaches the dialog.
                            content = content == null ? "" : content;
                            showUpdateNoticeDialog(responseDto.getVersion(),
                                    listener, responseDto.getTitle(), content,
                                    responseDto.getLink(), PreferencesManager
                                            .getInstance().getVersionEnabled());
                        } else {
                            PreferencesManager.getInstance().setVersionEnabled(
                                    true);
                            // 当前不需要更新
                            listener.onUpdateUnNeeded();
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // 更新接口报错
                        listener.onUpdateUnNeeded();
                        // A failed check is reported to the listener as no update, so callers
                        // carry on as if the app were current.
                        return false;
                    }
                });
    }


    /**
     * Shows the update notice; when the update can be ignored, a "later" button
     * is offered that starts a silent download over WiFi instead.
     */
    private void showUpdateNoticeDialog(final int versionCode,
            final CheckUpdateListener listener, String title, String content,
            final String apkDownloadUrl, boolean canIgnore) {
        if (canIgnore) {
            mUpdateNoticeDialog = BaseDialog.getDialog(mContext, title,
                    content, "立即升级", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showDownloadDialog(versionCode, listener,
                                    apkDownloadUrl);
                        }
                    }, "下次再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deferring still reports no update to the listener; the background
                            // download starts only if checkAutoUpdate finds WiFi and no stored
                            // APK.
                            checkAutoUpdate(versionCode, apkDownloadUrl);
                            listener.onUpdateUnNeeded();
                            dialog.dismiss();
                        }
                    });
        } else {
            // Without canIgnore the notice has a single button, which starts the foreground
            // download.
            mUpdateNoticeDialog = BaseDialog.getDialog(mContext, title,
                    content, "下载", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showDownloadDialog(versionCode, listener,
                                    apkDownloadUrl);
                        }
                    });
        }
        mUpdateNoticeDialog.show();
    }

    private void showDownloadDialog(final int versionCode,
            final CheckUpdateListener listener, final String apkDownloadUrl) {
        // Stored for mHandler, which reports a failed foreground download to this listener.
        mCheckUpdateListener = listener;
        mDownloadApkDialog = BaseDialog.getDialog(mContext, //
                "软件版本更新", //
                null, //
                "取消", //
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling does not stop the thread directly; the worker sees this flag
                        // after its next chunk, breaks out and deletes the partial file.
                        mIsThreadIntercepted = true;
                        listener.onUpdateUnNeeded();
                    }
                });
        // The content view must be set before the progress bar is looked up, and mProgress must be
        // assigned before downloadApk starts, because the handler updates it from the first chunk.
        mDownloadApkDialog.setDialogContentView(R.layout.update_progress);
        this.mProgress = (ProgressBar) mDownloadApkDialog
                .findViewById(R.id.update_progress_pb);
        mDownloadApkDialog.show();
        downloadApk(versionCode, apkDownloadUrl);
    }

    /**
     * Downloads mApkDownloadUrl into mApkFileName on a worker thread; a foreground run streams
     * chunks and reports progress, while a silent run writes the whole body at once and reports
     * only completion. Each instance owns its HTTP client and shuts it down when finished.
     */
    private class UpdateRunnable implements Runnable {

        private DefaultHttpClient httpclient;

        private boolean mSilientDownload;

        public UpdateRunnable(boolean silientDownload) {
            httpclient = new DefaultHttpClient();
            mSilientDownload = silientDownload;
        }

        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                // Connect timeout 3000 ms and read timeout 5000 ms; a stall beyond these throws an
                // IOException handled below.
                int timeoutConnection = 3000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParameters,
                        timeoutSocket);
                httpclient.setParams(httpParameters);
                HttpGet get = new HttpGet(mApkDownloadUrl);
                HttpResponse response = httpclient.execute(get);
                HttpEntity entity = response.getEntity();

                // World-readable mode lets the separate installer process open a file kept in the
                // app's private directory.
                fos = mContext.openFileOutput(mApkFileName,
                        Context.MODE_WORLD_READABLE);

                if (!mSilientDownload) {
                    boolean downloadCompleted = false;
                    is = entity.getContent();
                    long length = entity.getContentLength();
                    int totalNumReaded = 0;
                    int numReaded;
                    byte[] bufInput = new byte[1024];

                    while (true) {
                        numReaded = is.read(bufInput);
                        if (numReaded < 0) {
                            // End of stream counts as success only when the server sent no length
                            // (-1); with a known length, ending early leaves the download
                            // incomplete and the file is deleted.
                            downloadCompleted = length < 0;
                            break;
                        }
                        totalNumReaded += numReaded;
                        if (length > 0) {
                            // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                            mCurrentProgress = (int) (((float) totalNumReaded / length) * 100);
                        }
                        mHandler.sendEmptyMessage(DOWNLOAD_UPDATE);
                        fos.write(bufInput, 0, numReaded);

                        // Normal completion: the byte count has reached the declared length.
                        if (totalNumReaded == length) {
                            downloadCompleted = true;
                            break;
                        }
                        if (mIsThreadIntercepted) {
                            break;
                        }
                    }

                    is.close();
                    fos.close();

                    if (downloadCompleted) {
                        mHandler.sendEmptyMessage(DOWNLOAD_OVER);
                    } else {
                        deleteApk();
                    }
                } else {
                    // writeTo copies the entire body with no progress or cancel check, so the
                    // intercept flag has no effect on a silent download.
                    entity.writeTo(fos);
                    fos.close();
                    mHandler.sendEmptyMessage(DOWNLOAD_SILIENT_OVER);
                }

            } catch (ParseException e) {
                // These two are caught ahead of IOException, so they delete the partial file
                // without posting DOWNLOAD_FAILED.
                deleteApk();
            } catch (ClientProtocolException e) {
                deleteApk();
            } catch (IOException e) {
                deleteApk();
                // A silent download ends without any UI message.
                if (!mSilientDownload) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            } finally {
                // Closing again here covers exits by exception before the explicit close calls.
                closeQuietly(is);
                closeQuietly(fos);
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    private void downloadApk(int versionCode, String apkDownloadUrl) {
        // Reset so that a cancel from an earlier download does not stop this one at its first
        // chunk.
        mIsThreadIntercepted = false;

        mApkDownloadUrl = apkDownloadUrl;
        // The file name is the URL's last path segment, e.g. a URL ending in /app-3.apk gives
        // app-3.apk; with no slash, lastIndexOf returns -1 and the whole string is used. It must
        // be set before isApkReady, which builds its path from it.
        mApkFileName = mApkDownloadUrl.substring(mApkDownloadUrl
                .lastIndexOf('/') + 1);
        mApkVersionCode = versionCode;
        // An APK already stored for this version skips the network and goes straight to
        // installation via DOWNLOAD_OVER.
        if (isApkReady(versionCode)) {
            mHandler.sendEmptyMessage(DOWNLOAD_OVER);
        } else {
            mThreadDownLoadApk = new Thread(new UpdateRunnable(false));
            mThreadDownLoadApk.start();
        }
    }

    private boolean isApkReady(int versionCode) {
        boolean ready = false;
        // Defaults to 0 when nothing has been stored yet.
        int latestVersion = mContext.getSharedPreferences(PREFERENCE_TAG, 0).getInt(
                PREFERENCE_VERSION, 0);
        // The two checks together require equality: with 12 stored, a request for 12 is ready if
        // the file exists, while a request for 13 is not.
        if (versionCode <= latestVersion) {
            String apkPathName = mContext.getFilesDir().getAbsolutePath()
                    + "/" + mApkFileName;
            File apkfile = new File(apkPathName);
            if (apkfile.exists()) {
                if (latestVersion == versionCode) {
                    ready = true;
                }
            }
        }
        return ready;
    }

    private void updateApkVersion(int versionCode) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                PREFERENCE_TAG, 0);
        // commit writes synchronously, so the value is stored before the notification or cleanup
        // that follows.
        preferences.edit().putInt(PREFERENCE_VERSION, versionCode).commit();
    }

    private void installApk() {
        String apkPathName = mContext.getFilesDir().getAbsolutePath() + "/"
                + mApkFileName;
        File apkfile = new File(apkPathName);
        // Returns without any callback when the file is gone.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because mContext may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkPathName), ANDROID_PACKAGE);
        mContext.startActivity(i);

        IntentFilter packageInstallFilter = new IntentFilter();
        packageInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageInstallFilter.addDataScheme("package");
        // A receiver from an earlier install attempt is dropped first; unregisterReceiver throws
        // IllegalArgumentException when it was already unregistered, e.g. by its own onReceive, so
        // that exception is ignored.
        if (mInstallReceiver != null) {
            try {
                mContext.unregisterReceiver(mInstallReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        mInstallReceiver = new InstallPackageReceiver(mContext, apkPathName);
        mContext.registerReceiver(mInstallReceiver, packageInstallFilter);
    }

    private void deleteApk() {
        String apkPathName = mContext.getFilesDir().getAbsolutePath() + "/"
                + mApkFileName;
        File apkfile = new File(apkPathName);
        if (apkfile.exists()) {
            apkfile.delete();
        }
    }

    /**
     * Accepts null so that callers can pass streams that were never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    private void checkAutoUpdate(int versionCode, String apkDownloadUrl) {
        NetWorkUtils.NetWorkState networkState = NetWorkUtils.getConnectState();
        // Starts a download only on WiFi and only when the APK for this version is not already
        // stored; otherwise nothing happens.
        if (networkState == NetWorkUtils.NetWorkState.WIFI && !isApkReady(versionCode)) {

            mApkDownloadUrl = apkDownloadUrl;
            mApkFileName = mApkDownloadUrl.substring(mApkDownloadUrl
                    .lastIndexOf('/') + 1);
            mApkVersionCode = versionCode;

            // No dialog exists on this path; completion arrives as DOWNLOAD_SILIENT_OVER, which
            // records the version and raises a notification.
            mThreadDownLoadApk = new Thread(new UpdateRunnable(true));
            mThreadDownLoadApk.start();
        }
    }

    @SuppressWarnings("deprecation")
    protected void raiseNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(ns);
        // Clears all of this app's notifications before posting the update one.
        nm.cancelAll();

        CharSequence tickerText = "冒泡更新";

        Notification notification = new Notification(
                R.drawable.ic_notification_papertape, tickerText,
                System.currentTimeMillis());
        // AUTO_CANCEL removes it when tapped; NO_CLEAR keeps it from being swept away by
        // clear-all.
        notification.flags |= (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR);

        CharSequence contentTitle = "冒泡更新";
        CharSequence contentText = "选择安装";

        // Tapping opens the downloaded APK with the package installer; the URI is built from the
        // current mApkFileName.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setDataAndType(Uri.parse("file://"
                + mContext.getFilesDir().getAbsolutePath() + "/" + mApkFileName),
                ANDROID_PACKAGE);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);

        notification.setLatestEventInfo(mContext, contentTitle, contentText,
                contentIntent);
        nm.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Waits for the package-added broadcast for this app's own package, then unregisters itself,
     * releases the database, records mApkVersionCode and deletes the installed APK.
     */
    public class InstallPackageReceiver extends BroadcastReceiver {

        private Context mContext;

        private String mApkPathName;

        public InstallPackageReceiver(Context context, String ApkPathName) {
            mContext = context;
            mApkPathName = ApkPathName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The data of a package broadcast is a package: URI whose scheme-specific part is the
            // package name, so only this app's own install matches.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    && intent.getData() != null
                    && mContext.getPackageName().equals(
                            intent.getData().getSchemeSpecificPart())) {
                // 接受安装广播
                try {
                    Log.i("UpdateManager", "InstallPackageReceiver package installed!");
                    // The steps run in order inside one try; an exception stops the remaining ones
                    // and is discarded.
                    mContext.unregisterReceiver(this);
                    BaseDAO.releaseDB();
                    updateApkVersion(mApkVersionCode);
                    File f = new File(mApkPathName);
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * onUpdateNeeded fires only when the server reports a newer version; onUpdateUnNeeded covers
     * no update, a failed check, deferral, cancel and a failed foreground download.
     */
    public interface CheckUpdateListener {
        public void onUpdateNeeded();

        public void onUpdateUnNeeded();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this
     * UpdateManager, so worker messages run there; since it touches dialogs and views, that must
     * be the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD_UPDATE:
                mProgress.setProgress(mCurrentProgress);
                break;
            case DOWNLOAD_OVER:
                mDownloadApkDialog.dismiss();
                installApk();
                break;
            case DOWNLOAD_SILIENT_OVER:
                updateApkVersion(mApkVersionCode);
                raiseNotification();
                break;
            case DOWNLOAD_FAILED:
                // After a cancel the dialog is already dismissed and the listener already told, so
                // a failure arriving afterwards is ignored.
                if (!mIsThreadIntercepted) {
                    mDownloadApkDialog.dismiss();
                    mCheckUpdateListener.onUpdateUnNeeded();
                }
                break;
            }
        }
    };
}
