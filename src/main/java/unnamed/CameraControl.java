/*
 * Mutable state of one control, with no logic of its own. Per its tests, StateUpdateTask's
 * activation clears pendingOpen and opens host after delayMs, only once.
 */
package unnamed;

/** A control of a camera session; its session's open waits until the control is first activated. */
public final class CameraControl {
    public final CameraSession host;
    public final long delayMs;
    public boolean active;
    public boolean pendingOpen = true;
    public ErrorCallback callback;

    public CameraControl(CameraSession host, long delayMs) {
        this.host = host;
        this.delayMs = delayMs;
    }
}
