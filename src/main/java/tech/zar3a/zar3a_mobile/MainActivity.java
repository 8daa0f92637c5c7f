/*
 * Links three entry points to one BluetoothPrinterBridge: channel calls, permission results and
 * activity results. Each call's result is wrapped so the bridge may answer from any thread and the
 * caller still hears on the main looper. Both result callbacks run the superclass first and pass
 * on only the request and result codes, never the permission names or returned intent.
 */
package tech.zar3a.zar3a_mobile;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import unnamed.BluetoothPrinterBridge;
import unnamed.MethodResultWrapper;

/** The app's start: method calls from its channel go to the Bluetooth printer bridge. */
public class MainActivity extends Activity implements MethodCallHandler {
    /**
     * Built with this activity when the activity is constructed; the tests read the bridge's
     * executor and socket through this field.
     */
    public final BluetoothPrinterBridge bridge = new BluetoothPrinterBridge(this);

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        bridge.onMethodCall(call, new MethodResultWrapper(result));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bridge.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode);
    }
}
