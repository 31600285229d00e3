/*
 * Fetches news lists and single items from the server, and scrapes full article bodies from source
 * web pages. Each public entry point runs its work on a new thread when called on the main thread
 * and inline otherwise, then reports through a ResultListener. Code 1 comes with data, code 2
 * means a missing or malformed response, and code 3 carries the server's err_info or an
 * empty-content message. parseContent picks a scraper by the item's source name. Each scraper
 * downloads the page with Jsoup and fills the TitleData's icon and content in place, mostly as a
 * JSON array of single-key text or img objects built by parseContentItem.
 */
package com.norbevik.reader.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbevik.reader.data.ContentItem;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.net.HttpRequest;
import com.norbevik.reader.net.HttpResult;
import com.norbevik.reader.util.Base64Coder;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 热点新闻
 */
public class NewsApi extends Api {
    /**
     * Timeout in milliseconds passed to Jsoup.parse(URL, int) for every scraped page; 5000 is 5
     * seconds.
     */
    private static final int DEFAULT_TIME_OUT = 5000;

    /**
     * On success the listener receives an ArrayList of TitleData, one per element of the reply's
     * info array, in server order.
     */
    public static void getNewsListByTime(final int startTime, final int endTime, final int size, final ResultListener listener) {
        if (isMainThread()) {
            new Thread() {
                @Override
                public void run() {
                    requestNewsListByTime(startTime, endTime, size, listener);
                }
            }.start();
        } else {
            requestNewsListByTime(startTime, endTime, size, listener);
        }
    }

    private static void requestNewsListByTime(int startTime, int endTime, int size, ResultListener listener) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("starttime", startTime);
        ps.put("endtime", endTime);
        ps.put("size", size);
        String api = HttpRequest.getApi("news.list", ps);
        Log.d("wanpg", "api==" + api);

