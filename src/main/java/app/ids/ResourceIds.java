package app.ids;

public final class ResourceIds {
    public static final int resourceId =
            2131427332;
}
