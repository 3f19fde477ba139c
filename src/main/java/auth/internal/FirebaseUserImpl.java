/*
 * Parcelable user that keeps a token response, a list of providers and values derived from them,
 * and answers most profile getters from one chosen main provider. The public constructor records
 * the app name and fixed class-name and version strings, then hands the provider list to M1, which
 * picks the main provider and collects the other provider ids. The token response is read on
 * demand for the tenant id and the anonymous flag. I1 caches that flag in a field that
 * writeToParcel also writes. FirebaseUserImplCreator rebuilds instances through the
 * package-private constructor, which takes every field as stored and does not run M1.
 */
package auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.internal.firebase_auth_api.zzaft;
import com.google.firebase.auth.C_2;
import com.google.firebase.auth.E_2;
import com.google.firebase.auth.U;
import com.google.firebase.auth.n0_2;
import com.google.firebase.auth.w_2;
import com.google.firebase.auth.x_2;
import com.google.firebase.auth.y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parcelable user assembled from its provider data and token response.
 */
@SafeParcelable.Class
public class FirebaseUserImpl extends w_2
{
    public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new FirebaseUserImplCreator();

    @SafeParcelable.Field
    private String appName;
    @SafeParcelable.Field
    private String className;
    @SafeParcelable.Field
    private String version;
    @SafeParcelable.Field
    private zzafm response;
    /**
     * Main provider that A1, D1, E1, H1, O0 and z1 delegate to. It is set by M1 or by the parcel
     * constructor.
     */
    @SafeParcelable.Field
    private ProviderUserInfo firebaseProvider;
    @SafeParcelable.Field
    private List<ProviderUserInfo> providers;
    /**
     * Ids of providers other than "firebase", in list order. A "firebase" entry is kept only in
     * providers.
     */
    @SafeParcelable.Field
    private List<String> providerIds;
    /**
     * Null until I1 first runs, unless O1 or the parcel sets it. Once false, it is returned
     * without recomputing.
     */
    @SafeParcelable.Field
    private Boolean anonymous;
    @SafeParcelable.Field
    private TimeStamps tokenInfo;
    @SafeParcelable.Field
    private boolean newUser;
    @SafeParcelable.Field
    private n0_2 userMetadata;
    @SafeParcelable.Field
    private MultiFactorInfoHolder enrolledFactors;
    /**
     * Set by P1, which swaps a null argument for an empty list. The parcel constructor leaves it
     * null when id 13 is absent.
     */
    @SafeParcelable.Field
    private List<zzaft> mfaInfos;

    public FirebaseUserImpl(app.AppInstance firebaseApp, List<? extends U> users)
    {
        Preconditions.m(firebaseApp);
        // Only the name is kept. L1 resolves it back to the app through AppInstance.getInstance.
        this.appName = firebaseApp.getName();
        this.className = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        // M1 runs last, after the name strings are set. An empty list makes the get(0) inside M1
        // throw, because no main provider exists yet.
        M1(users);
    }

    @Override
    public String A1()
    {
        return this.firebaseProvider.z1();
    }

    @Override
    public x_2 B1()
    {
        return this.tokenInfo;
    }

    @Override
    public C_2 C1()
    {
        // Returns a fresh AlarmFallbackManager holding this user on every call.
        return new AlarmFallbackManager(this);
    }

    @Override
    public String D1()
    {
        return this.firebaseProvider.A1();
    }

    @Override
    public Uri E1()
    {
        return this.firebaseProvider.B1();
    }

    @Override
    public List<? extends U> F1()
    {
        return this.providers;
    }

    /**
     * Returns the tenant id that this user belongs to. This is null if the user does not belong to
     * a tenant.
     *
     * @return tenant id of the current user.
     */
    @Override
    public String G1()
    {
        String tenantId = null;

        if (this.response != null && this.response.zzc() != null)
        {
            // The map returned by a() is read at key "firebase", then that nested map at key
            // "tenant". A missing "firebase" entry keeps the result null.
            Map map = (Map) PrefsStore.parseToken(this.response.zzc()).a().get("firebase");
            if (map != null)
            {
                tenantId = (String) map.get("tenant");
            }
        }

        return tenantId;
    }

