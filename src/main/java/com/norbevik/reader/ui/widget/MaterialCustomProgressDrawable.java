package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning progress circle of the progress area; CircularProgressDrawable draws it.
 */
public class MaterialCustomProgressDrawable extends CircularProgressDrawable {

    public MaterialCustomProgressDrawable(Context context, View parent) {
        super(context);
    }

    /**
     * LARGE (0) or DEFAULT (1), as CircularProgressDrawable.setStyle takes them.
     */
    public void updateSizes(int size) {
        setStyle(size);
    }
}
