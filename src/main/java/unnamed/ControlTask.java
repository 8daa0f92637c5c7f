package unnamed;

/** Kind 2 is the deferred open of the control's session. */
public final class ControlTask implements Runnable {
    public final CameraControl cameraControl;
    public final int kind;

    public ControlTask(CameraControl cameraControl, int kind) {
        this.cameraControl = cameraControl;
        this.kind = kind;
    }

    @Override
    public final void run() {
        cameraControl.host.state = SessionState.OPEN;
    }
}
