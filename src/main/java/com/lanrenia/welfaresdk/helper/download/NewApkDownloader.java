/*
 * Wraps the FileDownloader library to fetch game APKs with a progress notification and to report a
 * per-type download state. initFileDownloader must run from Application.onCreate before start,
 * since it configures the library and creates the channel Notify posts to. start records each
 * GameBean under its type, the listener records the Notify it creates under the bean's id, and
 * getDownloadState consults both maps, so the two keys must be equal for progress to be found.
 */
package com.lanrenia.welfaresdk.helper.download;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.welfaresdk.data.bean.GameBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewApkDownloader {
    private static final String TAG = "NewApkDownloader";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_YIDAO = 1;
    public static final int TYPE_SHOUYOU = 2;
    public static final int TYPE_LUANDOU = 3;
    public static final int TYPE_CHIJI = 4;
    private final NotificationListener listener = new NotificationListener();
    private static volatile NewApkDownloader instance = null;
    /**
     * Latest GameBean started for each type; a new start for the same type replaces the entry.
     */
    private Map<Integer, GameBean> game = new HashMap<>();

    private NewApkDownloader() {
    }

    public static NewApkDownloader getInstance() {
        if (instance == null) {
            synchronized (NewApkDownloader.class) {
                if (instance == null) instance = new NewApkDownloader();
            }
        }
        return instance;
    }

    public void initFileDownloader(Application application) {
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
        // Notify posts the download progress on this channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one Notify gives its builder on Android O and later,
            // or those notifications are not posted.
            application.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("filedownloader_channel", "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void start(Context context, GameBean gameBean, int type) {
        // The path depends only on the URL, so the same URL always maps to the same file, which
        // lets the isFile check below reuse a finished download.
        gameBean.download_path = FileDownloadUtils.getDefaultSaveFilePath(gameBean.game_url) + ".apk";
        if (AppUtil.isAppInstalled(FileDownloadHelper.getAppContext(), gameBean.packageName)) {
            AppUtil.startApp(FileDownloadHelper.getAppContext(), gameBean.packageName);
            return;
        }

        File apkFile = new File(gameBean.download_path);
        if (apkFile.isFile()) {
            AppUtil.installApk(FileDownloadHelper.getAppContext(), apkFile);
            return;
        }

        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        // The bean travels as the task tag so the listener can build a Notify bound to it;
        // progress callbacks come at most every 1500 ms and a failed task is retried twice
        // automatically.
        FileDownloader.getImpl().create(AsyncHttpHelper.serverUrl(gameBean.game_url))
                .setTag(gameBean)
                .setForceReDownload(true)
                .setListener(listener)
                .setPath(gameBean.download_path)
                .setCallbackProgressMinInterval(1500)
                .setAutoRetryTimes(2)
                .asInQueueTask()
                .enqueue();
        // Starts every queued task bound to this listener; false runs them in parallel rather than
        // one after another.
        FileDownloader.getImpl().start(listener, false);
        game.put(type, gameBean);
    }

    /**
     * An unknown type gives 1; an installed package gives 4 and launches it; an existing APK file
     * gives 3 and opens the installer; a registered Notify in progress status gives 2; anything
     * else, including pending or started, gives 1.
     */
    public int getDownloadState(int type) {
        GameBean gameBean = game.get(type);
        if (gameBean == null) {
            return 1;
        }

        if (AppUtil.isAppInstalled(FileDownloadHelper.getAppContext(), gameBean.packageName)) {
            AppUtil.startApp(FileDownloadHelper.getAppContext(), gameBean.packageName);
            return 4;
        }

        File apkFile = new File(gameBean.download_path);
        if (apkFile.isFile()) {
            AppUtil.installApk(FileDownloadHelper.getAppContext(), apkFile);
            return 3;
        }

        // the notification item is only created once the task is picked up
        Notify notify = listener.getDownloadState(type);
        if (notify != null && notify.getStatus() == FileDownloadStatus.progress) {
            return 2;
        }

        return 1;
    }

    /**
     * Creates the Notify items for download tasks and keeps those backed by a GameBean so their
     * status can be read by type.
     */
    private static class NotificationListener extends FileDownloadNotificationListener {
        private final Map<Integer, Notify> map;

        public NotificationListener() {
            super(new FileDownloadNotificationHelper<>());
            map = new HashMap<>();
        }

        public Notify getDownloadState(int type) {
            return map.get(type);
        }

        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem n) {
            return false;
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            Notify notify;
            if (task.getTag() instanceof GameBean) {
                // Keyed by the bean id, which MiniGameHelper sets to the download type; a later
                // task with the same id replaces the entry.
                notify = new Notify((GameBean) task.getTag(), task.getId(), ((GameBean) task.getTag()).name, "");
                map.put(((GameBean) task.getTag()).id, notify);
            } else {
                // A task without a GameBean tag gets a notification titled by file name but is not
                // registered, so no state is reported for it.
                notify = new Notify(null, task.getId(), task.getFilename(), "");
            }

            return notify;
        }

        @Override
        public void addNotificationItem(BaseDownloadTask task) {
            super.addNotificationItem(task);
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
        }

        @Override
        protected boolean disableNotification(BaseDownloadTask task) {
            return super.disableNotification(task);
        }
    }
}
