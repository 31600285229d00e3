package com.norbevik.reader.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norbevik.reader.ui.base.BaseApplication;

public class DeviceUtil {

    /**
     * The versionName of the installed app, or "" when the package manager does not know it.
     */
    public static String versionName() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
