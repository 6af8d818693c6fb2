/*
 * Holds the AdapterTarget given at construction in a final field.
 */
package unnamed;

public class AdapterBase {
    public final AdapterTarget target;

    public AdapterBase(AdapterTarget target) {
        this.target = target;
    }
}
