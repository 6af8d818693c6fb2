package unnamed;

import java.util.Map;

// A method call, and also a channel: a ChannelCall whose handler answers the calls sent on it.
public final class ChannelCall {
    public final String method;
    public final Object arguments;
    public CallHandler handler;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // A value of the arguments map, or null when the arguments are not a map.
    public Object argument(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
