/*
 * PrintTask passes code and message into error() with no details, so callers tell failures apart
 * by the code alone.
 */
package unnamed;

/** A failed Bluetooth step; [code] is the error code answered to the caller. */
public final class BluetoothException extends Exception {
    public final String code;

    public BluetoothException(String code, String message) {
        super(message);
        this.code = code;
    }
}
