/*
 * Answers the location channel's two position calls through a LocationCallback built for the
 * result with kind 0 or 1. Both need fine or coarse permission and at least one enabled provider
 * other than passive; failures go to the callback's onError with a ResponseUtils code. Kind 0
 * scans last known fixes and answers at once, while kind 1 asks one provider for a fresh fix and
 * answers later on the main executor.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import java.util.List;

// The location channel: the newest last known fix of the enabled providers, or the next fix.
public final class LocationHandler implements CallHandler {
    public final Context context;

    public LocationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        LocationCallback callback;
        switch (call.method) {
            case "getLastKnownPosition":
                callback = new LocationCallback(result, 0);
                break;
            case "getCurrentPosition":
                callback = new LocationCallback(result, 1);
                break;
            default:
                result.notImplemented();
                return;
        }
        // Either permission is enough; only when both are missing does the call answer
        // PERMISSION_DENIED.
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            callback.onError(ResponseUtils.PERMISSION_DENIED);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; passive is dropped because it only relays other
        // providers' fixes, so an empty list means location is off.
        List<String> providers = manager.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            callback.onError(ResponseUtils.LOCATION_SERVICES_DISABLED);
        } else if (callback.kind == 0) {
            Location newest = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time and skips providers with none; if none has a
                // fix, null is passed on. Example: network at 2000 beats GPS at 1000.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            callback.onLocationChanged(newest);
        } else {
            // GPS when it is enabled, otherwise the first provider in the list.
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
            // No cancellation signal is passed; a null fix from the provider is reported as
            // POSITION_UNAVAILABLE.
            manager.getCurrentLocation(provider, null, context.getMainExecutor(), location -> {
                if (location == null) {
                    callback.onError(ResponseUtils.POSITION_UNAVAILABLE);
                } else {
                    callback.onLocationChanged(location);
                }
            });
        }
    }

    private boolean granted(String permission) {
        // Checks the permission for this app's own process and user id.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
