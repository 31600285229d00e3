/*
 * Holds one fixed identifier string as a shared constant.
 */
package com.norbevik.reader.data;

public class Constant {
    public static final String ESOU_ID = "11716_1669";
}
