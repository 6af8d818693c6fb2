/*
 * Robolectric tests drive each channel of a freshly set up MainActivity through its handler, then
 * check the answers and the side effects on shadowed Android services. send hands a call straight
 * to the channel's handler and returns a one-element array that the CallResult fills. call then
 * idles the main looper until an answer arrives, for handlers that answer from another thread or a
 * later callback. Tests that must act between a call and its answer, such as the picker or a fresh
 * fix, use send and drive the shadows themselves.
 */
package mimiyichu.ai.com;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPhoneWindow;
import unnamed.CallResult;
import unnamed.ChannelCall;
import unnamed.PreferencesConverter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup runs the lifecycle through resume, so onCreate has registered every channel; JUnit
     * makes a new instance, and so a new activity, per test.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Three ASCII bytes, so a written target can be read back and compared with the string png.
     */
    final byte[] png = "png".getBytes();

    // The reply as it stands: a success's value, an error's code, "notImplemented", or "none" yet.
    Object[] send(String channel, String method, Object arguments) {
        // The array outlives the call, so an answer given later still lands in it; "none" means no
        // answer yet.
        Object[] reply = {"none"};
        activity.channels.get(channel).handler.onMethodCall(new ChannelCall(method, arguments), new CallResult() {
            public void success(Object value) { reply[0] = value; }
            // Only the error code is kept, since the tests compare codes.
            public void error(String code, String message, Object details) { reply[0] = code; }
            public void notImplemented() { reply[0] = "notImplemented"; }
        });
        return reply;
    }

    // Sends a call and runs the main looper until it is answered, for at most five seconds.
    Object call(String channel, String method, Object arguments) throws Exception {
        Object[] reply = send(channel, method, arguments);
        // Idling runs posted tasks, such as answers posted with runOnUiThread from a background
        // thread; the sleep gives background work time to run.
        for (int i = 0; i < 500 && "none".equals(reply[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply[0];
    }

    @Test
    public void versionAnswersTheManifest() throws Exception {
        // The keys and values are compared as lists, so their order matters, not just their
        // content.
        Map version = (Map) call("app", "version", null);
        assertEquals(List.of("version", "buildNumber", "packageName"), new ArrayList<>(version.keySet()));
        assertEquals(List.of("1.0.0", 1L, "mimiyichu.ai.com"), new ArrayList<>(version.values()));
    }

    @Test
    public void pagesOpenAndTheTaskMovesBack() throws Exception {
        // Each open answers true and starts an intent whose data URI is checked.
        assertEquals(true, call("app", "openWebsite", null));
        assertEquals("https://www.outfit-app.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(true, call("app", "openPrivacy", null));
        assertEquals("https://www.outfit-app.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the same call now answers BROWSER_UNAVAILABLE.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("BROWSER_UNAVAILABLE", call("app", "openPrivacy", null));
        // moveToBackground answers null and moves the task back.
        assertNull(call("app", "moveToBackground", null));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals("notImplemented", call("app", "share", null));
    }

    @Test
    public void galleryGetsAPendingImage() throws Exception {
        // The test expects the first two inserts to get ids 1 and 2, so the first save writes into
        // a buffer and the second into a stream that throws.
        ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.parse("content://media/external/images/media/1"), written);
        gallery.registerOutputStream(Uri.parse("content://media/external/images/media/2"), new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        });
        // An empty byte array is refused before any insert.
        assertEquals("EMPTY_IMAGE", call("app", "saveMiniCodeToGallery", Map.of("bytes", new byte[0])));
        assertEquals(true, call("app", "saveMiniCodeToGallery", Map.of("bytes", png)));
        // The entry is expected to be inserted as pending under a relative picture folder,
        // written, then updated to is_pending 0.
        assertEquals("Pictures/CatWardrobe", gallery.getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertEquals(1, gallery.getInsertStatements().get(0).getContentValues().get("is_pending"));
        assertEquals("png", written.toString());
        assertEquals(0, gallery.getUpdateStatements().get(0).getContentValues().get("is_pending"));
        // A failed write answers SAVE_FAILED, and the half-made entry is expected to be deleted.
        assertEquals("SAVE_FAILED", call("app", "saveMiniCodeToGallery", Map.of("bytes", png)));
        assertEquals(Uri.parse("content://media/external/images/media/2"), gallery.getDeletedUris().get(0));
    }

    @Test
    public void updateInstallsANewerApk() throws Exception {
        // An empty temp file is enough, since only the file check and the session are tested.
        File apk = File.createTempFile("update", ".apk");
        // A path that is not a file answers APK_NOT_FOUND.
        assertEquals("APK_NOT_FOUND", call("app", "installUpdate", Map.of("path", apk + ".missing")));
        // The installed build number is 1, as the version test shows, so build 1 is not newer and
        // build 2 is.
        assertEquals("NOT_NEWER", call("app", "installUpdate", Map.of("path", apk.getPath(), "build", 1)));
        assertEquals(true, call("app", "installUpdate", Map.of("path", apk.getPath(), "build", 2)));
        // Exactly one session exists; the refused calls created none.
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Plays the installer's status intent: pending user action, with the confirmation intent
        // as extra.
        activity.onNewIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePngWritesThePickedDocument() throws Exception {
        // The picked document; its contents are checked after the write.
        File file = File.createTempFile("outfit", ".png");
        // send, not call, because the answer only comes once the picker returns.
        Object[] reply = send("save", "savePng", Map.of("bytes", png));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Without a name argument the picker's title is outfit.png.
        assertEquals("outfit.png", picker.getStringExtra(Intent.EXTRA_TITLE));
        // While one save waits for the picker, a second save answers BUSY at once.
        assertEquals("BUSY", call("save", "savePng", Map.of("bytes", png)));
        // RESULT_OK with a file URI makes onActivityResult write the bytes there and answer true.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(true, reply[0]);
        assertEquals("png", Files.readString(file.toPath()));
        reply = send("save", "savePng", Map.of("bytes", png, "name", "scarf.png"));
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("scarf.png", picker.getStringExtra(Intent.EXTRA_TITLE));
        // A cancelled picker with no data answers false.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(false, reply[0]);
        // Empty bytes are refused before any picker starts.
        assertEquals("EMPTY_IMAGE", call("save", "savePng", Map.of("bytes", new byte[0])));
        // With activity checks on, the picker can't start, so the save answers SAVE_UNAVAILABLE
        // and nothing stays pending.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("SAVE_UNAVAILABLE", call("save", "savePng", Map.of("bytes", png)));
        assertNull(activity.pendingSaveResult);
        assertEquals("notImplemented", call("save", "sharePng", null));
    }

    /**
     * The window's light bar appearance bits as they stand.
     */
    int appearance() throws Exception {
        return activity.getWindow().getInsetsController().getSystemBarsAppearance();
    }

    /**
     * Sends an overlay style map on the platform channel and waits for its answer.
     */
    Object style(Map<String, Object> style) throws Exception {
        return call("flutter/platform", "SystemChrome.setSystemUIOverlayStyle", style);
    }

    @Test
    public void overlayStyleSetsLightBarsAndLeavesColours() throws Exception {
        // Read before styling, to show that the colour in the style leaves the bar colour
        // unchanged.
        int color = activity.getWindow().getStatusBarColor();
        // Dark icons mean light bars, so both appearance bits are expected; contrast enforcement
        // false is applied too.
        assertNull(style(Map.of("statusBarColor", 0xff102030, "statusBarIconBrightness", "Brightness.dark",
                "systemNavigationBarIconBrightness", "Brightness.dark", "systemStatusBarContrastEnforced", false)));
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS, appearance());
        assertEquals(color, activity.getWindow().getStatusBarColor());
        assertFalse(activity.getWindow().isStatusBarContrastEnforced());
        // Light status icons clear only the status bit.
        style(Map.of("statusBarIconBrightness", "Brightness.light"));
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, appearance());
        // An empty style changes nothing, so the navigation bit stays.
        style(Map.of());
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, appearance());
        // Other platform methods answer not implemented.
        assertEquals("notImplemented", call("flutter/platform", "SystemNavigator.pop", null));
    }

    @Test
    public void immersiveModeDrawsBehindTheBars() throws Exception {
        // Light status bars are set, then the bit is cleared directly, to check that a mode change
        // restores the last style's bars.
        style(Map.of("statusBarIconBrightness", "Brightness.dark"));
        activity.getWindow().getInsetsController().setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS);
        assertNull(call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky"));
        // Immersive expects no legacy decor flags and a decor view that does not fit the system
        // windows.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(((ShadowPhoneWindow) Shadow.extract(activity.getWindow())).getDecorFitsSystemWindows());
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, appearance());
        call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.edgeToEdge");
        // Leaving immersive for edgeToEdge is expected to set the decor flags to this fixed value.
        assertEquals(1280, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * Only provider, latitude and time are set; the time decides which last known fix wins.
     */
    static Location fix(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void positionsNeedPermissionAndLocationOn() throws Exception {
        // No permission is granted yet.
        assertEquals("PERMISSION_DENIED", call("location", "getCurrentPosition", null));
        // Coarse location alone is enough.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf(activity.getSystemService(LocationManager.class));
        // No fix is known yet, so the answer is null.
        assertNull(call("location", "getLastKnownPosition", null));
        Object[] reply = send("location", "getCurrentPosition", null);
        // The pending request takes this simulated GPS fix, and idling runs its main-executor
        // callback.
        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 3, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3.0, ((Map) reply[0]).get("latitude"));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network fix at 2000 is newer than GPS at 1000, so latitude 1 wins.
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2000));
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 2, 1000));
        assertEquals(1.0, ((Map) call("location", "getLastKnownPosition", null)).get("latitude"));
        // Permission requests are not handled on this channel.
        assertEquals("notImplemented", call("location", "requestPermission", null));
        // With location off no provider is enabled.
        device.setLocationEnabled(false);
        assertEquals("LOCATION_SERVICES_DISABLED", call("location", "getLastKnownPosition", null));
    }

    @Test
    public void preferencesKeepToTheAllowListAndFile() throws Exception {
        // Four keys in the default file; tags uses the converter's string list encoding.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("flutter.theme", "dark").putLong("flutter.launches", 3)
                .putString("flutter.tags", PreferencesConverter.LIST_PREFIX + "[\"cat\",\"hat\"]").putBoolean("flutter.sound", true).commit();
        List<String> allowed = List.of("flutter.theme", "flutter.launches", "flutter.tags");
        // Only allowed keys come back, the launch count as a Long and the encoded tags as a list.
        assertEquals(Map.of("flutter.theme", "dark", "flutter.launches", 3L, "flutter.tags", List.of("cat", "hat")),
                call("preferences", "getAll", Map.of("allowList", allowed)));
        assertEquals(Set.copyOf(allowed), Set.copyOf((List) call("preferences", "getKeys", Map.of("allowList", allowed))));
        // clear removes only the allowed keys, so sound survives and a getAll without an allow
        // list sees it.
        assertNull(call("preferences", "clear", Map.of("allowList", allowed)));
        assertEquals(Map.of("flutter.sound", true), call("preferences", "getAll", Map.of()));
        // A named file keeps its keys apart from the default file.
        activity.getSharedPreferences("outfits", 0).edit().putString("flutter.last", "scarf").commit();
        assertEquals(List.of("flutter.last"), call("preferences", "getKeys", Map.of("fileName", "outfits")));
        // Unlisted preference methods answer not implemented.
        assertEquals("notImplemented", call("preferences", "remove", Map.of()));
    }
}
