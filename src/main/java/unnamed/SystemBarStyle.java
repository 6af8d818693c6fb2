package unnamed;

/**
 * The style that the Dart side asks for. Null values and an icon brightness of 0 leave that part
 * of the bars as it is; brightness 1 is Brightness.light, 2 is Brightness.dark.
 */
public final class SystemBarStyle {
    public Integer statusBarColor;
    public int statusBarIconBrightness;
    public Boolean statusBarContrastEnforced;
    public Integer navigationBarColor;
    public int navigationBarIconBrightness;
    public Integer navigationBarDividerColor;
    public Boolean navigationBarContrastEnforced;
}
