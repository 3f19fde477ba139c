package app.ids;

import com.seltavio.dalnolor.R;

public final class ResourceIds {
    public static final int resourceId =
            R.integer.resource_ids_integer;
}
