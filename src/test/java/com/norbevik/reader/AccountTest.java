package com.norbevik.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbevik.reader.api.LoginApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountTest extends ReaderTest {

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
     * The request and the answer that login logs.
     */
    private String login(String phone, String pwd) throws InterruptedException {
        int before = logs().size();
        LoginApi.login(phone, pwd, "1234");
        this.phone.waitFor(() -> logs().size() == before + 2);
        return logs().get(before).msg + " " + logs().get(before + 1).msg;
    }

    @Test
    public void registerReportsWhetherTheServerAnsweredInJson() throws Exception {
        assertEquals(1, register("13800000001", "secret"));
        // taken phone: the server says ret 0, yet only the JSON is checked
        assertEquals(1, register("13800000001", "secret"));
        server.stop();
        assertEquals(2, register("13800000002", "secret"));
    }

    @Test
    public void loginSendsPhonePasswordAndVerifyCode() throws Exception {
        register("13800000001", "secret");
        String ok = login("13800000001", "secret");
        assertTrue(ok, ok.matches("api==.*method=user\\.login.*") && ok.contains("phone=13800000001")
                && ok.contains("pwd=secret") && ok.contains("verify=1234") && ok.endsWith("result=={\"ret\":1}"));
        String refused = login("13800000001", "wrong");
        assertTrue(refused, refused.contains("result=={\"ret\":0"));
    }
}
