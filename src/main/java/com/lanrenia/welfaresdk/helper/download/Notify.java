/*
 * Renders one download's progress as a system notification and, when the download completes,
 * launches or installs the game described by its GameBean. FileDownloader's notification listener
 * creates it and calls show on status changes; each call updates the builder's progress bar for
 * that status and reposts under the item's id, replacing the previous notification.
 */
package com.lanrenia.welfaresdk.helper.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.data.bean.GameBean;

import java.io.File;

public class Notify extends BaseNotificationItem {
    private static final String TAG = "Notify";
    private NotificationCompat.Builder builder = null;
    private GameBean gameBean;

    public Notify(GameBean gameBean, int id, String title, String desc) {
        super(id, title, desc);
        this.gameBean = gameBean;
        // On Android O and later the builder targets the channel created in
        // NewApkDownloader.initFileDownloader; older versions have no channels and get default
        // lights and minimum priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), "filedownloader_channel");
        } else {
            this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext())
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setPriority(NotificationCompat.PRIORITY_MIN);
        }
        this.builder.setContentTitle(getTitle()).setContentText(desc);
        // getIdentifier returns 0 when the host app has no drawable of that name, and then the
        // SDK's own icon is used.
        int resourceId = FileDownloadHelper.getAppContext().getResources().getIdentifier("cq_notification_icon", "drawable", FileDownloadHelper.getAppContext().getPackageName());
        if (resourceId == 0) {
            this.builder.setSmallIcon(R.drawable.sdk7477_ic_floatball);
        } else {
            this.builder.setSmallIcon(resourceId);
        }
        // The tap target is resolved by class name at run time; when the class is absent no
        // content intent is set and tapping does nothing.
        Class<?> mainClass = getMainActivity();
        if (null!=mainClass) {
            Log.d(TAG, "Notify() called with: id = [" + id + "], title = [" + title + "], desc = [" + desc + "]");
            this.builder.setContentIntent(PendingIntent.getActivities(FileDownloadHelper.getAppContext(), 0, new Intent[]{new Intent(FileDownloadHelper.getAppContext(), mainClass)}, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }



    private Class<?> getMainActivity() {
        try {
            return Class.forName("com.lanrenia.unitylibrary.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        // Bars are indeterminate while pending, started or retrying, and during progress when the
        // total is unknown (0 or less); completed fills the bar to the total; unlisted statuses
        // keep the previous bar but are still reposted.
        switch (status) {
            case FileDownloadStatus.pending:
                this.builder.setProgress(this.getTotal(), this.getSofar(), true);
                break;
            case FileDownloadStatus.progress:
                this.builder.setProgress(this.getTotal(), this.getSofar(), getTotal() <= 0);
                break;
            case FileDownloadStatus.completed:
                this.builder.setProgress(this.getTotal(), this.getTotal(), false);
                installApk();
                break;
            case FileDownloadStatus.paused:
                this.builder.setProgress(this.getTotal(), this.getSofar(), false);
                break;
            case FileDownloadStatus.error:
                this.builder.setProgress(this.getTotal(), this.getSofar(), false);
                break;
            case FileDownloadStatus.warn:
                this.builder.setProgress(0, 0, true);
                break;
            case FileDownloadStatus.retry:
                this.builder.setProgress(this.getTotal(), this.getSofar(), true);
                break;
            case FileDownloadStatus.started:
                this.builder.setProgress(this.getTotal(), this.getSofar(), true);
                break;
        }
        this.getManager().notify(this.getId(), this.builder.build());
    }


    private void installApk() {
        // Null for tasks created without a GameBean tag, so their completion triggers nothing.
        if (null == this.gameBean) return;

        // An installed package is launched rather than reinstalled; otherwise the file is handed
        // to the installer only if it exists at download_path.
        if (!TextUtils.isEmpty(this.gameBean.packageName) && AppUtil.isAppInstalled(FileDownloadHelper.getAppContext(), this.gameBean.packageName)) {
            AppUtil.startApp(FileDownloadHelper.getAppContext(), this.gameBean.packageName);
        } else {
            if (!TextUtils.isEmpty(this.gameBean.download_path)) {
                File apkFile = new File(this.gameBean.download_path);
                if (apkFile.isFile()) {
                    AppUtil.installApk(FileDownloadHelper.getAppContext(), apkFile);
                }
            }
        }
    }

}
