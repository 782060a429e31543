/*
 * Shows a small floating icon window over an Activity, configured by a GameMatrixBean, and on tap
 * offers one promoted app for download. The constructor reads the config, optionally loads the
 * icon bitmap with Glide, then calls init(). init() posts a two-second delayed task that inflates
 * and measures the layout in createView(), sizes and positions the WindowManager params, sets
 * isCreateSuccess and, if asked, adds the window through show(). In parallel, getGameData()
 * fetches the promote list over HTTP, and its first entry is what jumpGame() hands to
 * MiniGameHelper. show(), hide() and destroy() share the isCreateSuccess and isDestroyed flags and
 * the single mWmParams instance.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.minigame.common.net.AsyncHttpHelper;
import com.lanrenia.minigame.net.Callback;
import com.lanrenia.minigame.utils.AppUtil;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.data.bean.matrix.GameContentData;
import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.download.MiniGameHelper;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawAdapter2;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.utils.ViewUtils;
import com.lanrenia.welfaresdk.widget.gamematrixview.IGameMatrix;
import com.lanrenia.welfaresdk.widget.ui.DebugView;
import com.lanrenia.welfaresdk.widget.ui.MoreGameView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IGameMatrix, so callers drive it only through show(), hide(), destroy() and the state
 * accessors at the end.
 */
public class GameMatrixView extends FrameLayout implements IGameMatrix {

    /**
     * The type values are indexes into the bean's exist array; -1 remains when the bean is null or
     * no entry equals 1.
     */
    public static final int GAME_MATRIX_TYPE_NONE = -1;
    public static final int GAME_MATRIX_TYPE_MORE_GAME = 0;
    public static final int GAME_MATRIX_TYPE_ARROW_GAME = 1;
    public static final int GAME_MATRIX_TYPE_MATRIX_GAME = 2;
    public static final int GAME_MATRIX_TYPE_LIGHT_GAME = 3;
    public static final String TAG = "GameMatrixView";
    public static final String IMAGE_TYPE_GIF = "gif";
    public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
    public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";
    private ImageView mIvFloatLogo;
    private WindowManager.LayoutParams mWmParams;
    private LinearLayout mFlFloatLogo;
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * True while the more-game dialog is meant to be open; the dialog's cancel listener resets it.
     */
    private boolean mShowFull = false;
    /**
     * Window size in pixels, computed in createView() and clamped to the screen size read in
     * init().
     */
    private float rootViewWidth = 0;
    private float rootViewHeight = 0;
    /**
     * Window origin for the full and the collapsed state; createView() sets both pairs to the same
     * point.
     */
    private int windowShowX = 0;
    private int windowShowY = 0;
    private int windowHideX = 0;
    private int windowHideY = 0;
    private boolean isShowName = false;
    private String name = "";
    private int gameMatrixType = -1;
    private int floatViewWidth = 0;
    private int floatViewHeight = 0;
    private int contentWidth;
    private int contentHeight;
    /**
     * Parsed from the config's count string; a non-numeric value throws inside initConfig's try.
     */
    private int count;
    /**
     * Bitmap delivered by Glide for a non-GIF icon; stays null if loading fails, so the layout's
     * own image is kept.
     */
    private Bitmap icon;
    private ListView lvGameContainer;
    private LinearLayout llFloatViewContainer;
    private TextView tvTitle;
    /**
     * Set together by a successful promote-list response; jumpGame() reads the flag before
     * touching gameContentData.
     */
    private boolean isGameContentData = false;
    private GameContentData gameContentData;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Fractions of the screen size where the icon's centre is placed, for example 0.5 for the
     * middle.
     */
    private double scaleX;
    private double scaleY;
    /**
     * Becomes true only once the delayed task has added the content view; show() and hide() do
     * nothing until then.
     */
    private boolean isCreateSuccess = false;
    private boolean isDestroyed = false;
    /**
     * Only the more-game configuration supplies a URL; for the other types it stays null.
     */
    private String iconUrl;
    private GameMatrixBean gameMatrixBean;

    /**
     * Without a bean, the type stays -1, no icon URL is set and the window is shown once built.
     */
    public GameMatrixView(Activity activity, double scaleX, double scaleY) {
        this(activity, null, scaleX, scaleY);
    }

    public GameMatrixView(Activity activity, GameMatrixBean gameMatrixBean, double scaleX, double scaleY) {
        this(activity, gameMatrixBean, scaleX, scaleY, true);
    }

