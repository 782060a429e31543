/*
 * Drives MiniGameHelper through a whole promoted-APK flow against the local game server that
 * ScreenTestKit starts. The test starts the download, then runs the downloader until an install
 * intent appears. It then checks the server request, the saved file, the content URI permission
 * grant and the notification channel. After the package is installed, the helper must launch the
 * game, and a download call for a game that is already installed must open it. The helper is a
 * singleton, so it is bound to a fresh activity before any call.
 */
package com.lanrenia.welfaresdk.helper.download;

import static com.lanrenia.welfaresdk.ScreenTestKit.awaitStarted;
import static com.lanrenia.welfaresdk.ScreenTestKit.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import com.lanrenia.stubs.GameServer;
import com.lanrenia.welfaresdk.ScreenTestKit;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

/** On a phone with external storage mounted, a promoted APK downloads from its built-in link, is offered for install, then opened. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    /**
     * MIME type that marks a started intent as the APK install prompt; the isInstall predicate
     * matches on it.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Test
    public void downloadsAsksToInstallAndOpensTheGameOnceInstalled() {
        GameServer server = ScreenTestKit.startServer();
        try {
            // Set before the download call, since this scenario is defined for mounted external
            // storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            MiniGameHelper helper = MiniGameHelper.getInstance();
            helper.setActivity(ScreenTestKit.freshActivity());
            helper.downloadLuandouApk();
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            // Right after the download begins, the helper reports state 1.
            assertEquals(1, helper.getLuandouDownloadState());

            // A one-element array lets the lambda below store the intent it finds, because a
            // lambda cannot assign a local variable.
            Intent[] install = new Intent[1];
            Predicate<Intent> isInstall = i -> Intent.ACTION_VIEW.equals(i.getAction()) && APK.equals(i.getType());
            // downloadUntil keeps the download running until nextStarted returns an intent that
            // matches isInstall; the assignment inside the condition keeps that intent for the
            // checks below.
            ScreenTestKit.downloadUntil(() -> (install[0] = ScreenTestKit.nextStarted(isInstall)) != null);
            String path = "/apk_download/ldwzngb/channels/ldwzngb-ht_1110_16_ldwzngb_01cjqmx.apk";
            assertTrue(requests(server, path) > 0);
            // The file is expected at FileDownloadUtils' default path for the full link plus
            // ".apk"; a non-zero length shows that bytes were written, not just that a file was
            // created.
            assertTrue(new File(FileDownloadUtils.getDefaultSaveFilePath("https://xyx-apk.games.example" + path) + ".apk").length() > 0);
            // The installer gets a FileProvider content URI with a read grant rather than the
            // app's private file path.
            assertTrue(install[0].getDataString(), install[0].getDataString().startsWith("content://com.lanrenia.demo.fileprovider/"));
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                    .getNotificationChannel("filedownloader_channel"));

            // Once the install prompt has fired, the state reads 3, and a later install intent
            // must offer the same APK URI.
            assertEquals(3, helper.getLuandouDownloadState());
            assertEquals(install[0].getData(), awaitStarted(isInstall).getData());
            // Installing the package moves the state to 4 and must start an intent with an
            // explicit component in that package.
            ScreenTestKit.install("com.chuanqu.gameldwz");
            assertEquals(4, helper.getLuandouDownloadState());
            assertEquals("com.chuanqu.gameldwz", awaitStarted(i -> i.getComponent() != null).getComponent().getPackageName());

            // The second game is installed before downloadYiDaoApk, so the call must launch it.
            ScreenTestKit.install("com.chuanqu.gamewzydxq");
            helper.downloadYiDaoApk();
            assertEquals("com.chuanqu.gamewzydxq", awaitStarted(i -> i.getComponent() != null).getComponent().getPackageName());
        } finally {
            server.stop();
        }
    }
}
