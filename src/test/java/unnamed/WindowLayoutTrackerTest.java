package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTrackerTest {
    @Test
    public void listenersGetEachLayoutsFeaturesInsideTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect fold = new Rect(0, 100, metrics.widthPixels, 110);
        Rect hinge = new Rect(20, 0, 30, metrics.heightPixels);
        Rect outside = new Rect(0, metrics.heightPixels + 10, metrics.widthPixels, metrics.heightPixels + 20);
        List<DisplayFeature> features = new ArrayList<>();
        features.add(() -> fold);
        features.add(() -> hinge);
        features.add(() -> outside);

        WindowLayoutTracker tracker = new WindowLayoutTracker(context);
        List<String> calls = new ArrayList<>();
        LayoutCallback first = snapshot -> calls.add("first " + snapshot.bounds);
        tracker.addListener(first);
        tracker.addListener(snapshot -> calls.add("second " + snapshot.bounds));
        tracker.addListener(first);

        tracker.accept(new WindowLayoutInfo(features));
        tracker.addListener(snapshot -> calls.add("late " + snapshot.bounds));

        String bounds = List.of(fold, hinge).toString();
        assertEquals(List.of("first " + bounds, "second " + bounds, "late " + bounds), calls);
    }
}
