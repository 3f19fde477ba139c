package app.base;

/**
 * Base of the app's static state holders (LaunchState).
 */
public abstract class BaseState {
}
