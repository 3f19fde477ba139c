/*
 * Rebuilds an AccountInfo from a Parcel by reading headers while the parcel position is below end.
 * Id 1 and id 2 are taken as the two strings and id 3 as the flag.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.M(parcel);
        String providerId = null;
        String uid = null;
        // Fields missing from the parcel keep these defaults: null strings and false.
        boolean newUser = false;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.w(header);
            if (fieldId != 1)
            {
                if (fieldId != 2)
                {
                    if (fieldId != 3)
                    {
                        // Ids other than 1 to 3 take this branch and set nothing.
                        SafeParcelReader.L(parcel, header);
                    }
                    else
                    {
                        newUser = SafeParcelReader.x(parcel, header);
                    }
                }
                else
                {
                    uid = SafeParcelReader.q(parcel, header);
                }
            }
            else
            {
                providerId = SafeParcelReader.q(parcel, header);
            }
        }
        SafeParcelReader.v(parcel, end);
        // This goes through the checking constructor, so the claims map is parsed again from uid.
        return new AccountInfo(providerId, uid, newUser);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AccountInfo[i];
    }
}