    @Override
    public String H1()
    {
        return this.firebaseProvider.C1();
    }

    /**
     * Returns true while the user has at most one provider and the token's sign-in provider is not
     * "custom". Once computed as false, or set by {@link #O1()}, the value is kept.
     */
    @Override
    public boolean I1()
    {
        Boolean bool = this.anonymous;
        if (bool == null || bool.booleanValue())
        {
            // Starts empty, so without a token response only the provider count decides the flag.
            String signInProvider = "";
            zzafm tokenResponse = this.response;
            if (tokenResponse != null)
            {
                y_2 result = PrefsStore.parseToken(tokenResponse.zzc());
                if (result != null)
                {
                    signInProvider = result.b();
                }
            }
            boolean b = true;
            // Example: two providers give size 2 > 1, so the flag becomes false and stays false. A
            // single provider whose sign-in value is "custom" also gives false.
            if (this.F1().size() > 1 || (signInProvider != null && signInProvider.equals("custom")))
            {
                b = false;
            }
            // Stored even when true, so a true result is computed again on each call, while a
            // false one is kept.
            this.anonymous = b;
        }
        return this.anonymous;
    }

    /**
     * Looks up the app this user belongs to by its stored name.
     */
    @Override
    public final app.AppInstance L1()
    {
        return app.AppInstance.getInstance(this.appName);
    }

    /**
     * Replaces the provider data. The provider with id "firebase", or else the first one, becomes
     * the main provider; the ids of all other providers are collected separately.
     *
     * @param providerData the new provider data, not null
     */
    @Override
    public final synchronized w_2 M1(List<? extends U> providerData)
    {
        Preconditions.m(providerData);
        // Both lists are replaced rather than appended to, so earlier provider data is dropped.
        this.providers = new ArrayList<>(providerData.size());
        this.providerIds = new ArrayList<>(providerData.size());
        for (int i = 0; i < providerData.size(); i++)
        {
            U userInfo = providerData.get(i);
            if (userInfo.O0().equals("firebase"))
            {
                // If several entries have the id "firebase", the last one wins.
                this.firebaseProvider = (ProviderUserInfo) userInfo;
            }
            else
            {
                this.providerIds.add(userInfo.O0());
            }
            // Every entry is cast to ProviderUserInfo, so any other implementation of U throws
            // ClassCastException.
            this.providers.add((ProviderUserInfo) userInfo);
        }
        if (this.firebaseProvider == null)
        {
            // When no main provider is set, the first entry is used, and its id is also in
            // providerIds.
            this.firebaseProvider = this.providers.get(0);
        }
        return this;
    }

    /**
     * Stores the token response; it must not be null.
     */
    @Override
    public final void N1(zzafm response)
    {
        this.response = Preconditions.m(response);
    }

    @Override
    public String O0()
    {
        return this.firebaseProvider.O0();
    }

    /**
     * Marks the user as not anonymous.
     */
    @Override
    public final w_2 O1()
    {
        // After this, I1 returns false without parsing the token.
        this.anonymous = Boolean.FALSE;
        return this;
    }

    @Override
    public final void P1(List<zzaft> mfaInfos)
    {
        if (mfaInfos == null)
        {
            // A null argument is stored as an empty list, so S1 returns a non-null list after any
            // call here.
            mfaInfos = new ArrayList<>();
        }
        this.mfaInfos = mfaInfos;
    }

    @Override
    public final zzafm Q1()
    {
        return this.response;
    }

    @Override
    public final void R1(List<E_2> enrolledFactors)
    {
        this.enrolledFactors = MultiFactorInfoHolder.fromFactors(enrolledFactors);
    }

    @Override
    public final List<zzaft> S1()
    {
        return this.mfaInfos;
    }

    public final FirebaseUserImpl withVersion(String version)
    {
        this.version = version;
        return this;
    }

    public final void setUserMetadata(n0_2 metadata)
    {
        this.userMetadata = metadata;
    }

