/*
 * Holds per-channel ad and analytics settings for the Android package and works out which
 * distribution channel the running build belongs to. Each channel string constant is a key into up
 * to three static maps that init() fills: ToponInfo, TuiaInfo and MsdkConst.MsdkInfo objects.
 * getUmChannel() runs init() first. It then reads the channel through ChannelUtil and falls back
 * to a built-in default when that reports "default". The resulting name is then passed to the
 * getXxxByChannel lookups, which find entries only after init() has run, so getUmChannel() or
 * init() must be called before them.
 */
package demo;

import android.util.Log;

import com.lanrenia.minigame.utils.ChannelUtil;

import demo.msdk.MsdkConst;

import java.util.HashMap;
import java.util.Map;

public class GameParamsConst {

    /**
     * Log tag for both Log.e calls in this class; both log at error level even though neither
     * reports a failure.
     */
    public static final String TAG = "MyNative";
    // 安卓包的渠道
    public static final String channel1 = "taptap";
    /**
     * These exact strings are the map keys, so a channel name from ChannelUtil gets its settings
     * only if it equals one of them character for character.
     */
    public static final String channel2 = "jtrr_0120_2_wzydxq";
    public static final String channel3 = "ks_0120_3_wzydxq";
    public static final String channel4 = "jrtt_0319_4_wzydxq";
    public static final String channel5 = "jrtt_0413_5_wzydxq";
    public static final String channel6 = "jrtt_0413_6_wzydxq";
    public static final String channel7 = "jtrr_0201_7_wzydxq";
    public static final String channel8 = "cpa_0203_8_wzydxq";
    public static final String channel9 = "mit_0513_9_wzydxq";
    public static final String channel10 = "gdtv1_0204_10_wzydxq";
    public static final String channel11 = "cpa_0208_11_wzydxq";
    /**
     * channel12, channel13 and channel18 are the only keys of msdkInfoMap, and they have no entry
     * in toponInfoMap.
     */
    public static final String channel12 = "jtrr_0218_12_wzydxq";    //msdk
    public static final String channel13 = "ks_0218_13_wzydxq";  // msdk
    public static final String channel14 = "jrtt_0222_wzydxq";
    public static final String channel15 = "ks_0223_15_wzydxq";
    public static final String channel16 = "iqiyi_0308_16_wzydxq";
    public static final String channel17 = "gdtv1_0309_17_wzydxq";
    public static final String channel18 = "jrtt_0309_18_wzydxq";  //msdk
    public static final String channel19 = "baidu_0322_19_wzydxq";
    public static final String channel20 = "sigmob_0323_20_wzydxq";
    public static final String channel23 = "gdtv1_0413_23_wzydxq";
    public static final String channel24 = "jrtt_0524_24_wzydxq";
    public static final String channel25 = "jrtt_0621_25_wzydxq";
    public static final String channel26 = "jrtt_0513_26_wzydxq";
    public static final String channel27 = "jrtt_0524_27_wzydxq";


    /**
     * Keys declared once for the whole package, unlike the per-channel objects below, which differ
     * for each channel.
     */
    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static final int cps_gid = 105;
    public static final String cpskey = "YOUR_CPS_KEY";

    public static final String gdtAppID = "YOUR_GDT_APP_ID";
    public static final String gdtSecretKey = "YOUR_GDT_SECRET_KEY";
    public static final String gdtUserActionId = "YOUR_GDT_USER_ACTION_ID";

    /**
     * Empty until init() runs; after that it holds 22 entries: channel1 to channel11, channel14 to
     * channel17, channel19, channel20 and channel23 to channel27.
     */
    static Map<String, ToponInfo> toponInfoMap = new HashMap<>();
    /**
     * After init() it holds 19 keys, channel1 to channel19, but channel17, channel18 and channel19
     * all map to the same tuiaInfo17 object.
     */
    static Map<String, TuiaInfo> tuiaInfoMap = new HashMap<>();
    /**
     * After init() it holds only the three channels marked msdk above.
     */
    static Map<String, MsdkConst.MsdkInfo> msdkInfoMap = new HashMap<>();

