/*
 * Declares a source of an instance ID and an asynchronous string token that accepts listeners;
 * Listener declares no methods.
 */
package auth.token;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenProvider {
    @KeepForSdk
    void addListener(Listener listener);

    @KeepForSdk
    String getInstanceId();

    @KeepForSdk
    Task<String> getToken();

    @KeepForSdk
    public interface Listener {
    }
}