        HttpResult result = HttpRequest.get(api);
        if (result.result == null) {
            listener.onResult(2, null);
        } else {
            String res = new String(result.result);
            Log.d("wanpg", "result==" + res);
            try {
                JSONObject jo = new JSONObject(res);
                // optInt returns 0 when ret is missing, so a reply without ret is reported as code
                // 3.
                int ret = jo.optInt("ret");
                if (ret == 1) {
                    ArrayList<TitleData> data = new ArrayList<>();
                    JSONArray ja = jo.optJSONArray("info");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joItem = ja.optJSONObject(i);
                        TitleData item = TitleData.parseData(joItem);
                        data.add(item);
                    }
                    listener.onResult(1, data);
                } else {
                    // optString gives an empty string when err_info is absent, so code 3 may carry
                    // an empty message.
                    listener.onResult(3, jo.optString("err_info"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the missing-body branch, this code 2 result carries a message string
                // instead of null.
                listener.onResult(2, "数据结构异常");
            }

        }
    }

    /**
     * Applies the same thread rule as the list request, but through checkAndExcute.
     */
    public static void getNewsContent(final Context context, final String link, final ResultListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestNewsContent(context, link, listener);
            }
        };
        checkAndExcute(runnable);
    }

    public static void requestNewsContent(Context context, String link, ResultListener listener) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // The link is Base64-encoded with Base64Coder before it becomes a request parameter.
        ps.put("link", Base64Coder.encodeString(link));
        String api = HttpRequest.getApi("news.content", ps);
        Log.d("wanpg", "api==" + api);

        HttpResult result = HttpRequest.get(api);
        if (result.result == null) {
            listener.onResult(2, null);
        } else {
            String res = new String(result.result);
            Log.d("wanpg", "result==" + res);
            try {
                JSONObject jo = new JSONObject(res);
                int ret = jo.optInt("ret");
                if (ret == 1) {
                    // Here info is read as a single object, not an array, and yields one
                    // TitleData.
                    TitleData item = TitleData.parseData(jo.optJSONObject("info"));
                    listener.onResult(1, item);
                } else {
                    listener.onResult(3, jo.optString("err_info"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResult(2, "数据结构异常");
            }
        }
    }

    /**
     * Shared thread rule: start a new thread when on the main thread, otherwise call directly. The
     * listener is therefore called on the worker thread or on the caller's own thread.
     */
    private static void checkAndExcute(Runnable runnable) {
        if (isMainThread()) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

    /**
     * td is filled in place, and on success the listener receives that same object. A source
     * outside the four known names is left untouched and ends in code 3, unless content was
     * already set.
     */
    public static void parseContent(final TitleData td, final ResultListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (td.getSrc()) {
                        case "cnbeta":
                            parseCnbeta(td);
                            break;
                        case "36kr":
                            parse36kr(td);
                            break;
                        case "ifanr":
                            parseIfanr(td);
                            break;
                        case "engadget":
                            parseEngadget(td);
                            break;
                        default:
                            break;
                    }

                    // This check also covers scrapers that returned early without setting content,
                    // such as on a page lacking the expected body element.
                    if (TextUtils.isEmpty(td.getContent())) {
                        listener.onResult(3, "数据为空");
                    } else {
                        listener.onResult(1, td);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResult(2, "数据结构异常");
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onResult(2, "数据结构异常");
                }
            }
        };
        checkAndExcute(runnable);
    }

    /**
     * The icon is first taken from the page's full-image block. If that gives none, or an empty
     * src, the first image in the article body becomes the icon.
     */
    private static void parseIfanr(TitleData td) throws IOException, JSONException {
        Document doc = Jsoup.parse(new URL(td.getLink()), DEFAULT_TIME_OUT);
        Elements elementimgs = doc.getElementsByClass("full-image");
        if (elementimgs != null && elementimgs.size() > 0) {
            Element imgp = elementimgs.get(0);
            if (imgp != null) {
                Element img = imgp.getElementsByTag("img").first();
                if (img != null) {
                    String src = img.attr("src");
                    td.setIcon(src);
                }
            }
        }
        Elements elementcontent = doc.getElementsByAttributeValue("itemprop", "articleBody");
        if (elementcontent != null && elementcontent.size() > 0) {
            Element content = elementcontent.get(0);
            if (content != null) {
                JSONArray jsonArray = new JSONArray();
                // getAllElements returns the container itself and every descendant in document
                // order, so nested p and img tags are each visited; a p's text includes the text
                // of all its descendants.
                Elements contentElements = content.getAllElements();
                for (Element e : contentElements) {
                    ContentItem item = parseContentItem(e);
                    if (item != null) {
                        if (ContentItem.TYPE_IMG.equals(item.getType())) {
                            if (TextUtils.isEmpty(td.getIcon())) {
                                td.setIcon(item.getValue());
                            }
                        }
                        jsonArray.put(item.toJSONObject());
                    }
                }
                td.setContent(jsonArray.toString());
            }
        }
    }

    /**
     * Only image items from the header are kept, and they come ahead of the article body. Content
     * is set even when neither element exists, which gives "[]"; that is not empty, so
     * parseContent reports code 1.
     */
    private static void parse36kr(TitleData td) throws IOException, JSONException {
        Document doc = Jsoup.parse(new URL(td.getLink()), DEFAULT_TIME_OUT);
        Elements elementHeaders = doc.getElementsByClass("single-post-header");
        JSONArray jsonArray = new JSONArray();
        if (elementHeaders != null && elementHeaders.size() > 0) {
            Element header = elementHeaders.first();
            if (header != null) {
                Elements headerChildren = header.getAllElements();
                for (Element e : headerChildren) {
                    ContentItem item = parseContentItem(e);
                    if (item != null &&
                            ContentItem.TYPE_IMG.equals(item.getType())) {
                        if (TextUtils.isEmpty(td.getIcon())) {
                            td.setIcon(item.getValue());
                        }
                        jsonArray.put(item.toJSONObject());
                    }
                }
            }
        }

        Elements elements = doc.getElementsByClass("article");
        if (elements != null && elements.size() > 0) {
            Element article = elements.first();
            if (article != null) {
                Elements contentElements = article.getAllElements();
                for (Element e : contentElements) {
                    if ("p".equals(e.tagName()) && !e.hasClass("fr-tag")) { //p标签必须为样式fr-tag
                        continue;
                    }

                    ContentItem item = parseContentItem(e);
                    if (item != null) {
                        if (ContentItem.TYPE_IMG.equals(item.getType())) {
                            if (TextUtils.isEmpty(td.getIcon())) {
                                td.setIcon(item.getValue());
                            }
                        }
                        jsonArray.put(item.toJSONObject());
                    }
                }
            }
        }

        td.setContent(jsonArray.toString());
    }

    /**
     * Introduction paragraphs are added as text before the body. The icon comes only from body
     * images. A page without a body leaves td untouched.
     */
    private static void parseCnbeta(TitleData td) throws IOException, JSONException {
        // The scrape looks inside only the first article_content element; when there is none, both
        // lookups below give null.
        Document doc = Jsoup.parse(new URL(td.getLink()), DEFAULT_TIME_OUT);
        Element elementarticle = doc.getElementsByClass("article_content").first();

        Element head = elementarticle == null ? null : elementarticle.getElementsByClass("introduction").first();
        Element content = elementarticle == null ? null : elementarticle.getElementsByClass("content").first();
        if (content == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // A missing introduction gives an empty list, so no text is added.
        Elements headElements = head == null ? new Elements() : head.getAllElements();
        for (Element e : headElements) {
            // Introduction paragraphs are handled directly rather than through parseContentItem,
            // so images in the introduction are dropped.
            if ("p".equalsIgnoreCase(e.tagName()) && !TextUtils.isEmpty(e.text())) {
                jsonArray.put(new ContentItem(ContentItem.TYPE_TEXT, e.text()).toJSONObject());
            }
        }

        Elements contentElements = content.getAllElements();
        for (Element e : contentElements) {
            ContentItem item = parseContentItem(e);
            if (item != null) {
                if (ContentItem.TYPE_IMG.equals(item.getType())) {
                    if (TextUtils.isEmpty(td.getIcon())) {
                        td.setIcon(item.getValue());
                    }
                }
                jsonArray.put(item.toJSONObject());
            }
        }
        td.setContent(jsonArray.toString());
    }

    /**
     * Unlike the other sources, the content is stored as raw inner HTML, not a JSON array. The
     * icon is always replaced by the first image. A page without a post body leaves td untouched.
     */
    private static void parseEngadget(TitleData td) throws IOException {
        Document doc = Jsoup.parse(new URL(td.getLink()), DEFAULT_TIME_OUT);
        // When the body element or its post-body child is missing, content stays unset, and
        // parseContent then reports code 3.
        Element postBody = doc.getElementById("body");
        Element content = postBody == null ? null : postBody.getElementsByClass("post-body").first();
        if (content == null) {
            return;
        }
        // Any img at any depth in the post body counts, and its src is used even when empty.
        Elements imgs = content.getElementsByTag("img");
        if (imgs != null && imgs.size() > 0) {
            Element img = imgs.get(0);
            if (img != null) {
                String src = img.attr("src");
                td.setIcon(src);
            }
        }
        // removeClass removes the read-more class from the post-body element itself, not from
        // elements carrying that class; html() then returns its inner markup.
        td.setContent(content.removeClass("read-more").html());
    }

    /**
     * Returns a text item for a p with non-empty text, an image item for an img with an address,
     * and null for any other tag. Tag names are compared ignoring case.
     */
    private static ContentItem parseContentItem(Element e) {
        ContentItem item = null;

        String tagName = e.tagName();
        if ("p".equalsIgnoreCase(tagName) && !TextUtils.isEmpty(e.text())) {
            item = new ContentItem(ContentItem.TYPE_TEXT, e.text());
        } else if ("img".equalsIgnoreCase(tagName)) {
            String src = "";
            // Presence is tested rather than value, so an img with an empty src never falls back
            // to data-lazyload and yields no item.
            if (e.hasAttr("src")) {
                src = e.attr("src");
            } else if (e.hasAttr("data-lazyload")) {
                src = e.attr("data-lazyload");
            }

            if (!TextUtils.isEmpty(src)) {
                item = new ContentItem(ContentItem.TYPE_IMG, src);
            }
        }
        return item;
    }

}
