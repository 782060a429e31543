/*
 * Shows a small overlay window, attached to the host activity's window, that holds a logo icon and
 * a list of three fixed amounts (1元, 2元 and 3元). Construction measures the inflated layout once,
 * places the window from the screen-size scales and adds it to the WindowManager. Tapping the icon
 * then switches between the full panel and the icon alone by resizing that window. The sizes and
 * offsets recorded in createView are the shared state that showContent and hideContent reuse.
 * destroy hides the view, removes the window, and cancels the timer and any queued handler
 * messages.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawAdapter2;
import com.lanrenia.welfaresdk.utils.ViewUtils;
import com.lanrenia.welfaresdk.widget.gamematrixview.IGameMatrix;
import com.lanrenia.welfaresdk.widget.ui.DebugView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameMatrixRightView extends FrameLayout implements IGameMatrix {
    /**
     * Preference keys under which savePosition stores the window's current x and y offsets.
     */
    public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
    public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";
    /**
     * Message codes for mTimerHandler; hide() posts both of them, and the timer task posts the
     * first one on every run.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    public static final String TAG = "FloatView";
    private Context mContext;
    private LinearLayout mFlFloatLogo;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsRight;//悬浮窗是否在右边
    /**
     * Set to true by timerForHide before it schedules; the handler reads it when a hide message
     * arrives.
     */
    private boolean mCanHide;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ImageView mIvFloatLogo;
    private ListView lvGameContainer;
    WithdrawAdapter2 mAdapter;
    private View tvContent;
    private FrameLayout flContent;

    /**
     * Created during construction, so it runs on the constructing thread's looper and moves the
     * Timer thread's messages onto that thread; it returns true for every message, so nothing is
     * dispatched further.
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
    /**
     * True while the list is shown; the icon click uses it to choose hide or show and then flips
     * it.
     */
    private boolean mShowFull = true;
    /**
     * Measured in createView: the full panel (root width, content height) and the icon alone; the
     * window is resized between these two pairs.
     */
    private float rootViewWidth = 0;
    private float rootViewHeight = 0;
    private float floatViewIconHeight = 0;
    private float floatViewIconWidth = 0;
    /**
     * Offsets for the shown and hidden states; createView sets both pairs to the same values, so
     * toggling changes only the window size.
     */
    private int windowShowX = 0;
    private int windowShowY = 0;
    private int windowHideX = 0;
    private int windowHideY = 0;
    /**
     * Fractions of screen width and height for the window's anchor point, clamped to at least 0 by
     * the constructor.
     */
    private double scaleX = 0;
    private double scaleY = 0;

    /**
     * The context is cast to Activity, so any other context throws ClassCastException; scales of 0
     * place the window at offset 0,0.
     */
    public GameMatrixRightView(Context context) {
        this((Activity) context, 0, 0);
    }

    public GameMatrixRightView(Activity activity, double scaleX, double scaleY) {
        super(activity);
        this.scaleX = Math.max(scaleX, 0);
        this.scaleY = Math.max(scaleY, 0);

        init(activity);
    }

    /**
     * Here the scales stay 0, so the window sits at offset 0,0.
     */
    public GameMatrixRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    /**
     * The bean is not read: this view lists its own amounts, placed by the given scales.
     */
    public GameMatrixRightView(Activity activity, GameMatrixBean bean, double scaleX, double scaleY) {
        this(activity, scaleX, scaleY);
    }


    /**
     * Order matters: screen size is read first because createView uses it, mWmParams must exist
     * before createView writes x and y, and width and height are copied only after createView has
     * measured.
     */
    private void init(Activity activity) {
        mContext = activity;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // getWindowToken is null if the decor view is not yet attached; addView then fails, the
        // exception is swallowed, and isCreateSuccess reports false.
        mWmParams.token = activity.getWindow().getDecorView().getWindowToken();
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the activity underneath.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With END gravity, x counts from the right screen edge, so a larger scaleX moves the
        // window leftwards.
        mWmParams.gravity = Gravity.END | Gravity.TOP;
        // 设置悬浮窗口长宽数据
        addView(createView(mContext));
        mWmParams.width = (int) rootViewWidth;
        mWmParams.height = (int) rootViewHeight;
        // Must follow createView, which assigns mIvFloatLogo.
        updateFloatLogo(RHelper.drawable("com_tencent_ysdk_icon_icon"));
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {

        }
        // timerForHide returns early while this is null, and destroy sets it back to null.
        mTimer = new Timer();
        show();
    }

    private View createView(Context context) {
        //计算x、y坐标
        int originY = (int) (mScreenHeight * scaleY);
        int originX = (int) (mScreenWidth * scaleX);

        // Half of a 50dp icon, subtracted so the icon centres on the anchor; at density 3 this is
        // 150 / 2 = 75, turning anchor 1000 into y 925.
        int x = (int) (ViewUtils.dip2px(getContext(), 50) / 2);
        int y = (int) (ViewUtils.dip2px(getContext(), 50) / 2);

        ArrayList<WithdrawBean> list = new ArrayList<>();
        String[] datas = {"1", "2", "3"};
        for (int i = 0; i < datas.length; i++) {
            WithdrawBean bean = new WithdrawBean();
            bean.money = Integer.parseInt(datas[i]);
            bean.name = bean.money + "元";
            list.add(bean);
        }
        mAdapter = new WithdrawAdapter2(getContext(), list);
        // Inflated without a parent, so the root's layout params are not applied; its size comes
        // from the manual measures below.
        View root = LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_right_floatview"), null);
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
        // The window is resized first, refreshFloatMenu then resets the icon's margins and
        // gravity, and the flag flips last.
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
        // Unspecified specs let each unattached view report its natural size; these sizes feed the
        // window size.
        lvGameContainer.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mFlFloatLogo.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mIvFloatLogo.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        root.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // The list height is summed from its rows rather than read from the list's own
        // measurement.
        int listViewHeight = measureListViewHeight(lvGameContainer);
        //容器高度
        int contentHeight = Math.max(mIvFloatLogo.getMeasuredHeight(), listViewHeight);
        contentHeight = contentHeight > mScreenHeight ? mScreenHeight : contentHeight;

        //坐标微调
        if (originY > y) {
            mWmParams.y = originY - y;
        } else {
            mWmParams.y = 0;
        }
        if (originX > x) {
            mWmParams.x = originX - x;
        } else {
            mWmParams.x = 0;
        }
        windowShowX = mWmParams.x;
        windowShowY = mWmParams.y;
        windowHideX = mWmParams.x;
        windowHideY = mWmParams.y;
        Log.d(TAG, "createView() called with: height = [" + contentHeight + "]");
        // Width is the whole root's natural width, but height is the computed content height, not
        // the root's measured height.
        rootViewWidth = root.getMeasuredWidth();
        rootViewHeight = contentHeight;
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

    //显示详情
    private void showContent() {
        lvGameContainer.setVisibility(VISIBLE);
        mWmParams.width = (int) (rootViewWidth);
        mWmParams.height = (int) (rootViewHeight);
        mWmParams.x = windowShowX;
        mWmParams.y = windowShowY;
        mWindowManager.updateViewLayout(GameMatrixRightView.this, mWmParams);
    }

    //隐藏详情
    private void hideContent() {
        lvGameContainer.setVisibility(GONE);
        // In the icon-only state the window is the icon's measured size.
        mWmParams.width = (int) (floatViewIconWidth);
        mWmParams.height = (int) (floatViewIconHeight);
        mWmParams.x = windowHideX;
        mWmParams.y = windowHideY;
        mWindowManager.updateViewLayout(GameMatrixRightView.this, mWmParams);
    }

    /**
     * Fixed menu anchor: the left edge and the vertical middle of the screen.
     */
    private int getMenuX() {
        return 0;
    }

    private int getMenuY() {
        return mScreenHeight / 2;
    }

    /**
     * Sums each row's height with its width capped at 120dp, then adds one divider between each
     * pair of rows; e.g. three 40 px rows and a 2 px divider give 120 + 4 = 124, while an empty
     * adapter yields minus one divider height.
     */
    public int measureListViewHeight(ListView listView) {

        ListAdapter adapter = listView.getAdapter();  //listView的adapter

        int totalHeight = 0;

        //子项宽度最多为120dp
        int desiredWidth = View.MeasureSpec.makeMeasureSpec((int) ViewUtils.dip2px(getContext(),120),
                View.MeasureSpec.AT_MOST);

        for (int i = 0; i < adapter.getCount(); i++) {  //逐个遍历listview中的子项View
            // A null convertView asks the adapter for a fresh row each time.
            View childView = adapter.getView(i, null, listView);

            // A spec of 0 is UNSPECIFIED with size 0, so each row picks its own height.
            childView.measure(desiredWidth, 0);  //使用手动指定的高宽

            totalHeight += childView.getMeasuredHeight(); //得到这一个item的高
        }

        //listView高=所有item高的总和 + 分隔符高的总和
        totalHeight = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        return totalHeight;
    }

    /**
     * Opens DebugView on the activity held in SDKConfig's internal state.
     */
    private void showSettingView() {
        new DebugView(SDKConfig.getInternal().mActivity).show();
    }


    /**
     * The theme-taking getDrawable overload exists only from Lollipop on, so older versions use
     * the one-argument form.
     */
    public void updateFloatLogo(int resId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = getResources().getDrawable(resId);
        else
            drawable = getResources().getDrawable(resId, mContext.getTheme());
        mIvFloatLogo.setImageDrawable(drawable);
    }

    /**
     * 菜单靠边以后的效果
     *
     * @param right
     */
    private void refreshFloatMenu(boolean right) {
        if (right) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(params);
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            imgParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(imgParams);
        } else {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(params);
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            imgParams.setMargins(0, 0, 0, 0);
            imgParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(imgParams);
        }
    }


    /**
     * Clears the icon's margins and centres it vertically with no horizontal gravity, whichever
     * state the toggle is entering.
     */
    private void refreshFloatMenu() {

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
        imgParams.setMargins(0, 0, 0, 0);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        mIvFloatLogo.setLayoutParams(imgParams);
    }

    /**
     * The stored offsets are the same in the shown and hidden states, since both pairs hold equal
     * values.
     */
    void savePosition() {
        SPUtil.save(KEY_FLOATING_X, mWmParams.x);
        SPUtil.save(KEY_FLOATING_Y, mWmParams.y);
    }


    /**
     * Cancels any earlier task first, so at most one is scheduled; the new task first fires after
     * 6 s and then every 3 s, posting HANDLER_TYPE_HIDE_LOGO to the view's thread.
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
                // 发送消息
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            if (mTimer == null) {
                return;
            }
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * Cancels only the pending task; the Timer thread keeps running until destroy cancels it.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Failures, such as the view never having been added, are printed and ignored.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(GameMatrixRightView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the view gone, posts both handler messages and stops the repeating task, but leaves
     * the window attached.
     */
    @Override
    public void hide() {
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

    /**
     * hide runs first, then the window is removed, and the timer and handler are cleared last,
     * which also drops the messages hide just queued.
     */
    @Override
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (null != mTimer) {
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
        return super.getParent();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * True only if the inflated layout was added as a child and adding to the window manager gave
     * this view a parent.
     */
    @Override
    public boolean isCreateSuccess() {
        return getChildCount() > 0 && getParent() != null;
    }
}
