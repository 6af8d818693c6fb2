/*
 * An interface with no methods, used as AdapterBase's target type.
 */
package unnamed;

public interface AdapterTarget {
}
