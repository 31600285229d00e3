/*
 * Start and end times of a range, keyed by an ID marked as the Realm primary key.
 */
package com.norbevik.reader.data;

import io.realm.annotations.PrimaryKey;

public class NewsRecordData {
    @PrimaryKey
    public int ID;

    /**
     * 起始时间
     */
    public int startTime;
    /**
     * 截止时间
     */
    public int endTime;

}
