/*
 * Bundles a FirebaseUserImpl with an AccountInfo and an n0_2 taken from that user, and writes all
 * three to a parcel under ids 1 to 3. The public constructor derives the account info from the
 * user's provider data and copies the user's metadata reference. UserSessionDataCreator uses the
 * package-private constructor instead, which stores the parcelled values unchanged.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.auth.f_2;
import com.google.firebase.auth.h_2;
import com.google.firebase.auth.n0_2;
import com.google.firebase.auth.w_2;

import java.util.List;

@SafeParcelable.Class
public final class UserSessionData implements h_2
{
    public static final Parcelable.Creator<UserSessionData> CREATOR = new UserSessionDataCreator();

    @SafeParcelable.Field
    private FirebaseUserImpl user;

    @SafeParcelable.Field
    private AccountInfo accountInfo;

    @SafeParcelable.Field
    private n0_2 metadata;

    public UserSessionData(FirebaseUserImpl user)
    {
        this.user = Preconditions.m(user);
        List<ProviderUserInfo> providerData = this.user.getProviderData();
        accountInfo = null;

        // The last provider that carries user data supplies the account info.
        for (int i = 0; i < providerData.size(); i++)
        {
            // TextUtils.isEmpty treats null and "" alike. Example: for providers A with "", B with
            // data and C with null, B supplies the account info.
            if (!TextUtils.isEmpty(providerData.get(i).getRawUserInfo()))
            {
                accountInfo = new AccountInfo(providerData.get(i).O0(), providerData.get(i).getRawUserInfo(), user.isNewUser());
            }
        }

        if (accountInfo == null)
        {
            // When no provider carries data, the account info holds only the new-user flag and
            // null strings.
            accountInfo = new AccountInfo(user.isNewUser());
        }

        // Holds the reference present now, so a later setUserMetadata on the user does not change
        // it.
        metadata = user.getUserMetadata();
    }

    public final f_2 getAccountInfo()
    {
        return accountInfo;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final w_2 e0()
    {
        return user;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int a = SafeParcelWriter.a(parcel);
        // Ids 1 to 3 must match the ones UserSessionDataCreator reads.
        SafeParcelWriter.C(parcel, 1, e0(), flags, false);
        SafeParcelWriter.C(parcel, 2, getAccountInfo(), flags, false);
        SafeParcelWriter.C(parcel, 3, metadata, flags, false);
        SafeParcelWriter.b(parcel, a);
    }

    @SafeParcelable.Constructor
    UserSessionData(@SafeParcelable.Param FirebaseUserImpl user,
                    @SafeParcelable.Param AccountInfo accountInfo,
                    @SafeParcelable.Param n0_2 metadata)
    {
        this.user = user;
        this.accountInfo = accountInfo;
        this.metadata = metadata;
    }
}
