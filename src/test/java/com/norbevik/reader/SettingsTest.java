/*
 * Tests that reach the settings and user-info screens through MainActivity's options menu, using
 * ReaderTest's helpers: startMain waits out the first refresh, and phone.next starts whichever
 * activity the click asked for. The checks go through Robolectric shadows, reading the latest
 * dialog, the latest toast and the next started intent.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norbevik.reader.ui.MainActivity;
import com.norbevik.reader.ui.SettingActivity;
import com.norbevik.reader.ui.UserInfoAcivity;
import com.norbevik.reader.ui.widget.RoundHead;
import com.norbevik.reader.ui.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends ReaderTest {

    /**
     * ShadowAlertDialog.getLatestAlertDialog gives null when no dialog has been shown, so a
     * missing dialog fails here with a NullPointerException rather than an assertion message.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void updateCheckAtStartIsSilent() throws Exception {
        startMain();
        // No toast of any kind may have appeared by the end of the first refresh, so whatever
        // update check runs at start must not report its result the way the settings screen's
        // update row does.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void settingsFromTheMainMenu() throws Exception {
        MainActivity main = startMain();
        // The click only records the intent for the settings screen; phone.next then builds that
        // activity from the recorded intent.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = phone.next();
        assertTrue(settings instanceof SettingActivity);
        // The decor view is searched so that text() can find the view anywhere in the settings
        // window.
        assertEquals("v1.0.0", text(settings.getWindow().getDecorView(), R.id.tv_update_content));

        settings.findViewById(R.id.rl_about).performClick();
        assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The whole message is compared, with its three lines joined by newlines, so any change to
        // the about text fails this check.
        assertEquals("新闻阅读\n版本:1.0.0\n示例开发组", dialogMessage());

        ToggleButton push = settings.findViewById(R.id.tb_push_btn);
        // The starting state is read first because the test only requires the row click to flip
        // the toggle, whichever default it had.
        boolean before = push.isChecked();
        settings.findViewById(R.id.rl_push).performClick();
        assertNotEquals(before, push.isChecked());

        settings.findViewById(R.id.rl_update).performClick();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_cache).performClick();
        // Passing the message as the assertion text means a failure prints the actual dialog
        // message; only its opening words are checked.
        assertTrue(dialogMessage(), dialogMessage().startsWith("清除缓存"));
    }

    @Test
    public void userInfoFromTheMainMenuShowsItsRowsAndOpensSettings() throws Exception {
        shadowOf(startMain()).clickMenuItem(R.id.action_userinfo);
        UserInfoAcivity user = (UserInfoAcivity) phone.next();
        RoundHead head = user.findViewById(R.id.rh_user_head);
        // getCreatedFromResId checks which resource the head drawable was built from, not its
        // pixels.
        assertEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());

        ListView list = user.findViewById(R.id.lv_userinfo);
        List<String> rows = new ArrayList<>();
        // Each row becomes "title content >", with the arrow mark only when right_arrow is
        // visible; the separating space stays when the arrow is hidden, so for example the third
        // row, with empty content and a visible arrow, reads "设置  >" with two spaces.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title) + " " + text(row, R.id.content) + " "
                    + (row.findViewById(R.id.right_arrow).getVisibility() == View.VISIBLE ? ">" : ""));
        }
        assertEquals(Arrays.asList("手机 1380000000 ", "积分 2345 ", "设置  >"), rows);

        // Unlike phone.next, this only checks the recorded intent for position 2 and does not
        // start SettingActivity.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
