package app.base;

import android.app.Application;

/**
 * Base of the app's static state holders (LaunchState), and through LaunchState of the
 * Application (App).
 */
public abstract class BaseState extends Application {
}
