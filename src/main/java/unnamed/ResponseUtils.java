/*
 * Maps the location errors 0 to 2 to a channel error code and a user-facing message at the same
 * index; any other value throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class ResponseUtils {
    public static final int PERMISSION_DENIED = 0;
    public static final int LOCATION_SERVICES_DISABLED = 1;
    public static final int POSITION_UNAVAILABLE = 2;
    private static final String[] CODES = {"PERMISSION_DENIED", "LOCATION_SERVICES_DISABLED", "POSITION_UNAVAILABLE"};
    private static final String[] MESSAGES = {"没有定位权限", "定位服务未开启", "无法获取位置"};

    public static String errorCode(int error) {
        return CODES[error];
    }

    public static String errorMessage(int error) {
        return MESSAGES[error];
    }
}
