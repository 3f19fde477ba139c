package listener;

/** Hears the result of a request the app hands to the ad or voice code. */
public interface AdCallback {
    default void onResult(String result) {
    }
}
