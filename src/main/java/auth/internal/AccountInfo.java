/*
 * Holds a provider id, a uid string and a new-user flag, and builds an attribute map from the uid
 * string through ClaimsParser when both strings are given. writeToParcel writes the three values
 * under field ids 1 to 3. AccountInfoCreator reads them back and passes them through the
 * three-argument constructor, so the map is parsed again.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.auth.f_2;

import java.util.Map;

/**
 * Provider id and user data of an account, together with whether the user is new.
 * The attributes are parsed from the user data.
 */
@SafeParcelable.Class
public final class AccountInfo implements f_2
{
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    @SafeParcelable.Field
    private final String providerId;

    /**
     * This map is not written to the parcel. The three-argument constructor builds it from uid,
     * and the boolean-only constructor leaves it null.
     */
    private Map<String, Object> attributes;

    @SafeParcelable.Field
    private final String uid;

    @SafeParcelable.Field
    private boolean newUser;

    public AccountInfo(boolean newUser)
    {
        this.newUser = newUser;
        uid = null;
        providerId = null;
        attributes = null;
    }

    public final String getProviderId()
    {
        return providerId;
    }

    public final boolean isNewUser()
    {
        return newUser;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // Ids 1, 2 and 3 here must stay in step with the ids AccountInfoCreator reads.
        int start = SafeParcelWriter.a(parcel);
        SafeParcelWriter.E(parcel, 1, getProviderId(), false);
        SafeParcelWriter.E(parcel, 2, uid, false);
        SafeParcelWriter.g(parcel, 3, isNewUser());
        SafeParcelWriter.b(parcel, start);
    }

    @SafeParcelable.Constructor
    public AccountInfo(@SafeParcelable.Param String providerId,
                       @SafeParcelable.Param String uid,
                       @SafeParcelable.Param boolean newUser)
    {
        // Both strings go through Preconditions calls before the claims are parsed from uid.
        Preconditions.g(providerId);
        Preconditions.g(uid);
        this.providerId = providerId;
        this.uid = uid;
        this.attributes = ClaimsParser.parseClaims(uid);
        this.newUser = newUser;
    }
}
