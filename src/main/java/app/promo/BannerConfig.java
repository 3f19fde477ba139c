package app.promo;

import app.text.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerConfig implements Serializable {
    private int groupId;
    private String titles;
    private int textSize;
    private String textColor;
    private String subtitles;

    private int subtitleSize;
    private String subtitleColor;

    public BannerConfig(int groupId, String data) {
        setGroupId(groupId);
        try {
            JSONObject j = new JSONObject(data);
            setTitles(j.optString(StringDecoder.decode("", "")));
            setTextSize(j.optInt(StringDecoder.decode("", "")));

            setTextColor(j.optString(StringDecoder.decode("", "")));

            setSubtitles(j.optString(StringDecoder.decode("", "")));
            setSubtitleSize(j.optInt(StringDecoder.decode("", "")));
            setSubtitleColor(j.optString(StringDecoder.decode("", "")));

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public String getSubtitles() {
        return subtitles;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTitles() {
        return titles;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
