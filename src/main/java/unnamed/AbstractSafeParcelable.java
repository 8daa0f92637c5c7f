package unnamed;

import android.os.Parcelable;

/** A Parcelable whose subclasses write themselves through [ParcelUtils]. */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
