package com.norbevik.reader.ui.base;

import android.app.Application;

import com.norbevik.reader.realm.RealmHelper;

/**
 * Keeps the running application for code that has no Context of its own, and opens the cache.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        RealmHelper.getInstance().initRealm(this);
    }
}