    /**
     * Builds the icon window in three stages. initConfig() must run first because it sets iconUrl.
     * For a non-GIF icon, init() waits until Glide delivers the bitmap, fails or clears the load. A GIF
     * is loaded into the ImageView later, in createView(). The promote list is requested straight
     * away, whatever happens to the icon.
     */
    public GameMatrixView(Activity activity, GameMatrixBean gameMatrixBean, double scaleX, double scaleY, boolean isShow) {
        super(activity);
        // Negative fractions are raised to 0, pinning the icon to the top or left edge; values
        // above 1 are not capped here.
        this.scaleX = Math.max(scaleX, 0);
        this.scaleY = Math.max(scaleY, 0);
        this.gameMatrixBean = gameMatrixBean;
        initConfig(gameMatrixBean);
        if (TextUtils.isEmpty(iconUrl)) {
            init(activity, isShow);
        } else {
            try {
                // A GIF skips the bitmap step because createView() loads it straight into the
                // ImageView.
                if (isGIF(iconUrl)) {
                    init(activity, isShow);
                } else {
                    Glide.with(activity).asBitmap().load(iconUrl).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            icon = resource;
                            init(activity, isShow);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            init(activity, isShow);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            init(activity, isShow);
                        }
                    });
                }
            } catch (Exception e) {
                // If starting the Glide request throws, the view is still built, just without a
                // loaded icon.
                init(activity, isShow);
            }
        }
        getGameData();
    }

    /**
     * Layout-inflation constructor: the context must be an Activity or the cast throws; there is
     * no bean, so the type stays -1.
     */
    public GameMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    /**
     * Picks the first index whose flag equals 1; for example, exist {0, 1, 1, 0} selects 1, the
     * arrow type.
     */
    private void initConfig(GameMatrixBean gameMatrixBean) {
        if (gameMatrixBean == null) {
            return;
        }
        int length = gameMatrixBean.getExist().length;
        for (int i = 0; i < length; i++) {
            if (gameMatrixBean.getExist()[i] == 1) {
                gameMatrixType = i;
                break;
            }
        }

        // A missing sub-object or bad count is only logged; fields assigned before the failing
        // call keep their values.
        try {
            if (gameMatrixType == GAME_MATRIX_TYPE_MORE_GAME) {
                // The name is shown only when the flag is exactly the string "1"; null, empty or
                // any other value hides it.
                isShowName = !TextUtils.isEmpty(gameMatrixBean.getMoreGameBtn().getIsShowName()) && gameMatrixBean.getMoreGameBtn().getIsShowName().equals("1");
                // For the more-game type, a count that fails to parse throws before name and
                // iconUrl are read, so both stay unset and no icon is loaded.
                count = Integer.parseInt(gameMatrixBean.getMoreGameBtn().getCount());
                name = gameMatrixBean.getMoreGameBtn().getShow_name();
                iconUrl = gameMatrixBean.getMoreGameBtn().getMoreGameBtnIcon();
            } else if (gameMatrixType == GAME_MATRIX_TYPE_ARROW_GAME) {
                isShowName = !TextUtils.isEmpty(gameMatrixBean.getArrowBtn().getIsShowName()) && gameMatrixBean.getArrowBtn().getIsShowName().equals("1");
                count = Integer.parseInt(gameMatrixBean.getArrowBtn().getCount());
            } else if (gameMatrixType == GAME_MATRIX_TYPE_MATRIX_GAME) {
                isShowName = !TextUtils.isEmpty(gameMatrixBean.getMatrix().getIsShowName()) && gameMatrixBean.getMatrix().getIsShowName().equals("1");
                count = Integer.parseInt(gameMatrixBean.getMatrix().getCount());
            } else if (gameMatrixType == GAME_MATRIX_TYPE_LIGHT_GAME) {
                isShowName = !TextUtils.isEmpty(gameMatrixBean.getLight().getIsShowName()) && gameMatrixBean.getLight().getIsShowName().equals("1");
                count = Integer.parseInt(gameMatrixBean.getLight().getCount());
            }
        } catch (Exception e) {
            Log.e(TAG, "initConfig: e = " + e.getMessage());
        }
    }

    /**
     * A plain, case-sensitive suffix check: "a.gif" matches, while "a.GIF" and "a.gif?x=1" do not.
     */
    private boolean isGIF(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(IMAGE_TYPE_GIF);
    }

    /**
     * Used by the layout-inflation constructor, so that view is always shown once built.
     */
    private void init(Activity activity) {
        init(activity, true);
    }

    private void init(final Activity activity, final boolean isShow) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        mContext = activityWeakReference.get();
        //获取WindowManager
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read once here; later rotations do not refresh mScreenWidth or
        // mScreenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        //设置窗口类型
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //窗口以左上角为坐标原点
        mWmParams.gravity = Gravity.START | Gravity.TOP;
        // If creating the Handler throws, the empty catch leaves isCreateSuccess false, so show()
        // and hide() stay no-ops.
        try {
            Handler handler = new Handler();
            // The view is built two seconds after init(), on the Looper of the calling thread, so
            // that thread must have one. Nothing is added if AppUtil.isActive() reports the
            // activity as no longer active by then, or if destroy() has been called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isActive = AppUtil.isActive((Activity) mContext);
                    if (!isActive) {
                        Log.d(TAG, "init() called with: activity = 页面关闭 不进行后续操作");
                        return;
                    }
                    if (isDestroyed) {
                        return;
                    }

                    // createView() fills rootViewWidth and rootViewHeight, so the window size can
                    // only be copied after it returns.
                    addView(createView(mContext));
                    mWmParams.width = (int) rootViewWidth;
                    mWmParams.height = (int) rootViewHeight;
                    // Set before show() because show() returns early while this flag is false.
                    isCreateSuccess = true;
                    if (isShow) {
                        show();
                    }
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sends the app id as gid; the response is parsed as a BaseData holding a list, and only its
     * first element is kept.
     */
    private void getGameData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", SDKConfig.getInternal().appId);
        AsyncHttpHelper.get("https://api.promo-host.example/userapp/getPromoteList", params, new Callback() {
            @Override
            public void onResponse(String invoker, Object result) {
                Log.d(TAG, "onResponse() called with: tag = [" + invoker + "], response = [" + result + "]");
                try {
                    Gson gson = new Gson();
                    // Any parse failure, including a null result, is swallowed, and earlier data
                    // and the flag are left unchanged.
                    BaseData<List<GameContentData>> baseData = gson.fromJson(result.toString(), new TypeToken<BaseData<List<GameContentData>>>() {
                    }.getType());
                    // An empty or missing list leaves isGameContentData as it was, so a later
                    // click requests the list again.
                    if (baseData != null && baseData.getData() != null && baseData.getData().size() > 0) {
                        gameContentData = baseData.getData().get(0);
                        isGameContentData = true;
                    }
                    Log.d(TAG, "onResponse() called with: tag = [" + invoker + "], response = []");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String invoker, Throwable ex) {
                Log.d(TAG, "onFailure() called with: tag = [" + invoker + "], tr = [" + ex +
                        "]");
            }
        });
    }

    /**
     * Inflates the icon layout, measures every part with UNSPECIFIED specs so each takes its
     * natural size, then derives the window size and origin.
     */
    private View createView(Context context) {
        // Example: a 1920px-high screen with scaleY 0.5 gives menuY 960.
        int menuY = (int) (mScreenHeight * scaleY);
        int menuX = (int) (mScreenWidth * scaleX);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(RHelper.layout("sdk7477_widget_floatview"), null);
        mFlFloatLogo = view.findViewById(RHelper.id("sdk7477_fl_floatball"));
        mIvFloatLogo = view.findViewById(RHelper.id("sdk7477_img_floatball"));
        lvGameContainer = view.findViewById(RHelper.id("lv_game_container"));
        llFloatViewContainer = view.findViewById(RHelper.id("ll_float_view_container"));
        tvTitle = view.findViewById(RHelper.id("tv_title"));

        if (!isShowName) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(name);
            // The title is measured first so that the containers measured below include its size.
            tvTitle.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // A GIF is loaded by Glide directly into the image view; otherwise the bitmap fetched in
        // the constructor is used if one arrived.
        if (isGIF(iconUrl)) {
            Glide.with(getContext()).asGif().load(iconUrl).into(mIvFloatLogo);
        } else if (icon != null) {
            mIvFloatLogo.setImageBitmap(icon);
        }
        // Children are measured before the root so that getMeasuredWidth() and getMeasuredHeight()
        // are filled for the size calculation below.
        llFloatViewContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        lvGameContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mFlFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mIvFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        List<WithdrawBean> datas = new ArrayList<>();
        // isShowContent() returns false, so the else branch sizes the window to the icon container
        // alone.
        if (isShowContent()) {
            mAdapter = new WithdrawAdapter2(getContext(), datas);
            lvGameContainer.setAdapter(mAdapter);
            lvGameContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
                }
            });
            if (gameMatrixType == GAME_MATRIX_TYPE_MORE_GAME) {
                lvGameContainer.setVisibility(View.GONE);
                contentWidth = 0;
                contentHeight = 0;
            } else {
                lvGameContainer.setVisibility(View.VISIBLE);
                contentWidth = lvGameContainer.getMeasuredWidth();
                contentHeight = measureListViewHeight(lvGameContainer);
            }

            floatViewHeight = llFloatViewContainer.getMeasuredHeight();
            floatViewWidth = llFloatViewContainer.getMeasuredWidth();
            // With the list shown, the height is the taller of icon and list, and the width is
            // their sum, each capped at the screen size.
            rootViewHeight = Math.max(floatViewHeight, contentHeight);
            if (rootViewHeight > mScreenHeight) {
                rootViewHeight = mScreenHeight;
            }
            rootViewWidth = floatViewWidth + contentWidth;
            if (rootViewWidth > mScreenWidth) {
                rootViewWidth = mScreenWidth;
            }
        } else {
            // The window matches the icon container's measured size, capped at the screen size;
            // for example, 200x240 on a 1080x1920 screen stays 200x240.
            lvGameContainer.setVisibility(View.GONE);
            floatViewHeight = llFloatViewContainer.getMeasuredHeight();
            floatViewWidth = llFloatViewContainer.getMeasuredWidth();
            rootViewHeight = floatViewHeight;
            if (rootViewHeight > mScreenHeight) {
                rootViewHeight = mScreenHeight;
            }
            rootViewWidth = floatViewWidth;
            if (rootViewWidth > mScreenWidth) {
                rootViewWidth = mScreenWidth;
            }
        }

        // The offsets centre the icon container on the menu point: menuY 960 and height 200 give
        // windowShowY 860; near the top edge the result is raised to 0.
        int floatViewYCenterOffset = floatViewHeight / 2;
        int floatViewXCenterOffset = floatViewWidth / 2;


        // Only the image reacts to taps, not the title or the container around it.
        mIvFloatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

        windowHideY = windowShowY = Math.max(menuY - floatViewYCenterOffset, 0);
        windowShowX = Math.max(menuX - floatViewXCenterOffset, 0);
        windowHideX = windowShowX;
        if (gameMatrixType == GAME_MATRIX_TYPE_MORE_GAME) {
            windowTranslation(windowShowX, windowHideY);
        } else {
            windowTranslation(windowShowX, windowShowY);
        }
        return view;
    }

    /**
     * Only changes the params; the window moves at the next addView or updateViewLayout call.
     */
    private void windowTranslation(int x, int y) {
        mWmParams.x = x;
        mWmParams.y = y;
    }

    /**
     * Only the more-game type reacts, and only when Util.isIntervalTime(1000) returns false.
     */
    private void handleClick() {
        if (gameMatrixType == GAME_MATRIX_TYPE_MORE_GAME && !Util.isIntervalTime(1000)) {
            jumpGame();
        }
    }

    /**
     * Before the promote list has arrived, a tap just requests it again, so a later tap starts the
     * download of the first entry.
     */
    private void jumpGame() {
        if (isGameContentData) {
            MiniGameHelper.getInstance().downloadApk(gameContentData.getPackage_name(),
                    gameContentData.getApp_name(), gameContentData.getDownload_url(), 0);
        } else {
            getGameData();
        }
    }

    /**
     * Toggles the more-game dialog according to mShowFull.
     */
    private void handleMoreGameWindow() {
        if (mShowFull) {
            hideMoreGameWindow();
        } else {
            showMoreGameWindow();
        }


    }

    /**
     * Created lazily on first show and then reused, so the cancel listener is attached only once.
     */
    MoreGameView moreGameView;

    /**
     * The dialog is built only when the bean has a more-game entry; mShowFull becomes true even if
     * no dialog could be built.
     */
    private void showMoreGameWindow() {
        if (this.moreGameView == null) {
            if (gameMatrixBean != null && gameMatrixBean.getMoreGameBtn() != null) {
                this.moreGameView = new MoreGameView(getContext(), gameMatrixBean.getMoreGameBtn());
                this.moreGameView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mShowFull = false;
                    }
                });
            }
        }
        if (this.moreGameView != null) {
            this.moreGameView.show();
        }
        mShowFull = true;
    }

    private void hideMoreGameWindow() {

        if (this.moreGameView != null) {
            this.moreGameView.dismiss();
        }
        mShowFull = false;
    }


    /**
     * Expands the window to the full computed size at the show position; updateViewLayout requires
     * the view to be attached already, and nothing here catches that failure.
     */
    private void showContent() {
        Log.d(TAG, "showContent() called");
        if (isShowContent()) {
            lvGameContainer.setVisibility(View.VISIBLE);
        } else {
            lvGameContainer.setVisibility(View.GONE);
        }
        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        windowTranslation(windowShowX, windowShowY);
        mWindowManager.updateViewLayout(this, mWmParams);
    }


    /**
     * Shrinks the window to the icon container and moves it to the collapsed position, under the
     * same attachment requirement as showContent().
     */
    private void hideContent() {
        Log.d(TAG, "hideContent() called");
        lvGameContainer.setVisibility(View.GONE);
        mWmParams.width = floatViewWidth;
        mWmParams.height = floatViewHeight;
        windowTranslation(windowHideX, windowHideY);
        mWindowManager.updateViewLayout(this, mWmParams);
    }


    /**
     * Returns false in every case, which keeps the list hidden in createView() and showContent().
     */
    private boolean isShowContent() {
        return false;
    }

    /**
     * Fixed fallback position: the left edge and half the screen height.
     */
    private int getMenuX() {
        return 0;
    }

    private int getMenuY() {
        return mScreenHeight / 2;
    }

    /**
     * 计算listview的实际高度
     */
    public int measureListViewHeight(ListView listView) {
        // Each item is measured at most 120dp wide; a height spec of 0 is the UNSPECIFIED mode, so
        // items take their natural height.
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int maxWidthSpec = MeasureSpec.makeMeasureSpec((int) ViewUtils.dip2px(getContext(), 120), MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(maxWidthSpec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The total adds one divider between each two items. For example, three 40px items with a
        // 2px divider give 120 + 4 = 124. The adapter must be set before this is called.
        return totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    }

    /**
     * Built with the activity held by SDKConfig, not with this view's own context.
     */
    private void showSettingView() {
        DebugView debugView = new DebugView(SDKConfig.getInternal().mActivity);
        debugView.show();
    }


    /**
     * 更新float图标
     */
    public void updateFloatLogo(int id) {
        Drawable image;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image = getResources().getDrawable(id, mContext.getTheme());
        } else {
            image = getResources().getDrawable(id);
        }
        mIvFloatLogo.setImageDrawable(image);
    }

    /**
     * Moves the icon to the right or left edge of its container; the casts assume the layout nests
     * the container in a FrameLayout and the image in a LinearLayout.
     */
    private void refreshFloatMenu(boolean isToRight) {
        if (isToRight) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsLl = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParamsLl.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(layoutParamsLl);

        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.CENTER;
            mFlFloatLogo.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsLl = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParamsLl.setMargins(0, 0, 0, 0);
            layoutParamsLl.gravity = Gravity.START | Gravity.CENTER;
            mIvFloatLogo.setLayoutParams(layoutParamsLl);
        }
    }

    /**
     * Centres the image horizontally and clears its margins.
     */
    private void refreshFloatMenu() {
        LinearLayout.LayoutParams layoutParamsLl = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        layoutParamsLl.setMargins(0, 0, 0, 0);
        layoutParamsLl.gravity = Gravity.CENTER_HORIZONTAL;
        mIvFloatLogo.setLayoutParams(layoutParamsLl);
    }


    /**
     * Errors such as removing a view that is not attached are printed, not thrown.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hide() {
        synchronized (GameMatrixView.class) {
            if (!isCreateSuccess()) {
                return;
            }
            if (getParentView() != null) {
                try {
                    mWindowManager.removeView(this);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void show() {
        synchronized (GameMatrixView.class) {
            if (!isCreateSuccess()) {
                return;
            }
            try {
                if (getParentView() == null) {
                    mWindowManager.addView(this, mWmParams);
                } else {
                    mWindowManager.updateViewLayout(this, mWmParams);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads the view's own visibility, which hide() does not change because it removes the window
     * instead.
     */
    private boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void destroy() {
        // Clearing the flag after hide() makes later show() and hide() calls no-ops for this
        // instance. isDestroyed stops a view that is still being built from being added later.
        isDestroyed = true;
        if (!isCreateSuccess()) {
            return;
        }
        hide();
        isCreateSuccess = false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public ViewParent getParentView() {
        return super.getParent();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public boolean isCreateSuccess() {
        return isCreateSuccess;
    }

    /**
     * Assigned only in the list branch of createView(), so it stays null while isShowContent()
     * returns false.
     */
    WithdrawAdapter2 mAdapter;
}
