/*
 * Runs one APK download per start on the IntentService worker thread. Builder packs the URL, the
 * store directory and two notification-defaults flags into the start intent, and onHandleIntent
 * reads them back. onHandleIntent goes to the foreground with a progress notification and calls
 * download. It then either opens the installer and posts a result notification that can be tapped,
 * or posts a failure notice. download updates the progress builder through notificationManager,
 * which onHandleIntent sets before calling it.
 */
package com.jalriza.main.dowater.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK in the background: {@link Builder} starts it with the download URL and
 * the directory (under external storage) to store it in. A notification shows the progress; on
 * success the install screen opens, and a notification with the success flags (Notification
 * defaults) offers it again; on failure a notification with the error flags says so.
 */
public class UpdateService extends IntentService {

    /**
     * The application context; TestAdapter reads colours through it.
     */
    public static Context context = HApplication.getmContext();

    private static final String TAG = "aaa UpdateService";
    /**
     * These keys are shared by Builder.build, which writes them, and onHandleIntent, which reads
     * them, so both must change together.
     */
    private static final String EXTRA_URL = "downloadUrl";
    private static final String EXTRA_STORE_DIR = "storeDir";
    private static final String EXTRA_SUCCESS_FLAG = "downloadSuccessNotificationFlag";
    private static final String EXTRA_ERROR_FLAG = "downloadErrorNotificationFlag";
    private static final String CHANNEL_ID = "update";
    /**
     * Fixed ids, so a later download replaces the earlier progress and result notifications
     * instead of adding new ones.
     */
    private static final int PROGRESS_NOTIFICATION_ID = 1001;
    private static final int RESULT_NOTIFICATION_ID = 1002;

    /**
     * Set at the start of onHandleIntent and used by download, so download depends on being called
     * after that assignment.
     */
    private NotificationManager notificationManager;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        String storeDir = intent.getStringExtra(EXTRA_STORE_DIR);
        // A missing flag defaults to 0, which requests no default sound, vibration or light.
        int successFlag = intent.getIntExtra(EXTRA_SUCCESS_FLAG, 0);
        int errorFlag = intent.getIntExtra(EXTRA_ERROR_FLAG, 0);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26. The builder passes CHANNEL_ID on every version,
        // and NotificationCompat does not use it on older ones.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder progress = newBuilder()
                .setContentText("正在下载新版本")
                .setOngoing(true)
                .setProgress(100, 0, false);
        // Runs the download as a foreground service. The shown notification is the progress
        // builder, which download keeps updating under the same id.
        startForeground(PROGRESS_NOTIFICATION_ID, progress.build());

        // A null storeDir puts the file directly in the external storage root. For example,
        // storeDir "app/update" and a URL ending in /v2.apk give <external>/app/update/v2.apk.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), storeDir == null ? "" : storeDir),
                fileName(url));
        boolean downloaded = download(url, apk, progress);
        // Passing true removes the progress notification before the result notification is posted.
        stopForeground(true);

        NotificationCompat.Builder result = newBuilder().setAutoCancel(true);
        if (downloaded) {
            // The same intent opens the installer now and also backs the notification, so tapping
            // the notification later opens the installer again.
            Intent install = installIntent(apk);
            result.setContentText("下载完成，点击安装")
                    .setDefaults(successFlag)
                    .setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT));
            notificationManager.notify(RESULT_NOTIFICATION_ID, result.build());
            startActivity(install);
        } else {
            result.setContentText("下载失败").setDefaults(errorFlag);
            notificationManager.notify(RESULT_NOTIFICATION_ID, result.build());
        }
    }

    private NotificationCompat.Builder newBuilder() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()));
    }

    /**
     * The last segment of the URL when it names an APK, else the package name.
     */
    private String fileName(String url) {
        // For example, .../files/App.APK keeps App.APK, because the check lowercases the name.
        // .../download?id=3 has "download" as its last segment, so the package name plus .apk is
        // used instead.
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null && name.toLowerCase().endsWith(".apk")) {
            return name;
        }
        return getPackageName() + ".apk";
    }

    /**
     * Writes the file at url to apk, updating the progress notification; a partial file is
     * deleted.
     */
    private boolean download(String url, File apk, NotificationCompat.Builder progress) {
        HttpURLConnection connection = null;
        try {
            File dir = apk.getParentFile();
            // Creates missing parent directories. If that fails, the method returns before any
            // connection is opened.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.error(TAG, "无法创建目录 " + dir);
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            // Any response code other than 200 fails the download before the file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error(TAG, "下载失败 code = " + connection.getResponseCode());
                return false;
            }
            // getContentLength returns -1 when the length is unknown. In that case the total > 0
            // check below skips every progress update.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // For example, 3,000,000 of 12,000,000 bytes gives 25. The long arithmetic
                        // keeps done * 100 from overflowing an int on large files.
                        int percent = (int) (done * 100 / total);
                        // Notifies only when the whole percentage changes, so there are at most
                        // about 100 updates rather than one per 8 KB read.
                        if (percent != shown) {
                            shown = percent;
                            progress.setProgress(100, percent, false).setContentText("正在下载新版本 " + percent + "%");
                            notificationManager.notify(PROGRESS_NOTIFICATION_ID, progress.build());
                        }
                    }
                }
            } finally {
                // Closed in finally, so after a read or write error the streams are closed before
                // the catch below deletes the file.
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
            apk.delete();
            return false;
        } finally {
            // Runs on every path, including the early returns for a failed mkdirs or a non-200
            // code.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service, not an Activity, starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Collects the download settings and starts the service with them.
     */
    public static class Builder {
        private final String downloadUrl;
        private String storeDir;
        private int downloadSuccessNotificationFlag;
        private int downloadErrorNotificationFlag;

        /**
         * Private, so instances come only from create.
         */
        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        /** Directory under external storage that the APK is stored in. */
        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /** Notification defaults (e.g. Notification.DEFAULT_ALL) of the success notification. */
        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        /** Notification defaults of the failure notification. */
        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        /**
         * Starts the service with one intent carrying all four settings. Each call queues another
         * download, and IntentService handles the queued downloads one after another.
         */
        public Builder build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, downloadUrl);
            intent.putExtra(EXTRA_STORE_DIR, storeDir);
            intent.putExtra(EXTRA_SUCCESS_FLAG, downloadSuccessNotificationFlag);
            intent.putExtra(EXTRA_ERROR_FLAG, downloadErrorNotificationFlag);
            context.startService(intent);
            return this;
        }
    }
}
