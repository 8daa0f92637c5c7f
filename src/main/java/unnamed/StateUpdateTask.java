package unnamed;

/**
 * One task type serves two targets. Kind 0 casts the target to CameraControl, and any other kind
 * casts it to CameraSession.
 */
public final class StateUpdateTask implements Runnable {
    public final boolean flag;
    public final Object target;
    public final int kind;

    public StateUpdateTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                boolean z = this.flag;
                CameraControl cameraControl = (CameraControl) obj;
                // Nothing happens unless the active state actually changes.
                if (cameraControl.active != z) {
                    cameraControl.active = z;
                    if (z) {
                        // On activation, a deferred open is posted after delayMs, and only once,
                        // because the flag is cleared.
                        if (cameraControl.pendingOpen) {
                            cameraControl.host.getHandler().postDelayed(new ControlTask(cameraControl, 2), cameraControl.delayMs);
                            cameraControl.pendingOpen = false;
                            return;
                        }
                        return;
                    }
                    // On deactivation, the waiting callback is failed and then cleared, so it is
                    // told at most once.
                    CameraException error = new CameraException("The camera control has became inactive.");
                    ErrorCallback callback = cameraControl.callback;
                    if (callback != null) {
                        callback.onError(error);
                        cameraControl.callback = null;
                    }
                    return;
                }
                return;
            default:
                Object obj2 = this.target;
                boolean z2 = this.flag;
                CameraSession cameraSession = (CameraSession) obj2;
                cameraSession.active = z2;
                // When activated while still PENDING_OPEN, setActive(false) is called right after
                // active was set.
                if (z2 && cameraSession.state == SessionState.PENDING_OPEN) {
                    cameraSession.setActive(false);
                    return;
                }
                return;
        }
    }
}
