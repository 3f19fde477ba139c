/*
 * Rebuilds a FirebaseUserImpl from a Parcel by reading headers while the parcel position is below
 * end, switching on each header's field id. Ids 1 to 13 match the ones
 * FirebaseUserImpl.writeToParcel writes. The collected values go to the package-private
 * constructor in that same order.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.internal.firebase_auth_api.zzaft;
import com.google.firebase.auth.n0_2;

import java.util.ArrayList;

public final class FirebaseUserImplCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.M(parcel);
        // Every value starts null, or false for newUser, and keeps that value when its id is
        // missing from the parcel.
        zzafm response = null;
        String appName = null;
        String className = null;
        ArrayList providers = null;
        ArrayList<String> providerIds = null;
        String version = null;
        // Held as a Boolean, so a missing id 8 leaves it null, and I1 then computes the flag again
        // on first use.
        Boolean anonymous = null;
        TimeStamps timeStamps = null;
        n0_2 userMetadata = null;
        MultiFactorInfoHolder multiFactorInfoHolder = null;
        ArrayList mfaInfos = null;
        ProviderUserInfo firebaseProvider = null;
        boolean newUser = false;

        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.D(parcel);
            switch (SafeParcelReader.w(header))
            {
                case 1:
                    // Nested values are read with the CREATOR of their own type, so each type's
                    // creator must match the way that type is written.
                    response = SafeParcelReader.p(parcel, header, zzafm.CREATOR);
                    break;
                case 2:
                    firebaseProvider = SafeParcelReader.p(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    className = SafeParcelReader.q(parcel, header);
                    break;
                case 5:
                    providers = SafeParcelReader.u(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 6:
                    providerIds = SafeParcelReader.s(parcel, header);
                    break;
                case 7:
                    version = SafeParcelReader.q(parcel, header);
                    break;
                case 8:
                    anonymous = SafeParcelReader.y(parcel, header);
                    break;
                case 9:
                    timeStamps = SafeParcelReader.p(parcel, header, TimeStamps.CREATOR);
                    break;
                case 10:
                    newUser = SafeParcelReader.x(parcel, header);
                    break;
                case 11:
                    userMetadata = SafeParcelReader.p(parcel, header, n0_2.CREATOR);
                    break;
                case 12:
                    multiFactorInfoHolder = SafeParcelReader.p(parcel, header, MultiFactorInfoHolder.CREATOR);
                    break;
                case 13:
                    mfaInfos = SafeParcelReader.u(parcel, header, zzaft.CREATOR);
                    break;
                default:
                    // Ids outside 1 to 13 take this branch and set no value.
                    SafeParcelReader.L(parcel, header);
                    break;
            }
        }
        SafeParcelReader.v(parcel, end);
        // The constructor derives nothing, so a missing id 2 leaves the main provider null even if
        // providers has entries.
        return new FirebaseUserImpl(response, firebaseProvider, appName, className, providers, providerIds, version, anonymous, timeStamps, newUser, userMetadata, multiFactorInfoHolder, mfaInfos);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new FirebaseUserImpl[i];
    }
}
