package unnamed;

public final class MapUtils {
    // A HashMap capacity that holds n entries without growing.
    public static int capacity(int n) {
        return n < 3 ? n + 1 : n + n / 3;
    }
}
