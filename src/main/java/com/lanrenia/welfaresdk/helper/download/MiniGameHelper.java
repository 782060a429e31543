/*
 * Decides which game APK to fetch and hands the request to NewApkDownloader, or launches the game
 * if it is already installed. setActivity must run first, because the channel lookup needs the
 * Application and the downloader receives the stored Activity. Each named download method passes a
 * fixed package, name, URL and type, and the per-type state getters read back what
 * NewApkDownloader recorded under that same type.
 */
package com.lanrenia.welfaresdk.helper.download;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.welfaresdk.data.bean.GameBean;

import java.util.HashMap;
import java.util.Map;

public class MiniGameHelper {
    private static final String TAG = "MiniGameHelper";
    private Activity activity=null;
    private Application application=null;

    private static volatile MiniGameHelper instance = null;
    private static final String DEFAULT_YIDAO_NAME = "我这一刀下去";
    private static final String DEFAULT_LUANDOU_NAME = "乱斗王者";
    private static final String DEFAULT_CHIJI_NAME = "吃鸡全明星";
    private static final String DEFAULT_YIDAO_URL = "https://xyx-apk.games.example/apk_download/wzydxq/channels/wzydxq-ht_1108_39_wzydxq_02ldwz.apk";
    private static final String DEFAULT_LUANDOU_URL = "https://xyx-apk.games.example/apk_download/ldwzngb/channels/ldwzngb-ht_1110_16_ldwzngb_01cjqmx.apk";
    private static final String DEFAULT_SHOUYOU_URL = "https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1110.apk";
    private static final String DEFAULT_CHIJI_URL = "https://xyx-apk.games.example/apk_download/cjqmx/channels/cjqmx-ht_1111_5_cjqmx_01ldwzngb.apk";
    private static final String DEFAULT_YIDAO_PACKAGE = "com.chuanqu.gamewzydxq";
    private static final String DEFAULT_LUANDOU_PACKAGE = "com.chuanqu.gameldwz";
    private static final String DEFAULT_SHOUYOU_PACKAGE = "www.jianyhbb.jtyj";
    private static final String DEFAULT_CHIJI_PACKAGE = "com.chuanqu.gamecjqmx";
    private static final String DEFAULT_SHOUYOU_NAME = "组队对战版";
    /**
     * Channel name to replacement download URL; a channel listed here overrides the default URL in
     * downloadApk() and downloadShouYouApk().
     */
    private Map<String,String> map=new HashMap<>();

    private MiniGameHelper() {
      map.put("jrtt_1104_1_ldwzngb_01","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1104_1_01.apk");
      map.put("jrtt_1104_1_ldwzngb_02","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1104_1_02.apk");
      map.put("jrtt_1104_1_ldwzngb_03","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1104_1_03.apk");
      map.put("jrtt_1106_13_ldwzngb_06","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1106_13_06.apk");
      map.put("jrtt_1106_13_ldwzngb_07","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1106_13_07.apk");
      map.put("jrtt_1106_13_ldwzngb_08","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1106_13_08.apk");
      map.put("ks_1101_3_ldwzngb_01","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1101_3_01.apk");
      map.put("ks_1101_3_ldwzngb_02","https://apk.downloads.example/apk_download/jyflb/channels/jyflb-jztg_jyflb_1101_3_02.apk");
    }

