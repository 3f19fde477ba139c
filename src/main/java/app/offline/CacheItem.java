package app.offline;

import app.text.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheItem implements Serializable {

    private int id;
    private int state;
    private int version;
    private int sortOrder;
    private int pageCount;
    private String titles;
    private String descriptions;
    private String urls;

    public CacheItem(JSONObject object) {
        setId(object.optInt(StringDecoder.decode("", "")));
        setState(object.optInt(StringDecoder.decode("", "")));
        setVersion(object.optInt(StringDecoder.decode("", "")));
        setSortOrder(object.optInt(StringDecoder.decode("", "")));
        setPageCount(object.optInt(StringDecoder.decode("", "")));
        setTitles(object.optString(StringDecoder.decode("", "")));
        setDescriptions(object.optString(StringDecoder.decode("", "")));
        setUrls(object.optString(StringDecoder.decode("", "")));
    }

    private String localize(Locale locale, String jString) {
        String fb = "";
        try {
            JSONObject obj = new JSONObject(jString);
            String country = locale.getCountry().toLowerCase();
            String lang = locale.getLanguage().toLowerCase();
            fb = obj.optString(StringDecoder.decode("", ""));
            if (lang.equals(StringDecoder.decode("", "")) && !country.equals(StringDecoder.decode("", ""))) {
                String tString = obj.optString(StringDecoder.decode("", ""));
                if (!tString.equals("")) {
                    return tString;
                }
            } else if (!country.equals(StringDecoder.decode("", "")) && !country.equals(StringDecoder.decode("", "")) && !country.equals(StringDecoder.decode("", ""))) {
                String langString = obj.optString(lang);
                if (!langString.equals("")) {
                    return langString;
                }
            } else {
                String countryString = obj.optString(country);
                if (!countryString.equals("")) {
                    return countryString;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fb;
    }

    public boolean isAvailable() {
        return this.getVersion() >= 118 && this.getPageCount() == 1 && this.getState() != 2 && this.getDescriptionList(Locale.ENGLISH).size() > 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pc) {
        this.pageCount = pc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public ArrayList<String> getUrlList() {
        ArrayList<String> urls = new ArrayList<>();
        String uString = getUrls();
        if (!uString.equals("")) {
            try {
                JSONArray jarray = new JSONArray(uString);
                for (int i = 0; i < jarray.length(); i++) {
                    urls.add(jarray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private String getDescriptions() {
        return descriptions;
    }

    private void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public ArrayList<String> getDescriptionList(Locale locale) {
        ArrayList<String> descs = new ArrayList<>();
        String dString = localize(locale, getDescriptions());
        if (!dString.equals("")) {
            try {
                JSONArray jarray = new JSONArray(dString);
                for (int i = 0; i < jarray.length(); i++) {
                    descs.add(jarray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return descs;
    }

    private String getTitles() {
        return titles;
    }

    public String getLocalizedTitle(Locale locale) {
        return localize(locale, getTitles());
    }

    private void setTitles(String titles) {
        this.titles = titles;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode("", ""), this.getId());
            obj.put(StringDecoder.decode("", ""), this.getState());
            obj.put(StringDecoder.decode("", ""), this.getVersion());
            obj.put(StringDecoder.decode("", ""), this.getPageCount());
            obj.put(StringDecoder.decode("", ""), this.getTitles());
            obj.put(StringDecoder.decode("", ""), this.getDescriptions());
            obj.put(StringDecoder.decode("", ""), this.getUrls());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


}
