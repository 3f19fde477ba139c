package ads;

/** A native ad the explore page shows in a card; load() asks for it. */
public interface NativeAdHandle {
    void load();
}
