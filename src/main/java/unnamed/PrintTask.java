/*
 * Calls bridge.writeData for one address and byte array and turns the outcome into one answer on
 * the wrapped result: null on success, the exception's own code for a BluetoothException, "denied"
 * for a SecurityException, or "interrupted". Other runtime exceptions are not caught here and
 * leave the caller unanswered. Since the result is a MethodResultWrapper, every answer reaches the
 * caller on the main thread.
 */
package unnamed;

/** Writes one print job on the bridge's executor and answers its caller. */
public final class PrintTask implements Runnable {
    public final BluetoothPrinterBridge bridge;
    public final String address;
    public final byte[] bytes;
    public final MethodResultWrapper result;

    public PrintTask(BluetoothPrinterBridge bridge, String address, byte[] bytes, MethodResultWrapper result) {
        this.bridge = bridge;
        this.address = address;
        this.bytes = bytes;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            bridge.writeData(address, bytes);
            result.success(null);
        } catch (BluetoothException e) {
            result.error(e.code, e.getMessage(), null);
        } catch (SecurityException e) {
            result.error("denied", e.getMessage(), null);
        } catch (InterruptedException e) {
            result.error("interrupted", e.getMessage(), null);
        }
    }
}
