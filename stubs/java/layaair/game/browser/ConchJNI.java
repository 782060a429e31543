// Stand-in for the LayaAir engine's script bridge: logs and keeps each script line sent to the game.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    private static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

    public static void RunJS(String script) {
        SCRIPTS.add(script);
        Log.i("ConchJNI", "RunJS " + script);
    }

    public static List<String> scripts() {
        return SCRIPTS;
    }
}
