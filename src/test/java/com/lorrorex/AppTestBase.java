package com.lorrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorrorex.stub.AppServer;

import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens against the server stand-in: one server per test run, reset before each
 * test; AsyncTasks run inline, so idle() carries a chain of requests to its end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final AppServer server = AppServer.start();
    protected static final String PHONE = "13800138000", PASSWORD = "abc123";

    @Before
    public void resetServer() {
        server.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * How many Timer threads started since {@code before} still run: checked, with the main looper
     * idled, until there are {@code expected} or three seconds have passed.
     */
    protected static int timersLeft(Set<Thread> before, int expected) throws InterruptedException {
        int left = -1;
        for (long end = System.nanoTime() + 3_000_000_000L; left != expected && System.nanoTime() < end; Thread.sleep(20)) {
            idle();
            left = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("Timer-") && !before.contains(thread)) left++;
            }
        }
        return left;
    }

    /** Logs the seeded user in through LoginActivity, as a user does. */
    protected static LoginActivity logIn() {
        return logIn(PHONE, PASSWORD);
    }

    protected static LoginActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username_edt, phone);
        type(login, R.id.login_password_edt, password);
        click(login, R.id.login_bottom_login);
        return login;
    }
}
