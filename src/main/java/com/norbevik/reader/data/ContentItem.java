/*
 * A typed piece of article content: type is one of the TYPE_ names and value holds the text or
 * image address. It serialises to a JSON object whose single key is the type, such as an img key
 * mapped to an image address. parse reads that form back, so the type strings are also the stored
 * keys.
 */
package com.norbevik.reader.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章内容
 */
public class ContentItem {
    /**
     * These strings become JSON keys in toJSONObject; renaming one changes the stored form that
     * parse reads back.
     */
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_DESC = "desc";
    public static final String TYPE_IMG = "img";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT = "text";
    private String type;
    private String value;

    public ContentItem() {

    }

    public ContentItem(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Expects the single-key form written by toJSONObject, and reads only the first key. Returns
     * null for null input, an object without keys, or an empty key or value.
     */
    public static ContentItem parse(JSONObject jsonObject) {
        ContentItem item = null;
        if (jsonObject != null && jsonObject.length() > 0) {
            String key = jsonObject.keys().next();
            String value = jsonObject.optString(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                item = new ContentItem(key, value);
            }
        }
        return item;
    }

    /**
     * A null value leaves the object empty, and parse then returns null for it.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(type, value);
        return jo;
    }
}
