/*
 * Keeps the screen's density and width in static fields that init fills from the Context's
 * DisplayMetrics; until init runs, dp2px uses density 1 and getDisWidth gives 0.
 */
package com.norbevik.reader.data;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once by init.
 */
public class DisplayData {
    private static float sDensity = 1;
    private static int sDisWidth;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sDisWidth = metrics.widthPixels;
    }

    public static int dp2px(int dp) {
        return Math.round(dp * sDensity);
    }

    public static int getDisWidth() {
        return sDisWidth;
    }
}
