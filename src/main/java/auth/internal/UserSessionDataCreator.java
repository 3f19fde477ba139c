/*
 * Rebuilds a UserSessionData from a Parcel by reading headers while the parcel position is below
 * end, using each nested type's CREATOR for ids 1 to 3.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.n0_2;

public final class UserSessionDataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.M(parcel);
        FirebaseUserImpl firebaseUserImpl = null;
        AccountInfo accountInfo = null;
        // Missing ids leave their part null.
        n0_2 metadata = null;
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
                        metadata = SafeParcelReader.p(parcel, header, n0_2.CREATOR);
                    }
                }
                else
                {
                    accountInfo = SafeParcelReader.p(parcel, header, AccountInfo.CREATOR);
                }
            }
            else
            {
                firebaseUserImpl = SafeParcelReader.p(parcel, header, FirebaseUserImpl.CREATOR);
            }
        }
        SafeParcelReader.v(parcel, end);
        // The package-private constructor stores the three values as read, so the account info is
        // not derived again from the user's providers.
        return new UserSessionData(firebaseUserImpl, accountInfo, metadata);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UserSessionData[i];
    }
}