    public final void setTokenInfo(TimeStamps tokenInfo)
    {
        this.tokenInfo = tokenInfo;
    }

    public final void setNewUser(boolean value)
    {
        this.newUser = value;
    }

    public final n0_2 getUserMetadata()
    {
        return userMetadata;
    }

    public final List<E_2> getEnrolledFactors()
    {
        MultiFactorInfoHolder multiFactorInfoHolder = this.enrolledFactors;
        if (multiFactorInfoHolder != null)
        {
            return multiFactorInfoHolder.getFactors();
        }
        // Without a holder, a new empty list is returned on each call, so adding to it changes
        // nothing stored.
        return new ArrayList<>();
    }

    public final List<ProviderUserInfo> getProviderData()
    {
        return this.providers;
    }

    public final boolean isNewUser()
    {
        return this.newUser;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        int start = SafeParcelWriter.a(parcel);
        // Field ids 1 to 13 follow the parameter order of the parcel constructor and the cases in
        // FirebaseUserImplCreator. Changing one means changing all three.
        SafeParcelWriter.C(parcel, 1, Q1(), flags, false);
        SafeParcelWriter.C(parcel, 2, this.firebaseProvider, flags, false);
        SafeParcelWriter.E(parcel, 3, this.appName, false);
        SafeParcelWriter.E(parcel, 4, this.className, false);
        SafeParcelWriter.I(parcel, 5, this.providers, false);
        SafeParcelWriter.G(parcel, 6, zzg(), false);
        SafeParcelWriter.E(parcel, 7, this.version, false);
        // Calling I1 here computes and stores the anonymous flag as a side effect of writing.
        SafeParcelWriter.i(parcel, 8, I1(), false);

        SafeParcelWriter.C(parcel, 9, B1(), flags, false);
        SafeParcelWriter.g(parcel, 10, this.newUser);
        SafeParcelWriter.C(parcel, 11, this.userMetadata, flags, false);
        SafeParcelWriter.C(parcel, 12, this.enrolledFactors, flags, false);
        SafeParcelWriter.I(parcel, 13, S1(), false);
        SafeParcelWriter.b(parcel, start);
    }

    @Override
    public String z1()
    {
        return this.firebaseProvider.y1();
    }

    @Override
    public final String zzd()
    {
        // Goes through Q1, so it needs a token response set by N1 or by the parcel.
        return Q1().zzc();
    }

    @Override
    public final String zze()
    {
        // Reads the response field directly, so it needs the response set the same way.
        return this.response.zzf();
    }

    /**
     * Returns the ids of all providers other than "firebase".
     */
    @Override
    public final List<String> zzg()
    {
        return this.providerIds;
    }

    /**
     * Takes every value as given, with no checks and no call to M1. Because of this, providerIds
     * and the main provider stay exactly as parcelled rather than being derived again from
     * providers.
     */
    @SafeParcelable.Constructor
    FirebaseUserImpl(
            @SafeParcelable.Param zzafm response,
            @SafeParcelable.Param ProviderUserInfo firebaseProvider,
            @SafeParcelable.Param String appName,
            @SafeParcelable.Param String className,
            @SafeParcelable.Param List<ProviderUserInfo> providers,
            @SafeParcelable.Param List<String> providerIds,
            @SafeParcelable.Param String version,
            @SafeParcelable.Param Boolean anonymous,
            @SafeParcelable.Param TimeStamps tokenInfo,
            @SafeParcelable.Param boolean newUser,
            @SafeParcelable.Param n0_2 userMetadata,
            @SafeParcelable.Param MultiFactorInfoHolder enrolledFactors,
            @SafeParcelable.Param List<zzaft> mfaInfos)
    {
        this.response = response;
        this.firebaseProvider = firebaseProvider;
        this.appName = appName;
        this.className = className;
        this.providers = providers;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymous = anonymous;
        this.tokenInfo = tokenInfo;
        this.newUser = newUser;
        this.userMetadata = userMetadata;
        this.enrolledFactors = enrolledFactors;
        this.mfaInfos = mfaInfos;
    }
}
