/*
 * Sets light status and navigation bars by setting or clearing one decor-view system UI flag each
 * through WindowUtils.setDecorFlags, leaving every other decor flag as it was.
 */
package unnamed;

import android.view.View;
import android.view.Window;

// Below API 30 the light bars are decor view flags.
public class BarsControllerLegacy extends BarsController {
    public final Window window;

    public BarsControllerLegacy(Window window) {
        this.window = window;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        WindowUtils.setDecorFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        WindowUtils.setDecorFlags(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
