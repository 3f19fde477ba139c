package adparam;

/** Layout options of a native ad request: the ad's layout, the layout holding it, the cover size. */
public class AdParam {
    private int layoutId;
    private int rootLayoutId;
    private Cover cover;

    public static class Cover {
        private final float width;

        public Cover(float width) {
            this.width = width;
        }

        public float getWidth() {
            return width;
        }
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getRootLayoutId() {
        return rootLayoutId;
    }

    public Cover getCover() {
        return cover;
    }

    /** Nothing to prepare until an ad is to be laid out. */
    public void prepareLayout() {
    }
}
