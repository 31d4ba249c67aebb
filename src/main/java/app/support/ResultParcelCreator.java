/*
 * Rebuilds a ScrollTask from a parcel that uses field-tagged records. It reads the object header
 * to find where the object ends, then reads field headers until that point. Field 1 is read as an
 * int, field 2 as a list of TaskEntry, and unknown ids are skipped.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import java.util.ArrayList;

public final class ResultParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int value = 0;
        // Fields missing from the parcel keep these defaults: 0 for the value and null for the
        // list.
        ArrayList<TaskEntry> entries = null;
        while (parcel.dataPosition() < end) {
            int header = (ParcelReader.readHeader(parcel));
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    value = (ParcelReader.readInt(parcel, header));
                    break;
                case 2:
                    entries = (ParcelReader.createTypedList(parcel, header, TaskEntry.CREATOR));
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end the header gave.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ScrollTask(value, entries);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScrollTask[size];
    }
}
