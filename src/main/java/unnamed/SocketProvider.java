/*
 * RfcommSocketProvider implements this, choosing secure or insecure RFCOMM by kind.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/** Makes one unconnected socket variant. */
public interface SocketProvider {
    BluetoothSocket createSocket() throws IOException;
}
