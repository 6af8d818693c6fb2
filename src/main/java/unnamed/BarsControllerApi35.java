package unnamed;

import android.view.Window;

// API 35 draws edge to edge; the light bars are set as from API 30.
public class BarsControllerApi35 extends BarsControllerApi30 {
    public BarsControllerApi35(Window window) {
        super(window);
    }
}
