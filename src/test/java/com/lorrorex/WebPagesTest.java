/*
 * Checks that each web-page entry point starts WebViewActivity with the expected title and URL:
 * two rows of the My tab, the agreement link on the second register step, and the three linked
 * agreement names in the loan application's bottom text. It also checks the Find tab's own
 * WebView: the URL it loads, and a loading overlay whose label carries a MetricAffectingSpan and
 * which is hidden once the page reports it has finished. Launching, clicking and idling go through
 * start, click, nextStarted, idle and text, which this class inherits from AppTestBase.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class WebPagesTest extends AppTestBase {
    private static final String WEB = "https://web.example/app/";

    @Test
    public void myTabRowsAndTheAgreementsOpenTheirPages() {
        HomeActivity home = tab(R.id.home_bottom_tab_user);
        nextStarted(home);   // logged out, the My tab also opens the login screen
        click(home, R.id.user_item_problem_relative);
        assertPage(nextStarted(home), "常见问题", WEB + "faq.html");
        click(home, R.id.user_item_aboutus_relative);
        assertPage(nextStarted(home), "关于我们", WEB + "aboutUs.html");

        RegisterActivity register = start(RegisterActivity.class);
        Bundle stepOne = new Bundle();
        stepOne.putString("phone", "13900139000");
        register.switchStep(RegisterActivity.REGISTER_STEP_PROVING, stepOne);   // as step one hands on
        idle();
        click(register, R.id.register2_agreement);
        assertPage(nextStarted(register), "注册服务协议", WEB + "service.html");

        LoanApplyActivity apply = start(LoanApplyActivity.class, new Intent()
                .putExtra("KEY_AMOUNT", "5000").putExtra("KEY_TERM", "6").putExtra("KEY_MONTH", "873.33"));
        TextView agreement = apply.findViewById(R.id.loan_apply_bottom_agreement);
        Spanned text = (Spanned) agreement.getText();
        String[][] pages = {{"客户数据查询授权书", "customer"}, {"非在校大学生承诺书", "noStudent"}, {"个人信用信息查询授权书", "personal"}};
        // Links are matched to pages by index, so the test relies on getSpans giving them in the
        // same order as pages; the length check first rules out a missing or extra link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // Each link must cover exactly the bracketed agreement name, for example 《个人信用信息查询授权书》
            // for the third one.
            assertEquals("《" + pages[i][0] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // The span's onClick is called directly instead of tapping the TextView. The started
            // intent is checked before the next link is clicked, so each intent belongs to its own
            // link.
            links[i].onClick(agreement);
            assertPage(nextStarted(apply), pages[i][0], WEB + pages[i][1] + ".html");
        }
    }

    @Test
    public void findTabShowsItsPageUnderTheLoadingOverlayUntilLoaded() {
        HomeActivity home = tab(R.id.home_bottom_tab_find);
        WebView page = home.findViewById(R.id.find_fragment_webview);
        assertEquals("https://portal.example/app/find.html", shadowOf(page).getLastLoadedUrl());
        View overlay = home.findViewById(R.id.find_fragment_loading_dialog_bg);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        TextView label = home.findViewById(R.id.find_fragment_loading_dialog_text);
        // Only the presence of some MetricAffectingSpan on the label is checked, not which kind of
        // span it is.
        assertTrue(((Spanned) label.getText()).getSpans(0, label.length(), MetricAffectingSpan.class).length > 0);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());   // as the WebView reports
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * Each call starts a fresh HomeActivity, selects the bottom-navigation item with the given id,
     * and runs idle before handing the activity back.
     */
    private static HomeActivity tab(int item) {
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab)).setSelectedItemId(item);
        idle();
        return home;
    }

    /**
     * The intent is checked by class name and then really started, so the title and URL compared
     * are what WebViewActivity makes of its extras, not the raw extras.
     */
    private static void assertPage(Intent intent, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals(title, text(page, R.id.web_view_top_title_text));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view_webview)).getLastLoadedUrl());
    }
}
