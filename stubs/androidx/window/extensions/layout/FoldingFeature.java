// Stand-in for the device's window extensions library, which ships on the device and is served by
// no registry: only what this app and the window library call.
package androidx.window.extensions.layout;

import android.graphics.Rect;

/** A fold or hinge of the display: its bounds, its type (1 fold, 2 hinge) and its state (1 flat, 2 half open). */
public class FoldingFeature implements DisplayFeature {
    private final Rect bounds;
    private final int type;
    private final int state;

    public FoldingFeature(Rect bounds, int type, int state) {
        // Keeps the caller's Rect unchecked; the library validates and copies it.
        this.bounds = bounds;
        this.type = type;
        this.state = state;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
