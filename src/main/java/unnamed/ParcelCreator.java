/*
 * Skips the object id, takes the object's end from its size, then loops over [id][size][body]
 * fields up to that end, reading each known id into a local and jumping to the field's end after
 * each one. The locals become the SessionInfo only once the loop is done.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a [SessionInfo] back, field by field by id, as its writeToParcel wrote it. */
public final class ParcelCreator implements Parcelable.Creator<SessionInfo> {
    @Override
    public final SessionInfo createFromParcel(Parcel parcel) {
        // Fields that never appear keep these defaults: 0 for numbers and null for strings.
        int major = 0, minor = 0, patch = 0, flags = 0, level = 0;
        long startTime = 0L, endTime = 0L;
        String title = null, message = null;
        // The object id is read and discarded, so any id is accepted.
        parcel.readInt();
        int objectEnd = ParcelUtils.readEnd(parcel);
        while (parcel.dataPosition() < objectEnd) {
            int fieldId = parcel.readInt();
            int fieldEnd = ParcelUtils.readEnd(parcel);
            // A repeated id overwrites the earlier value, so the last one wins.
            switch (fieldId) {
                case 1: major = parcel.readInt(); break;
                case 2: minor = parcel.readInt(); break;
                case 3: patch = parcel.readInt(); break;
                case 4: startTime = parcel.readLong(); break;
                case 5: endTime = parcel.readLong(); break;
                case 6: title = parcel.readString(); break;
                case 7: message = parcel.readString(); break;
                case 8: flags = parcel.readInt(); break;
                case 9: level = parcel.readInt(); break;
                default: break;
            }
            // Unknown fields, and any bytes a known one left unread, are skipped by their size.
            parcel.setDataPosition(fieldEnd);
        }
        // If the last field's size ran past the object's end, this pulls the position back, so the
        // caller always continues right after the object.
        parcel.setDataPosition(objectEnd);
        return new SessionInfo(major, minor, patch, startTime, endTime, title, message, flags, level);
    }

    @Override
    public final SessionInfo[] newArray(int size) {
        return new SessionInfo[size];
    }
}