    /**
     * These fields are public and not final, and init() reads them again on every call. If one is
     * reassigned, the map picks up the new object the next time init() or getUmChannel() runs.
     */
    public static MsdkConst.MsdkInfo msdkInfo12 = new MsdkConst.MsdkInfo("YOUR_MSDK_APP_ID", "945853221", "887439308", "945853225", "945853224", "887439539");
    public static MsdkConst.MsdkInfo msdkInfo13 = new MsdkConst.MsdkInfo("YOUR_MSDK_APP_ID", "945853226", "887439309", "945853230", "945853229", "887439550");
    public static MsdkConst.MsdkInfo msdkInfo18 = new MsdkConst.MsdkInfo("YOUR_MSDK_APP_ID", "945902805", "887446198", "945902809", "945902806", "887439550");

    /**
     * Each ToponInfo takes ten strings. topon1 is the only one whose first two arguments differ
     * from the rest; topon2 onward share those two and differ from the third argument on.
     */
    public static final ToponInfo topon1 = new ToponInfo("YOUR_TOPON_APP_KEY_1", "YOUR_TOPON_APP_ID_1", "b62c2543d149de", "b6007c3faf0fee", "b62c25449b2751", "b6007c3fb46f0b", "b62c2546cb1966", "b62c2545662a1f", "287580", "887426757");
    public static final ToponInfo topon2 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6007c3fc874e1", "b6007c3fcd41c4", "b6007c3fd3727b", "b6007c3fd29fff", "b6007c3fd81b10", "b6007c3fd781d3", "287599", "887426750");
    public static final ToponInfo topon3 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6007c3fe73642", "b6007c3febfc5e", "b6007c3ffaf728", "b6007c3ff15843", "b6007c3ff78bb0", "b6007c3ff62a63", "287608", "887426751");
    public static final ToponInfo topon4 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6007c40065c68", "b6007c400b243e", "b6007c401161bc", "b6007c4006ecd6", "b6007c40160d76", "b6007c4015b6ab", "287616", "887426754");
    public static final ToponInfo topon5 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6017aea39fdf6", "b6017aea497fd3", "b6017aea6d3315", "b6017aea58470c", "b6017aea7c4825", "b6017aea67ca9f", "887431739", "316506");
    public static final ToponInfo topon6 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6017aea3ecdc0", "b6017aea43b471", "b6017aea7d682a", "b6017aea5d292d", "b6017aea81d7b6", "b6017aea6c7bca", "887431740", "316643");
    public static final ToponInfo topon7 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6017aea4471ce", "b6017aea539317", "b6017aea7798c0", "b6017aea578b29", "b6017aea91d16b", "b6017aea7228f6", "887431743", "316664");
    public static final ToponInfo topon8 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b601a669642264", "b601a6696de889", "b601a6698c1bc1", "b601a6697800a9", "b601a669965270", "b601a6698262d7", "324569", "887433345");
    public static final ToponInfo topon9 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b601a6695cbab1", "b601a669734135", "b601a669854e06", "b601a6697ceb8b", "b601a6699b261c", "b601a669871418", "324604", "887433355");
    public static final ToponInfo topon10 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b601b66f6b58a3", "b601b66f785a68", "b601b66f818fee", "b601b66f7e021e", "b601b66f8de864", "b601b66f83b156", "326200", "887438432");
    public static final ToponInfo topon11 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6020cf05564f8", "b6020cf05162e3", "b6020cf069b9ea", "b6020cf0562fe8", "b6020cf06e66f5", "b6020cf064e433", "887438344", "335098");
    public static final ToponInfo topon14 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b603377f3a50cf", "b603377f4c293c", "b603377f5ba7bb", "b603377f44fd04", "b603377f610a54", "b603377f4a05ab", "887440339", "342393");
    public static final ToponInfo topon15 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6034618e3bdc9", "b6034618e8ada1", "b6034618f1ed5d", "b6034618e738ae", "b6034618f6a48c", "b6034618f35990", "887440484", "343246");
    public static final ToponInfo topon16 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b60472d7ad04d7", "b60472d7c9ae70", "b60472d7b6105b", "b60472d7c30fc0", "b60472d7c3eac8", "b60472d7b0cf92", "887446276", "363073");
    public static final ToponInfo topon17 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b60472d7c8fadf", "b60472d7edbef7", "b60472d7da4fa9", "b60472d7e7ea63", "b60472d7e872bf", "b60472d7e0f692", "887446277", "363074");
    public static final ToponInfo topon19 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6057fb46754dd", "b6057fb47b8b68", "b6057fb476ceed", "b6057fb4811daf", "b6057fb46c6d4d", "b6057fb4785f1b", "887451427", "386681");
    public static final ToponInfo topon20 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b605951981a3a2", "b605951884dc23", "b605951cc5b198", "b605951c19a132", "b605951b77f010", "b605951a707ef0", "887451904", "388076");
    public static final ToponInfo topon23 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b607509e506faa", "b607509ee6b685", "b60750a141a2ee", "b60750a09bb74b", "b60750a000bad2", "b607509f694d88", "887460201", "415851");
    public static final ToponInfo topon24 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b6098db99b0dc8", "b6098dbd725371", "b6098dbf894d21", "b6098dc25869be", "b6098dc963f095", "b6098dca3aba66", "887471582", "460953");
    public static final ToponInfo topon25 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b609c947cb86a7", "b609c947eedc6b", "b609c947dd9dda", "b609c947dbd03e", "b609c947d8bfae", "b609c947e23c90", "887473364", "471042");
    public static final ToponInfo topon26 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b609c947f50b8d", "b609c94809adc0", "b609c94800f903", "b609c9480613c4", "b609c947fab7a0", "b609c948042262", "887473365", "471047");
    public static final ToponInfo topon27 = new ToponInfo("YOUR_TOPON_APP_KEY_2", "YOUR_TOPON_APP_ID_2", "b60ab02e9252f9", "b60ab02ea72bf8", "b60ab02e9c5829", "b60ab02ea892e7", "b60ab02e9dea12", "b60ab02eb35fc7", "887478760", "493662");

