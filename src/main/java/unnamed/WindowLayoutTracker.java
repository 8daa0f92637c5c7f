package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class WindowLayoutTracker implements LayoutListener, Consumer {
    public final Context context;
    public LayoutSnapshot lastLayoutInfo;
    public final ReentrantLock lock;
    public final LinkedHashSet listeners;

    public WindowLayoutTracker(Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    /**
     * Listeners run while the lock is held, in the order they were added. Other threads wait, but
     * the same thread may re-enter.
     */
    public final void updateLayout(WindowLayoutInfo updatedInfo) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            this.lastLayoutInfo = LayoutInfoConverter.convert(this.context, updatedInfo);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((LayoutListener) it.next()).accept(this.lastLayoutInfo);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void accept(Object obj) {
        updateLayout((WindowLayoutInfo) obj);
    }

    public final void addListener(LayoutCallback layoutCallback) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A new listener gets the latest layout at once. The shared lock ensures no update
            // slips in between this delivery and registration.
            LayoutSnapshot layoutSnapshot = this.lastLayoutInfo;
            if (layoutSnapshot != null) {
                layoutCallback.accept(layoutSnapshot);
            }
            // The set keeps one entry even if the same callback is added twice.
            this.listeners.add(layoutCallback);
        } finally {
            reentrantLock.unlock();
        }
    }
}
