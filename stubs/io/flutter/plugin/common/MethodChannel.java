// Stand-in for the Flutter engine's method channel, which hosts this app and is served by no
// registry here: only what this app calls.
package io.flutter.plugin.common;

public final class MethodChannel {
    /**
     * Private here, while Flutter's takes a messenger and name.
     */
    private MethodChannel() {
    }

    /** Takes the method calls that arrive on the app's channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one method call, given once. */
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }
}
