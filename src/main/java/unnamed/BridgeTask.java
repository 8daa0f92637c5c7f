package unnamed;

/** Kind 1 is the close that "disconnect" queues, kind 2 the idle disconnect after a write; both close the socket. */
public final class BridgeTask implements Runnable {
    public final BluetoothPrinterBridge bridge;
    public final int kind;

    public BridgeTask(BluetoothPrinterBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public final void run() {
        bridge.disconnectSocket();
    }
}
