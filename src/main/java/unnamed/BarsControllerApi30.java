/*
 * Sets light status and navigation bars through the window's WindowInsetsController, one
 * appearance bit per setter.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

// From API 30 the light bars are an appearance of the window's insets controller.
public class BarsControllerApi30 extends BarsController {
    public final Window window;

    public BarsControllerApi30(Window window) {
        this.window = window;
    }

    private void setAppearance(int appearance, boolean on) {
        // The bit itself is the mask, so other appearance bits stay: turning status off passes (0,
        // APPEARANCE_LIGHT_STATUS_BARS), clearing only that bit.
        window.getInsetsController().setSystemBarsAppearance(on ? appearance : 0, appearance);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }
}
