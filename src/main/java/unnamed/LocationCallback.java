/*
 * Bridges location events to a channel result. A new location is sent as a success holding the map
 * from toMap, and an error code is sent as an error whose code and message come from
 * ResponseUtils.
 */
package unnamed;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

public final class LocationCallback implements LocationUpdateListener, LocationErrorListener {
    public final int kind;
    public final CallResult result;

    public LocationCallback(CallResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onError(int code) {
        // Both kinds report the error the same way, with no details object.
        switch (this.kind) {
            case 1:
                result.error(ResponseUtils.errorCode(code), ResponseUtils.errorMessage(code), null);
                return;
            default:
                result.error(ResponseUtils.errorCode(code), ResponseUtils.errorMessage(code), null);
                return;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is sent as a null success value.
        result.success(toMap(location));
    }

    // The position map that the Dart side reads; null stays null.
    private static Map<String, Object> toMap(Location location) {
        if (location == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Heading is taken from the bearing, and timestamp is the fix time in milliseconds since
        // the epoch.
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        map.put("accuracy", location.getAccuracy());
        map.put("altitude", location.getAltitude());
        map.put("heading", location.getBearing());
        map.put("speed", location.getSpeed());
        return map;
    }
}
