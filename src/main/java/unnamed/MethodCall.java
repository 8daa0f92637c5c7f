package unnamed;

import java.util.Map;

/** One call on the channel: the method's name and its named arguments. */
public final class MethodCall {
    public final String method;
    public final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /// The argument under [key], or null when it is absent.
    public final Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
