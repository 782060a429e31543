/*
 * Vibrates the device through the system Vibrator service, if the device has one.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorHelp {

    /**
     * Vibrates for the given number of milliseconds.
     */
    public static void Vibrate(Activity activity, double duration) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The cast truncates the duration, so 15.9 vibrates for 15 ms.
            vibrator.vibrate((long) duration);
        }
    }
}
