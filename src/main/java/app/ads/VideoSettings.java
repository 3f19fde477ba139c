package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds a title, a url and a timeout.
 */
public class VideoSettings extends AdBase {

    /**
     * Defaults to 60 when never set; setTimeout accepts any int without checking.
     */
    public int timeout = 60;
    /**
     * Title and URL stay null until set, which is why the getters are nullable.
     */
    public String title;
    public String url;

    /**
     * Creates new VideoSettings object.
     */
    @NonNull
    public static VideoSettings create() {
        return new VideoSettings();
    }

    /**
     * Returns the title.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Returns the url.
     */
    @Nullable
    public String getUrl() {
        return url;
    }

    /**
     * Returns the timeout, 60 by default
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Sets the timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
