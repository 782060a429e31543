/*
 * A dialog that shows the SDK's configuration for inspection. initView binds text views by
 * resource name and fills them from the InitParams cached under "SMG_PARAMS". It also shows the
 * channel, device id, app version name, two SPUtil values and a list of supported modules built
 * from ModuleUtil checks. Every value is read once, when the view is initialized. The back icon
 * dismisses the dialog.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.minigame.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.DeviceUtil;

/**
 * 配置信息展示弹框
 */
public class SettingView extends YxkjBaseDialog implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvBehavior;
    private TextView tvReportWay;
    private TextView tvGid;
    private TextView tvCpsKey;
    private TextView tvChannel;
    private TextView tvDeviceId;
    private TextView tvGameVersion;
    private TextView tvCpsSubTag;
    private TextView tvTtAppId;
    private TextView tvToponAppId;
    private TextView tvToponAppKey;
    private TextView tvToponFlowPlacementId;
    private TextView tvToponRewardPlacementId;
    private TextView tvToponBannerPlacementId;
    private TextView tvToponInterstitialPlacementId;
    private TextView tvToponSplashAdCodeId;
    private TextView tvToponInterstitialVideoAdCodeId;
    private TextView tvWechatAppId;
    private TextView tvCustom;
    private TextView tvSupport;

    public SettingView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Each name must match a view in the sdk7477_dialog_setting layout, and the cast must fit
        // that view's type.
        ivBack = (ImageView) bindViewId("iv_back");
        ivBack.setOnClickListener(this);
        tvGid = (TextView) bindViewId("tv_gid");
        tvCpsKey = (TextView) bindViewId("tv_cps_key");
        tvChannel = (TextView) bindViewId("tv_channel");
        tvCpsSubTag = (TextView) bindViewId("tv_cps_sub_tag");
        tvTtAppId = (TextView) bindViewId("tv_tt_app_id");
        tvToponAppId = (TextView) bindViewId("tv_topon_app_id");
        tvToponAppKey = (TextView) bindViewId("tv_topon_app_key");
        tvToponFlowPlacementId = (TextView) bindViewId("tv_topon_flow_placement_id");
        tvToponRewardPlacementId = (TextView) bindViewId("tv_topon_reward_placement_id");
        tvToponBannerPlacementId = (TextView) bindViewId("tv_topon_banner_placement_id");
        tvToponInterstitialPlacementId = (TextView) bindViewId("tv_topon_Interstitial_Placement_Id");
        tvToponInterstitialVideoAdCodeId = (TextView) bindViewId("tv_topon_interstitial_video_ad_code_id");
        tvToponSplashAdCodeId = (TextView) bindViewId("tv_topon_splash_ad_code_id");
        tvWechatAppId = (TextView) bindViewId("tv_wechat_app_id");
        tvDeviceId = (TextView) bindViewId("tv_device_id");
        tvGameVersion = (TextView) bindViewId("tv_game_version");
        //读取缓存中的初始化参数
        InitParams initParams = (InitParams) CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // InitParams must already be cached under "SMG_PARAMS" when initView runs; if it is
        // missing, initParams is null and this first field read throws.
        tvGid.setText("gid : " + initParams.gid);
        tvCpsKey.setText("cpsKey : " + initParams.cpsKey);
        // Channel, device id and version are read from the context, not from InitParams.
        tvChannel.setText("channel : " + ChannelUtil.getChannel(getContext()));
        tvDeviceId.setText("deviceId : " + DeviceUtil.getAndroidUniqueID(getContext()));
        tvGameVersion.setText("gameVersion : " + AppUtil.getVersionName(getContext()));
        tvCpsSubTag.setText("cpsSubTag : " + initParams.cpsSubTag);
        tvTtAppId.setText("ttAppId : " + initParams.ttAppId);
        tvToponAppId.setText("toponAppId : " + initParams.toponAppId);
        tvToponAppKey.setText("toponAppKey : " + initParams.toponAppKey);
        tvToponFlowPlacementId.setText("toponFlowPlacementId : " + initParams.toponFlowPlacementId);
        tvToponRewardPlacementId.setText("toponRewardPlacementId : " + initParams.toponRewardPlacementId);
        tvToponBannerPlacementId.setText("toponBannerPlacementId : " + initParams.toponBannerPlacementId);
        tvToponInterstitialPlacementId.setText("toponInterstitialPlacementId : " + initParams.toponInterstitialPlacementId);
        tvToponInterstitialVideoAdCodeId.setText("toponInterstitialVideoAdCodeId : " + initParams.toponInterstitialVideoAdCodeId);
        tvToponSplashAdCodeId.setText("toponSplashAdCodeId : " + initParams.toponSplashAdCodeId);
        tvWechatAppId.setText("wechatAppId : " + initParams.weChatAppId);

        tvReportWay = (TextView) bindViewId("tv_report_way");
        tvBehavior = (TextView) bindViewId("tv_behavior");
        // Values under the keys "report_way" and "behavior" are joined as strings, so a null value
        // shows as the text "null".
        tvReportWay.setText("媒体上报事件 : " + SPUtil.get("report_way"));
        tvBehavior.setText("行为上报事件 : " + SPUtil.get("behavior"));

        tvCustom = (TextView) bindViewId("tv_custom");
        tvSupport = (TextView) bindViewId("tv_support");
        // The custom-function line shows the cpsAdType field of InitParams.
        String str_custom = "自定义功能 : " + initParams.cpsAdType;
        tvCustom.setText(str_custom);

        // Each helper returns its tag followed by '|' or an empty string, joined in the order
        // yidun, youmeng, topon, msdk, fn. With only Umeng and Topon supported the line reads
        // "支持功能 : youmeng|topon|", and with none supported nothing follows the label.
        String yidun = isYiDun();
        String umeng = isUmeng();
        String tp = isToponAd();
        String msdk = isMsdkAd();
        String fn = isFNAd();
        String str_support = "支持功能 : " + (yidun + umeng + tp + msdk + fn);
        tvSupport.setText(str_support);

    }

    private String isToponAd() {
        return ModuleUtil.isSupportToponAd() ? "topon|" : "";
    }

    private String isFNAd() {
        return ModuleUtil.isSupportFNAd() ? "fn|" : "";
    }

    private String isMsdkAd() {
        return ModuleUtil.isSupportMsdkAd() ? "msdk|" : "";
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, ivBack)) {
            dismiss();
        }
    }

    private String isYiDun() {
        return ModuleUtil.isSupportYiDun() ? "yidun|" : "";
    }

    private String isUmeng() {
        // The Umeng tag is written as "youmeng" in the support line.
        return ModuleUtil.isSupportUmeng() ? "youmeng|" : "";
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_setting";
    }
}
