package com.norbevik.reader.api;

import android.os.Looper;

/**
 * Base of the server APIs: each request runs on a worker thread and reports through a
 * ResultListener.
 */
public class Api {

    /**
     * True on the main looper's thread, where Android refuses network I/O.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public interface ResultListener {
        /**
         * status is the API's result code; result its data, or null.
         */
        void onResult(int status, Object result);
    }
}
