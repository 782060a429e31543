/*
 * Shows a small floating window, attached to the host activity's window, that holds an icon above
 * a horizontal list of money amounts. Tapping the icon collapses the window to the icon alone or
 * expands it again. Construction runs init, which sets up the window layout params and calls
 * createView to inflate and measure the content, deriving the expanded size and two anchor
 * positions, before adding this view to the WindowManager. showContent and hideContent swap the
 * window between those stored sizes and positions, and mShowFull records which one is current. A
 * java.util.Timer posts messages to mTimerHandler so timer work reaches the view's thread, and
 * destroy tears down the window, the timer and pending messages.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.Context;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawAdapter1;
import com.lanrenia.welfaresdk.utils.ViewUtils;
import com.lanrenia.welfaresdk.widget.gamematrixview.IGameMatrix;
import com.lanrenia.welfaresdk.widget.listview.HorizontalListView;
import com.lanrenia.welfaresdk.widget.ui.DebugView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc: 游戏矩阵view
 */
public class GameMatrixBottomView extends FrameLayout implements IGameMatrix {
    public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
    public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";
    public static final String TAG = "FloatView";
    private Context mContext;
    private LinearLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsRight;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private boolean mCanHide;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Message codes shared by the timer task, hide() and mTimerHandler.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private HorizontalListView hlvGameContainer;

