package unnamed;

// Null values and icon brightness 0 change nothing; brightness 1 is Brightness.light, 2 dark.
public final class SystemBarStyle {
    public Integer statusBarColor;
    public int statusBarIconBrightness;
    public Boolean statusBarContrastEnforced;
    public Integer navigationBarColor;
    public int navigationBarIconBrightness;
    public Integer navigationBarDividerColor;
    public Boolean navigationBarContrastEnforced;
}
