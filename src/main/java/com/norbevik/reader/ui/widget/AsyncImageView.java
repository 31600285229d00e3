package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbevik.reader.net.HttpRequest;

/**
 * An ImageView that shows a placeholder while it downloads its image on a worker thread.
 */
public class AsyncImageView extends ImageView {

    /**
     * The address asked for last; a download for an older one is dropped, since list rows are
     * reused.
     */
    private String mImageUrl;

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    /**
     * Shows placeHolder at once, then the image. w and h are only a size hint; an empty url keeps
     * the placeholder.
     */
    public void setImageUrl(final String imageUrl, int placeHolder, int w, int h) {
        mImageUrl = imageUrl;
        setImageResource(placeHolder);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                byte[] data = HttpRequest.get(imageUrl).result;
                final Bitmap bm = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bm != null && imageUrl.equals(mImageUrl)) {
                            onSetBitmap(bm);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the main thread once the image is decoded.
     */
    protected void onSetBitmap(Bitmap bm) {
        setImageBitmap(bm);
    }
}
