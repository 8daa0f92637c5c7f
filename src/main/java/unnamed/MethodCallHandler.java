package unnamed;

/** Takes the method calls that arrive on the app's channel. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
