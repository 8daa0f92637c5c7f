/*
 * Translates extension layout updates into Jetpack WindowLayoutInfo, caches the latest one and
 * forwards it to listeners. One lock guards both the cache and the set, so a new listener gets the
 * layout that is current when it registers, and every later one, without getting any layout twice.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.extensions.ExtensionsWindowLayoutInfoAdapter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutTracker implements androidx.core.util.Consumer, Consumer {
    public final Context context;
    public androidx.window.layout.WindowLayoutInfo lastLayoutInfo;
    public final ReentrantLock lock;
    /**
     * The LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener.
     */
    public final LinkedHashSet listeners;

    public WindowLayoutTracker(Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    public final void updateLayout(WindowLayoutInfo updatedInfo) {
        this.lock.lock();
        try {
            this.lastLayoutInfo = ExtensionsWindowLayoutInfoAdapter.INSTANCE.translate$window_release(this.context, updatedInfo);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((androidx.core.util.Consumer) it.next()).accept(this.lastLayoutInfo);
            }
        } finally {
            // Listeners run while the lock is held, so a slow listener delays later updates and
            // registrations.
            this.lock.unlock();
        }
    }

    @Override
    public final void accept(Object obj) {
        updateLayout((WindowLayoutInfo) obj);
    }

    public final void addListener(androidx.core.util.Consumer<androidx.window.layout.WindowLayoutInfo> layoutCallback) {
        this.lock.lock();
        try {
            androidx.window.layout.WindowLayoutInfo layoutSnapshot = this.lastLayoutInfo;
            if (layoutSnapshot != null) {
                // A listener gets the cached layout at once only after the first update. Before
                // that, it waits for one. A listener that is already registered still receives
                // this replay.
                layoutCallback.accept(layoutSnapshot);
            }
            this.listeners.add(layoutCallback);
        } finally {
            this.lock.unlock();
        }
    }
}
