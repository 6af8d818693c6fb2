package unnamed;

import java.util.Set;

public final class FilterUtils {
    public static boolean isAllowed(String key, Object value, Set allowSet) {
        return allowSet == null || allowSet.contains(key);
    }

    // A string that the converter encoded as a list comes back as that list.
    public static Object transformValue(Object value, PreferencesConverter converter) {
        if (value instanceof String && ((String) value).startsWith(PreferencesConverter.LIST_PREFIX)) {
            return converter.decode((String) value);
        }
        return value;
    }
}
