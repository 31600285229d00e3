/*
 * Shows the launch layout, then after a 2000 ms delay opens MainActivity and finishes itself, so
 * going back from the main screen does not return here. The back key is overridden to do nothing
 * while the delay runs.
 */
package com.norbevik.reader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.norbevik.reader.R;
import com.norbevik.reader.ui.base.BaseActivity;

public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        startCountDown();
    }

    private void startCountDown() {
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                changeActivity();
            }
        }, 2000);
    }

    private void changeActivity() {
        Intent intent = new Intent();
        intent.setClass(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        //禁止返回键
    }
}
