/*
 * Exercises the two Realm helpers reached through DaoManager. NewsRealmHelper stores items and
 * pages them by time, and NewsRecordRealmHelper stores the time ranges still to download. links
 * pairs each item's link with its content, so one assertion checks both the order and whether a
 * second save replaced a row.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norbevik.reader.data.NewsRecordData;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.db.DaoManager;
import com.norbevik.reader.realm.NewsRealmHelper;
import com.norbevik.reader.realm.NewsRecordRealmHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheTest extends ReaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static TitleData item(String link, int time) {
        TitleData td = new TitleData();
        td.setLink(link);
        td.setTime(time);
        return td;
    }

    private static List<String> links(List<TitleData> items) {
        List<String> links = new ArrayList<>();
        for (TitleData td : items) {
            links.add(td.getLink() + ":" + td.getContent());
        }
        return links;
    }

    @Test
    public void pagesAreNewestFirstFromBelowTheStartDownToTheEnd() {
        NewsRealmHelper news = DaoManager.getInstance().getTitleRealm();
        news.saveOrUpdateNewsList(context, new ArrayList<>(Arrays.asList(
                item("a", 100), item("b", 200), item("c", 300), item("d", 400))));
        TitleData again = item("b", 200);
        again.setContent("[]");
        news.saveOrUpdateOneNews(context, again);

        // Times below 400 down to 200 inclusive, newest first, give c at 300 and b at 200; b's
        // content "[]" shows the second save replaced the first.
        assertEquals(Arrays.asList("c:null", "b:[]"), links(news.getNewsList(context, 400, 200, 20)));
        // A limit of 2 cuts the page to the two newest items, d and c.
        assertEquals(Arrays.asList("d:null", "c:null"), links(news.getNewsList(context, 1000, 0, 2)));
        assertEquals(4, news.getNewsList(context, 1000, 0, 20).size());
        assertEquals(400, news.getRecentNewsTime(context));
    }

    @Test
    public void gapRecordsTakeTheNextIdAndTheNewestComesFirst() {
        NewsRecordRealmHelper records = DaoManager.getInstance().getNewsRecordRealm();
        // With nothing stored, the helper still returns a record, with ID 0.
        assertEquals(0, records.getRecentRecordNewsTime(context).ID);
        records.saveNewsRecord(context, 500, 100);
        records.saveNewsRecord(context, 900, 600);

        NewsRecordData newest = records.getRecentRecordNewsTime(context);
        // IDs count up from 1, so the second save gets ID 2 and comes back with its start 900 and
        // end 600; removing it leaves ID 1 as the answer.
        assertEquals(Arrays.asList(2, 900, 600), Arrays.asList(newest.ID, newest.startTime, newest.endTime));
        records.removeRecordById(context, 2);
        assertEquals(1, records.getRecentRecordNewsTime(context).ID);
    }
}
