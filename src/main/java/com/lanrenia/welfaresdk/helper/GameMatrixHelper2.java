/*
 * Shows at most one floating widget over an activity, choosing its kind and position from a
 * GameMatrixBean. showFloatView throttles requests, showView waits 400 ms on the caller's looper
 * and then tears down any previous widget, and createView builds the new IGameMatrix and shows it.
 * The single mFloatView slot is shared by every method, so hideFloatView and destroyFloatball act
 * on whichever widget was created last.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lanrenia.welfaresdk.data.bean.matrix.GameMatrixBean;
import com.lanrenia.welfaresdk.widget.GameMatrixBottomView;
import com.lanrenia.welfaresdk.widget.GameMatrixRightView;
import com.lanrenia.welfaresdk.widget.GameMatrixView;
import com.lanrenia.welfaresdk.widget.gamematrixview.IGameMatrix;

public class GameMatrixHelper2 {
    /**
     * Volatile, together with the second null check inside the lock in getInstance, so that only
     * one instance is built across threads.
     */
    private static volatile GameMatrixHelper2 INSTANCE = null;
    private IGameMatrix mFloatView;
    /**
     * Wall-clock time in milliseconds of the last accepted show request; 0 means none has been
     * accepted yet.
     */
    private long lastShowTime = 0;

    private GameMatrixHelper2() {
    }

    public static GameMatrixHelper2 getInstance() {
        if (INSTANCE == null) {
            synchronized (GameMatrixHelper2.class) {
                if (INSTANCE == null)
                    INSTANCE = new GameMatrixHelper2();
            }
        }
        return INSTANCE;
    }


    /**
     * Requests within 2000 ms of the last accepted one are dropped, not queued: calls at 0, 1500
     * and 2500 ms show the widget only at 0 and 2500 ms.
     */
    public void showFloatView(Activity activity, GameMatrixBean bean) {

        if (lastShowTime == 0) {
            lastShowTime = System.currentTimeMillis();
            showView(activity, bean);
            return;
        }
        if ((System.currentTimeMillis() - lastShowTime) > 2000) {
            lastShowTime = System.currentTimeMillis();
            showView(activity, bean);
        }
    }

    private void showView(Activity activity, GameMatrixBean gameMatrixBean) {

        // The no-argument Handler posts to the looper of the calling thread, so this must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity began finishing during the delay, the old widget is left as it
                // was.
                if (activity == null || activity.isFinishing())
                    return;
                // The old widget is destroyed before the new bean is checked, so a null bean
                // simply removes the current widget.
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                    mFloatView.destroy();
                    mFloatView = null;
                }
                createView(gameMatrixBean, activity);
            }
        }, 400);


    }


    private void createView(GameMatrixBean bean, Activity activity) {
        if(bean ==null) return;
        // Index i of the exist array selects the widget kind, and index 0 builds nothing here. The
        // scan stops at the first enabled index 1 or 2, so with exist {1,0,1,1} the matrix widget
        // is built and index 3 is never reached.
        int size = bean.getExist().length;

        for (int i = 0; i < size; i++) {
            if (bean.getExist()[i] == 1) {

                //0 悬浮球
                //1 箭头
                //2 矩阵
                //3 灯
                if (i == 3) {
                    // Defaults kept when the light coordinates are missing or unparsable; if only
                    // the second parse fails, the parsed x1 is kept.
                    double x1 = 0.5;
                    double y1 = 0.0;
                    try {
                        x1 = Double.parseDouble(bean.getLight().getX1());
                        y1 = Double.parseDouble(bean.getLight().getY1());
                    } catch (Exception e) {
                    }

                    mFloatView = new GameMatrixBottomView(activity, x1, y1);
                } else if (i == 1 || i == 2) {
                    double x1 = 0.0;
                    double y1 = 0.5;
                    try {
                        if (i == 1) {
                            x1 = Double.parseDouble(bean.getArrowBtn().getX1());
                            y1 = Double.parseDouble(bean.getArrowBtn().getY1());
                        } else if (i == 2) {
                            x1 = Double.parseDouble(bean.getMatrix().getX1());
                            y1 = Double.parseDouble(bean.getMatrix().getY1());
                        }
                    } catch (Exception e) {
                        Log.d("FloatView", "createView() called with: gameMatrixBean = [" + bean + "], activity = [" + activity + "]");

                    }
                    // Past the horizontal midpoint the right-side widget is used with the mirrored
                    // value, so x1 = 0.8 is passed as 0.2; x1 of 0.5 or less goes to
                    // GameMatrixView unchanged.
                    if (x1 > 0.5) {
                        mFloatView = new GameMatrixRightView(activity, 1 - x1, y1);
                    } else {
                        mFloatView = new GameMatrixView(activity, bean, x1, y1);
                    }
                    break;
                }


            }
        }

        // Still null when none of indexes 1 to 3 is enabled, so nothing is shown.
        if (mFloatView != null) {
            mFloatView.show();
        }

    }

    public void hideFloatView(Activity activity) {
        if (mFloatView != null && mFloatView.getParentView() != null)
            mFloatView.hide();
    }

    public void destroyFloatball(Activity activity) {
        // Only the activity the widget was created in can destroy it; a call from another activity
        // leaves the current widget alive.
        if (mFloatView != null && activity == mFloatView.getViewContext()) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

}
