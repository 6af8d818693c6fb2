/*
 * Receives a location failure as an int error code.
 */
package unnamed;

public interface LocationErrorListener {
    void onError(int code);
}
