/*
 * CameraSession starts PENDING_OPEN; ControlTask moves it to OPEN.
 */
package unnamed;

public enum SessionState {
    PENDING_OPEN,
    OPEN
}
