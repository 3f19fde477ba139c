/*
 * Rebuilds a TimeStamps from a Parcel by reading headers while the parcel position is below end,
 * taking id 1 and id 2 as two long values.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TimeStampsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.M(parcel);
        // A missing id leaves its value at 0.
        long firstTimestamp = 0;
        long secondTimestamp = 0;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.w(header);
            if (fieldId != 1)
            {
                if (fieldId != 2)
                {
                    // Other ids set nothing.
                    SafeParcelReader.L(parcel, header);
                }
                else
                {
                    secondTimestamp = SafeParcelReader.H(parcel, header);
                }
            }
            else
            {
                firstTimestamp = SafeParcelReader.H(parcel, header);
            }
        }
        SafeParcelReader.v(parcel, end);
        // Id 1 goes to the first constructor argument and id 2 to the second.
        return new TimeStamps(firstTimestamp, secondTimestamp);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new TimeStamps[i];
    }
}
