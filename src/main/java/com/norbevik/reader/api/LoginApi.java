/*
 * Sends login and registration requests to the server. Each request runs on a new thread when
 * called on the main thread, as isMainThread reports, and runs inline otherwise. Each builds a
 * parameter map, turns it into a request address through HttpRequest.getApi, performs a GET and
 * reads the response bytes as a string. Login only logs the response. Registration reports to a
 * ResultListener: code 1 when the body parses as a JSON object, and code 2 when there is no body
 * or it does not parse.
 */
package com.norbevik.reader.api;

import android.util.Log;

import com.norbevik.reader.BuildConfig;
import com.norbevik.reader.net.HttpRequest;
import com.norbevik.reader.net.HttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends Api {
    /**
     * Returns at once when called on the main thread; the request then runs on a new thread, and
     * no callback reports its outcome.
     */
    public static void login(final String phone, final String pwd, final String verify) {
        if (isMainThread()) {
            new Thread() {
                @Override
                public void run() {
                    requestLogin(phone, pwd, verify);
                }
            }.start();
        } else {
            requestLogin(phone, pwd, verify);
        }
    }

    private static void requestLogin(String phone, String pwd, String verify) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("phone", phone);
        ps.put("pwd", pwd);
        ps.put("verify", verify);
        String api = HttpRequest.getApi("user.login", ps);
        // the address holds the plain password: only debug builds log it
        if (BuildConfig.DEBUG) Log.d("wanpg", "api==" + api);

        HttpResult result = HttpRequest.get(api);
        // A null body means nothing was read, so it is skipped rather than passed to new String.
        if (result.result != null) {
            Log.d("wanpg", "result==" + new String(result.result));
        }
    }

    /**
     * The listener runs on whichever thread performs the request, so a caller on the main thread
     * gets the callback from a background thread.
     */
    public static void register(final String phone, final String pwd, final ResultListener listener) {
        if (isMainThread()) {
            new Thread() {
                @Override
                public void run() {
                    requestRegister(phone, pwd, listener);
                }
            }.start();
        } else {
            requestRegister(phone, pwd, listener);
        }
    }

    private static void requestRegister(String phone, String pwd, ResultListener listener) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("phone", phone);
        ps.put("pwd", pwd);
        String api = HttpRequest.getApi("user.register", ps);
        if (BuildConfig.DEBUG) Log.d("wanpg", "api==" + api);

        HttpResult result = HttpRequest.get(api);
        // Code 2 with null data covers both a missing body and a body that is not JSON; code 1
        // carries no data, whatever fields the object holds.
        if (result.result == null) {
            listener.onResult(2, null);
        } else {
            String res = new String(result.result);
            Log.d("wanpg", "result==" + res);
            try {
                // only checks that the response is valid JSON
                new JSONObject(res);
                listener.onResult(1, null);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResult(2, null);
            }

        }
    }
}
