/*
 * A checked exception carrying only a message; ErrorCallback receives it.
 */
package unnamed;

public final class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
