package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A string list is stored as one String: LIST_PREFIX and then the list as a JSON array.
 */
public final class PreferencesConverter {
    public static final String LIST_PREFIX = "StringList:";

    public List<String> decode(String stored) {
        try {
            JSONArray array = new JSONArray(stored.substring(LIST_PREFIX.length()));
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a stored string list: " + stored, e);
        }
    }
}
