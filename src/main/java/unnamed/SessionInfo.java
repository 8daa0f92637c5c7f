/*
 * Holds nine immutable session values and flattens them into a Parcel in a header-tagged layout,
 * with one field id per value, all bracketed by an object header that is opened first and closed
 * last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SessionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionInfo> CREATOR = new ParcelCreator();
    public final String message;
    public final long startTime;
    public final long endTime;
    public final String title;
    public final int major;
    public final int minor;
    public final int patch;
    public final int flags;
    public final int level;

    /**
     * The parameter order major, minor, patch, startTime, endTime, title, message, flags, level
     * matches field ids 1 to 9 in writeToParcel.
     */
    public SessionInfo(int major, int minor, int patch, long startTime, long endTime, String title, String message, int flags, int level) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.message = message;
        this.flags = flags;
        this.level = level;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned value is kept and passed to finishHeader, which closes the object after
        // every field is written.
        int beginObjectHeader = ParcelUtils.beginHeader(20293, dest);
        ParcelUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.major);
        ParcelUtils.writeHeader(dest, 2, 4);
        dest.writeInt(this.minor);
        ParcelUtils.writeHeader(dest, 3, 4);
        dest.writeInt(this.patch);
        // Each header pairs a field id with the byte size of the value that follows: 4 for an int,
        // 8 for a long.
        ParcelUtils.writeHeader(dest, 4, 8);
        dest.writeLong(this.startTime);
        ParcelUtils.writeHeader(dest, 5, 8);
        dest.writeLong(this.endTime);
        // Strings go through writeString with their field id instead of a separate size header.
        ParcelUtils.writeString(dest, 6, this.title);
        ParcelUtils.writeString(dest, 7, this.message);
        ParcelUtils.writeHeader(dest, 8, 4);
        dest.writeInt(this.flags);
        ParcelUtils.writeHeader(dest, 9, 4);
        dest.writeInt(this.level);
        ParcelUtils.finishHeader(beginObjectHeader, dest);
    }
}
