/*
 * Runs the My tab, user centre, logout, expired-session and double-back-to-exit flows through
 * Robolectric against the test server. Each test logs in through the real login screen, then
 * drives clicks, tab switches and key events. It asserts on view texts, dialogs, toasts, started
 * intents and the "USER" shared preferences the screens leave behind. An expired session is
 * simulated by overwriting the stored COOKIE before a screen sends its request.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.lorrorex.fragment.UserFragment;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My tab, user centre, log out, expired session, double back to exit. */
public class AccountScreensTest extends MoneyScreens {
    /**
     * The application context used to read and write the "USER" preferences that the screens
     * share.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Selecting the item fires the bottom navigation's listener, which swaps the tab. idle() then
     * lets any request the tab starts run to its end.
     */
    private static void selectTab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab)).setSelectedItemId(item);
        idle();
    }

    /**
     * Reads one value the app cached in the "USER" preferences file.
     */
    private String user(String key) {
        return SharedUtil.getStringValue(app, "USER", key);
    }

    @Test
    public void myTabShowsTheRealNamePhoneAndUsableBalance() {
        logIn();
        HomeActivity home = myTab();
        // Before any account exists, the name shows as not real-named. The phone 13800138000 is
        // masked to its first three and last four digits.
        assertEquals("尚未实名", text(home, R.id.user_realname_txt));
        assertEquals("138****8000", text(home, R.id.user_phone_txt));
        // The balance is formatted with two decimals followed by 元.
        assertEquals("0.00元", text(home, R.id.user_balance_num_txt));

        account();
        card();
        recharged("500");
        logIn();            // the name is saved at login
        recharged("20.5");   // the balance is asked for each time the tab opens
        selectTab(home, R.id.home_bottom_tab_find);
        selectTab(home, R.id.home_bottom_tab_user);
        assertEquals("王明", text(home, R.id.user_realname_txt));
        // The two recharges add up: 500 + 20.5 = 520.50, shown with two decimals.
        assertEquals("520.50元", text(home, R.id.user_balance_num_txt));
        // The same total is cached without the unit.
        assertEquals("520.50", user("ALLBALANCE"));
    }

    @Test
    public void userCentreShowsTheAuthenticationAndLogsOutToTheMyTab() {
        logIn();
        HomeActivity home = myTab();
        click(home, R.id.user_topbar);
        // nextStarted consumes the recorded intent, so the later check on home sees only what
        // starts after this point.
        UserCenterActivity centre = start(UserCenterActivity.class, nextStarted(home));
        assertEquals("未认证", text(centre, R.id.user_center_item_authentication_status));
        assertTrue(centre.findViewById(R.id.user_center_item_authentication_relative).isClickable());
        account();
        card();
        recharged("1");
        // A new user centre is started so that it reads the status after the account exists.
        centre = start(UserCenterActivity.class);
        assertEquals("已认证", text(centre, R.id.user_center_item_authentication_status));
        // Once authenticated, the row no longer reacts to clicks.
        assertFalse(centre.findViewById(R.id.user_center_item_authentication_relative).isClickable());
        assertEquals("王明", user("REALNAME"));

        click(centre, R.id.user_center_logout);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the question; the session is kept.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(LogonUtil.isLogon(app));
        click(centre, R.id.user_center_logout);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button logs out: the centre finishes and the cookie is cleared to an empty
        // string.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(centre.isFinishing());
        assertFalse(LogonUtil.isLogon(app));
        assertEquals("", user("COOKIE"));
        // HomeActivity's receiver rebuilds the My tab, which now asks for a login
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_group) instanceof UserFragment);
        // After the logout, the rebuilt tab's login request is the next intent recorded on home.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Checks shared by every expired-session path: the expiry toast, the cleared login, and
     * LoginActivity as the next start from that activity.
     */
    private static void assertSentToLogin(Activity from) {
        assertEquals("您的登录身份已过期,请重新登录", toast());
        assertFalse(LogonUtil.isLogon(from));
        assertEquals(LoginActivity.class.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionClearsTheUserAndOpensLogin() {
        // a screen's LogonUtil.unLogon path: the new-password step, its dialog open
        logIn();
        ChangeLoginPwActivity change = start(ChangeLoginPwActivity.class);
        click(change, R.id.change_login_pw_checked_code_send);
        type(change, R.id.change_login_pw_checked_code_edt, server.smsCode(PHONE));
        click(change, R.id.change_login_pw_checked_code_next);
        // The cookie is replaced only after the code step has passed, so that the password request
        // itself is the one rejected.
        SharedUtil.saveStringValue(app, "USER", "COOKIE", "JSESSIONID=expired;");
        type(change, R.id.change_login_pw_old_pw_edt, PASSWORD);
        type(change, R.id.change_login_pw_new_pw_edt, "new123");
        type(change, R.id.change_login_pw_check_pw_edt, "new123");
        click(change, R.id.change_login_pw_ok);
        // The loading dialog opened for the request must be closed before the user is sent to
        // login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSentToLogin(change);

        // the My tab's own path
        logIn();
        SharedUtil.saveStringValue(app, "USER", "COOKIE", "JSESSIONID=expired;");
        // Opening the tab with the expired cookie takes the tab's own query path.
        assertSentToLogin(myTab());

        // the user centre's: it closes and sends the user to the My tab
        logIn();
        SharedUtil.saveStringValue(app, "USER", "COOKIE", "JSESSIONID=expired;");
        UserCenterActivity centre = start(UserCenterActivity.class);
        assertEquals("您的登录身份已过期,请重新登录", toast());
        // This path is checked only through the centre finishing and the login being cleared; no
        // login intent is asserted for it.
        assertTrue(centre.isFinishing());
        assertFalse(LogonUtil.isLogon(app));
    }

    @Test
    public void aResumeWhileTheQueryIsOnItsWayLeavesNoLoadingDialogBehind() {
        logIn();
        List<Runnable> onTheirWay = new ArrayList<>();
        // Tasks are queued in the list instead of run, so the requests stay pending through the
        // pause and resume below, until the loop releases them.
        ShadowPausedAsyncTask.overrideExecutor(onTheirWay::add);
        // A user centre is paused and resumed while its query is still held.
        Robolectric.buildActivity(UserCenterActivity.class).setup().pause().resume();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        selectTab(home.get(), R.id.home_bottom_tab_user);
        // Resuming home asks again while the earlier query is still queued.
        home.pause().resume();
        // Runs queued tasks first in, first out, idling after each so its results reach the main
        // thread. Tasks queued while the loop runs are picked up too, because the list is checked
        // again before each step.
        while (!onTheirWay.isEmpty()) {
            onTheirWay.remove(0).run();
            idle();
        }
        // No account exists yet, so the balance stays 0.00元.
        assertEquals("0.00元", text(home.get(), R.id.user_balance_num_txt));
        // Every dialog shown during the test must have been closed, including any loading dialog
        // opened twice.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLogsOutAndExits() {
        logIn();
        HomeActivity home = start(HomeActivity.class);
        // The same ACTION_DOWN event is dispatched twice in quick succession, well inside the
        // two-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        // The first press only shows the hint toast; the activity stays and the user stays logged
        // in.
        assertFalse(home.isFinishing());
        assertTrue(LogonUtil.isLogon(app));
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
        assertFalse(LogonUtil.isLogon(app));
    }
}
