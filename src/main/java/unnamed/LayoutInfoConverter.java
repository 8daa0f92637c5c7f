package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public final class LayoutInfoConverter {
    private LayoutInfoConverter() {
    }

    /// Keeps each display feature whose bounds are not empty and lie within the context's window.
    public static LayoutSnapshot convert(Context context, WindowLayoutInfo info) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect window = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        List<Rect> bounds = new ArrayList<>();
        for (DisplayFeature feature : info.getDisplayFeatures()) {
            Rect rect = feature.getBounds();
            if (!rect.isEmpty() && window.contains(rect)) bounds.add(new Rect(rect));
        }
        return new LayoutSnapshot(bounds);
    }
}
