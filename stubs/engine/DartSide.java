// Stand-in for the Flutter engine and the app's Dart side, which can't be had here: under Robolectric it starts
// MainActivity, sends each line of the -Dcalls file (channel, method, JSON arguments; a string under "bytes" goes
// as its UTF-8 bytes) and prints the reply. As the device, it grants permissions, gives a fix at -Dgps=LAT,LNG
// (location is off without it), answers the document picker with a file under target/ and writes preferences.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mimiyichu.ai.com.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import unnamed.CallResult;
import unnamed.ChannelCall;
import unnamed.PreferencesConverter;
import unnamed.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class DartSide {
    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("mimiyichu.ai.com", PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        String position = System.getProperty("gps");
        gps.setLocationEnabled(position != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        if (position != null) {
            fix.setLatitude(Double.parseDouble(position.split(",")[0]));
            fix.setLongitude(Double.parseDouble(position.split(",")[1]));
            fix.setTime(System.currentTimeMillis());
            gps.simulateLocation(fix);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity device = shadowOf(activity);
        activity.channel("device").handler = (call, result) -> {
            SharedPreferences.Editor editor = PreferencesStore.getPreferences((PreferencesStore) activity.channels.get("preferences").handler,
                    new SharedPreferencesPigeonOptions((String) call.argument("fileName"))).edit();
            ((Map<String, Object>) call.argument("values")).forEach((key, value) -> {
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    editor.putLong(key, ((Number) value).longValue());
                } else {
                    editor.putString(key, value instanceof List ? PreferencesConverter.LIST_PREFIX + new JSONArray((List) value) : (String) value);
                }
            });
            result.success(editor.commit());
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] reply = new String[1];
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            activity.channels.get(parts[0]).handler.onMethodCall(new ChannelCall(parts[1], arguments), new CallResult() {
                public void success(Object value) { reply[0] = "success " + JSONObject.wrap(value); }
                // Only the code and message are printed; Flutter passes the details object on to
                // the Dart side as well, which this stub drops.
                public void error(String code, String message, Object details) { reply[0] = "error " + code + " " + message; }
                public void notImplemented() { reply[0] = "notImplemented"; }
            });
            // Waits, for at most five seconds, for a reply from another thread, a picked document or a fix.
            for (long end = System.currentTimeMillis() + 5000; reply[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.IntentForResult picker = device.getNextStartedActivityForResult();
                if (picker != null && Intent.ACTION_CREATE_DOCUMENT.equals(picker.intent.getAction())) {
                    File document = new File("target", picker.intent.getStringExtra(Intent.EXTRA_TITLE)).getAbsoluteFile();
                    device.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
                } else if (position != null) {
                    fix.setTime(System.currentTimeMillis());
                    gps.simulateLocation(fix);
                }
            }
            // A call still unanswered after five seconds prints no reply and the next line runs,
            // whereas a real Dart caller's future would keep waiting.
            System.out.println(parts[0] + " " + parts[1] + " -> " + (reply[0] == null ? "no reply" : reply[0]));
        }
    }

    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toJava(((JSONObject) json).get(key));
                map.put(key, key.equals("bytes") && value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : value);
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
