/*
 * Checks the launcher's splash timing: it must ignore back and must only finish and ask for
 * MainActivity once 2000 ms of main-thread time have passed.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norbevik.reader.ui.LauncherActivity;
import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ReaderTest {

    @Test
    public void launcherOpensMainAfterTwoSecondsAndIgnoresBack() throws Exception {
        // BaseApplication.getInstance must hand back the application object Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        LauncherActivity launcher = phone.start(LauncherActivity.class, null);
        launcher.onBackPressed();
        // 1900 ms plus the later 100 ms makes 2000 ms, so the launcher must still be open, with no
        // activity requested, just before the two-second mark.
        phone.idle(1900);
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        phone.idle(100);
        assertTrue(launcher.isFinishing());
        assertTrue(phone.next() instanceof MainActivity);
    }
}
