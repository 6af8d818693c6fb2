package unnamed;

/**
 * Error codes and messages of the location channel, and the ordinal of an icon brightness.
 */
public final class ResponseUtils {
    public static final int PERMISSION_DENIED = 0;
    public static final int LOCATION_SERVICES_DISABLED = 1;
    public static final int POSITION_UNAVAILABLE = 2;

    public static String errorCode(int error) {
        switch (error) {
            case PERMISSION_DENIED:
                return "PERMISSION_DENIED";
            case LOCATION_SERVICES_DISABLED:
                return "LOCATION_SERVICES_DISABLED";
            default:
                return "POSITION_UNAVAILABLE";
        }
    }

    public static String errorMessage(int error) {
        switch (error) {
            case PERMISSION_DENIED:
                return "没有定位权限";
            case LOCATION_SERVICES_DISABLED:
                return "定位服务未开启";
            default:
                return "无法获取位置";
        }
    }

    // Brightness.light (1) is ordinal 0, Brightness.dark (2) is ordinal 1.
    public static int ordinal(int brightness) {
        return brightness - 1;
    }
}
