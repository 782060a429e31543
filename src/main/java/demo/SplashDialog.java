/*
 * Shows a full-screen splash dialog that the back key cannot close, inflated from the
 * splash_dialog layout. The constructor looks up the root, percent, tips and info views once. Each
 * setter then changes only its own view, and only dismissSplash takes the dialog down.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.demo.R;

/**
 * Full-screen splash shown while the game loads: background, percent, tips and the text-info line.
 */
public class SplashDialog extends Dialog {
    private final View root;
    private final TextView percent;
    private final TextView tips;
    private final TextView info;

    public SplashDialog(Context context) {
        // The no-title full-screen theme lets the splash cover the whole screen.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        // The dialog is not cancelable, so the back key or an outside touch cannot close it while
        // loading runs.
        setCancelable(false);
        root = findViewById(R.id.splash_root);
        percent = findViewById(R.id.splash_percent);
        tips = findViewById(R.id.splash_tips);
        info = findViewById(R.id.splash_info);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        percent.setTextColor(color);
        tips.setTextColor(color);
        info.setTextColor(color);
    }

    public void setTips(String[] tipArray) {
        // Each tip goes on its own line; an empty array shows no text.
        tips.setText(TextUtils.join("\n", tipArray));
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int value) {
        // The value is not clamped, so 42 shows "42%" and 130 shows "130%".
        percent.setText(value + "%");
    }

    public void showTextInfo(boolean show) {
        // GONE rather than INVISIBLE, so a hidden info line also gives up its layout space.
        info.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
