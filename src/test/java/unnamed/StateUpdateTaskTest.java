/*
 * Runs StateUpdateTask on a CameraControl or on a CameraSession, with the session's handler on the
 * main looper so Robolectric's paused clock decides when delayed work runs. The tests pass 0 as
 * the third argument with a control and 1 with the session. They check that activation opens the
 * session once after the delay, that deactivation fails the callback once, and that a session
 * becomes active only once OPEN.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateUpdateTaskTest {
    private final CameraSession session = new CameraSession(new Handler(Looper.getMainLooper()));

    @Test
    public void activatingAControlOpensItsSessionAfterTheDelayOnce() {
        CameraControl control = new CameraControl(session, 500L);
        new StateUpdateTask(control, true, 0).run();
        // Run twice to show a second activation schedules nothing more.
        new StateUpdateTask(control, true, 0).run();
        assertTrue(control.active);
        assertFalse(control.pendingOpen);

        // 499 ms is one short of the 500 ms delay, so the session is still PENDING_OPEN; the next
        // millisecond runs the open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(SessionState.PENDING_OPEN, session.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SessionState.OPEN, session.state);

        // Resetting the state and idling 10 s shows that no second open was scheduled.
        session.state = SessionState.PENDING_OPEN;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(SessionState.PENDING_OPEN, session.state);
    }

    @Test
    public void deactivatingAControlFailsItsCallbackOnce() {
        CameraControl control = new CameraControl(session, 0L);
        control.active = true;
        List<String> errors = new ArrayList<>();
        control.callback = error -> errors.add(error.getMessage());

        new StateUpdateTask(control, false, 0).run();
        // The second run finds the callback cleared, so errors holds one message only.
        new StateUpdateTask(control, false, 0).run();

        assertFalse(control.active);
        assertEquals(List.of("The camera control has became inactive."), errors);
        assertNull(control.callback);
    }

    @Test
    public void aSessionStaysActiveOnlyOnceOpen() {
        new StateUpdateTask(session, true, 1).run();
        // The session is still PENDING_OPEN, so activation leaves it inactive.
        assertFalse(session.active);

        session.state = SessionState.OPEN;
        new StateUpdateTask(session, true, 1).run();
        assertTrue(session.active);
        new StateUpdateTask(session, false, 1).run();
        assertFalse(session.active);
    }
}
