// Stand-in for the device's window extensions library, which ships on the device and is served by
// no registry: only what this app calls.
package androidx.window.extensions.layout;

import android.graphics.Rect;

/** A feature of the display, such as a fold, with its bounds in window coordinates. */
public interface DisplayFeature {
    Rect getBounds();
}
