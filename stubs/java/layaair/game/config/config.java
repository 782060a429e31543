// Stand-in for the LayaAir engine's config: reads config.ini as java.util.Properties.
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config INSTANCE = new config();
    public boolean m_bCheckNetwork = false;
    private final Properties props = new Properties();

    public static config GetInstance() {
        return INSTANCE;
    }

    public String getProperty(String key, String def) {
        return props.getProperty(key, def);
    }

    public void init(InputStream in) {
        props.clear();
        if (in != null) {
            try (InputStream is = in) {
                props.load(is);
            } catch (IOException e) {
                Log.e("config", "cannot read config", e);
            }
        }
        String v = props.getProperty("CheckNetwork", "").trim();
        m_bCheckNetwork = "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
