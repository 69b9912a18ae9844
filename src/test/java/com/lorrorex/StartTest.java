/*
 * Checks the app's start. The splash hands over within three seconds, to the intro on the first
 * run and to HomeActivity once the intro's button has been tapped. Home opens on the loan tab, and
 * each bottom tab swaps the fragment shown in home_fragment_group.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.lorrorex.fragment.FindFragment;
import com.lorrorex.fragment.LendFragment;
import com.lorrorex.fragment.UserFragment;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestBase {

    private static Class<?> splashHandsOverTo() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Runs the main looper three seconds ahead, the time within which the splash must have
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        // Any target other than HomeActivity is reported as FirstLoginActivity.
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName().equals(HomeActivity.class.getName())
                ? HomeActivity.class : FirstLoginActivity.class;
    }

    @Test
    public void splashShowsTheIntroOnceThenHome() {
        assertEquals(FirstLoginActivity.class, splashHandsOverTo());
        FirstLoginActivity intro = start(FirstLoginActivity.class);
        click(intro, R.id.first_login_btn);
        // Tapping the intro's button goes to Home, and from then on the splash skips the intro.
        assertEquals(HomeActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertEquals(HomeActivity.class, splashHandsOverTo());
    }

    @Test
    public void homeShowsTheLoanTabAndItsTabsSwapFragments() {
        HomeActivity home = start(HomeActivity.class);
        assertEquals(LendFragment.class, shown(home).getClass());
        BottomNavigationView tabs = home.findViewById(R.id.home_bottom_tab);
        tabs.setSelectedItemId(R.id.home_bottom_tab_find);
        idle();
        assertEquals(FindFragment.class, shown(home).getClass());
        tabs.setSelectedItemId(R.id.home_bottom_tab_user);
        idle();
        assertEquals(UserFragment.class, shown(home).getClass());
        // logged out, the user tab also opens the login screen
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Home's tabs are support-library fragments, unlike the platform fragments of the password and
     * register screens, so they come from getSupportFragmentManager.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_group);
    }
}
