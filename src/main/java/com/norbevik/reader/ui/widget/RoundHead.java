package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A head image clipped to a circle.
 */
public class RoundHead extends AsyncImageView {

    public RoundHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /**
     * Shows defaultRes, and the image at url in its place once loaded; an empty url keeps
     * defaultRes.
     */
    public void setHead(String url, int defaultRes) {
        setImageUrl(url, defaultRes, getWidth(), getHeight());
    }
}
