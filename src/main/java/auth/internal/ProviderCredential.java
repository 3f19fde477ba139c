/*
 * Builds a c_2 from a provider id and an E_2, running each through a Preconditions call before
 * keeping it.
 */
package auth.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.E_2;
import com.google.firebase.auth.c_2;

public final class ProviderCredential extends c_2
{
    private final E_2 provider;

    public ProviderCredential(String providerId, E_2 provider)
    {
        a = Preconditions.g(providerId);
        this.provider = Preconditions.m(provider);
    }
}
