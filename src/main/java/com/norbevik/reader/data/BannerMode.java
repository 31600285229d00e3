package com.norbevik.reader.data;

/**
 * Banner模式
 */
public class BannerMode {
    /**
     * 广点通模式
     */
    public static final String GDT = "gdt";
    /**
     * 百度模式
     */
    public static final String BAIDU = "baidu";
}
