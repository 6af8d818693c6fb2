/*
 * An AdapterBase bound to the given target, with no behavior of its own.
 */
package unnamed;

public final class ContinuationAdapter extends AdapterBase {
    public ContinuationAdapter(AdapterTarget target) {
        super(target);
    }
}
