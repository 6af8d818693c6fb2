/*
 * Keeps the last applied SystemBarStyle and an immersive flag, and pushes them to the activity
 * window. updateSystemUi sets the decor view's system UI flags for the current mode and then
 * reapplies the stored style. applyStyle picks an insets controller by API level, applies only the
 * style fields that are set and supported on the running release, and records the style. The
 * constructor registers a DelegateCallback built with this controller as the channel's handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

// Applies system bar colors, icon styles and immersive mode to the activity window.
public final class SystemBarsController {
    /**
     * The last style passed to applyStyle; it is null until the first call and is reapplied by
     * updateSystemUi.
     */
    public SystemBarStyle style;
    public boolean immersive = false;
    public final Activity activity;
    public final ChannelCall channel;
    public final HostActivity host;
    /**
     * The flags used outside immersive mode: a stable layout that is laid out fullscreen, so
     * content can draw behind the status bar.
     */
    public int baseUiFlags;

    public SystemBarsController(HostActivity activity, ChannelCall channel, HostActivity host) {
        this.activity = activity;
        this.channel = channel;
        channel.handler = new DelegateCallback(18, this);
        this.host = host;
        this.baseUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    public final void updateSystemUi() {
        if (this.immersive) {
            // Immersive mode clears every visibility flag and stops the window fitting system
            // windows, so content extends under the bars.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            WindowUtils.setDecorFitsSystemWindows(this.activity.getWindow(), false);
        } else {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(this.baseUiFlags);
        }
        // setSystemUiVisibility replaces the whole flag set, including the light-icon flags, so
        // the stored style is applied again afterwards.
        if (this.style != null) {
            applyStyle(this.style);
        }
    }

    public final void applyStyle(SystemBarStyle systemBarStyle) {
        BarsController insetsController;
        Window window = this.activity.getWindow();
        // Fetching the decor view makes sure it exists before an insets controller is built on the
        // window.
        window.getDecorView();
        // The newest controller supported is chosen: API 35, then 30, then 26, then a legacy
        // fallback.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new BarsControllerApi35(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new BarsControllerApi30(window);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new BarsControllerApi26(window);
        } else {
            insetsController = new BarsControllerLegacy(window);
        }
        if (Build.VERSION.SDK_INT < 30) {
            // Bar colors take effect only with the system bar backgrounds drawn and the translucent
            // bars cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // An icon brightness of 0 leaves the current icon style unchanged.
        int statusBarIcons = systemBarStyle.statusBarIconBrightness;
        if (statusBarIcons != 0) {
            // For example, brightness 2 gives ordinal 1 and turns light status bars on; a value
            // such as 3 gives ordinal 2 and changes nothing.
            int ordinal = ordinal(statusBarIcons);
            if (ordinal == 0) {
                insetsController.setLightStatusBars(false);
            } else if (ordinal == 1) {
                insetsController.setLightStatusBars(true);
            }
        }
        // The status bar color is set through the window only below API 35.
        if (systemBarStyle.statusBarColor != null && Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(systemBarStyle.statusBarColor.intValue());
        }
        // Contrast enforcement is available from API 29.
        if (systemBarStyle.statusBarContrastEnforced != null && Build.VERSION.SDK_INT >= 29) {
            window.setStatusBarContrastEnforced(systemBarStyle.statusBarContrastEnforced.booleanValue());
        }
        // Navigation icon brightness and color are handled only from API 26, using the same
        // ordinal mapping as the status bar.
        if (Build.VERSION.SDK_INT >= 26) {
            int navigationBarIcons = systemBarStyle.navigationBarIconBrightness;
            if (navigationBarIcons != 0) {
                int ordinal = ordinal(navigationBarIcons);
                if (ordinal == 0) {
                    insetsController.setLightNavigationBars(false);
                } else if (ordinal == 1) {
                    insetsController.setLightNavigationBars(true);
                }
            }
            if (systemBarStyle.navigationBarColor != null && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarColor(systemBarStyle.navigationBarColor.intValue());
            }
        }
        // The divider color needs API 28 and, like the bar colors, is skipped from API 35.
        if (systemBarStyle.navigationBarDividerColor != null && Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35) {
            window.setNavigationBarDividerColor(systemBarStyle.navigationBarDividerColor.intValue());
        }
        if (systemBarStyle.navigationBarContrastEnforced != null && Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(systemBarStyle.navigationBarContrastEnforced.booleanValue());
        }
        // The style is stored last, so updateSystemUi reapplies exactly what was passed here.
        this.style = systemBarStyle;
    }

    // Brightness.light (1) is ordinal 0, Brightness.dark (2) is ordinal 1.
    private static int ordinal(int brightness) {
        return brightness - 1;
    }
}
