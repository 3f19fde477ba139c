package auth.internal;

import com.google.android.gms.common.annotation.KeepForSdk;

import result.CallbackResult;

/**
 * A callback that receives a {@link CallbackResult}.
 */
@KeepForSdk
public interface ResultCallback
{
    /**
     * Called with the result.
     *
     * @param result the result for this callback
     */
    @KeepForSdk
    void onResult(CallbackResult result);
}
