package com.norbevik.reader.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A news item as the server sends it. It travels between screens in a Bundle, so it is
 * Serializable.
 */
public class TitleData implements Serializable {
    private String name;
    private String desc;
    private String icon;
    private String link;
    /**
     * The source site: cnbeta, 36kr, ifanr or engadget.
     */
    private String src;
    private String author;
    /**
     * A JSON array of {"text":…} and {"img":…} items, or the page's HTML for engadget.
     */
    private String content;
    /**
     * Seconds since 1970.
     */
    private int time;

    /**
     * Reads the keys of the server's item object; a missing key gives "" or 0.
     */
    public static TitleData parseData(JSONObject jo) {
        TitleData td = new TitleData();
        td.name = jo.optString("name");
        td.desc = jo.optString("desc");
        td.icon = jo.optString("icon");
        td.link = jo.optString("link");
        td.src = jo.optString("src");
        td.author = jo.optString("author");
        td.content = jo.optString("content");
        td.time = jo.optInt("time");
        return td;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
