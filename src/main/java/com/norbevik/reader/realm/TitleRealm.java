/*
 * Realm model that mirrors TitleData field for field to hold a cached news item, keyed by its
 * link, with the time field indexed.
 */
package com.norbevik.reader.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * The stored form of TitleData. The link identifies an item, so saving it again replaces it.
 */
public class TitleRealm extends RealmObject {
    private String name;
    private String desc;
    private String icon;
    /**
     * A Realm primary key must be unique, so two stored items can never share a link.
     */
    @PrimaryKey
    private String link;
    private String src;
    private String author;
    /**
     * Holds the same JSON array or page HTML as TitleData.content, and may be null for an item
     * whose article has not been fetched.
     */
    private String content;
    /**
     * Indexed since schema version 2.
     */
    @Index
    private int time;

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
