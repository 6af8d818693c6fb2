/*
 * Wraps DisplayMetrics with a serial number from a static counter that starts at Integer.MIN_VALUE
 * and grows by one per instance.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DisplayInfo {
    public static int nextId;
    public final int serial;
    public final DisplayMetrics metrics;


    static {
        nextId = Integer.MIN_VALUE;
    }
    public DisplayInfo(DisplayMetrics displayMetrics) {
        this.serial = DisplayInfo.nextId++;
        this.metrics = displayMetrics;
    }
}
