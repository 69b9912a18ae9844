/*
 * Drives the feedback screen through Robolectric and checks what the test server records. One test
 * logs in and reaches FeedBackActivity from the user tab of HomeActivity, then expects the trimmed
 * text to be filed under the phone number. The other starts the screen directly without a login
 * and checks the length rule: the lower bound is counted by getLength and the upper bound by
 * characters.
 */
package com.lorrorex;

import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;

import org.junit.Test;

import java.util.List;

public class FeedbackTest extends AppTestBase {
    private static final String TWENTY_ONE = "还款日期能不能提前说!";   // 21 by getLength: Chinese count 2

    @Test
    public void feedbackFromTheMyTabIsKeptByTheServer() {
        logIn();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab)).setSelectedItemId(R.id.home_bottom_tab_user);
        idle();
        click(home, R.id.user_item_feedback_relative);
        FeedBackActivity feedback = start(FeedBackActivity.class, nextStarted(home));
        // The padding spaces are removed before sending, as the server's record below shows.
        type(feedback, R.id.feedback_feed_edt, " " + TWENTY_ONE + " ");
        click(feedback, R.id.feedback_submit);
        assertEquals("意见反馈成功,感谢您的宝贵意见", toast());
        assertTrue(feedback.isFinishing());
        assertEquals(List.of(PHONE + ": " + TWENTY_ONE), server.feedback());
    }

    @Test
    public void onlyMoreThanTwentyByGetLengthAndAtMostTwoHundredCharactersAreSent() {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // 20 by getLength, 20 letters, 20 letters padded (the check trims), 201 characters
        for (String refused : new String[]{TWENTY_ONE.substring(0, 10), "a".repeat(20), "  " + "a".repeat(20) + "  ", "好".repeat(201)}) {
            type(feedback, R.id.feedback_feed_edt, refused);
            click(feedback, R.id.feedback_submit);
            // The refused input is the assertion message, so a failure names the case that got
            // through.
            assertEquals(refused, "请输入20-200个字符", toast());
        }
        assertEquals(emptyList(), server.feedback());
        // 200 Chinese characters: 400 by getLength, but the upper bound counts characters
        type(feedback, R.id.feedback_feed_edt, "好".repeat(200));
        click(feedback, R.id.feedback_submit);
        assertTrue(feedback.isFinishing());
        // Without a login the server files the text under anonymous.
        assertEquals(List.of("anonymous: " + "好".repeat(200)), server.feedback());
    }
}
