/*
 * Stand-in for the news server, which can't be had here: an HTTP server on loopback that answers
 * the API HttpRequest calls (news.list, news.content, user.register, user.login) from a news data
 * file, and serves the pages and images in the pages/ folder beside that file. "{base}" in the
 * file and pages stands for this server's own address.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsServer {

    private final HttpServer mServer;
    private final String mBase;
    private final Path mPages;
    private final List<JSONObject> mItems = new ArrayList<>();
    /**
     * Registered accounts: phone to password.
     */
    private final Map<String, String> mAccounts = new ConcurrentHashMap<>();

    public NewsServer(Path dataFile) throws IOException, JSONException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mPages = dataFile.resolveSibling("pages");
        JSONArray items = new JSONArray(read(dataFile));
        for (int i = 0; i < items.length(); i++) {
            mItems.add(items.getJSONObject(i));
        }
        mServer.createContext("/api", exchange -> answer(exchange, api(query(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/pages/", exchange -> {
            Path file = mPages.resolve(exchange.getRequestURI().getPath().substring("/pages/".length())).normalize();
            if (!file.startsWith(mPages) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                answer(exchange, file.toString().endsWith(".html")
                        ? read(file).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
            }
        });
        mServer.start();
    }

    /**
     * The address for HttpRequest.sServerAddress.
     */
    public String api() {
        return mBase + "/api";
    }

    public void stop() {
        mServer.stop(0);
    }

    private String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", mBase);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject api(Map<String, String> params) {
        try {
            String method = String.valueOf(params.get("method"));
            switch (method) {
                case "news.list":
                    return newsList(Integer.parseInt(params.get("starttime")),
                            Integer.parseInt(params.get("endtime")), Integer.parseInt(params.get("size")));
                case "news.content":
                    String link = new String(Base64.getDecoder().decode(params.get("link")), StandardCharsets.UTF_8);
                    for (JSONObject item : mItems) {
                        if (item.getString("link").equals(link) && item.has("content")) {
                            return new JSONObject().put("ret", 1).put("info", item);
                        }
                    }
                    return error("没有这条新闻的内容");
                case "user.register":
                    if (mAccounts.putIfAbsent(params.get("phone"), params.get("pwd")) != null) {
                        return error("该手机号已注册");
                    }
                    return new JSONObject().put("ret", 1);
                case "user.login":
                    if (params.get("pwd") != null && params.get("pwd").equals(mAccounts.get(params.get("phone")))
                            && params.get("verify") != null && !params.get("verify").isEmpty()) {
                        return new JSONObject().put("ret", 1);
                    }
                    return error("手机号、密码或验证码错误");
                default:
                    return error("未知的方法：" + method);
            }
        } catch (RuntimeException | JSONException e) {
            return error("参数错误：" + e);
        }
    }

    /**
     * Items with endTime < time < startTime, newest first, at most size, without their content.
     */
    private JSONObject newsList(int startTime, int endTime, int size) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : mItems) {
            int time = item.getInt("time");
            if (endTime < time && time < startTime) {
                JSONObject copy = new JSONObject(item.toString());
                copy.remove("content");
                found.add(copy);
            }
        }
        found.sort((a, b) -> Integer.compare(b.optInt("time"), a.optInt("time")));
        return new JSONObject().put("ret", 1).put("info", new JSONArray(found.subList(0, Math.min(size, found.size()))));
    }

    private static JSONObject error(String info) {
        try {
            return new JSONObject().put("ret", 0).put("err_info", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