    /**
     * Built without an explicit Looper, so it handles messages on the thread that constructs this
     * view. TimerTask.run executes on the Timer's own thread and only posts here. Every message is
     * consumed by returning true.
     */
    final Handler mTimerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {
                    // hiding the logo has no effect
                }
            }
            return true;
        }
    });
    private View tvContent;
    /**
     * True while the list is visible and the window has its expanded size; it starts true because
     * init adds the window expanded.
     */
    private boolean mShowFull = true;
    private HorizontalScrollView hsvContainer;
    private double scaleX;
    private double scaleY;
    private float rootViewWidth = 0;
    private float rootViewHeight = 0;
    private float floatViewIconHeight = 0;
    private float floatViewIconWidth = 0;
    private int windowShowX = 0;
    private int windowShowY = 0;
    private int windowHideX = 0;
    private int windowHideY = 0;
    private int itemHeight;
    WithdrawAdapter1 mAdapter;

    /**
     * The context must be an Activity: the cast throws ClassCastException otherwise, and init
     * needs its window token. The scales stay 0 here, so both anchors are computed from 0.
     */
    public GameMatrixBottomView(Context context) {
        super(context);
        init((Activity) context);
    }

    public GameMatrixBottomView(Activity context, double scaleX, double scaleY) {
        super(context);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        init(context);
    }

    public GameMatrixBottomView(Activity activity, GameMatrixBean gameMatrixBean, double scaleX, double scaleY) {
        // The bean is not read: this view lists its own amounts, placed by the given scales.
        this(activity, scaleX, scaleY);
    }

    public GameMatrixBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    /**
     * Order matters: mWmParams must exist before createView, which writes x and y into it, and
     * createView must run before the window size is read, because it fills rootViewWidth and
     * rootViewHeight and finds mIvFloatLogo for updateFloatLogo.
     */
    private void init(Activity context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mWmParams = new WindowManager.LayoutParams();

        // An attached-dialog window needs its parent's token, supplied from the activity's decor
        // view.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        // 设置想悬浮在哪个Activity里
        mWmParams.token = context.getWindow().getDecorView().getWindowToken();
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the host activity.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With BOTTOM gravity, mWmParams.y is an offset measured up from the bottom edge of the
        // screen.
        mWmParams.gravity = Gravity.START | Gravity.BOTTOM;

        addView(createView(mContext));

        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        updateFloatLogo(RHelper.drawable("com_tencent_ysdk_icon_icon"));
        // A failure is swallowed, so the view then has no parent and isCreateSuccess reports
        // false.
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
        }
        mTimer = new Timer();
        show();
    }

    private View createView(Context context) {

        // Scales are fractions of the screen that give the point the window is centred on. For
        // example, 1080 px × 0.5 gives floatWidth 540.
        int floatHeight = (int) (mScreenHeight*scaleY);
        int floatWidth = (int) (mScreenWidth*scaleX);
        // Half of 50 dp, used as the icon's half-size when centring the collapsed window.
        int showDefaultHeight = (int) (ViewUtils.dip2px(getContext(),50)/2);
        int showDefaultWidth = (int) (ViewUtils.dip2px(getContext(),50)/2);

        ArrayList<WithdrawBean> data = new ArrayList<>();
        // Fixed amounts; each is parsed with Integer.parseInt, so every entry must be an integer
        // string.
        String[] strTitle = {"1", "2", "3", "2", "3", "2", "3", "2", "3", "2", "3", "2", "3"};
        for (int i = 0; i < strTitle.length; i++) {
            WithdrawBean itemBean = new WithdrawBean();
            itemBean.money = Integer.parseInt(strTitle[i]);
            itemBean.name = itemBean.money + "元";
            data.add(itemBean);
        }
        mAdapter = new WithdrawAdapter1(getContext(),data);

        View view = LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_bottom_floatview"), null);
        mFlFloatLogo = view.findViewById(RHelper.id("sdk7477_fl_floatball"));
        mIvFloatLogo = view.findViewById(RHelper.id("sdk7477_img_floatball"));
        hlvGameContainer = view.findViewById(RHelper.id("hlv_game_container"));
        hlvGameContainer.setAdapter(mAdapter);
        hlvGameContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
            }
        });
        mIvFloatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowFull) {
                    hideContent();
                } else {
                    showContent();
                }
                refreshFloatMenu();
                mShowFull = !mShowFull;
            }
        });
        // Unspecified specs let each view report its natural size before it is attached to any
        // window.
        hlvGameContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mFlFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mIvFloatLogo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // measureListViewWidth also sets itemHeight as a side effect, so this call must come
        // before rootViewHeight is computed below.
        int width = Math.max(mIvFloatLogo.getMeasuredWidth(),measureListViewWidth(hlvGameContainer));
        int height = mIvFloatLogo.getMeasuredHeight()+(int)(ViewUtils.dip2px(getContext(),60)/2);

        // If 13 items measure 80 px each, they sum to 1040. On a 720 px screen the width is
        // clamped to 720.
        width = width > mScreenWidth ? mScreenWidth : width;
        // Centres the window on the scale point and clamps at 0. With floatWidth 540 and width
        // 400, windowShowX is 540 − 200 = 340.
        windowShowX = Math.max(floatWidth - (width / 2), 0);
        windowShowY = Math.max(floatHeight - (height / 2), 0);
        // The collapsed anchor centres only the icon. If dip2px returns 150, then 540 − 75 gives
        // windowHideX 465.
        windowHideX = Math.max(floatWidth - showDefaultWidth,0);
        windowHideY = Math.max(floatHeight - showDefaultHeight,0);
        mWmParams.x = windowShowX;
        mWmParams.y = windowShowY;

        Log.d(TAG, "createView() called with: height = [" + width + "]");

        rootViewWidth = width;
        // Expanded height is the icon plus the tallest list item, not the height computed above.
        rootViewHeight = mIvFloatLogo.getMeasuredHeight()+itemHeight;
        floatViewIconHeight = mIvFloatLogo.getMeasuredHeight();
        floatViewIconWidth = mIvFloatLogo.getMeasuredWidth();

        Log.d(TAG, "createView() called with: rootViewWidth = [" + width + "]");
        Log.d(TAG, "createView() called with: rootViewHeight = [" + rootViewHeight + "]");
        Log.d(TAG, "createView() called with: floatViewIconHeight = [" + floatViewIconHeight + "]");
        Log.d(TAG, "createView() called with: floatViewIconWidth = [" + floatViewIconWidth + "]");

        return view;
    }

    /**
     * Restores the size and anchor stored by createView. This needs the view to have been added to
     * the WindowManager, otherwise updateViewLayout fails.
     */
    private void showContent() {
        hlvGameContainer.setVisibility(VISIBLE);
        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        mWmParams.x = windowShowX;
        mWmParams.y = windowShowY;
        mWindowManager.updateViewLayout(this,mWmParams);
    }

    /**
     * Shrinks the window to the icon's measured size at the hide anchor, so taps outside the icon
     * reach the activity.
     */
    private void hideContent() {
        hlvGameContainer.setVisibility(GONE);
        mWmParams.width = (int) floatViewIconWidth;
        mWmParams.height = (int) floatViewIconHeight;
        mWmParams.x = windowHideX;
        mWmParams.y = windowHideY;
        mWindowManager.updateViewLayout(this,mWmParams);
    }

    private int getMenuX() {
        return 0;
    }

    private int getMenuY() {
        return mScreenHeight / 2;
    }

    /**
     * 测量ListView宽度
     */
    public int  measureListViewWidth(HorizontalListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalWidth = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(widthSpec, heightSpec);
            itemHeight = Math.max(itemHeight,listItem.getMeasuredHeight());
            totalWidth += listItem.getMeasuredWidth();
        }

        return totalWidth;
    }


    private void showSettingView() {
        DebugView debugView = new DebugView(SDKConfig.getInternal().mActivity);
        debugView.show();
    }


    public void updateFloatLogo(int id) {
        // The theme-aware overload is used from API 21. Older devices fall back to the deprecated
        // one-argument call.
        Drawable drawable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(id, mContext.getTheme()) : getResources().getDrawable(id));
        mIvFloatLogo.setImageDrawable(drawable);
    }

    private void refreshFloatMenu() {

        // The cast requires the icon's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mIvFloatLogo.setLayoutParams(params);
    }

    void savePosition() {
        // Persists the current window offsets under the public keys, so they can be read back from
        // SPUtil.
        SPUtil.save(KEY_FLOATING_X, mWmParams.x);
        SPUtil.save(KEY_FLOATING_Y, mWmParams.y);
    }

    /**
     * Cancels any earlier task before creating a new one, so at most one task is scheduled. The
     * Timer first fires after 6000 ms and then every 3000 ms.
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
        // After destroy sets mTimer to null, nothing is scheduled.
        if (!mCanHide || mTimer == null)
            return;
        mTimer.schedule(mTimerTask, 6000, 3000);
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        // Only hides the view; the window stays added, so show() can make it visible again.
        setVisibility(View.GONE);
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
        removeTimerTask();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // Runs hide first, then detaches the window, then stops the Timer. Finally it clears the
        // handler, including the messages hide just posted.
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer also makes later timerForHide calls return before scheduling.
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
        return super.getParent();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public boolean isCreateSuccess() {
        // The inflated layout was added as a child and the window manager accepted this view.
        return getChildCount() > 0 && getParent() != null;
    }
}
