/*
 * Settings screen whose five rows all register one click listener that routes by view id. The
 * about row opens a CustomDialog with the app name and version, the cache row shows a prompt
 * dialog, the push row flips the toggle button, and the update row calls checkUpdate(true). The
 * version label is filled once in onCreate from DeviceUtil.versionName().
 */
package com.norbevik.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.ui.base.BaseActionBarActivity;
import com.norbevik.reader.ui.base.BaseApplication;
import com.norbevik.reader.ui.widget.CustomDialog;
import com.norbevik.reader.ui.widget.ToggleButton;
import com.norbevik.reader.util.DeviceUtil;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActionBarActivity {
    /**
     * Flipped in code by toggle() whenever the push row is tapped.
     */
    private ToggleButton mPushToggleButton; // 推送开关
    private TextView mVersionNameText; // 版本名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // 关于
        findViewById(R.id.rl_about).setOnClickListener(mClickListener);
        // 清除缓存
        findViewById(R.id.rl_cache).setOnClickListener(mClickListener);
        // 推送开关
        findViewById(R.id.rl_push).setOnClickListener(mClickListener);
        // 检查更新
        findViewById(R.id.rl_update).setOnClickListener(mClickListener);
        // 帮助和反馈
        findViewById(R.id.rl_help_fb).setOnClickListener(mClickListener);

        mPushToggleButton = (ToggleButton)findViewById(R.id.tb_push_btn);
        mPushToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
            }
        });

        mVersionNameText = (TextView)findViewById(R.id.tv_update_content);
        // The version is shown with a "v" prefix, so 1.2 is displayed as v1.2.
        mVersionNameText.setText("v" + DeviceUtil.versionName());
    }

    @Override
    public int initNavigationIcon() {
        return R.drawable.ic_arrow_back_white_24dp;
    }

    @Override
    public View initToolbarContent() {
        return null;
    }


    /**
     * 按钮的监听事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_about:
                    //关于
                    showAboutDialog();
                    break;
                case R.id.rl_cache:
                    clearCache();
                    break;
                case R.id.rl_push:
                    //推送开关
                    mPushToggleButton.toggle();
                    break;
                case R.id.rl_update:
                    //检查更新
                    checkUpdate(true);
                    break;
            }
        }
    };

    /**
     * 显示关于的弹出框
     */
    private void showAboutDialog(){
        // Builds a three-line message: the app name, then the version, then a team line.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.app_name));
        builder.append("\n版本:");
        builder.append(DeviceUtil.versionName());
        builder.append("\n示例开发组");
        CustomDialog aboutDialog = new CustomDialog(this, "关于", builder.toString());
        aboutDialog.show();
    }

    /**
     * 显示清除缓存提示框
     */
    private void clearCache(){
        // 自己的外部缓存目录
        File dir = BaseApplication.getInstance().getExternalCacheDir();
        dir.length();
        // The prompt text is built and shown in a CustomDialog; this method deletes no files
        // itself.
        StringBuilder builder = new StringBuilder();
        builder.append("清除缓存将会减少空间，但会清除");

        CustomDialog cacheDialog = new CustomDialog(this, "关于", builder.toString());
        cacheDialog.show();
    }
}
