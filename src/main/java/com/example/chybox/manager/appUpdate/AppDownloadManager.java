/*
 * Downloads an APK through the system DownloadManager and reports its progress to an
 * OnUpdateListener. When that download completes, it launches the package installer on the file.
 * downloadApk records the enqueued id, and both the observer and the receiver compare against it.
 * resume and onPause register and unregister both listeners and must be called in pairs, since
 * unregistering a receiver that is not registered throws.
 */
package com.example.chybox.manager.appUpdate;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

public class AppDownloadManager {

    private final Activity activity;
    private final DownloadManager downloadManager;
    private OnUpdateListener updateListener;
    /**
     * Stays -1 until downloadApk enqueues a download.
     */
    private long downloadId = -1;

    /**
     * Handler() binds to the looper of the thread that builds this manager, so onChange runs on
     * that thread.
     */
    private final ContentObserver downloadObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Any change under the downloads provider triggers a fresh query for the tracked id.
            // setUpdateListener must come before resume, since the listener is called directly.
            // The byte counts are cast to int, so sizes past Integer.MAX_VALUE wrap.
            try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (cursor.moveToFirst()) {
                    updateListener.update(
                            (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                            (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                }
            }
        }
    };

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts can arrive for other downloads; only the one matching
            // downloadId opens the installer, and the flag grants it read access to the file's
            // content Uri.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(downloadManager.getUriForDownloadedFile(id), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(String url, String title, String description) {
        // Saves to the app's external files Downloads folder, named after the title, so title
        // ChyBox gives ChyBox.apk; a later call replaces the tracked id.
        downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, title + ".apk"));
    }

    public void resume() {
        activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a runtime receiver must declare whether it is exported; the completion
        // broadcast comes from the system download process, so it is registered exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(completeReceiver, filter);
        }
    }

    public void onPause() {
        activity.getContentResolver().unregisterContentObserver(downloadObserver);
        activity.unregisterReceiver(completeReceiver);
    }

    public interface OnUpdateListener {
        void update(int currentByte, int totalByte);
    }

    public interface AndroidOInstallPermissionListener {
        void permissionSuccess();

        void permissionFail();
    }
}
