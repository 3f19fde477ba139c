package app.assetcache;

/** One theme of the theme screen, known by its id: its picture (a drawable id or a file path) and its lock. */
public class ThemeItem {

    private final int id;
    private final Object image;
    private final boolean premium;
    private final boolean purchasable;
    private boolean locked;

    public ThemeItem(int id, Object image, boolean premium, boolean purchasable, boolean locked) {
        this.id = id;
        this.image = image;
        this.premium = premium;
        this.purchasable = purchasable;
        this.locked = locked;
    }

    public int getId() {
        return id;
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
