package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowUtils {
    // Below API 30 the layout flags let content draw behind the status and navigation bars.
    private static final int LAYOUT_BEHIND_BARS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
        } else {
            setDecorFlags(window, LAYOUT_BEHIND_BARS, !fits);
        }
    }

    // Sets or clears the given system UI flags of the decor view, keeping the others.
    public static void setDecorFlags(Window window, int flags, boolean on) {
        View decorView = window.getDecorView();
        int current = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? current | flags : current & ~flags);
    }
}
