/*
 * Maps the integer flags 1 and 2 to display strings and models a Tag. A Tag is a set of integer
 * flags parsed from comma-separated text, plus an id, a list flag and a clicked state. Tags are
 * built through two factories, from a JSON object or from a plain string. merge adds flags, and
 * click marks the tag as clicked. Each of these calls update, which derives nowTag, the flag that
 * getText turns into text through getTagText. toJSONObject writes "click" and "tag" in the same
 * shape that creatTag reads.
 */
package com.cylalor.explore.util;

import android.content.Context;

import com.seltavio.dalnolor.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TagHelper {

    public static Tag findTag(long id) {
        return null;
    }

    public static Tag findServiceTag(long id) {
        return null;
    }

    /**
     * A null context, or any flag other than 1 or 2, gives "". A nowTag still at 0 therefore has
     * empty text.
     */
    public static String getTagText(Context context, int flag) {
        if (context == null) {
            return "";
        }
        switch (flag) {
            case 1:
                return context.getString(R.string.tag_one_text);
            case 2:
                return context.getString(R.string.tag_two_text);
            default:
                return "";
        }
    }

    public static class Tag implements Serializable {

        private boolean isList = false;
        private Set<Integer> tag = new HashSet<>();
        private long id = -1;
        private int nowTag = 0;
        private boolean isClick = false;

        /**
         * Private, so tags come only from the two factories.
         */
        private Tag() {
        }

        public static Tag creatTag(long id, boolean isList, JSONObject object) {
            Tag tag = new Tag();
            try {
                // A missing "tag" key or a non-numeric element ends the parse inside the catch.
                // Elements parsed before the failure stay in the set. object itself must be
                // non-null, because the optBoolean call below is outside the try.
                String s = object.getString("tag");
                String[] strings = s.split(",");
                for (int i = 0; i != strings.length; i++) {
                    tag.tag.add(Integer.valueOf(strings[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tag.id = id;
            tag.isClick = object.optBoolean("click", false);
            tag.isList = isList;

            // Runs after isClick is set, because update reads it.
            tag.update();

            return tag;
        }

        public static Tag creatTagForService(long id, boolean isList, String s) {
            Tag tag = new Tag();
            try {
                String[] strings = s.split(",");
                for (int i = 0; i != strings.length; i++) {
                    tag.tag.add(Integer.valueOf(strings[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update reads only the flag set and isClick, so it can run before id and isList are
            // assigned.
            tag.update();
            tag.id = id;
            tag.isList = isList;

            return tag;
        }

        /**
         * The context is not used; only the clicked state and nowTag change.
         */
        public void click(Context context) {
            isClick = true;
            update();
        }

        public String getText(Context context) {
            return getTagText(context, nowTag);
        }

        /**
         * Parsing stops at the first bad element and keeps the earlier ones. update still runs
         * afterwards.
         */
        public void merge(String s) {
            try {
                String[] strings = s.split(",");
                for (int i = 0; i != strings.length; i++) {
                    int tgag = Integer.valueOf(strings[i]);
                    if (!tag.contains(tgag)) {
                        tag.add(tgag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            update();
        }

        public JSONObject toJSONObject() {
            try {
                JSONObject object = new JSONObject();
                object.put("click", isClick);

                // Joins the flags with commas and no trailing comma, in HashSet iteration order.
                // For example, {1, 2} gives a two-number string such as "1,2", and an empty set
                // gives "". A JSONException makes the method return null.
                String s = "";
                int index = 0;
                for (Integer i : tag) {
                    index++;
                    if (index < tag.size()) {
                        s += i + ",";
                    } else {
                        s += i;
                    }
                }
                object.put("tag", s);

                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Flag 2 sets nowTag to 2, and an unclicked flag 1 then overrides it with 1. For example,
         * {1,2} gives 1, and after click it gives 2. nowTag is never reset, so an earlier value
         * stays when neither condition holds.
         */
        public void update() {
            if (tag.contains(2)) {
                nowTag = 2;
            }
            if ((tag.contains(1) && (!isClick))) {
                nowTag = 1;
            }
        }

    }

    public static class Placeholder {
    }
}
