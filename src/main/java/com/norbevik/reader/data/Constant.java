package com.norbevik.reader.data;

public class Constant {
    public static final String ESOU_ID = "11716_1669";

    /**
     * Only the static constant is used; instances hold no state.
     */
    public Constant() {
    }
}
