/*
 * Holds string constants: an application ID and ad placement IDs, one per ad format as the notes
 * above each field describe.
 */
package com.norbevik.reader.ui;

public class Constants {

    /**
     * Identifies the app as a whole rather than a single placement.
     */
    public static final String APPId = "YOUR_APP_ID";

    /**
     * 开屏广告位id
     */
    public static final String SplashPosId = "YOUR_SPLASH_POS_ID";

    /**
     * banner条广告位id
     */
    public static final String BannerPosId = "YOUR_BANNER_POS_ID";

    /**
     * 插入屏广告位id
     */
    public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";

    /**
     * 原生自渲染广告位id
     */
    public static final String GDTNativeAdPosId = "YOUR_NATIVE_AD_POS_ID";

    /**
     * 信息流广告位id
     */
    public static final String FeedsPosId = "YOUR_FEEDS_POS_ID";

    /**
     * 九宫格Icon广告位id
     */
    public static final String GridAppWallPosId = "YOUR_APP_WALL_POS_ID";

    /**
     * 原生插屏广告位id
     */
    public static final String APPWallPosId = "YOUR_APP_WALL_POS_ID";  // 插屏

}
