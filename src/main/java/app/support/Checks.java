/*
 * Static guard methods that throw when setup is wrong: a string resource still equals a fixed
 * marker, a reference is null, or a bundle holds a key it must not have.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;

public final class Checks {

    public static void requireConfigured(Context context, String errorMessage, int... resourceIds) {
        int length = resourceIds.length;

        for (int i = 0; i < length; ++i) {
            int resId = resourceIds[i];
            // Resources are checked in the order given, and the first match throws. An empty id
            // list passes.
            if (context.getString(resId).equals("CHANGE-ME")) {
                throw new IllegalStateException(errorMessage);
            }
        }
    }

    public static <T> T requireNonNull(T obj, String message, Object... messageArgs) {
        if (obj == null) {
            // The message is a format pattern, and messageArgs fill its % specifiers only when the
            // check fails.
            throw new NullPointerException(String.format(message, messageArgs));
        } else {
            return obj;
        }
    }

    public static void requireAbsentKeys(Bundle bundle, String errorMessage, String... keys) {
        String[] keyArray = keys;
        int count = keys.length;

        for (int i = 0; i < count; ++i) {
            String key = keyArray[i];
            if (bundle.containsKey(key)) {
                throw new IllegalStateException(errorMessage);
            }
        }
    }
}
