/*
 * Keeps NewsRecordRealm rows, each an ID with a start and an end time, in the default Realm. Each
 * public method opens a Realm from RealmHelper and closes it before returning, and reads are
 * copied into NewsRecordData so they outlive that Realm.
 */
package com.norbevik.reader.realm;

import android.content.Context;

import com.norbevik.reader.data.NewsRecordData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class NewsRecordRealmHelper{

    /**
     * The new ID is one above the largest stored ID, or 1 when none exist; for example, stored IDs
     * 1, 2 and 5 give 6. The maximum is read before the transaction starts.
     */
    public void saveNewsRecord(Context context, int startTime, int endTime) {
        Realm realm = RealmHelper.getInstance().getRealm();
        RealmResults<NewsRecordRealm> results = realm.where(NewsRecordRealm.class).findAll();
        int maxId = 0;
        if (results != null && results.size() > 0) {
            maxId = results.max("ID").intValue();
        }
        realm.beginTransaction();
        NewsRecordRealm recordRealm = realm.createObject(NewsRecordRealm.class);
        recordRealm.setID(maxId+1);
        recordRealm.setStartTime(startTime);
        recordRealm.setEndTime(endTime);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the record with the latest startTime, or a fresh NewsRecordData with default field
     * values when none exist.
     */
    public NewsRecordData getRecentRecordNewsTime(Context context) {
        Realm realm = RealmHelper.getInstance().getRealm();
        RealmResults<NewsRecordRealm> results = realm.where(NewsRecordRealm.class).findAllSorted("startTime", Sort.DESCENDING);
        NewsRecordData newsRecordData = new NewsRecordData();
        if (results != null && results.size() > 0) {
            NewsRecordRealm nrr = results.first();
            newsRecordData = parseNewsRecordRealm(nrr);
        }
        realm.close();

        return newsRecordData;
    }

    public void removeRecordById(Context context, int ID) {
        Realm realm = RealmHelper.getInstance().getRealm();
        realm.beginTransaction();
        RealmResults<NewsRecordRealm> results = realm.where(NewsRecordRealm.class)
                .equalTo("ID", ID).findAll();
        // clear() deletes every matched row from the Realm, so it must run inside the transaction;
        // an ID with no row deletes nothing.
        results.clear();
        realm.commitTransaction();
        realm.close();
    }

    private NewsRecordData parseNewsRecordRealm(NewsRecordRealm nrr) {
        NewsRecordData newsRecordData;
        if (nrr == null) {
            newsRecordData = new NewsRecordData();
        } else {
            newsRecordData = new NewsRecordData();
            newsRecordData.ID = nrr.getID();
            newsRecordData.startTime = nrr.getStartTime();
            newsRecordData.endTime = nrr.getEndTime();
        }

        return newsRecordData;
    }

}
