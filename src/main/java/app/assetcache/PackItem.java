package app.assetcache;

/** One skin pack of the theme screen: its name, its picture (a drawable id or a file path) and its lock. */
public class PackItem {

    private final String name;
    private final Object image;
    private final boolean premium;
    private final boolean purchasable;
    private boolean locked;

    public PackItem(String name, Object image, boolean premium, boolean purchasable, boolean locked) {
        this.name = name;
        this.image = image;
        this.premium = premium;
        this.purchasable = purchasable;
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public Object getImage() {
        return image;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
