/*
 * Declares a single kept method that returns a Task of y_2, given a forceRefresh flag.
 */
package auth.internal;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.y_2;

@KeepForSdk
public interface TokenProvider
{
    @KeepForSdk
    Task<y_2> fetchToken(boolean forceRefresh);
}
