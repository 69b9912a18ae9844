/*
 * Drives ChangeLoginPwActivity through both of its entries, the forgotten-password path from
 * LoginActivity and the logged-in path from the user centre, and proves that each ends with only
 * the new password accepted at login. Both tests share passSmsStep, which moves the screen from
 * ChangeLoginPwSendFragment to ChangeLoginPwResetFragment, and setPasswords, which fills the reset
 * form and submits it. The countdown test runs the fragments' inner CountTimerTask by hand, for
 * the password screen and for registration's second step. It checks through timersLeft that no
 * Timer thread outlives the countdown or a destroyed screen.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.lorrorex.fragment.ChangeLoginPwResetFragment;
import com.lorrorex.fragment.ChangeLoginPwSendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/** Forgotten password, change of the login password, and the SMS code countdown they share with registration. */
public class PasswordTest extends AppTestBase {

    /**
     * The send and reset steps swap in and out of change_login_pw_content, so callers tell the
     * current step apart by its class.
     */
    private static Fragment step(ChangeLoginPwActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.change_login_pw_content);
    }

    /**
     * Null while the layout shows no error, so comparing it with a message also fails when
     * validation let the input through.
     */
    private static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    /** The SMS step: send the code to the phone shown, type what the user received, go on. */
    private static void passSmsStep(ChangeLoginPwActivity change) {
        assertTrue(step(change) instanceof ChangeLoginPwSendFragment);
        assertEquals("短信验证", text(change, R.id.change_login_pw_top_title_text));
        assertEquals("138****8000", text(change, R.id.change_login_pw_phone_num_edt));
        click(change, R.id.change_login_pw_checked_code_send);
        assertEquals("发送成功,请查收短信", toast());
        // Types a code that differs from the one the server sent: 111111 if the sent code is
        // 000000, otherwise 000000, so the rejection is certain whatever code was generated.
        type(change, R.id.change_login_pw_checked_code_edt, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        click(change, R.id.change_login_pw_checked_code_next);
        assertEquals("验证码错误,请重新检查", toast());
        // The test expects the real code to still work after the wrong try above.
        type(change, R.id.change_login_pw_checked_code_edt, server.smsCode(PHONE));
        click(change, R.id.change_login_pw_checked_code_next);
        assertTrue(step(change) instanceof ChangeLoginPwResetFragment);
        assertEquals("设置新密码", text(change, R.id.change_login_pw_top_title_text));
    }

    /**
     * Fills all three fields even where the old-password field is hidden, as on the
     * forgotten-password path, then submits; the caller reads the outcome from a field error or a
     * toast.
     */
    private static void setPasswords(ChangeLoginPwActivity change, String old, String fresh, String again) {
        type(change, R.id.change_login_pw_old_pw_edt, old);
        type(change, R.id.change_login_pw_new_pw_edt, fresh);
        type(change, R.id.change_login_pw_check_pw_edt, again);
        click(change, R.id.change_login_pw_ok);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forget_password_txt);
        ChangeLoginPwActivity change = start(ChangeLoginPwActivity.class, nextStarted(login));
        assertEquals("找回密码", text(change, R.id.change_login_pw_top_title_text));
        click(change, R.id.forget_pw_next);
        // An empty phone is refused on the screen as a field error rather than a toast.
        assertEquals("请输入手机号", error(change, R.id.forget_pw_username_layout));
        type(change, R.id.forget_pw_username_edt, "13800000000");
        click(change, R.id.forget_pw_next);
        // A well-formed number with no account is refused by the server, and the phone field is
        // still there for the next try.
        assertEquals("查询失败, 未找到该账号", toast());
        type(change, R.id.forget_pw_username_edt, PHONE);
        click(change, R.id.forget_pw_next);

        passSmsStep(change);
        // Resetting a forgotten password asks for no old password, so its field is hidden and
        // setPasswords leaves it empty.
        assertFalse(change.findViewById(R.id.change_login_pw_old_pw_layout).isShown());
        setPasswords(change, "", "new123", "new124");
        assertEquals("两次输入的密码不一致", error(change, R.id.change_login_pw_check_pw_layout));
        setPasswords(change, "", "new123", "new123");
        assertEquals("修改密码成功", toast());
        assertTrue(change.isFinishing());

        // The old PASSWORD no longer logs in, which shows as a login screen that does not finish;
        // the new one does.
        assertFalse(logIn(PHONE, PASSWORD).isFinishing());
        assertTrue(logIn(PHONE, "new123").isFinishing());
    }

    @Test
    public void loggedInUserChangesThePasswordFromTheUserCentre() {
        logIn();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab)).setSelectedItemId(R.id.home_bottom_tab_user);
        idle();
        click(home, R.id.user_topbar);
        UserCenterActivity centre = start(UserCenterActivity.class, nextStarted(home));
        click(centre, R.id.user_center_item_password_relative);
        PasswordManageActivity manage = start(PasswordManageActivity.class, nextStarted(centre));
        click(manage, R.id.password_manage_item_login_relative);
        ChangeLoginPwActivity change = start(ChangeLoginPwActivity.class, nextStarted(manage));

        passSmsStep(change);
        // Five characters fail the 6-12 rule as a field error on the old-password layout, not as a
        // server toast.
        setPasswords(change, "abc12", "new123", "new123");
        assertEquals("旧密码为6-12位字母和数字组合", error(change, R.id.change_login_pw_old_pw_layout));
        // A new password equal to the old one is refused with a toast rather than a field error.
        setPasswords(change, "abc123", "abc123", "abc123");
        assertEquals("新密码不能与旧密码、以及交易密码相同", toast());
        // A wrong old password is refused too, and the screen stays open for another try.
        setPasswords(change, "xyz123", "new123", "new123");
        assertEquals("修改密码失败, 旧密码错误", toast());
        assertFalse(change.isFinishing());
        setPasswords(change, "abc123", "new123", "new123");
        assertEquals("修改密码成功", toast());
        assertTrue(change.isFinishing());

        assertFalse(logIn(PHONE, PASSWORD).isFinishing());
        assertTrue(logIn(PHONE, "new123").isFinishing());
    }

    /**
     * Runs the fragment's own countdown task tick by tick, as its Timer would (the app's Timer runs
     * on the wall clock); the task is scheduled far off on a timer of the test's, so whether it
     * cancelled itself shows.
     */
    private static void countDown(Fragment fragment, TextView send, Set<Thread> before) throws Exception {
        assertFalse(send.isClickable());
        // The task class is looked up by its binary name, Fragment$CountTimerTask, and built with
        // the fragment as its outer instance; setAccessible lets the test call a constructor it
        // may not otherwise see.
        Constructor<?> make = Class.forName(fragment.getClass().getName() + "$CountTimerTask")
                .getDeclaredConstructor(fragment.getClass());
        make.setAccessible(true);
        TimerTask task = (TimerTask) make.newInstance(fragment);
        Timer timer = new Timer(true);
        // The hour's delay keeps the timer from ever running the task during the test; scheduling
        // it only makes task.cancel() meaningful, since cancel returns true only for a scheduled
        // task that is not yet cancelled.
        timer.schedule(task, 3_600_000, 1000);
        int ticks = 0;
        // Stops once the button is clickable again or after at most 62 runs, so a countdown that
        // never ends fails the check below instead of looping; finishing on run 61 leaves ticks at
        // 61 and passes.
        for (; !send.isClickable() && ticks <= 61; ticks++) {
            task.run();
            idle();
            // While counting, the label must read a number of seconds followed by 秒可重发.
            if (!send.isClickable()) assertTrue(send.getText().toString().matches("\\d+秒可重发"));
        }
        timer.cancel();
        assertTrue("61 ticks at most, got " + ticks, ticks <= 61);
        assertEquals("获取验证码", send.getText().toString());
        // False here means the task had already cancelled itself when it reached zero.
        assertFalse("the countdown stops its task at 0", task.cancel());
        assertEquals("and its Timer's thread", 0, timersLeft(before, 0));
    }

    @Test
    public void smsCountdownEndsByReenablingTheButtonAndStopsItsTimer() throws Exception {
        // Taken before any screen exists; every timersLeft check compares against this baseline.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ChangeLoginPwActivity change = start(ChangeLoginPwActivity.class);
        type(change, R.id.forget_pw_username_edt, PHONE);
        click(change, R.id.forget_pw_next);
        // Sending the code starts the countdown, so the button is no longer clickable when
        // countDown begins.
        click(change, R.id.change_login_pw_checked_code_send);
        countDown(step(change), change.findViewById(R.id.change_login_pw_checked_code_send), before);

        // a screen closed while it counts down takes the countdown with it
        ActivityController<ChangeLoginPwActivity> closed = Robolectric.buildActivity(ChangeLoginPwActivity.class).setup();
        type(closed.get(), R.id.forget_pw_username_edt, PHONE);
        click(closed.get(), R.id.forget_pw_next);
        click(closed.get(), R.id.change_login_pw_checked_code_send);
        // One Timer thread beyond the baseline is expected while counting, and none once the
        // screen is destroyed.
        assertEquals(1, timersLeft(before, 1));
        closed.pause().stop().destroy();
        assertEquals(0, timersLeft(before, 0));

        // registration's step 2, opened as step 1 hands over to it
        RegisterActivity register = start(RegisterActivity.class);
        Bundle args = new Bundle();
        args.putString("phone", "13900139000");
        // Calls the step switch directly with the phone as its argument, as step 1 would, to reach
        // the code button without registering first.
        register.switchStep(RegisterActivity.REGISTER_STEP_PROVING, args);
        idle();
        click(register, R.id.register_code_send);
        countDown(register.getFragmentManager().findFragmentById(R.id.register_fragment_parent),
                register.findViewById(R.id.register_code_send), before);
    }
}
