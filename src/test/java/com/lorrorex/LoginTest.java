/*
 * Tests logging in through LoginActivity and the session rules the other screens depend on. A
 * successful logIn makes four server calls, and their results land in the USER shared preferences,
 * which user reads back. Other tests cover a server that stops answering, empty fields, wrong
 * passwords and a locked account. The last test checks whether a session-only method accepts the
 * cookie stored for queryBalance's requests.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.TextInputLayout;

import com.lorrorex.http.HttpUtil;
import com.lorrorex.request.QueryUserBalanceRequest;
import com.lorrorex.response.QueryUserBalanceResponse;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Logging in through LoginActivity, and the transport and session rules the other screens rest on. */
public class LoginTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    private String user(String key) {
        return SharedUtil.getStringValue(app, "USER", key);
    }

    @Test
    public void logInRunsItsFourCallsAndSavesTheUser() {
        LoginActivity login = logIn();
        assertTrue(login.isFinishing());
        assertTrue(LogonUtil.isLogon(app));
        assertTrue(user("COOKIE").startsWith("JSESSIONID="));   // logon's Set-Cookie
        assertEquals(PHONE, user("PHONETEL"));                   // queryuseracctinfo
        assertEquals("138****8000", user("PHONETEL_SHOW"));
        assertEquals("0", user("USERAUTHFLAG"));
        assertEquals("0.00", user("USABLEBALANCE"));             // queryuserbalance
        assertEquals("0.00", user("ALLBALANCE"));                // querycaptial
        assertTrue("no decoded reply goes to the log", ShadowLog.getLogsForTag("responseStr 解密后").isEmpty());
    }

    @Test
    public void aServerThatStopsAnsweringFailsTheRequestInsteadOfWaitingForever() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username_edt, PHONE);
        type(login, R.id.login_password_edt, PASSWORD);
        // the server answers under its lock: held here for 30 s, far past the app's wait
        CountDownLatch held = new CountDownLatch(1), done = new CountDownLatch(1);
        // The thread takes the server's monitor and signals held, then keeps the monitor until
        // done is counted down or 30 s pass.
        new Thread(() -> {
            synchronized (server) {
                held.countDown();
                try {
                    done.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        // Clicking only after held is counted ensures the login request meets a server that is
        // already locked.
        held.await();
        click(login, R.id.login_bottom_login);
        // Releases the thread once the app has given up, so the server lock is not held for the
        // full 30 s.
        done.countDown();
        assertEquals("登录失败,发生未知的错误", toast());
        assertFalse(LogonUtil.isLogon(app));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndNothingIsSent() {
        LoginActivity login = logIn("", PASSWORD);
        assertEquals("请输入手机号", ((TextInputLayout) login.findViewById(R.id.login_username_layout)).getError());
        type(login, R.id.login_username_edt, PHONE);
        // A password made only of spaces counts as empty.
        type(login, R.id.login_password_edt, "  ");
        click(login, R.id.login_bottom_login);
        assertEquals("请输入密码", ((TextInputLayout) login.findViewById(R.id.login_password_layout)).getError());
        assertFalse(login.isFinishing());
        assertFalse(LogonUtil.isLogon(app));
    }

    @Test
    public void wrongPasswordsShowTheTriesLeftAndTheFifthLocksTheAccount() {
        // An unknown number is refused as a missing user.
        logIn("13800000000", PASSWORD);
        assertEquals("登录失败,用户名不存在", toast());
        for (int n = 1; n <= 4; n++) {
            assertFalse(logIn(PHONE, "wrong" + n).isFinishing());
            // Each wrong try reports the count so far and 5 minus it; the third, for example,
            // shows 3 used and 2 left.
            assertEquals("登录失败,密码错误,当前错误次数 " + n + " 次,剩余 " + (5 - n) + " 次", toast());
        }
        logIn(PHONE, "wrong5");
        assertEquals("登录失败,您的账号已被锁定,请联系客服", toast());
        // locked: the right password no longer logs in
        assertFalse(logIn().isFinishing());
        assertEquals("登录失败,您的账号已被锁定,请联系客服", toast());
        assertFalse(LogonUtil.isLogon(app));
        // The refused logins leave the stored cookie empty.
        assertEquals("", user("COOKIE"));
    }

    /** queryuserbalance, sent and read as UserFragment does. */
    private QueryUserBalanceResponse queryBalance() throws Exception {
        QueryUserBalanceRequest request = new QueryUserBalanceRequest();
        request.setMethod("queryuserbalance");
        QueryUserBalanceResponse response = new QueryUserBalanceResponse();
        // The request goes out with the application context, whose stored session cookie decides
        // the reply in the test below.
        response.execute(HttpUtil.PostJsonString(request.execute(), app));
        return response;
    }

    @Test
    public void withoutTheSessionCookieASessionMethodAnswersUnlogon() throws Exception {
        QueryUserBalanceResponse response = queryBalance();
        // Before logIn no cookie is stored, so the reply is marked overdue, not succeeded, and
        // carries the re-login message.
        assertTrue(response.isOverdue());
        assertFalse(response.isSucceed());
        assertEquals("您的登录身份已过期,请重新登录", response.getToastMessage());

        logIn();
        assertTrue(queryBalance().isSucceed());

        // a cookie the server never gave out counts as none
        SharedUtil.saveStringValue(app, "USER", "COOKIE", "JSESSIONID=0123456789abcdef;");
        assertTrue(queryBalance().isOverdue());
    }
}
