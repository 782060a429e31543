/*
 * A dialog that fetches a promote list for the current app id each time it is shown and fills a
 * horizontal grid with the returned games. Tapping a game passes its package name, app name,
 * download URL and position to MiniGameHelper's downloadApk. The constructor parses scale values
 * from the bean and picks a background style key from the app id, and initView applies that style.
 * The request finishes asynchronously and writes dataList, which the item click listener later
 * reads by position.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.Callback;
import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.matrix.GameContentData;
import com.lanrenia.welfaresdk.data.bean.matrix.MoreGameBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.widget.horizontalgridview.HorizontalGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多游戏弹框
 */
public class MoreGameView extends YxkjBaseDialog implements View.OnClickListener {

    private static final String TAG = "MoreGameView";
    /**
     * Returned by getGame for an empty or unmatched app id; initView treats it like LUANDOU,
     * because only YIDAO gets different backgrounds.
     */
    private static final String DEFAULT = "default";
    private ImageView ivBack;
    private List<GameContentData> dataList;
    private HorizontalGridView horizontalGridView;
    private double scaleX;
    private double scaleY;
    private RelativeLayout rlMoreGameContainer;
    /**
     * Style key chosen once in the constructor and compared with YIDAO in initView.
     */
    private String game;
    public static final String LUANDOU = "luandou";
    public static final String YIDAO = "yidao";

    public MoreGameView(Context context, MoreGameBean moreGameBean) {
        super(context);
        // A failure to parse either string, including a null bean or a null string, resets both
        // scales to 0, so a valid x2 paired with a bad y2 still leaves scaleX at 0.
        try {
            scaleX = Double.parseDouble(moreGameBean.getX2());
            scaleY = Double.parseDouble(moreGameBean.getY2());
        } catch (Exception e) {
            scaleX = 0d;
            scaleY = 0d;
        }
        game = getGame(SDKConfig.getInternal().appId);
    }

    /**
     * 根据 appId 选择更多游戏的背景样式
     */
    public static String getGame(String appId) {
        // Null or empty app ids go to DEFAULT; for example "160" and "175" give LUANDOU, "105"
        // gives YIDAO, and "200" gives DEFAULT.
        if (TextUtils.isEmpty(appId)) {
            return DEFAULT;
        }
        switch (appId) {
            case "160":
            case "175":
                return LUANDOU;
            case "105":
                return YIDAO;
            default:
                return DEFAULT;
        }
    }

    @Override
    protected void initView() {
        // Without a window, no views are bound and the backgrounds are not set.
        if (this.getWindow() == null) {
            return;
        }
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        horizontalGridView = (HorizontalGridView) bindViewId("main_horizontal_grid");

        rlMoreGameContainer = findViewById(R.id.rl_more_game_container);
        // Only YIDAO uses the "1" background variants; LUANDOU and DEFAULT share the plain ones.
        if (game.equals(YIDAO)) {
            rlMoreGameContainer.setBackground(getContext().getResources().getDrawable(R.drawable.sdk7477_more_game_title_bg1));
            horizontalGridView.setBackground(getContext().getResources().getDrawable(R.drawable.sdk7477_more_game_content_bg1));
        } else {
            rlMoreGameContainer.setBackground(getContext().getResources().getDrawable(R.drawable.sdk7477_more_game_title_bg));
            horizontalGridView.setBackground(getContext().getResources().getDrawable(R.drawable.sdk7477_more_game_content_bg));
        }
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_more_game";
    }


    @Override
    public void show() {
        // The request starts before the dialog appears, and the grid is filled later from the
        // callback; every show sends a new request.
        getGameData();
        super.show();
    }


    private void getGameData() {
        // No request is sent unless CacheHelper has an application context, so the grid keeps
        // whatever it held before.
        Context context = CacheHelper.getInstance().getApplicationContext();
        if (context == null) {
            Log.e(TAG, "getGameMatrix:  context == null");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The gid comes from the same SDKConfig app id that chose the style.
        params.put("gid", SDKConfig.getInternal().appId);
        AsyncHttpHelper.get("https://api.promo.example/userapp/getPromoteList", params, new Callback() {
            @Override
            public void onResponse(String invoker, Object result) {
                Log.d(TAG, "onResponse() called with: tag = [" + invoker + "], response = [" + result + "]");
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic BaseData<List<GameContentData>> type so Gson
                    // builds GameContentData elements.
                    BaseData<List<GameContentData>> baseData = gson.fromJson(result.toString(), new TypeToken<BaseData<List<GameContentData>>>() {
                    }.getType());
                    // If parsing yields null, dataList keeps the list from an earlier show, and
                    // the check below sees that older list.
                    if (baseData != null) {
                        dataList = baseData.getData();
                    }
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }
                    horizontalGridView.setData(getContext(), dataList, 2, 4);
                    horizontalGridView.setOnItemClickListener(new HorizontalGridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(GridView parent, View view, int position) {
                            // The listener reads the field when the item is clicked, so a later
                            // response that replaces dataList changes which game a position maps
                            // to.
                            GameContentData gameContentData = dataList.get(position);
                            MiniGameHelper.getInstance().downloadApk(gameContentData.getPackage_name(), gameContentData.getApp_name(),
                                    gameContentData.getDownload_url(), position);
                        }
                    });
                } catch (Exception e) {
                    // A parse or fill error only logs, and the grid stays as it was.
                    Log.e(TAG, "onResponse: cannot fill the grid", e);
                }
            }
            @Override
            public void onFailure(String invoker, Throwable ex) {
                // A failed request is only logged, and the dialog stays open with its current
                // grid.
                Log.d(TAG, "onFailure() called with: tag = [" + invoker + "], tr = [" + ex + "]");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, ivBack)) {
            cancel();
        }
    }

}
