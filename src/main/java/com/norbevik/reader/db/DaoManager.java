/*
 * Provides one shared DaoManager, built when the class loads. It creates a NewsRealmHelper and a
 * NewsRecordRealmHelper on first request and returns the same helper on every later call, so
 * screens such as MainActivity share them.
 */
package com.norbevik.reader.db;

import com.norbevik.reader.realm.NewsRealmHelper;
import com.norbevik.reader.realm.NewsRecordRealmHelper;

public class DaoManager {

    private static DaoManager INSTANCE = new DaoManager();

    private NewsRealmHelper mTitleRealm;

    private NewsRecordRealmHelper mNewsRecordRealm;

    private DaoManager() {

    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public NewsRealmHelper getTitleRealm(){
        if (mTitleRealm == null) {
            mTitleRealm = new NewsRealmHelper();
        }
        return mTitleRealm;
    }

    public NewsRecordRealmHelper getNewsRecordRealm(){
        if (mNewsRecordRealm == null) {
            mNewsRecordRealm = new NewsRecordRealmHelper();
        }
        return mNewsRecordRealm;
    }

}
