package splash;

import android.content.Context;

import items.AdSlot;

/** The splash screen's app-open unit (an ad manager path). */
public class SplashItem extends AdSlot {
    public SplashItem(Context context, String key) {
        super(context, key);
    }
}
