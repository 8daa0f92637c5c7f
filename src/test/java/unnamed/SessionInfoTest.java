/*
 * Checks that SessionInfo survives a round trip through writeToParcel and CREATOR, and that the
 * reader skips fields it does not know. Each test also checks where the reader leaves the parcel's
 * position, since whatever reads next from a shared parcel starts there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    private static void assertFields(SessionInfo expected, SessionInfo actual) {
        assertEquals(expected.major, actual.major);
        assertEquals(expected.minor, actual.minor);
        assertEquals(expected.patch, actual.patch);
        assertEquals(expected.startTime, actual.startTime);
        assertEquals(expected.endTime, actual.endTime);
        assertEquals(expected.title, actual.title);
        assertEquals(expected.message, actual.message);
        assertEquals(expected.flags, actual.flags);
        assertEquals(expected.level, actual.level);
    }

    @Test
    public void readsBackWhatItWrote() {
        SessionInfo[] infos = {
                new SessionInfo(1, 2, 3, 1_700_000_000_000L, 1_700_000_360_000L, "Shift", "Closed early", 5, 6),
                new SessionInfo(7, 8, 9, -4L, Long.MAX_VALUE, null, "", -1, 11),
        };
        for (SessionInfo info : infos) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(99);
            info.writeToParcel(parcel, 0);
            int end = parcel.dataPosition();
            parcel.writeInt(42);
            // A leading int (99) and a trailing one (42) surround the object; starting at 4 skips
            // the leading int.
            parcel.setDataPosition(4);

            assertFields(info, SessionInfo.CREATOR.createFromParcel(parcel));
            // The reader stops exactly at the object's end: neither short of it nor into the
            // trailing 42.
            assertEquals(end, parcel.dataPosition());
            parcel.recycle();
        }
    }

    @Test
    public void skipsAFieldItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        // The reader discards the object id, so this value only fills the slot.
        int start = ParcelUtils.beginHeader(20293, parcel);
        ParcelUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(4);
        // Fields 12 and 13 are unknown to the reader and must be skipped by their sizes, one
        // written by writeString and one by a hand-made header.
        ParcelUtils.writeString(parcel, 12, "from a newer writer");
        ParcelUtils.writeHeader(parcel, 13, 8);
        parcel.writeLong(77L);
        ParcelUtils.writeString(parcel, 6, "Title");
        ParcelUtils.finishHeader(start, parcel);
        int end = parcel.dataPosition();
        // No leading int this time, so reading starts at 0.
        parcel.setDataPosition(0);

        SessionInfo read = SessionInfo.CREATOR.createFromParcel(parcel);
        // Only fields 1 and 6 were written; the rest keep the reader's defaults of 0 and null.
        assertFields(new SessionInfo(4, 0, 0, 0L, 0L, "Title", null, 0, 0), read);
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }
}
