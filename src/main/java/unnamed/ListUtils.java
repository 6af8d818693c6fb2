/*
 * Copies a list into an insertion-ordered set, dropping duplicates, and any collection into a new
 * ArrayList in iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListUtils {
    public static Set toSet(List list) {
        return new LinkedHashSet<>(list);
    }

    public static List toList(Collection collection) {
        return new ArrayList<>(collection);
    }
}
