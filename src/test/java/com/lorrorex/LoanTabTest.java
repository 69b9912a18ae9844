/*
 * Tests the loan tab of HomeActivity: the ad slider, the notice marquee, the amount and
 * monthly-repayment fields of the loan form, and the checks the borrow button makes. Helpers type
 * into and click views, pick items from the action sheets that the term and usage rows open, and
 * find views by their exact text. Some tests log in and post requests straight through HttpUtil to
 * put the server into a state, such as an application in review or an unpaid bill. They then tap
 * the borrow button and check which dialog or screen follows.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.slider.library.SliderLayout;
import com.lorrorex.http.HttpUtil;
import com.lorrorex.request.HX_BindingCardRequest;
import com.lorrorex.request.HX_OpenAccountRequest;
import com.lorrorex.request.LoanApplicationRequest;
import com.lorrorex.request.QueryLoanApplicationRequest;
import com.lorrorex.request.SetApplicationPassRequest;
import com.lorrorex.response.QueryLoanApplicationResponse;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The loan tab: banner, notices, and applying for a loan up to the wizard. */
public class LoanTabTest extends AppTestBase {

    @Test
    public void bannerShowsTheServersAdsAndATitledAdOpensItsPageWithTheUserName() {
        logIn();
        HomeActivity home = start(HomeActivity.class);
        SliderLayout slider = home.findViewById(R.id.lend_fragment_slider);
        // the server's ads replace the placeholder slide (the slider cycles on wall time, so no position is asserted)
        assertNull(viewWithText(slider, "鑫秒贷,贼拉快!"));
        assertNotNull(viewWithText(slider, "按时还款提额"));
        View slide = viewWithText(slider, "新用户借款指南");
        while (!slide.hasOnClickListeners()) slide = (View) slide.getParent();
        slide.performClick();
        Intent banner = nextStarted(home);
        assertEquals(WebViewForBannerActivity.class.getName(), banner.getComponent().getClassName());
        WebViewForBannerActivity page = start(WebViewForBannerActivity.class, banner);
        assertEquals("新用户借款指南", text(page, R.id.web_view_top_title_text));
        // The banner page loads the ad's path with the logged-in phone number as the username
        // query parameter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view_webview)).getLastLoadedUrl()
                .endsWith("/page/ad/1?username=" + PHONE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachBannerSlideShowsItsOwnAdImage() throws InterruptedException {
        HomeActivity home = start(HomeActivity.class);
        SliderLayout slider = home.findViewById(R.id.lend_fragment_slider);
        // ad1.jpg is orange, ad2.jpg green; a failed load shows default_ad, light blue
        assertTrue(near(0xE8772E, slideColour(slider, "新用户借款指南")));
        assertTrue(near(0x2E9E5B, slideColour(slider, "按时还款提额")));
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) separately and allows a
     * difference of at most 8 in each, ignoring alpha; for example 0xE8772E against 0xE47530
     * differs by 4, 2 and 2 and counts as near.
     */
    private static boolean near(int colour, int seen) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((colour >> shift & 0xFF) - (seen >> shift & 0xFF)) > 8) return false;
        }
        return true;
    }

    /** The colour at the middle of the slide's image, once its load has ended. */
    private static int slideColour(View slider, String title) throws InterruptedException {
        // The title view sits two levels below the slide view that holds both the loading bar and
        // the image.
        View slide = (View) viewWithText(slider, title).getParent().getParent();
        // Waits at most 100 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
        // real time so the image loader's background work can finish; the loop ends early once the
        // loading bar is no longer visible.
        for (int i = 0; i < 100 && slide.findViewById(com.daimajia.slider.library.R.id.loading_bar).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Bitmap image = ((BitmapDrawable) ((ImageView) slide.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image)).getDrawable()).getBitmap();
        // The mask drops the alpha byte so the result compares with the plain RGB values used by
        // the test.
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void noticesFlipInTheMarquee() {
        HomeActivity home = start(HomeActivity.class);
        ViewFlipper notices = home.findViewById(R.id.lend_fragment_notice_text);
        // Two notices are loaded, and the flipper is cycling through them rather than holding one.
        assertEquals(2, notices.getChildCount());
        assertEquals("欢迎使用秒贷, 最高可借60000元", ((TextView) notices.getChildAt(0)).getText().toString());
        assertTrue(notices.isFlipping());
    }

    @Test
    public void applyingOpensTheWizardWithTheLoanData() {
        logIn();
        HomeActivity home = start(HomeActivity.class);
        fillLoan(home, "10000", "12个月", "日常消费");
        // For 10000 over 12 months the form shows 938.49, and the same figure, without the unit,
        // reaches the wizard.
        assertEquals("938.49元", text(home, R.id.lend_fragment_item_month_amount_txt));
        click(home, R.id.lend_fragment_borrow_now);
        Intent wizard = nextStarted(home);
        assertEquals(AuthInformationActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("10000", wizard.getStringExtra("KEY_AMOUNT"));
        assertEquals("12", wizard.getStringExtra("KEY_TERM"));
        // The usage picked in fillLoan reaches the wizard as the code 01, not as its label.
        assertEquals("01", wizard.getStringExtra("KEY_SERIALNO"));
        assertEquals("938.49", wizard.getStringExtra("KEY_MONTH"));
        // The default true makes a missing extra fail here, so false must come from the intent
        // itself.
        assertFalse(wizard.getBooleanExtra("KEY_WHITE_USER", true));

        server.whiteList(PHONE);
        click(home, R.id.lend_fragment_borrow_now);
        // Once the server whitelists the phone, the next tap sets the flag, read with default
        // false so only an explicit true passes, and a toast announces the skipped steps.
        assertTrue(nextStarted(home).getBooleanExtra("KEY_WHITE_USER", false));
        assertEquals("您是白名单用户, 已自动为您跳过部分申请流程", toast());
    }

    @Test
    public void anApplicationInReviewOrAnUnpaidBillOpensThePayDialog() {
        Context context = logIn();
        HomeActivity home = start(HomeActivity.class);
        LoanApplicationRequest filed = new LoanApplicationRequest();
        filed.setMethod("loanapplication");
        filed.setLoanAmount("5000");
        filed.setLoanTerm("6");
        filed.setLoanSerialno("02");
        // Files an application directly with the session from logIn, so one is in review before
        // the form is tapped.
        HttpUtil.PostJsonString(filed.execute(), context);
        fillLoan(home, "10000", "12个月", "日常消费");
        payDialog(home, "您有一笔借款申请正在处理中", "去申请历史查看", ApplyHistoryActivity.class);

        // After that application becomes a taken loan, the borrow button reports an unpaid bill
        // instead.
        takeTheApprovedLoan(context);
        payDialog(home, "您有未还清的账单, 请先还款", "去我的账单查看", MyBillActivity.class);
    }

    /**
     * Taps borrow, checks the newest dialog's message and bottom button, and expects that button
     * to open leadsTo and close the dialog.
     */
    private static void payDialog(HomeActivity home, String message, String button, Class<?> leadsTo) {
        click(home, R.id.lend_fragment_borrow_now);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.update_dialog_pay_msg)).getText().toString());
        TextView bottom = dialog.findViewById(R.id.update_dialog_pay_bottom_btn);
        assertEquals(button, bottom.getText().toString());
        bottom.performClick();
        assertEquals(leadsTo.getName(), nextStarted(home).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    /** The back office approves the application; the user opens a bank account, binds a card and takes the loan. */
    private static void takeTheApprovedLoan(Context context) {
        QueryLoanApplicationRequest query = new QueryLoanApplicationRequest();
        query.setMethod("queryloanapplication");
        QueryLoanApplicationResponse approved = new QueryLoanApplicationResponse();
        approved.execute(HttpUtil.PostJsonString(query.execute(), context));
        HX_OpenAccountRequest open = new HX_OpenAccountRequest();
        open.setMethod("hx_OpenAccount");
        open.setAcname("王明");
        open.setIdno("110105199003072813");
        HttpUtil.PostJsonString(open.execute(), context);
        HX_BindingCardRequest bind = new HX_BindingCardRequest();
        bind.setMethod("hx_BindingCard");
        HttpUtil.PostJsonString(bind.execute(), context);
        SetApplicationPassRequest take = new SetApplicationPassRequest();
        take.setMethod("setapplicationpass");
        // The serial number comes from the query's reply, so the query must run first; get(0)
        // relies on the application filed earlier in the test.
        take.setSerialno(approved.getData().get(0).getSerialno());
        HttpUtil.PostJsonString(take.execute(), context);
    }

    @Test
    public void theAmountIsClampedTo60000AndLosesItsLeadingZero() {
        HomeActivity home = start(HomeActivity.class);
        // The amount is cut down to the 60000 cap as it is typed, and a leading zero is removed,
        // so 0123 reads 123.
        type(home, R.id.lend_fragment_item_lendnum_edt, "70000");
        assertEquals("60000", text(home, R.id.lend_fragment_item_lendnum_edt));
        type(home, R.id.lend_fragment_item_lendnum_edt, "0123");
        assertEquals("123", text(home, R.id.lend_fragment_item_lendnum_edt));
    }

    @Test
    public void theMonthlyRepaymentShowsOnceAmountAndTermAreSetInExactCents() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.lend_fragment_item_lendlong_relative);
        pick("3个月");
        // With only the term chosen the monthly row stays hidden; it appears once an amount is
        // typed.
        assertEquals(View.GONE, home.findViewById(R.id.lend_fragment_item_month_amount_relative).getVisibility());
        // in plain doubles 341.28 + 3.02 would be 344.29999999999995, 172.57 + 4.01 176.57999999999998
        type(home, R.id.lend_fragment_item_lendnum_edt, "1007");
        assertEquals(View.VISIBLE, home.findViewById(R.id.lend_fragment_item_month_amount_relative).getVisibility());
        // The figure is shown without a trailing zero: 344.3, not 344.30.
        assertEquals("344.3元", text(home, R.id.lend_fragment_item_month_amount_txt));
        click(home, R.id.lend_fragment_item_lendlong_relative);
        pick("6个月");
        type(home, R.id.lend_fragment_item_lendnum_edt, "1003");
        assertEquals("176.58元", text(home, R.id.lend_fragment_item_month_amount_txt));
    }

    @Test
    public void borrowNowChecksEachFieldInTurnBeforeAsking() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.lend_fragment_borrow_now);
        // Without a login the button opens LoginActivity instead of checking the form.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        logIn();
        click(home, R.id.lend_fragment_borrow_now);
        assertEquals("请输入借款金额", toast());
        // 999 is below the range while 1000 passes, so the lower bound is inclusive.
        type(home, R.id.lend_fragment_item_lendnum_edt, "999");
        click(home, R.id.lend_fragment_borrow_now);
        assertEquals("可借金额范围:1000~60000元", toast());
        type(home, R.id.lend_fragment_item_lendnum_edt, "1000");
        click(home, R.id.lend_fragment_borrow_now);
        // Each later tap stops at the first unset field, term before usage.
        assertEquals("请选择借款期限", toast());
        click(home, R.id.lend_fragment_item_lendlong_relative);
        pick("3个月");
        click(home, R.id.lend_fragment_borrow_now);
        assertEquals("请选择借款用途", toast());
        click(home, R.id.lend_fragment_item_lendhow_relative);
        pick("装修");
        click(home, R.id.lend_fragment_borrow_now);
        assertEquals(AuthInformationActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Fills the three fields in the order a user would: the amount, then the term and the usage
     * from their action sheets.
     */
    private static void fillLoan(HomeActivity home, String amount, String term, String usage) {
        type(home, R.id.lend_fragment_item_lendnum_edt, amount);
        click(home, R.id.lend_fragment_item_lendlong_relative);
        pick(term);
        click(home, R.id.lend_fragment_item_lendhow_relative);
        pick(usage);
    }

    /** Taps an item of the action sheet on show. */
    private static void pick(String item) {
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        // Lets the main looper run what the tap posted before the caller asserts.
        idle();
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals text; returns the
     * first match, or null when there is none.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
