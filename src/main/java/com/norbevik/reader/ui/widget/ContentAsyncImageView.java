/*
 * Stores the requested width when a URL is set and, once the bitmap arrives, resizes its layout
 * params from that width while keeping the bitmap's aspect ratio.
 */
package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ContentAsyncImageView  extends AsyncImageView{

    private int w = 0;
    public ContentAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    public ContentAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentAsyncImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageUrl(String imageUrl, int placeHolder, int w, int h) {
        this.w = w;
        super.setImageUrl(imageUrl,placeHolder,w,h);
    }

    @Override
    protected void onSetBitmap(Bitmap bm) {
        int bmW = bm.getWidth();
        int bmH = bm.getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // With w = 900, a 200x100 bitmap passes 300 >= 200 and gets 450x225; a 600x400 bitmap
        // fails and gets 900x600. Integer division truncates the results.
        if(w / 3 >= bmW) {
            // small images are shown at half width, keeping their aspect ratio
            lp.height = (w / 2) * bmH / bmW;
            lp.width = w / 2;
        } else {
            lp.height = (w * bmH) / bmW;
            lp.width = w;
        }

        setLayoutParams(lp);
        super.onSetBitmap(bm);
    }
}
