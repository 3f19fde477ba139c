/*
 * Subclass of FirebaseAuth that adds nothing. It passes its app, two dependency providers and five
 * executors straight to the parent constructor.
 */
package auth.internal;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class InternalFirebaseAuth extends FirebaseAuth
{
    /**
     * Four parameters share the type Executor, so only the qualifier annotations and the argument
     * order tell them apart. A swap in the super call would still compile.
     */
    public InternalFirebaseAuth(app.AppInstance firebaseApp,
                                inject.DependencyProvider<interop.AuthComponent> authProvider,
                                inject.DependencyProvider<appcheck.AppCheckComponent> appCheckProvider,
                                @qualifier.LightweightQualifier Executor lightweightExecutor,
                                @qualifier.UiQualifier Executor uiExecutor,
                                @qualifier.BackgroundQualifier Executor backgroundExecutor,
                                @qualifier.BackgroundQualifier ScheduledExecutorService scheduledExecutor,
                                @qualifier.BlockingQualifier Executor blockingExecutor)
    {
        super(firebaseApp,
                authProvider,
                appCheckProvider,
                lightweightExecutor,
                uiExecutor,
                backgroundExecutor,
                scheduledExecutor,
                blockingExecutor);
    }
}
