package unnamed;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/** The app's copy of one window layout: its display features' bounds. */
public final class LayoutSnapshot {
    public final List<Rect> bounds;

    public LayoutSnapshot(List<Rect> bounds) {
        this.bounds = Collections.unmodifiableList(bounds);
    }
}
