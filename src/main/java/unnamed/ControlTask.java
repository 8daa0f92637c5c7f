/*
 * A Runnable that sets its control's host session to OPEN when run, whatever state it held before.
 */
package unnamed;

/** The deferred open of the control's session. */
public final class ControlTask implements Runnable {
    public final CameraControl cameraControl;

    public ControlTask(CameraControl cameraControl) {
        this.cameraControl = cameraControl;
    }

    @Override
    public final void run() {
        cameraControl.host.state = SessionState.OPEN;
    }
}
