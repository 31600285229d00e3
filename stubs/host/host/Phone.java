/*
 * Stand-in for the phone's system around the app: Robolectric runs the activities, and this starts
 * each one that the app asks for, as Android would, and lets time pass on the main thread.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class Phone {

    public Phone() {
        // Android's main thread is named "main", and BaseActivity.runOnUiThreadDelayed relies on it.
        Thread.currentThread().setName("main");
    }

    public <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /**
     * Starts the activity the app asked for last, or fails when it asked for none.
     */
    public Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Runs what the main thread has due after that much time.
     */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread's tasks, as worker threads post them, until done holds; fails after 10 s.
     */
    public void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
