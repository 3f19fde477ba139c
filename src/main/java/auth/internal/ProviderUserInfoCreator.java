/*
 * Rebuilds a ProviderUserInfo from a Parcel by reading headers while the parcel position is below
 * end. Ids 1 to 6 and 8 give strings, and id 7 gives the only boolean.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProviderUserInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.M(parcel);
        // Each variable is named after the parcel field id it receives, not after its constructor
        // position.
        String field1 = null;
        String field2 = null;
        String field5 = null;
        String field4 = null;
        String field3 = null;
        String field6 = null;
        String field8 = null;
        // Missing ids leave their value null, or false for field 7.
        boolean field7 = false;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.D(parcel);
            switch (SafeParcelReader.w(header))
            {
                case 1:
                    field1 = SafeParcelReader.q(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.q(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.q(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.q(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.q(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.x(parcel, header);
                    break;
                case 8:
                    // Field 8 goes to the constructor last, after the boolean from field 7.
                    field8 = SafeParcelReader.q(parcel, header);
                    break;
                default:
                    // Ids outside 1 to 8 take this branch and set nothing.
                    SafeParcelReader.L(parcel, header);
                    break;
            }
        }
        SafeParcelReader.v(parcel, end);
        // The constructor takes fields 5 and 3 in swapped positions.
        return new ProviderUserInfo(field1, field2, field5, field4, field3, field6, field7, field8);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ProviderUserInfo[i];
    }
}