    public static MiniGameHelper getInstance() {
        if (instance == null) {
            synchronized (MiniGameHelper.class) {
                if (instance == null) instance = new MiniGameHelper();
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // A null activity throws here; the stored Application is what ChannelUtil.getChannel later
        // reads.
        application=activity.getApplication();
    }

    /**
     * When ModuleUtil.isSupportMsdkAd() is true the fixed YIDAO package, name and URL are used;
     * otherwise the default ones with a possible channel URL override. Either way the request goes
     * under TYPE_DEFAULT, so getYidaoDownloadState and getShouyouDownloadState do not see
     * downloads started here.
     */
    public void downloadApk() {
        String apkName = DEFAULT_SHOUYOU_NAME;
        String apkUrl = DEFAULT_SHOUYOU_URL;
        String packageName = DEFAULT_SHOUYOU_PACKAGE;
        if (ModuleUtil.isSupportMsdkAd()) {
            packageName = DEFAULT_YIDAO_PACKAGE;
            apkName = DEFAULT_YIDAO_NAME;
            apkUrl = DEFAULT_YIDAO_URL;
        }else {
            String channel = ChannelUtil.getChannel(application);
            String url= map.get(channel);
            // For an unlisted channel map.get returns null, which TextUtils.isEmpty treats as
            // empty, so the default URL stays.
            if (!TextUtils.isEmpty(url)) {
                apkUrl = url;
            }
        }
        downloadApk(packageName, apkName, apkUrl,NewApkDownloader.TYPE_DEFAULT);
    }

    public void downloadYiDaoApk() {
        downloadApk(DEFAULT_YIDAO_PACKAGE, DEFAULT_YIDAO_NAME, DEFAULT_YIDAO_URL,NewApkDownloader.TYPE_YIDAO);
    }

    public void downloadLuandouApk() {
        downloadApk(DEFAULT_LUANDOU_PACKAGE,DEFAULT_LUANDOU_NAME, DEFAULT_LUANDOU_URL,NewApkDownloader.TYPE_LUANDOU);
    }

    public void  downloadChijiApk(){
        downloadApk(DEFAULT_CHIJI_PACKAGE,DEFAULT_CHIJI_NAME, DEFAULT_CHIJI_URL,NewApkDownloader.TYPE_CHIJI);
    }
    public void downloadShouYouApk() {
        String channel = ChannelUtil.getChannel(application);
        String apkName = DEFAULT_SHOUYOU_NAME;
        String apkUrl = DEFAULT_SHOUYOU_URL;
        String url= map.get(channel);
        if (!TextUtils.isEmpty(url)) {
            apkUrl = url;
        }
        downloadApk(DEFAULT_SHOUYOU_PACKAGE,apkName, apkUrl,NewApkDownloader.TYPE_SHOUYOU);
    }

    /**
     * Same flow as the public four-argument overload, but it logs its arguments and uses
     * TYPE_DEFAULT for both the bean id and the download type.
     */
    private void downloadApk(String packageName, String apkName, String apkUrl) {

        Log.d(TAG, "downloadApk() called with: packageName = [" + packageName + "], apkName = [" + apkName + "], apkUrl = [" + apkUrl + "]");

        if (AppUtils.isAppInstalled(packageName)) {
            AppUtils.launchApp(packageName);
        } else {
            GameBean gameBean = new GameBean();
            gameBean.game_url = apkUrl;
            gameBean.packageName = packageName;
            gameBean.name = apkName;
            gameBean.id = NewApkDownloader.TYPE_DEFAULT;
            NewApkDownloader.getInstance().start(activity, gameBean, NewApkDownloader.TYPE_DEFAULT);
        }

    }
    /**
     * The bean id is set to type because NewApkDownloader's notification listener keys its Notify
     * items by that id, and getDownloadState(type) looks them up by type.
     */
    public void downloadApk(String packageName, String apkName, String apkUrl, int type) {

        if (AppUtils.isAppInstalled(packageName)) {
            AppUtils.launchApp(packageName);
        } else {
            GameBean gameBean = new GameBean();
            gameBean.game_url = apkUrl;
            gameBean.packageName = packageName;
            gameBean.name = apkName;
            gameBean.id =type;
            NewApkDownloader.getInstance().start(activity, gameBean, type);
        }

    }

    public int getYidaoDownloadState() {
        return getDownloadState(NewApkDownloader.TYPE_YIDAO);
    }

    public int getShouyouDownloadState() {
        return getDownloadState(NewApkDownloader.TYPE_SHOUYOU);
    }

    public int getLuandouDownloadState() {
        return getDownloadState(NewApkDownloader.TYPE_LUANDOU);
    }

    public int getChijiDownloadState() {
        return getDownloadState(NewApkDownloader.TYPE_CHIJI);
    }

    /**
     * Codes from NewApkDownloader.getDownloadState: 1 not started or not progressing, 2
     * downloading, 3 APK file present, 4 installed. Reading the state also launches an installed
     * app or opens the installer for a finished file.
     */
    public int getDownloadState(int type) {
        return NewApkDownloader.getInstance().getDownloadState(type);
    }

}
