package items;

import android.content.Context;

/** An ad placement's native unit of the order-driven network. */
public class CarouselItemFactory extends AdSlot {
    public CarouselItemFactory(Context context, String key) {
        super(context, key);
    }
}
