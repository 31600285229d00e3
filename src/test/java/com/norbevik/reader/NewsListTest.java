/*
 * Follows MainActivity's news list through download, cache and the gap records that mark time
 * ranges not yet fetched. The sample server holds 25 items, shown newest first, and a page is 20
 * rows. cacheOnly seeds the cache with the oldest items through a temporary server, so later tests
 * can check what a refresh or a scroll to the end fetches.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.norbevik.reader.data.NewsRecordData;
import com.norbevik.reader.db.DaoManager;
import com.norbevik.reader.net.HttpRequest;
import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.widget.RefreshLoadLayout;

import host.NewsServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class NewsListTest extends ReaderTest {
    /**
     * The time of the sample's sixth item, 6 × 3600 seconds after 1780000000; the first page ends
     * at item 6, so the gap record starts there.
     */
    private static final int TIME_OF_ITEM_6 = 1780000000 + 6 * 3600;

    private final Context context = RuntimeEnvironment.getApplication();

    private int cachedCount() {
        return DaoManager.getInstance().getTitleRealm().getNewsList(context, Integer.MAX_VALUE, 0, 100).size();
    }

    @Test
    public void firstScreenShowsTheNewestPageAndRecordsTheGapBelowIt() throws Exception {
        ListView list = list(startMain());
        List<String> rows = rows(list);

        // The first page holds 20 of the 25 items, from item 25 down to item 6, each row with its
        // source and date.
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("第25条：新款存储发布 36氪▪2026-05-"));
        assertTrue(rows.get(19), rows.get(19).startsWith("第6条：新款相机发布 爱范儿▪2026-05-"));
        assertEquals("关于新款存储的36氪报道摘要。", text(list.getAdapter().getView(0, null, list), R.id.news_desc));
        assertEquals(20, cachedCount());
        NewsRecordData gap = DaoManager.getInstance().getNewsRecordRealm().getRecentRecordNewsTime(context);
        assertEquals(TIME_OF_ITEM_6, gap.startTime);
        // No older item is cached yet, so the gap runs from item 6's time down to 0.
        assertEquals(0, gap.endTime);
    }

    /**
     * Caches the oldest items as a server that had only those would give them, then points the
     * app back at the whole sample server.
     */
    private void cacheOnly(int count) throws Exception {
        // Per cacheOnly's own comment, the first count entries of the sample file are the oldest
        // items.
        JSONArray all = new JSONArray(new String(Files.readAllBytes(NEWS), StandardCharsets.UTF_8));
        JSONArray older = new JSONArray();
        for (int i = 0; i < count; i++) {
            older.put(all.get(i));
        }
        Path dir = Files.createTempDirectory("news");
        Files.write(dir.resolve("news.json"), older.toString().getBytes(StandardCharsets.UTF_8));
        NewsServer early = new NewsServer(dir.resolve("news.json"));
        HttpRequest.sServerAddress = early.api();
        assertEquals(count, rows(list(startMain())).size());
        early.stop();
        HttpRequest.sServerAddress = server.api();
    }

    @Test
    public void refreshDownloadsOnlyWhatIsNewerThanTheCache() throws Exception {
        // With the ten oldest items cached, the refresh fetches the 15 newer ones, 25 in all, and
        // shows the newest 20; no gap is left, so the lookup gives ID 0.
        cacheOnly(10);
        List<String> rows = rows(list(startMain()));
        assertEquals(20, rows.size());
        assertTrue(rows.get(0).startsWith("第25条"));
        assertEquals(25, cachedCount());
        assertEquals(0, DaoManager.getInstance().getNewsRecordRealm().getRecentRecordNewsTime(context).ID);
    }

    @Test
    public void aFullPageReachesTheListOnlyWhenTheListIsToldOfIt() throws Exception {
        cacheOnly(1);
        ListView list = list(Robolectric.buildActivity(MainActivity.class).create().get());
        // the refresh records its gap once it has the full page; the main thread has not run since
        for (int i = 0; DaoManager.getInstance().getNewsRecordRealm().getRecentRecordNewsTime(context).ID == 0; i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
        }
        // The list still shows the one cached item; only once the main thread runs does it grow to
        // the full page of 20.
        assertEquals(1, list.getAdapter().getCount());
        phone.waitFor(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void restartShowsTheCacheBeforeDownloadingAndReportsAFailedDownload() throws Exception {
        startMain();
        server.stop();

        // Restarted with the server down, the list shows the 20 cached rows at once, the refresh
        // fails with a toast, and the rows stay.
        MainActivity again = phone.start(MainActivity.class, null);
        assertEquals(20, list(again).getAdapter().getCount());
        RefreshLoadLayout refresh = again.findViewById(R.id.swipe_container);
        phone.waitFor(() -> !refresh.isRefreshing());
        assertEquals("列表拉取失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list(again).getAdapter().getCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderItemsAndClosesTheGap() throws Exception {
        ListView list = list(startMain());
        // Selecting row 19, the last, counts as a scroll to the end; the five older items then
        // load and fill the gap, so no record remains.
        list.setSelection(19);
        phone.idle(500);
        phone.waitFor(() -> list.getAdapter().getCount() == 25);

        assertTrue(rows(list).get(24).startsWith("第1条"));
        assertEquals(25, cachedCount());
        assertEquals(0, DaoManager.getInstance().getNewsRecordRealm().getRecentRecordNewsTime(context).ID);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        // The first back press only shows a toast, and a second press within two seconds finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再次按下返回键退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
