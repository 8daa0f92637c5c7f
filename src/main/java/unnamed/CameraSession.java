/*
 * Holds a session's handler, active flag and open state, which starts PENDING_OPEN and becomes
 * OPEN through ControlTask. Per its tests, StateUpdateTask lets the session become active only
 * once it is OPEN.
 */
package unnamed;

import android.os.Handler;

/** A camera session, run on a handler of its own; it is also the host of its controls. */
public class CameraSession {
    private final Handler handler;
    public boolean active;
    public SessionState state = SessionState.PENDING_OPEN;

    public CameraSession(Handler handler) {
        this.handler = handler;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
