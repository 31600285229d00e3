/*
 * Wraps one AlertDialog, built in the constructor, with a title, a message and a single positive
 * button. Its null listener only dismisses the dialog, and show displays that same dialog each
 * time.
 */
package com.norbevik.reader.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain message dialog with a button that closes it.
 */
public class CustomDialog {

    private final AlertDialog mDialog;

    public CustomDialog(Context context, String title, String message) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
