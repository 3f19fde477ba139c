package base;

import android.content.Context;
import android.content.Intent;

import model.Service;

/**
 * Stand-in (FirebaseUI is not served): the sign-in screens' intent helper. createBaseIntent
 * aims an intent at a sign-in screen with the flow parameters under Service.EXTRA, where the
 * screen reads them back.
 */
public class BaseHelperActivity {
    public static Intent createBaseIntent(Context context, Class<?> target, Service flowParams) {
        return new Intent(context, target).putExtra(Service.EXTRA, flowParams);
    }
}
