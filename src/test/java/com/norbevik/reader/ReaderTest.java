package com.norbevik.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevik.reader.net.HttpRequest;
import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.widget.RefreshLoadLayout;

import host.NewsServer;
import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts with the sample news server up and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTest {
    protected static final Path NEWS = Paths.get("stubs/data/news.json");

    protected NewsServer server;
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        server = new NewsServer(NEWS);
        HttpRequest.sServerAddress = server.api();
        phone = new Phone();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * MainActivity as the launcher starts it, once its first refresh has ended.
     */
    protected MainActivity startMain() throws InterruptedException {
        MainActivity main = phone.start(MainActivity.class, null);
        RefreshLoadLayout refresh = main.findViewById(R.id.swipe_container);
        phone.waitFor(() -> !refresh.isRefreshing());
        return main;
    }

    /**
     * Taps a row of the news list and starts the screen it opens.
     */
    protected Activity open(MainActivity main, int position) throws ClassNotFoundException {
        shadowOf(list(main)).performItemClick(position);
        return phone.next();
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.news_listview);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A row for each list item: its title and its author▪date.
     */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.news_title) + " " + text(row, R.id.news_author_time));
        }
        return rows;
    }

    /**
     * The text of each child view, or "img" for an image.
     */
    protected static List<String> children(ViewGroup group) {
        List<String> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            children.add(child instanceof ImageView ? "img" : ((TextView) child).getText().toString());
        }
        return children;
    }
}
