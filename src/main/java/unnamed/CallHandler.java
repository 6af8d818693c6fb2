/*
 * Answers a ChannelCall by reporting its outcome through the CallResult passed with it.
 */
package unnamed;

public interface CallHandler {
    void onMethodCall(ChannelCall call, CallResult result);
}
