/*
 * Each method posts its call to a Handler on the main Looper instead of calling through, so even
 * an answer given on the main thread runs on a later turn of the loop. This is why the tests idle
 * the main looper before reading any answer.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** Hands each answer on to the caller's result on the main thread, whichever thread answers. */
public final class MethodResultWrapper implements MethodChannel.Result {
    public final MethodChannel.Result result;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MethodResultWrapper(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void success(Object value) {
        handler.post(() -> result.success(value));
    }

    @Override
    public final void error(String code, String message, Object details) {
        handler.post(() -> result.error(code, message, details));
    }

    @Override
    public final void notImplemented() {
        handler.post(result::notImplemented);
    }
}
