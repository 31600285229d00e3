package com.norbevik.reader.net;

/**
 * The body of an HTTP answer, or null when the request failed.
 */
public class HttpResult {
    public byte[] result;
}
