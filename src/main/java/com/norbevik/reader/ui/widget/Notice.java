/*
 * Shows messages through one shared Toast built on the application instance, reusing it for each
 * call; null or empty text is ignored.
 */
package com.norbevik.reader.ui.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.norbevik.reader.ui.base.BaseApplication;

public class Notice {

    private static Toast mToast;

    public static void showToast(String info) {
        if(!TextUtils.isEmpty(info)) {
            if(mToast == null) {
               mToast = Toast.makeText(BaseApplication.getInstance(), "", Toast.LENGTH_SHORT);
            }
            mToast.setText(info);
            int duation = Toast.LENGTH_SHORT;
            // Messages over 15 characters get the long duration.
            if(info.length() > 15) {
               duation = Toast.LENGTH_LONG;
            }
            mToast.setDuration(duation);
            mToast.show();
        }
    }

}
