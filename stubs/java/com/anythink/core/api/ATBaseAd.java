// Stand-in for the TopOn (AnyThink) ads SDK's ad objects: loads, shows a plain view in the activity's
// content, reports show, click, reward and close to its listener on the main looper.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.function.Consumer;

public abstract class ATBaseAd {
    private static final Random RANDOM = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATAdListener listener;
    private ATAdInfo info;
    private boolean ready;
    private TextView view;
    private int shows;

    public ATBaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (!ATSDK.isInited() || placementId == null || placementId.isEmpty()) {
                report(l -> l.onAdLoadFailed(ATSDK.isInited() ? "empty placement id" : "ATSDK not inited"));
                return;
            }
            // The network name here is fixed and the eCPM is a random whole number from 100 to
            // 999, unlike the TopOn SDK, whose ad info describes the network that filled the ad.
            info = new ATAdInfo("stand-in", placementId, 100 + RANDOM.nextInt(900));
            ready = true;
            report(ATAdListener::onAdLoaded);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (!ready || view != null || content == null) {
            return;
        }
        view = new TextView(activity);
        view.setText(getClass().getSimpleName() + " " + placementId);
        view.setContentDescription("ad:" + placementId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setOnClickListener(v -> report(l -> l.onAdClick(info)));
        content.addView(view, layoutParams(activity));
        Log.i("ATBaseAd", "show " + placementId);
        report(l -> l.onAdShow(info));
        onShown(++shows);
    }

    public void destroy() {
        ready = false;
        close();
    }

    private boolean isShowing(int show) {
        return view != null && show == shows;
    }

    /** Called after each show with its number; subclasses end the show here. */
    protected void onShown(int show) {
    }

    protected FrameLayout.LayoutParams layoutParams(Context context) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void closeAfter(int show, long delayMs, boolean reward) {
        handler.postDelayed(() -> {
            if (isShowing(show)) {
                if (reward) {
                    report(l -> l.onReward(info));
                }
                close();
            }
        }, delayMs);
    }

    private void close() {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        ready = false;
        ATAdInfo closed = info;
        report(l -> l.onAdClose(closed));
    }

    private void report(Consumer<ATAdListener> event) {
        handler.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
