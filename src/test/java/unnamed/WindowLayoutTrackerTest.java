/*
 * Feeds a window extensions WindowLayoutInfo into WindowLayoutTracker and records what each
 * listener receives in the androidx.window form. The expected output shows folding features kept
 * only when they span the window's full width or height, other DisplayFeature kinds dropped, a
 * listener added twice called once, and a listener added afterwards still given the last layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;

import androidx.core.util.Consumer;
import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.FoldingFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTrackerTest {
    @Test
    public void listenersGetEachLayoutsFoldsThatCrossTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect window = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        Rect fold = new Rect(0, 100, window.width(), 110);
        Rect hinge = new Rect(20, 0, 30, window.height());
        // Spans neither the window's width nor its height, so it is expected to be dropped.
        Rect partial = new Rect(0, 200, 10, 210);
        List<DisplayFeature> features = new ArrayList<>();
        features.add(new FoldingFeature(fold, 1, 2));
        features.add(new FoldingFeature(hinge, 2, 1));
        features.add(new FoldingFeature(partial, 1, 1));
        // A DisplayFeature that is not a FoldingFeature, with the fold's bounds; it is expected to
        // be dropped.
        features.add(() -> fold);

        WindowLayoutTracker tracker = new WindowLayoutTracker(activity);
        List<String> calls = new ArrayList<>();
        Consumer<androidx.window.layout.WindowLayoutInfo> first = info -> calls.add("first " + bounds(info));
        tracker.addListener(first);
        tracker.addListener(info -> calls.add("second " + bounds(info)));
        // The same listener again; the expected calls show it runs only once per layout.
        tracker.addListener(first);

        tracker.accept(new WindowLayoutInfo(features));
        // Added after the layout arrived, yet it is expected to receive that layout at once.
        tracker.addListener(info -> calls.add("late " + bounds(info)));

        // Expected entries follow listener order, and within each entry the fold precedes the
        // hinge, as in features.
        String bounds = List.of(fold, hinge).toString();
        assertEquals(List.of("first " + bounds, "second " + bounds, "late " + bounds), calls);
    }

    private static List<Rect> bounds(androidx.window.layout.WindowLayoutInfo info) {
        List<Rect> bounds = new ArrayList<>();
        for (androidx.window.layout.DisplayFeature feature : info.getDisplayFeatures()) {
            bounds.add(feature.getBounds());
        }
        return bounds;
    }
}
