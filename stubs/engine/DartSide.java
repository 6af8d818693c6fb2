// Stand-in for the Flutter engine and the app's Dart side, which can't be had here: under Robolectric it
// starts MainActivity, sends the calls of the file that -Dcalls names to its channels and prints each reply.
// It also plays the device: it grants the manifest's permissions, turns location on with a fix at
// -Dgps=LAT,LNG (off when that is not given), keeps the gallery and answers the document picker with
// files under target/, and its "device" channel's setPreferences writes values to a preferences file.
// One call a line: channel, method, JSON arguments; a JSON string under "bytes" is sent as its UTF-8 bytes.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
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
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("mimiyichu.ai.com", PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"));
        String position = System.getProperty("gps");
        gps.setLocationEnabled(position != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        if (position != null) {
            fix.setLatitude(Double.parseDouble(position.split(",")[0]));
            fix.setLongitude(Double.parseDouble(position.split(",")[1]));
            fix.setTime(System.currentTimeMillis());
            gps.simulateLocation(fix);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity device = shadowOf(activity);
        // The Dart side's preference setters, which write the device's preference files.
        activity.channel("device").handler = (call, result) -> {
            SharedPreferences.Editor editor = PreferencesStore.getPreferences((PreferencesStore) activity.channels.get("preferences").handler,
                    new SharedPreferencesPigeonOptions((String) call.argument("fileName"))).edit();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) call.argument("values")).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Number) {
                    editor.putLong(entry.getKey(), ((Number) value).longValue());
                } else {
                    editor.putString(entry.getKey(), value instanceof List ? PreferencesConverter.LIST_PREFIX + new JSONArray((List) value) : (String) value);
                }
            }
            result.success(editor.commit());
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] reply = new String[1];
            CallResult result = new CallResult() {
                public void success(Object value) { reply[0] = "success " + JSONObject.wrap(value); }
                public void error(String code, String message, Object details) { reply[0] = "error " + code + " " + message; }
                public void notImplemented() { reply[0] = "notImplemented"; }
            };
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            activity.channels.get(parts[0]).handler.onMethodCall(new ChannelCall(parts[1], arguments), result);
            for (long end = System.currentTimeMillis() + 5000; reply[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.IntentForResult picker = device.getNextStartedActivityForResult();
                if (picker != null && Intent.ACTION_CREATE_DOCUMENT.equals(picker.intent.getAction())) {
                    File file = new File("target", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
                    device.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
                } else if (position != null) {
                    fix.setTime(System.currentTimeMillis());
                    gps.simulateLocation(fix);
                }
            }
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

    /** The device's gallery: each image is a file under target/ named by its _display_name. */
    public static class Gallery extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Uri insert(Uri uri, ContentValues values) {
            files.add(new File("target", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 1; }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return files.get((int) ContentUris.parseId(uri)).delete() ? 1 : 0;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

        public String getType(Uri uri) { return "image/png"; }
    }
}
