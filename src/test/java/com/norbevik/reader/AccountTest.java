/*
 * Checks LoginApi's register and login against the test server, with Robolectric's ShadowLog
 * capturing the app's log. register waits on a latch for the listener's status. login returns
 * nothing, so the test waits for one more entry under the "wanpg" tag and reads it as the server's
 * answer. Both tests also check that the password never appears in the log.
 */
package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbevik.reader.api.LoginApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountTest extends ReaderTest {

    /**
     * The latch lets the listener, called on another thread, hand back its status; an answer later
     * than ten seconds fails the test.
     */
    private static int register(String phone, String pwd) throws InterruptedException {
        AtomicInteger status = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        LoginApi.register(phone, pwd, (code, result) -> {
            status.set(code);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return status.get();
    }

    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag("wanpg");
    }

    /**
     * The server's answer, which login logs.
     */
    private String login(String phone, String pwd, String verify) throws InterruptedException {
        // Counting entries before the call makes the answer the first entry logged after it, at
        // index before.
        int before = logs().size();
        LoginApi.login(phone, pwd, verify);
        this.phone.waitFor(() -> logs().size() == before + 1);
        return logs().get(before).msg;
    }

    @Test
    public void registerReportsWhetherTheServerAnsweredInJson() throws Exception {
        assertEquals(1, register("13800000001", "secret"));
        // taken phone: the server says ret 0, yet only the JSON is checked
        assertEquals(1, register("13800000001", "secret"));
        // With the server stopped the request fails, and register reports status 2 instead of 1.
        server.stop();
        assertEquals(2, register("13800000002", "secret"));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("secret"));
        }
    }

    @Test
    public void loginSendsPhonePasswordAndVerifyCode() throws Exception {
        register("13800000001", "secret");
        assertEquals("result=={\"ret\":1}", login("13800000001", "secret", "1234"));
        assertTrue(login("13800000001", "wrong", "1234").contains("\"ret\":0"));
        assertTrue(login("13800000001", "secret", "").contains("\"ret\":0"));
        for (ShadowLog.LogItem log : logs()) {
            assertFalse(log.msg, log.msg.contains("secret"));
        }
    }
}
