// Stand-in for the LayaAir engine: keeps its options and shows a plain view in place of the game.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Map<String, String> options = new LinkedHashMap<>();
    private final FrameLayout view;
    private final TextView label;
    private IPluginRuntimeProxy proxy;

    public GameEngine(Context context) {
        view = new FrameLayout(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int value) {
        Log.i(TAG, "init " + value + " proxy=" + proxy + " options=" + options);
        // No game is loaded or run here; the view only shows the gameUrl option as text, unlike
        // LayaAir, which runs the game from that address.
        label.setText("LayaAir stand-in\n" + options.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}
