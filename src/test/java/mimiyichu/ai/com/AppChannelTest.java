package mimiyichu.ai.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import unnamed.CallResult;
import unnamed.ChannelCall;

@RunWith(RobolectricTestRunner.class)
public class AppChannelTest {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The reply as it stands: a success's value, an error's code, "notImplemented", or "none" yet.
    static Object[] send(MainActivity activity, String channel, String method, Object arguments) {
        Object[] reply = {"none"};
        activity.channels.get(channel).handler.onMethodCall(new ChannelCall(method, arguments), new CallResult() {
            public void success(Object value) { reply[0] = value; }
            public void error(String code, String message, Object details) { reply[0] = code; }
            public void notImplemented() { reply[0] = "notImplemented"; }
        });
        return reply;
    }

    // Sends a call and runs the main looper until it is answered, for at most five seconds.
    static Object call(MainActivity activity, String channel, String method, Object arguments) throws Exception {
        Object[] reply = send(activity, channel, method, arguments);
        for (int i = 0; i < 500 && "none".equals(reply[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply[0];
    }

    @Test
    public void versionAnswersTheManifest() throws Exception {
        Map version = (Map) call(start(), "app", "version", null);
        assertEquals(Arrays.asList("version", "buildNumber", "packageName"), new ArrayList<>(version.keySet()));
        assertEquals(Arrays.asList("1.0.0", 1L, "mimiyichu.ai.com"), new ArrayList<>(version.values()));
    }

    @Test
    public void pagesOpenAndTheTaskMovesBack() throws Exception {
        MainActivity activity = start();
        assertEquals(true, call(activity, "app", "openWebsite", null));
        assertEquals("https://www.outfit-app.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(true, call(activity, "app", "openPrivacy", null));
        assertEquals("https://www.outfit-app.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("BROWSER_UNAVAILABLE", call(activity, "app", "openPrivacy", null));
        assertNull(call(activity, "app", "moveToBackground", null));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals("notImplemented", call(activity, "app", "share", null));
    }

    @Test
    public void galleryGetsAPendingImage() throws Exception {
        MainActivity activity = start();
        ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.parse("content://media/external/images/media/1"), written);
        assertEquals("EMPTY_IMAGE", call(activity, "app", "saveMiniCodeToGallery", Map.of("bytes", new byte[0])));
        assertEquals(true, call(activity, "app", "saveMiniCodeToGallery", Map.of("bytes", "png".getBytes())));
        assertEquals("Pictures/CatWardrobe", gallery.getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertEquals(1, gallery.getInsertStatements().get(0).getContentValues().get("is_pending"));
        assertEquals("png", written.toString());
        assertEquals(0, gallery.getUpdateStatements().get(0).getContentValues().get("is_pending"));
        gallery.registerOutputStream(Uri.parse("content://media/external/images/media/2"), new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        });
        assertEquals("SAVE_FAILED", call(activity, "app", "saveMiniCodeToGallery", Map.of("bytes", "png".getBytes())));
        assertEquals(2, gallery.getInsertStatements().size());
        assertEquals(Uri.parse("content://media/external/images/media/2"), gallery.getDeletedUris().get(0));
    }

    @Test
    public void updateInstallsANewerApk() throws Exception {
        MainActivity activity = start();
        File apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), "apk".getBytes());
        assertEquals("APK_NOT_FOUND", call(activity, "app", "installUpdate", Map.of("path", apk + ".missing")));
        assertEquals("NOT_NEWER", call(activity, "app", "installUpdate", Map.of("path", apk.getPath(), "build", 1)));
        assertEquals(true, call(activity, "app", "installUpdate", Map.of("path", apk.getPath(), "build", 2)));
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        activity.onNewIntent(new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm, shadowOf(activity).getNextStartedActivity());
    }
}
