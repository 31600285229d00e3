/*
 * Drives NewsContentActivity through Robolectric to check how an article is shown. Content can
 * come from the server, from the source page for items that lack it, or from the cache once the
 * server is stopped. shown waits until the content layout has the expected number of rows and the
 * progress area is gone. It then checks that the author and date row holds a 2026-05 date and
 * replaces it with fixed text for the comparison.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norbevik.reader.data.DisplayData;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.db.DaoManager;
import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.NewsContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ArticleTest extends ReaderTest {

    private List<String> shown(Activity article, int rows) throws InterruptedException {
        LinearLayout content = article.findViewById(R.id.news_content_json);
        phone.waitFor(() -> content.getChildCount() == rows
                && article.findViewById(R.id.progress_area).getVisibility() == View.GONE);
        List<String> shown = children(content);
        // Only the year and month are checked, since the day and time shown depend on the time
        // zone.
        assertTrue(shown.get(1), shown.get(1).matches(".+▪2026-05-.+"));
        shown.set(1, "author▪date");
        return shown;
    }

    @Test
    public void itemWithContentOnTheServerIsShownAndKeptForLater() throws Exception {
        shadowOf(list(startMain())).performItemClick(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent started by the list click is replayed into a new activity, and the progress
        // area must still show before any content arrives.
        Activity article = Robolectric.buildActivity(NewsContentActivity.class, intent).create().start().get();
        assertEquals(View.VISIBLE, article.findViewById(R.id.progress_area).getVisibility());
        List<String> expected = Arrays.asList("第25条：新款存储发布", "author▪date", "img",
                "　　存储的第一段正文。", "img", "　　存储的第二段正文。");
        assertEquals(expected, shown(article, 6));

        // With the server stopped, the content can come only from the cache, so the same six rows
        // prove the first view saved it.
        server.stop();
        Activity again = open(phone.start(MainActivity.class, null), 0);
        assertEquals(expected, shown(again, 6));
    }

    @Test
    public void itemsWithoutContentAreParsedFromTheirSourcePage() throws Exception {
        MainActivity main = startMain();
        assertEquals(Arrays.asList("第24条：新款服务器发布", "author▪date", "img", "　　cnBeta 导语：新品今天发布。",
                "　　cnBeta 第一段：新品的外观与配置。", "img", "　　cnBeta 第二段：价格与上市时间。"), shown(open(main, 1), 7));
        assertEquals(Arrays.asList("第21条：新款键盘发布", "author▪date", "img", "img",
                "　　36氪 第一段：公司完成新一轮融资。", "img", "　　36氪 第二段：资金将用于研发。"), shown(open(main, 4), 7));
        // Position 2 is the engadget item, whose page adds no rows here; the cache then holds the
        // page HTML as that item's content.
        assertEquals(Arrays.asList("第23条：新款电视发布", "author▪date"), shown(open(main, 2), 2));
        TitleData engadget = DaoManager.getInstance().getTitleRealm()
                .getNewsList(RuntimeEnvironment.getApplication(), Integer.MAX_VALUE, 0, 3).get(2);
        assertTrue(engadget.getContent(), engadget.getContent().startsWith("<p>Engadget 第一段"));

        Activity ifanr = open(main, 3);
        assertEquals(Arrays.asList("第22条：新款音箱发布", "author▪date", "img",
                "　　爱范儿 第一段：上手体验。", "img", "　　爱范儿 第二段：值不值得买。"), shown(ifanr, 6));
        // images span the width less the margins, small ones half of it
        ViewGroup content = ifanr.findViewById(R.id.news_content_json);
        // The image width is the screen width less 13dp on each side. The first image keeps a 400
        // by 300 ratio, so a width of 360 gives a height of 270.
        int width = DisplayData.getDisWidth() - DisplayData.dp2px(13) * 2;
        phone.waitFor(() -> content.getChildAt(2).getLayoutParams().height == width * 300 / 400
                && content.getChildAt(4).getLayoutParams().width == width / 2);
        assertEquals(width, content.getChildAt(2).getLayoutParams().width);
    }

    @Test
    public void withoutAnItemTheScreenCloses() {
        // Started with no extras, the activity has no item and finishes at once.
        assertTrue(phone.start(NewsContentActivity.class, null).isFinishing());
    }

    @Test
    public void menuAnswersAndTheBackArrowLeaves() {
        TitleData item = new TitleData();
        item.setContent("[]");
        // The item goes in under the extra key "data", the key the activity reads it from.
        Activity article = phone.start(NewsContentActivity.class, new Intent().putExtra("data", item));
        shadowOf(article).clickMenuItem(R.id.action_comment);
        assertEquals("评论功能即将加入，敬请期待！", ShadowToast.getTextOfLatestToast());
        shadowOf(article).clickMenuItem(R.id.action_share);
        assertEquals("分享功能即将加入，敬请期待！", ShadowToast.getTextOfLatestToast());

        ViewGroup toolbar = article.findViewById(R.id.activity_base_toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the navigation arrow, and
        // the activity must then be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(article.isFinishing());
    }
}
