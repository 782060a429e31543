// Stand-in for the LayaAir engine's APK update check: there is never an update, so the game may go on (1).
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update");
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(1));
    }
}
