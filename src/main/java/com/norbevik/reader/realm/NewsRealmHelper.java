/*
 * Moves news items between TitleData objects and TitleRealm rows in the default Realm. Each read
 * takes a Realm from RealmHelper, queries it, copies every hit into a plain TitleData and closes
 * the Realm, so callers never hold live Realm objects. Each write copies fields the other way and
 * upserts through copyToRealmOrUpdate inside one transaction per call, whether for one item or a
 * whole list.
 */
package com.norbevik.reader.realm;

import android.content.Context;

import com.norbevik.reader.data.TitleData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class NewsRealmHelper {

    /**
     * Returns up to size items timed from endTime up to fromTime - 1 (between is inclusive at both
     * ends), newest first. Example: fromTime 1000, endTime 900 and size 20 give the 20 newest
     * items timed 900 to 999. The count is checked after adding, so a size below 1 still returns
     * one item when any match.
     */
    public ArrayList<TitleData> getNewsList(Context context, int fromTime, int endTime, int size) {
        ArrayList<TitleData> list = new ArrayList<>();

        Realm realm = RealmHelper.getInstance().getRealm();
        RealmResults<TitleRealm> results = realm.where(TitleRealm.class)
                .between("time", endTime, fromTime - 1)
                .findAllSorted("time", Sort.DESCENDING);
        int i = 0;
        for(TitleRealm tr : results) {
            i++;
            list.add(parseTitleRealm(tr));
            if (i >= size) {
                break;
            }
        }
        realm.close();

        return list;
    }

    /**
     * Newest stored time, or 0 when nothing is stored.
     */
    public int getRecentNewsTime(Context context) {
        int recentTime = 0;
        Realm realm = RealmHelper.getInstance().getRealm();
        RealmResults<TitleRealm> results = realm.where(TitleRealm.class).findAllSorted("time", Sort.DESCENDING);
        if (results != null && results.size() >0) {
            TitleRealm tr = results.first();
            recentTime = tr.getTime();
            realm.close();
        } else {
            realm.close();
        }

        return recentTime;
    }

    public void saveOrUpdateOneNews(Context context, TitleData td) {
        Realm realm = RealmHelper.getInstance().getRealm();
        realm.beginTransaction();
        saveOrUpdateOneNews(realm, td);
        realm.commitTransaction();
        realm.close();
    }

    public void saveOrUpdateNewsList(Context context, ArrayList<TitleData> newsList) {
        Realm realm = RealmHelper.getInstance().getRealm();
        realm.beginTransaction();
        for(TitleData td : newsList) {
            saveOrUpdateOneNews(realm, td);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Needs a transaction already open; both public save methods begin and commit around it.
     */
    private void saveOrUpdateOneNews(Realm realm, TitleData td) {
        TitleRealm tr = new TitleRealm();
        tr.setName(td.getName());
        tr.setAuthor(td.getAuthor());
        tr.setContent(td.getContent());
        tr.setDesc(td.getDesc());
        tr.setIcon(td.getIcon());
        tr.setLink(td.getLink());
        tr.setSrc(td.getSrc());
        tr.setTime(td.getTime());
        realm.copyToRealmOrUpdate(tr);
    }

    private TitleData parseTitleRealm(TitleRealm tr) {
        TitleData titleData = new TitleData();

        titleData.setName(tr.getName());
        titleData.setAuthor(tr.getAuthor());
        titleData.setContent(tr.getContent());
        titleData.setDesc(tr.getDesc());
        titleData.setIcon(tr.getIcon());
        titleData.setLink(tr.getLink());
        titleData.setSrc(tr.getSrc());
        titleData.setTime(tr.getTime());

        return titleData;
    }

}
