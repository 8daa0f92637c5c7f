/*
 * Applies a change of an active flag to a target chosen by kind: 0 updates a CameraControl, and
 * any other value updates a CameraSession.
 */
package unnamed;

public final class StateUpdateTask implements Runnable {
    public final boolean active;
    public final Object target;
    public final int kind;

    public StateUpdateTask(Object target, boolean active, int kind) {
        this.kind = kind;
        this.target = target;
        this.active = active;
    }

    @Override
    public final void run() {
        // The target must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                CameraControl cameraControl = (CameraControl) this.target;
                // Nothing happens when the flag already has the requested value, so repeated
                // updates are ignored.
                if (cameraControl.active != this.active) {
                    cameraControl.active = this.active;
                    if (this.active) {
                        // On activation, a deferred open is posted to the host handler after
                        // delayMs and then cleared, so it is posted once.
                        if (cameraControl.pendingOpen) {
                            cameraControl.host.getHandler().postDelayed(new ControlTask(cameraControl), cameraControl.delayMs);
                            cameraControl.pendingOpen = false;
                        }
                        return;
                    }
                    // On deactivation, the stored callback gets this error once and is then
                    // cleared, so a later deactivation reports nothing.
                    CameraException error = new CameraException("The camera control has became inactive.");
                    ErrorCallback callback = cameraControl.callback;
                    if (callback != null) {
                        callback.onError(error);
                        cameraControl.callback = null;
                    }
                }
                return;
            default:
                CameraSession cameraSession = (CameraSession) this.target;
                cameraSession.active = this.active;
                // A session always takes the new flag, and activating it while it is in
                // PENDING_OPEN also calls setActive(false).
                if (this.active && cameraSession.state == SessionState.PENDING_OPEN) {
                    cameraSession.setActive(false);
                }
                return;
        }
    }
}
