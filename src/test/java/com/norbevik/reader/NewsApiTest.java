/*
 * Checks NewsApi's error answers and its page parsing. answer runs a call with a listener that
 * records the status and result, waits on a latch for up to ten seconds, and returns both as a
 * two-element list. The last test serves a bare page from its own NewsServer to see what each
 * source's parser does when blocks are missing.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbevik.reader.api.Api;
import com.norbevik.reader.api.NewsApi;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.net.HttpRequest;

import host.NewsServer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class NewsApiTest extends ReaderTest {

    /**
     * The status and result that the call's listener gets.
     */
    private static List<Object> answer(Consumer<Api.ResultListener> call) throws InterruptedException {
        Object[] answer = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        call.accept((status, result) -> {
            answer[0] = status;
            answer[1] = result;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return Arrays.asList(answer);
    }

    @Test
    public void listAnswersThatAreNotJsonOrMissingAreErrors() throws Exception {
        // Pointing the API at an HTML page gives an answer that is not JSON, which yields status 2
        // with a message.
        HttpRequest.sServerAddress = server.api().replace("/api", "/pages/cnbeta.html");
        assertEquals(Arrays.asList(2, "数据结构异常"), answer(l -> NewsApi.getNewsListByTime(2000000000, 0, 20, l)));
        server.stop();
        // With no server, the status is still 2 but the result is null.
        assertEquals(Arrays.asList(2, null), answer(l -> NewsApi.getNewsListByTime(2000000000, 0, 20, l)));
    }

    @Test
    public void contentTheServerLacksOrAnUnknownSourceGiveNoContent() throws Exception {
        // A link for which the server has no content gives status 3.
        assertEquals(Arrays.asList(3, "没有这条新闻的内容"), answer(l -> NewsApi.getNewsContent(null, "http://x/1", l)));
        TitleData td = new TitleData();
        td.setSrc("other");
        // A source outside the four that are parsed also gives status 3, with a different message.
        assertEquals(Arrays.asList(3, "数据为空"), answer(l -> NewsApi.parseContent(td, l)));
    }

    @Test
    public void pagesLackingABlockStillGetAnAnswer() throws Exception {
        Path dir = Files.createTempDirectory("news");
        Files.createDirectory(dir.resolve("pages"));
        Files.write(dir.resolve("news.json"), "[]".getBytes(StandardCharsets.UTF_8));
        // no introduction, no image in the full-image block, no body id
        Files.write(dir.resolve("pages/bare.html"), ("<div class=\"article_content\"><div class=\"content\"><p>正文</p></div></div>"
                + "<div class=\"full-image\"></div><div itemprop=\"articleBody\"><p>正文</p></div>").getBytes(StandardCharsets.UTF_8));
        NewsServer bare = new NewsServer(dir.resolve("news.json"));
        for (String src : new String[] {"cnbeta", "ifanr", "engadget"}) {
            TitleData td = new TitleData();
            td.setSrc(src);
            td.setLink(bare.api().replace("/api", "/pages/bare.html"));
            // cnbeta and ifanr still find the one paragraph and answer status 1 with the item
            // itself, its content set to that paragraph as a text entry. engadget, with no body id
            // on the page, answers status 3 and leaves content null.
            assertEquals(src, src.equals("engadget") ? Arrays.asList(3, "数据为空") : Arrays.asList(1, td),
                    answer(l -> NewsApi.parseContent(td, l)));
            assertEquals(src, src.equals("engadget") ? null : "[{\"text\":\"正文\"}]", td.getContent());
        }
        bare.stop();
    }
}
