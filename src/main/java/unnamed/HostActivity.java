package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

// Hosts the Flutter view: it keeps the method channels by name and styles the system bars.
public class HostActivity extends Activity {
    public final Map<String, ChannelCall> channels = new HashMap<>();
    public SystemBarsController systemBars;

    // The channel with this name, made on first use.
    public ChannelCall channel(String name) {
        ChannelCall channel = channels.get(name);
        if (channel == null) {
            channel = new ChannelCall(name, null);
            channels.put(name, channel);
        }
        return channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemBars = new SystemBarsController(this, channel("flutter/platform"), this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        systemBars.updateSystemUi();
    }
}
