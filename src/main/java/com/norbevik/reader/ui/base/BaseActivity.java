/*
 * Common activity base that reports each page to MobclickAgent between onResume and onPause, locks
 * the screen to portrait on create and plays custom transition animations when starting or leaving
 * an activity. onCreate must run first, since it sets mActivity, mFragmentManager and the page
 * name used by the resume and pause callbacks. It also offers helpers to post work to the main
 * thread after a delay, switch to landscape, and check for an app update with optional toasts.
 */
package com.norbevik.reader.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norbevik.reader.R;
import com.norbevik.reader.data.DisplayData;
import com.norbevik.reader.ui.widget.Notice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mActivity;

    protected FragmentManager mFragmentManager;

    /**
     * Replaced in onCreate by the runtime subclass's simple name, so each activity is reported
     * under its own page name.
     */
    private String mPageName = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        DisplayData.init(getApplicationContext());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //屏蔽横屏

        mPageName = getClass().getSimpleName();
        MobclickAgent.setDebugMode(true);
        // Activity duration tracking is off; pages are instead reported by hand with onPageStart
        // and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        //mobclick更新配置
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_in_1, R.anim.anim_activity_in_2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_out_1, R.anim.anim_activity_out_2);
    }

    protected void runOnUiThreadDelayed(final Runnable runnable, final long delayed) {
        // A Handler built with no looper attaches to the current thread's looper, so off the
        // thread named main the main looper is passed explicitly.
        if (Thread.currentThread().getName().equals("main")) {
            new Handler().postDelayed(runnable, delayed);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayed);
        }
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void resetScreenOrientation() {
        /** 判断手机方向，不对则转换**/
        int screenOrientation;

        // From JELLY_BEAN_MR2 the user-landscape mode is used; from GINGERBREAD up to that level
        // the auto-rotate setting decides, where 0 (rotation off) picks fixed landscape and any
        // other value sensor landscape; older levels get fixed landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int sensorOrientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if (sensorOrientation == 0) {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        int curOrientation = getRequestedOrientation();
        // The request is made only when it differs from the current one, so repeated calls add no
        // further requests.
        if(screenOrientation != curOrientation) {
            setRequestedOrientation(screenOrientation);
        }
    }

    protected void checkUpdate(final boolean isNeedTips) {
        // Auto popup is off so the listener below decides what to show, and it must be set before
        // update is called. isNeedTips governs only the toasts for the no-update, no-wifi and
        // timeout outcomes; an available update always shows the dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
                        break;
                    case 1: // has no update
                        if(isNeedTips) {
                            Notice.showToast("没有更新");
                        }
                        break;
                    case 2: // none wifi
                        if(isNeedTips) {
                            Notice.showToast("没有wifi连接， 只在wifi下更新");
                        }
                        break;
                    case 3: // time out
                        if(isNeedTips) {
                            Notice.showToast("超时");
                        }
                        break;
                }
            }

        });
        UmengUpdateAgent.update(this);
    }
}
