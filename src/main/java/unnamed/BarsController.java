package unnamed;

// Turns the light icon style of the status and navigation bars on or off.
public abstract class BarsController {
    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);
}
