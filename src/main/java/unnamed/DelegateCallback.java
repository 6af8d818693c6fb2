/*
 * Turns the platform channel's system chrome calls into SystemBarsController actions. An overlay
 * style map becomes one SystemBarStyle, with colours as Integer or null and icon brightness
 * strings as 1, 2 or 0, which is applied in one call. A UI mode string sets the controller's
 * immersive flag, then the system UI is updated. Every other method answers not implemented.
 */
package unnamed;

import java.util.Map;

// Hands a channel's calls to its target; kind 18 is a SystemBarsController.
public final class DelegateCallback implements CallHandler {
    public final int kind;
    public final Object target;

    public DelegateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        SystemBarsController controller = (SystemBarsController) target;
        switch (call.method) {
            case "SystemChrome.setSystemUIOverlayStyle": {
                // The arguments must be a map; a missing key gives null here, which the style
                // treats as no change.
                Map style = (Map) call.arguments;
                SystemBarStyle barStyle = new SystemBarStyle();
                barStyle.statusBarColor = color(style.get("statusBarColor"));
                barStyle.statusBarIconBrightness = brightness(style.get("statusBarIconBrightness"));
                // Cast straight from the map, so these stay null when the key is absent.
                barStyle.statusBarContrastEnforced = (Boolean) style.get("systemStatusBarContrastEnforced");
                barStyle.navigationBarColor = color(style.get("systemNavigationBarColor"));
                barStyle.navigationBarIconBrightness = brightness(style.get("systemNavigationBarIconBrightness"));
                barStyle.navigationBarDividerColor = color(style.get("systemNavigationBarDividerColor"));
                barStyle.navigationBarContrastEnforced = (Boolean) style.get("systemNavigationBarContrastEnforced");
                controller.applyStyle(barStyle);
                result.success(null);
                break;
            }
            case "SystemChrome.setEnabledSystemUIMode": {
                Object mode = call.arguments;
                // Only immersive and immersiveSticky turn immersive on; any other mode, such as
                // edgeToEdge, turns it off.
                controller.immersive = "SystemUiMode.immersive".equals(mode) || "SystemUiMode.immersiveSticky".equals(mode);
                controller.updateSystemUi();
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    private static Integer color(Object value) {
        // Any Number type is accepted; intValue keeps its low 32 bits.
        return value == null ? null : ((Number) value).intValue();
    }

    private static int brightness(Object value) {
        // A missing or unknown string gives 0, which leaves the icons alone.
        return "Brightness.light".equals(value) ? 1 : "Brightness.dark".equals(value) ? 2 : 0;
    }
}
