/*
 * Registers the app, save, location and preferences channels after the host's own setup, then
 * finishes two flows that return to this activity. The save flow shares pendingSaveResult and
 * pendingSaveBytes: these must be set before a picker is started with saveRequestCode, and
 * onActivityResult takes, clears and answers them exactly once. The install flow returns as a new
 * intent carrying the package installer's session status.
 */
package mimiyichu.ai.com;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;

import java.io.OutputStream;

import unnamed.CallResult;
import unnamed.HostActivity;
import unnamed.LocationHandler;
import unnamed.OutfitMethodHandler;
import unnamed.PreferencesConverter;
import unnamed.PreferencesStore;

// The app's Flutter activity: it registers the app's method channels.
public class MainActivity extends HostActivity {
    /**
     * onActivityResult ignores results with any other request code, so the picker has to be
     * started with this value.
     */
    public final int saveRequestCode = 1001;
    // Set by savePng while the document picker is open.
    public CallResult pendingSaveResult;
    /**
     * The image to write into the picked document; it is taken and cleared together with
     * pendingSaveResult.
     */
    public byte[] pendingSaveBytes;

    /**
     * super.onCreate runs first so the host's channel map and system bars exist; channel() creates
     * each named channel on first use, and its handler answers the calls. One handler class serves
     * both app (0) and save (1).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel("app").handler = new OutfitMethodHandler(this, 0);
        channel("save").handler = new OutfitMethodHandler(this, 1);
        channel("location").handler = new LocationHandler(this);
        channel("preferences").handler = new PreferencesStore(this, new PreferencesConverter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result with no save waiting, are left alone.
        if (requestCode != saveRequestCode || pendingSaveResult == null) {
            return;
        }
        // Both fields are cleared before any answer, so a repeated result finds nothing and a new
        // save can start.
        CallResult result = pendingSaveResult;
        byte[] bytes = pendingSaveBytes;
        pendingSaveResult = null;
        pendingSaveBytes = null;
        Uri uri = data == null ? null : data.getData();
        // A cancelled picker or a result without a URI answers false, not an error.
        if (resultCode != RESULT_OK || uri == null) {
            result.success(false);
            return;
        }
        // Any exception from opening or writing answers SAVE_FAILED and skips the success answer.
        try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
            outputStream.write(bytes);
        } catch (Exception e) {
            result.error("SAVE_FAILED", "保存失败", null);
            return;
        }
        result.success(true);
    }

    // The installer reports a session's status here; it may wait for the user to confirm.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing status reads as STATUS_FAILURE, so only an explicit pending-user-action status
        // starts the installer's confirmation intent.
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            startActivity(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
    }
}
