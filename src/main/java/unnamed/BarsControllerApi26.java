package unnamed;

import android.view.Window;

// From API 26 the navigation bar flag takes effect too.
public class BarsControllerApi26 extends BarsControllerLegacy {
    public BarsControllerApi26(Window window) {
        super(window);
    }
}
