// Stand-in for the Flutter engine's method channel, which hosts this app and is served by no
// registry here: only what this app calls.
package io.flutter.plugin.common;

import java.util.Map;

/** One call on the channel: the method's name and its named arguments. */
public final class MethodCall {
    public final String method;
    /**
     * Flutter's field is a public Object; here, a private Map.
     */
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /// The argument under [key], or null when it is absent.
    public final Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
