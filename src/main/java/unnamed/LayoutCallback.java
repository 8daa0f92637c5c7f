package unnamed;

/** What a caller hands to [WindowLayoutTracker.addListener]. */
public interface LayoutCallback extends LayoutListener<LayoutSnapshot> {
}
