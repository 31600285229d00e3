/*
 * The app's start here: Robolectric stands in for the phone. It starts the stand-in news server
 * with the sample data, points the app at it, launches LauncherActivity, lets the splash pass,
 * prints the rows MainActivity shows and writes a screenshot to target/screenshot.png.
 * Run it with: mvn test -Dtest=Launch
 */
package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.net.HttpRequest;
import com.norbevik.reader.ui.LauncherActivity;
import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.widget.RefreshLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        NewsServer server = new NewsServer(Paths.get("stubs/data/news.json"));
        HttpRequest.sServerAddress = server.api();
        Phone phone = new Phone();
        phone.start(LauncherActivity.class, null);
        phone.idle(2000);
        Activity main = phone.next();
        assertTrue(main instanceof MainActivity);
        final RefreshLoadLayout refresh = main.findViewById(R.id.swipe_container);
        final ListView list = main.findViewById(R.id.news_listview);
        phone.waitFor(() -> !refresh.isRefreshing());
        // the icons load after the rows
        Thread.sleep(500);
        phone.idle(100);

        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.news_title)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.news_author_time)).getText());
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
        server.stop();
    }
}
