/*
 * Mutable description of a companion promo, holding position and size plus text and image URLs.
 * Every field is set through a plain setter without validation. The constructor sets the inherited
 * type to "companion".
 */
package app.ads;

public class PromoConfig extends AdBase {
    /**
     * Size and position default to zero and the text fields to null until their setters run, so
     * readers must handle unset values.
     */
    public int height = 0;
    public int width = 0;
    public int top = 0;
    public int left = 0;
    public String ctaText = null;
    public String description = null;
    public String domain = null;
    public String iconUrl = null;
    public String imageUrl = null;
    public String title = null;

    public PromoConfig() {
        type = "companion";
    }

    public static PromoConfig create() {
        return new PromoConfig();
    }

    public void setCtaText(String value) {
        ctaText = value;
    }

    public void setIconUrl(String value) {
        iconUrl = value;
    }

    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setDomain(String value) {
        domain = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    /**
     * Only imageUrl and title have getters; the other fields are public and are read directly.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setHeight(int value) {
        height = value;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setTop(int value) {
        top = value;
    }

    public void setLeft(int value) {
        left = value;
    }
}
