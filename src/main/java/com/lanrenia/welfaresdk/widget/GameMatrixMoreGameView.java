/*
 * A floating panel attached to an Activity's window that shows an icon and a list of three fixed
 * amount entries (1, 2 and 3). The constructor path runs init, which prepares window parameters
 * and calls createView to inflate and measure the content and work out the expanded and collapsed
 * window geometry, then adds the view to the window and makes it visible. showContent and
 * hideContent switch the window between the full panel and the icon at the left edge, using
 * geometry stored by createView. timerForHide posts repeating messages to mTimerHandler; hide and
 * destroy cancel them, and destroy also removes the window and stops the timer for good.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawAdapter1;
import com.lanrenia.welfaresdk.utils.ViewUtils;
import com.lanrenia.welfaresdk.widget.gamematrixview.IGameMatrix;
import com.lanrenia.welfaresdk.widget.ui.DebugView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameMatrixMoreGameView extends FrameLayout implements IGameMatrix {
    public final static String TAG = "FloatView";

    /**
     * Preference keys under which savePosition stores the window's current x and y.
     */
    public final static String KEY_FLOATING_X = "KEY_FLOATING_X";
    public final static String KEY_FLOATING_Y = "KEY_FLOATING_Y";
    private LinearLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private int mScreenHeight;
    private int mScreenWidth;
    private boolean mIsRight;
    private Context mContext;
    private ListView lvGameContainer;
    WithdrawAdapter1 mAdapter;
    private float mTouchStartX;//当前View触屏时的x坐标
    private float mTouchStartY;//当前View触屏时的y坐标

    private FrameLayout flContent;
    private View tvContent;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * before init runs.
     */
    public GameMatrixMoreGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    public GameMatrixMoreGameView(Activity activity) {
        super(activity);
        init(activity);
    }

    public GameMatrixMoreGameView(Context context) {
        super(context);
        init((Activity) context);
    }

    /**
     * Builds the window parameters, inflates and measures the content, and adds this view to the
     * window. Window failures are caught, so construction still returns, and isCreateSuccess()
     * then reports false.
     */
    private void init(Activity activity) {
        mContext = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        // An attached-dialog window needs the host window's token; if the decor view is not yet
        // attached the token is null, and the window manager may reject the addView below.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mWmParams.token = activity.getWindow().getDecorView().getWindowToken();
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不能抢占聚焦点
        mWmParams.gravity = Gravity.START | Gravity.TOP;// 调整悬浮窗口显示的停靠位置

        // createView must run after mWmParams exists, because it writes x and y into it, and
        // before width and height are set, because it fills rootViewWidth and rootViewHeight.
        addView(createView(mContext));
        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        // Needs mIvFloatLogo, which only exists once createView has run.
        updateFloatLogo(RHelper.drawable("com_tencent_ysdk_icon_icon"));
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception ignored) {
        }

        // The timer is created after the window add; timerForHide does nothing while mTimer is
        // null.
        mTimer = new Timer();

        show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private View createView(Context context) {
        // Each bean gets money from the string and a name of money followed by "元", so the adapter
        // shows three rows: 1元, 2元, 3元.
        ArrayList<WithdrawBean> list = new ArrayList<>();
        String[] amounts = {"1", "2", "3"};
        for (int i = 0; i < amounts.length; i++) {
            WithdrawBean bean = new WithdrawBean();
            bean.money = Integer.parseInt(amounts[i]);
            bean.name = bean.money + "元";
            list.add(bean);
        }
        mAdapter = new WithdrawAdapter1(getContext(), list);
        View root = LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_floatview"), null);

        mFlFloatLogo = root.findViewById(RHelper.id("sdk7477_fl_floatball"));
        tvContent = root.findViewById(RHelper.id("tv_content"));
        mIvFloatLogo = root.findViewById(RHelper.id("sdk7477_img_floatball"));

        lvGameContainer = root.findViewById(RHelper.id("lv_game_container"));
        lvGameContainer.setAdapter(mAdapter);
        lvGameContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
            }
        });

        flContent = root.findViewById(RHelper.id("fl_content"));
        mIvFloatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
            }
        });

        // UNSPECIFIED specs let each view report its natural size; the root's measured width later
        // becomes the window width.
        lvGameContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mFlFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        mIvFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The panel is as tall as the larger of the icon and the summed list rows. With a 150px
        // icon and three 120px rows plus two 2px dividers (364px), height is 364.
        int height = Math.max(mIvFloatLogo.getMeasuredHeight(), measureListViewHeight(lvGameContainer));
        if (height > mScreenHeight) {
            height = mScreenHeight;
            // When clamped, the full-height window starts at the top.
            mWmParams.y = 0;
        } else {
            // Centres the panel vertically: on a 1920px screen with height 364, y = (1920 - 364) /
            // 2 = 778.
            mWmParams.y = (mScreenHeight - height) / 2;
        }
        mWmParams.x = 0;

        windowShowX = mWmParams.x;
        windowShowY = mWmParams.y;
        windowHideX = 0;
        // The collapsed position is the left edge, with a 50dp band centred vertically. Screen
        // 1920px at density 3: (1920 - 150) / 2 = 885.
        windowHideY = (int) (mScreenHeight - ViewUtils.dip2px(getContext(), 50)) / 2;


        Log.d(TAG, "createView() called with: height = [" + height + "]");

        // Width comes from the root's measurement, but height uses the computed and clamped value,
        // not the root's measured height.
        rootViewWidth = root.getMeasuredWidth();
        rootViewHeight = height;
        floatViewIconHeight = mIvFloatLogo.getMeasuredHeight();
        floatViewIconWidth = mIvFloatLogo.getMeasuredWidth();

        Log.d(TAG, "createView() called with: lvGameContainerH = [" + lvGameContainer.getMeasuredHeight() + "]");
        Log.d(TAG, "createView() called with: lvGameContainerW = [" + lvGameContainer.getMeasuredWidth() + "]");
        Log.d(TAG, "createView() called with: rootViewWidth = [" + rootViewWidth + "]");
        Log.d(TAG, "createView() called with: rootViewHeight = [" + rootViewHeight + "]");
        Log.d(TAG, "createView() called with: floatViewIconHeight = [" + floatViewIconHeight + "]");
        Log.d(TAG, "createView() called with: floatViewIconWidth = [" + floatViewIconWidth + "]");
        return root;
    }

    private boolean mCanHide;
    private Timer mTimer;
    /**
     * Message codes for mTimerHandler; its callback checks only HANDLER_TYPE_HIDE_LOGO.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private TimerTask mTimerTask;
    /**
     * Window geometry written once by createView and read by showContent and hideContent to resize
     * and move the window.
     */
    private float rootViewWidth = 0.0f;
    private float rootViewHeight = 0.0f;
    private float floatViewIconHeight = 0.0f;
    private float floatViewIconWidth = 0.0f;
    private int windowShowX = 0;
    private int windowShowY = 0;
    private int windowHideX = 0;
    private int windowHideY = 0;


    /**
     * Restores the full panel size at the position from createView. updateViewLayout requires this
     * view to have been added to the window manager.
     */
    private void showContent() {
        lvGameContainer.setVisibility(View.VISIBLE);
        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        mWmParams.x = windowShowX;
        mWmParams.y = windowShowY;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Hides the list and shrinks the window to the icon's measured size, parked at the collapsed
     * position on the left edge.
     */
    private void hideContent() {
        lvGameContainer.setVisibility(View.GONE);
        mWmParams.width = (int) floatViewIconWidth;
        mWmParams.height = (int) floatViewIconHeight;
        mWmParams.x = windowHideX;
        mWmParams.y = windowHideY;
        mWindowManager.updateViewLayout(GameMatrixMoreGameView.this, mWmParams);
    }

    /**
     * Built without an explicit Looper, so it handles messages on the thread that constructed the
     * view; timer-thread messages are therefore processed there.
     */
    final Handler mTimerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {

                }
            }
            return true;
        }
    });

    private int getMenuX() {
        return 0;
    }


    //计算listView的高度
    public int measureListViewHeight(ListView listView) {
        // Sums each row's height from adapter views measured with width at most 120dp, then adds
        // one divider between each pair of rows. Three 120px rows with 2px dividers give 360 + 2 *
        // 2 = 364. The list must already have an adapter.
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int spec = MeasureSpec.makeMeasureSpec((int) ViewUtils.dip2px(getContext(), 120), MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A height spec of 0 is the same as UNSPECIFIED with size 0, so each row takes its
            // natural height.
            listItem.measure(spec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }

    private int getMenuY() {
        // Vertical middle of the screen, in pixels.
        return mScreenHeight / 2;
    }

    private void showSettingView() {
        // Opens the debug dialog on the activity held by the SDK config, not on this view's
        // context.
        new DebugView(SDKConfig.getInternal().mActivity).show();
    }

    /**
     * Uses the themed getDrawable on API 21 and later and the older overload below that. The id
     * must be a drawable resource, and createView must already have run.
     */
    public void updateFloatLogo(int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(id, mContext.getTheme());
        } else {
            drawable = getResources().getDrawable(id);
        }
        mIvFloatLogo.setImageDrawable(drawable);
    }

    /**
     * 刷新logo部分布局
     *
     * @param isRight
     */
    private void refreshFloatMenu(boolean isRight) {
        // Docks the logo container and icon to the end or start edge, vertically centred. Only the
        // start branch clears the icon's margins. The casts require the container's parent to be a
        // FrameLayout and the icon's parent a LinearLayout.
        if (isRight) {
            //把logo放在右边
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(params);

            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);
        } else {
            //把logo放在左边
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(params);

            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);
        }
    }

    /**
     * Clears the icon's margins and sets only vertical centring, leaving no horizontal gravity.
     */
    private void refreshFloatMenu() {
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        logoParams.setMargins(0, 0, 0, 0);
        logoParams.gravity = Gravity.CENTER_VERTICAL;
        mIvFloatLogo.setLayoutParams(logoParams);
    }

    //位置保存
    void savePosition() {
        SPUtil.save(KEY_FLOATING_X, mWmParams.x);
        SPUtil.save(KEY_FLOATING_Y, mWmParams.y);
    }


    /**
     * A cancelled TimerTask cannot be scheduled again, so any previous task is cancelled and a new
     * one is built. mCanHide is set true just above, so the task is always scheduled while the
     * timer exists: first after 6 seconds, then every 3 seconds.
     */
    private void timerForHide() {
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            if (mTimer == null) return;
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * Cancels only the current task; mTimer stays usable for later scheduling.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Failures from removeView, such as when the view was never added, are printed rather than
     * thrown.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(GameMatrixMoreGameView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void hide() {
        // Makes the view GONE, queues HIDE_LOGO and CANCEL_ANIM messages, and stops the repeating
        // task so no further messages are posted.
        setVisibility(GONE);

        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);

        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
        removeTimerTask();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Order matters: hide first, then detach the window, then cancel the timer and set it to null
     * so later timerForHide calls return early. Clearing the handler last drops the messages hide
     * just queued.
     */
    @Override
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public ViewParent getParentView() {
        // Returns null until the window manager has added this view.
        return super.getParent();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public boolean isCreateSuccess() {
        // True once createView's root has been added as a child and the window manager accepted
        // this view.
        return getChildCount() > 0 && getParent() != null;
    }


}
