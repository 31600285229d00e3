package com.norbevik.reader.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored form of NewsRecordData: a time range of news that was not downloaded.
 */
public class NewsRecordRealm extends RealmObject {
    @PrimaryKey
    private int ID;
    private int startTime;
    private int endTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
