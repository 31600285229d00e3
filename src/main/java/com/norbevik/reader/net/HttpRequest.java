/*
 * Builds GET addresses for the news server and reads a URL's whole body into an HttpResult. getApi
 * appends the method and URL-encoded parameters to the static sServerAddress, read on each call.
 * get uses ten-second timeouts and leaves the body null when an IOException occurs.
 */
package com.norbevik.reader.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * The news server's address, on this machine unless a start or test points it elsewhere.
     */
    public static String sServerAddress = "http://127.0.0.1:8080/api";

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 10000;

    /**
     * Builds "address?method=news.list&size=20…" with the values URL-encoded.
     */
    public static String getApi(String method, HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder(sServerAddress);
        builder.append("?method=").append(method);
        try {
            // Parameters follow HashMap's iteration order, so their order in the address is not
            // fixed; a null value is written as the text "null".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append('&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * A plain GET. On any failure the result's body stays null.
     */
    public static HttpResult get(String address) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // An HTTP error status makes getInputStream throw an IOException, so such answers also
            // leave the body null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                httpResult.result = out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Only the exception's class name is logged, not the address or the message.
            Log.w("HttpRequest", "request failed: " + e.getClass().getSimpleName());
        }
        return httpResult;
    }
}
