/*
 * Mutable BaseItem that records video progress, a completion flag and a label. These default to 0,
 * false and null.
 */
package app.ads;

public class VideoStat extends BaseItem {

    public float progress;
    public boolean completed;
    public String label;

    public VideoStat() {
    }

    public static VideoStat create() {
        return new VideoStat();
    }

    public static VideoStat createFrom(PromoConfig promoConfig) {
        VideoStat stat = VideoStat.create();
        // Copies the id, stores the promo's image URL as the label, and merges the promo's stat
        // holder into this one with 0.0f. The payload field is assigned directly from the promo.
        stat.setId(promoConfig.getId());
        stat.setLabel(promoConfig.getImageUrl());
        stat.getStatHolder().merge(promoConfig.getStatHolder(), 0.0f);
        stat.payload = promoConfig.payload;
        return stat;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getLabel() {
        return label;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
