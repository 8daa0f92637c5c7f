/*
 * Lets callers hold one socket variant per device and kind behind SocketProvider. Only creation
 * happens here; connecting is left to the caller, and an IOException from either factory passes
 * straight through.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/** Kind 0 makes a secure RFCOMM socket to the Serial Port Profile UUID, any other kind an insecure one. */
public final class RfcommSocketProvider implements SocketProvider {
    public final BluetoothDevice device;
    public final int kind;

    public RfcommSocketProvider(BluetoothDevice device, int kind) {
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final BluetoothSocket createSocket() throws IOException {
        switch (this.kind) {
            case 0:
                return device.createRfcommSocketToServiceRecord(BluetoothPrinterBridge.SPP_UUID);
            // Every kind but 0, negative ones included, takes this branch.
            default:
                return device.createInsecureRfcommSocketToServiceRecord(BluetoothPrinterBridge.SPP_UUID);
        }
    }
}