    /**
     * All TuiaInfo objects share the first two arguments and differ only in the third. tuiaInfo15,
     * tuiaInfo16 and tuiaInfo17 have the same third value.
     */
    public static final TuiaInfo tuiaInfo1 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379984");
    public static final TuiaInfo tuiaInfo2 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "378872");
    public static final TuiaInfo tuiaInfo3 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379985");
    public static final TuiaInfo tuiaInfo4 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379986");
    public static final TuiaInfo tuiaInfo5 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "378875");
    public static final TuiaInfo tuiaInfo6 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "378876");
    public static final TuiaInfo tuiaInfo7 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "378877");
    public static final TuiaInfo tuiaInfo8 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "378992");
    public static final TuiaInfo tuiaInfo9 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379987");
    public static final TuiaInfo tuiaInfo10 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379062");
    public static final TuiaInfo tuiaInfo11 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379377");
    public static final TuiaInfo tuiaInfo12 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379641");
    public static final TuiaInfo tuiaInfo13 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "379642");
    public static final TuiaInfo tuiaInfo14 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "380055");
    public static final TuiaInfo tuiaInfo15 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "380099");
    public static final TuiaInfo tuiaInfo16 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "380099");
    public static final TuiaInfo tuiaInfo17 = new TuiaInfo("YOUR_TUIA_APP_KEY", "YOUR_TUIA_APP_SECRET", "380099");

    /**
     * Fallback channel, read only by getUmChannel when ChannelUtil answers "default"; private, so
     * no other class can change it.
     */
    private static String curChannel = channel1;

    /**
     * Returns a constant false whatever the channel is, even for channels that have an msdkInfoMap
     * entry.
     */
    public static boolean useMsdk() {
        //是否使用msdk
        return false;
    }

    //获取当前渠道
    public static String getUmChannel() {
        // Filling the maps here means any lookup made with the returned channel finds its entry.
        // Calling it again re-puts the same keys, so map sizes stay the same.
        init();
        // This local shadows the static field of the same name, which is why the fallback below
        // reaches the field through the class name.
        String curChannel = ChannelUtil.getChannel(ChopApplication.context);
        // Example: if ChannelUtil returns "default", the method returns "taptap" (channel1); if it
        // returns "ks_0120_3_wzydxq", that string is returned unchanged.
        if (curChannel.equals("default")) {
            Log.e(TAG, "当前channel是default，读取BuildConfig.curChannel:" + GameParamsConst.curChannel);
            return GameParamsConst.curChannel;
        }

        // The name is returned without checking it against the constants, so a channel with no map
        // entry still comes back here and shows up only at lookup time.
        return curChannel;
    }

    /**
     * Every put uses a fixed key and HashMap.put replaces any earlier value for that key, so
     * repeated calls leave the same contents. Only the public msdkInfo fields can change what gets
     * stored.
     */
    public static void init(){
        msdkInfoMap.put(GameParamsConst.channel12, msdkInfo12);
        msdkInfoMap.put(GameParamsConst.channel13, msdkInfo13);
        msdkInfoMap.put(GameParamsConst.channel18, msdkInfo18);

        toponInfoMap.put(channel1, topon1);
        toponInfoMap.put(channel2, topon2);
        toponInfoMap.put(channel3, topon3);
        toponInfoMap.put(channel4, topon4);
        toponInfoMap.put(channel5, topon5);
        toponInfoMap.put(channel6, topon6);
        toponInfoMap.put(channel7, topon7);
        toponInfoMap.put(channel8, topon8);
        toponInfoMap.put(channel9, topon9);
        toponInfoMap.put(channel10, topon10);
        toponInfoMap.put(channel11, topon11);
        toponInfoMap.put(channel14, topon14);
        toponInfoMap.put(channel15, topon15);
        toponInfoMap.put(channel16, topon16);
        toponInfoMap.put(channel17, topon17);
        toponInfoMap.put(channel19, topon19);
        toponInfoMap.put(channel20, topon20);
        toponInfoMap.put(channel23, topon23);
        toponInfoMap.put(channel24, topon24);
        toponInfoMap.put(channel25, topon25);
        toponInfoMap.put(channel26, topon26);
        toponInfoMap.put(channel27, topon27);


        tuiaInfoMap.put(channel1, tuiaInfo1);
        tuiaInfoMap.put(channel2, tuiaInfo2);
        tuiaInfoMap.put(channel3, tuiaInfo3);
        tuiaInfoMap.put(channel4, tuiaInfo4);
        tuiaInfoMap.put(channel5, tuiaInfo5);
        tuiaInfoMap.put(channel6, tuiaInfo6);
        tuiaInfoMap.put(channel7, tuiaInfo7);
        tuiaInfoMap.put(channel8, tuiaInfo8);
        tuiaInfoMap.put(channel9, tuiaInfo9);
        tuiaInfoMap.put(channel10, tuiaInfo10);
        tuiaInfoMap.put(channel11, tuiaInfo11);
        tuiaInfoMap.put(channel12, tuiaInfo12);
        tuiaInfoMap.put(channel13, tuiaInfo13);
        tuiaInfoMap.put(channel14, tuiaInfo14);
        tuiaInfoMap.put(channel15, tuiaInfo15);
        tuiaInfoMap.put(channel16, tuiaInfo16);
        tuiaInfoMap.put(channel17, tuiaInfo17);
        // channel18 and channel19 have no TuiaInfo constants of their own and reuse tuiaInfo17, so
        // lookups for channels 17 to 19 return the identical object.
        tuiaInfoMap.put(channel18, tuiaInfo17);
        tuiaInfoMap.put(channel19, tuiaInfo17);
    }

    /**
     * Returns null for every channel except channel12, channel13 and channel18, and for all
     * channels before init() has run.
     */
    public static MsdkConst.MsdkInfo getMsdkInfoByChannel(String channel) {
        return msdkInfoMap.get(channel);
    }

    public static ToponInfo getToponByChannel(String channel){
        // Logs the requested channel on every call, including calls made before init().
        Log.e(TAG, "curChannel:" + channel);
        ToponInfo toponInfo = toponInfoMap.get(channel);
        // Unlike the other two lookups, this never returns null: a miss builds a new ToponInfo of
        // ten empty strings. For example, channel12 has no topon entry, so each call for it gets a
        // fresh empty object and two such results are never the same instance.
        return toponInfo == null ? new ToponInfo("", "", "", "", "", "", "", "", "", "") : toponInfo;
    }

    /**
     * No fallback here: channel20 and later, any unknown name, and every call made before init()
     * return null.
     */
    public static TuiaInfo getTuiaByChannel(String channel){
        return tuiaInfoMap.get(channel);
    }
}
