/*
 * Writers call beginHeader, write the body, then finishHeader, which patches the size once the
 * body's length is known; writeHeader serves when the size is known beforehand, as writeString
 * shows both steps. Readers call readEnd right after reading an id to learn where to jump.
 */
package unnamed;

import android.os.Parcel;

/**
 * The parcel layout of safe parcelables: an object and each of its fields stand as
 * [id][size][body], where size counts the body's bytes, so a reader can skip what it does not know.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /// Writes [objectId] and room for the size; returns the body's start for [finishHeader].
    public static int beginHeader(int objectId, Parcel parcel) {
        parcel.writeInt(objectId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int fieldId, int size) {
        parcel.writeInt(fieldId);
        parcel.writeInt(size);
    }

    public static void writeString(Parcel parcel, int fieldId, String value) {
        int start = beginHeader(fieldId, parcel);
        parcel.writeString(value);
        finishHeader(start, parcel);
    }

    /// Fills in the size of what was written since [start].
    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        // The size slot is the int just before start. Example: beginHeader at position 0 puts the
        // id at 0 and the slot at 4 and returns 8; a 4-byte body ends at 12, so 4 is written at 4
        // and the position returns to 12.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /// Reads the size that follows an id; returns where the body ends.
    public static int readEnd(Parcel parcel) {
        int size = parcel.readInt();
        // Example: a size of 4 read from position 4 leaves the position at 8, so the body ends at
        // 12.
        return parcel.dataPosition() + size;
    }
}
