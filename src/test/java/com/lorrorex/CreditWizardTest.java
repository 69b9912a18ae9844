/*
 * Tests the credit-authentication wizard step by step: ID-card OCR, face liveness, personal
 * information, the carrier web page, the bank card and the credit-card page. It then tests the
 * loan confirmation and the success screen. Each wizard starts with the extras from loan(). The
 * Face++ licence check, which the ID-card and face steps start, is awaited until its refusal toast
 * appears, so that toast cannot mix with later checks. certify and bindCard post straight to the
 * server. atStep then moves a wizard forward with switchStep as each step would, so a test can
 * begin mid-wizard. The carrier step, 3, is skipped for white-list users.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrorex.fragment.BankCardFragment;
import com.lorrorex.fragment.CarrierOperatorFragment;
import com.lorrorex.fragment.CreditCardFragment;
import com.lorrorex.fragment.FaceIDFragment;
import com.lorrorex.fragment.IDCardFragment;
import com.lorrorex.fragment.InformationFragment;
import com.lorrorex.http.HttpUtil;
import com.lorrorex.request.BankCardCheckHandlerRequest;
import com.lorrorex.request.OcrIdCardRequest;
import com.lorrorex.request.QueryLoanApplicationRequest;
import com.lorrorex.response.QueryLoanApplicationResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;

import javax.imageio.ImageIO;

/** The credit-authentication wizard and the confirmation, entered as the loan tab enters it. */
public class CreditWizardTest extends AppTestBase {
    /**
     * The toast posted when the licence check is refused.
     */
    private static final String REFUSED = "联网授权失败!请检查网络或找服务商";
    /**
     * NAME and ID are the values the OCR answers with; CARD is the number typed at the bank-card
     * step.
     */
    private static final String NAME = "王明", ID = "110105199003072813", CARD = "6222020200112233445";
    /**
     * The thirteen personal-information fields, in the same order as the thirteen values in
     * fillInformation.
     */
    private static final int[] INFO = {R.id.information_fragment_location_edt, R.id.information_fragment_income_edt,
            R.id.information_fragment_education_edt, R.id.information_fragment_province_edt,
            R.id.information_fragment_city_edt, R.id.information_fragment_address_edt,
            R.id.information_fragment_company_edt, R.id.information_fragment_emg_type_edt,
            R.id.information_fragment_emg_tel_edt, R.id.information_fragment_emg_name_edt,
            R.id.information_fragment_gen_type_edt, R.id.information_fragment_gen_tel_edt,
            R.id.information_fragment_gen_name_edt};

    @Test
    public void anUncertifiedUserStartsAtTheIdCardStepWhichTheRefusedLicenceCloses() {
        logIn();
        AuthInformationActivity wizard = wizard(false);
        assertTrue(shown(wizard) instanceof IDCardFragment);
        assertEquals("身份认证", text(wizard, R.id.auth_information_top_title_text));
        // The refused licence on the ID-card step closes the wizard.
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void theIdCardScansGoToOcrAndOnToTheFaceStep() {
        logIn();
        AuthInformationActivity wizard = wizard(false);
        Fragment idCard = shown(wizard);
        click(wizard, R.id.idcard_fragment_bottom_btn);
        // Moving on before both scans only shows a toast.
        assertEquals("请先完成身份证扫描认证", toast());
        // One scan result for side 0 and one for side 1; the success toast and the filled fields
        // are checked after both have arrived.
        idCard.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("idcardImg", image()).putExtra("side", 0));
        idle();
        idCard.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("idcardImg", image()).putExtra("side", 1));
        idle();
        assertEquals("身份证识别成功", toast());
        assertEquals(NAME, text(wizard, R.id.idcard_fragment_name_edt));
        assertEquals(ID, text(wizard, R.id.idcard_fragment_idcard_edt));
        click(wizard, R.id.idcard_fragment_bottom_btn);
        assertTrue(shown(wizard) instanceof FaceIDFragment);
        // The face step receives the recognised ID number as an argument.
        assertEquals(ID, shown(wizard).getArguments().getString("KEY_IDCARD"));
        // The face step starts its own licence check, which is awaited here.
        awaitLicenceRefused();
    }

    @Test
    public void aCertifiedUserStartsAtTheFaceStepAndTheFirstBackLeaves() {
        // logIn returns the login activity, which serves as the context for certify's request.
        certify(logIn());
        AuthInformationActivity wizard = wizard(false);
        assertTrue(shown(wizard) instanceof FaceIDFragment);
        assertEquals(NAME, shown(wizard).getArguments().getString("KEY_REALNAME"));
        // The face step is the first of the five indicator slots.
        assertSlot(wizard, 1);
        assertFalse(wizard.isFinishing());
        click(wizard, R.id.auth_information_top_back_bg);
        // For a certified user, the face step is the first step, so one back press leaves the
        // wizard.
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void aLivenessResultGoesToTheCheckAndOnToPersonalInformation() throws Exception {
        certify(logIn());
        AuthInformationActivity wizard = wizard(false);
        Fragment face = shown(wizard);
        face.onActivityResult(100, Activity.RESULT_OK, liveness(R.string.liveness_detection_failed, "活体检测失败"));
        idle();
        // A failed result shows its text and keeps the face step.
        assertEquals("活体检测失败", toast());
        assertTrue(shown(wizard) instanceof FaceIDFragment);
        face.onActivityResult(100, Activity.RESULT_OK, liveness(R.string.verify_success, "验证成功"));
        idle();
        // A successful result moves on to personal information with its own toast.
        assertEquals("活体检测通过", toast());
        assertTrue(shown(wizard) instanceof InformationFragment);
        assertEquals("信息认证", text(wizard, R.id.auth_information_top_title_text));
    }

    @Test
    public void personalInformationIsCheckedSavedAndPrefilledThenTheCarrierStepFollows() {
        certify(logIn());
        AuthInformationActivity wizard = atStep(false, 2);
        click(wizard, R.id.information_fragment_bottom_btn);
        // With the form empty, the first field checked is the location.
        assertEquals("请输入定位", toast());
        fillInformation(wizard);
        // A single space counts as empty, so the field is checked after trimming.
        type(wizard, R.id.information_fragment_gen_name_edt, " ");
        click(wizard, R.id.information_fragment_bottom_btn);
        assertEquals("请输入第二联系人姓名", toast());
        type(wizard, R.id.information_fragment_gen_name_edt, "李四");
        click(wizard, R.id.information_fragment_bottom_btn);
        assertEquals("保存成功", toast());
        assertTrue(shown(wizard) instanceof CarrierOperatorFragment);
        assertSlot(wizard, 3);
        // A new wizard opened at the same step is prefilled, which shows the save reached the
        // server.
        AuthInformationActivity again = atStep(false, 2);
        assertEquals("8000", text(again, R.id.information_fragment_income_edt));
        assertEquals("李四", text(again, R.id.information_fragment_gen_name_edt));
    }

    @Test
    public void theCarrierPageLoadsAndItsFinalSubmitMovesToTheBankCard() {
        certify(logIn());
        AuthInformationActivity wizard = atStep(false, 3);
        WebView web = wizard.findViewById(R.id.carrier_operator_webview);
        // The carrier page URL carries the real name, the ID number and the callback name.
        assertEquals("https://open.shujumohe.com/box/yys?box_token=YOUR_BOX_TOKEN&arr_pass_hide=real_name,identity_code"
                + "&real_name=" + NAME + "&identity_code=" + ID + "&cb=nextPageForNewAsia", shadowOf(web).getLastLoadedUrl());
        // A URL without the final submit loads in the web view and leaves the step unchanged.
        navigate(web, "https://open.shujumohe.com/box/yys/login");
        assertTrue(shown(wizard) instanceof CarrierOperatorFragment);
        assertEquals("https://open.shujumohe.com/box/yys/login", shadowOf(web).getLastLoadedUrl());
        // all_submit=1 marks the final submit and moves the wizard to the bank card.
        navigate(web, "https://open.shujumohe.com/box/yys/done?all_submit=1&task_id=T1");
        assertTrue(shown(wizard) instanceof BankCardFragment);
    }

    @Test
    public void theBankCardStepShowsTheIdentityAndChecksTheCardThenTheCreditCardFollows() {
        certify(logIn());
        AuthInformationActivity wizard = atStep(false, 4);
        assertEquals(NAME, text(wizard, R.id.bank_card_fragment_name_edt));
        assertEquals(ID, text(wizard, R.id.bank_card_fragment_id_no_edt));
        // Name, ID and phone are filled in from the login and the OCR.
        assertEquals(PHONE, text(wizard, R.id.bank_card_fragment_phone_edt));
        click(wizard, R.id.bank_card_fragment_bottom_btn);
        assertEquals("请输入银行卡号", toast());
        type(wizard, R.id.bank_card_fragment_card_no_edt, CARD);
        click(wizard, R.id.bank_card_fragment_bottom_btn);
        assertTrue(shown(wizard) instanceof CreditCardFragment);
        // showedToast is used because a later toast may have replaced the latest one.
        assertTrue(ShadowToast.showedToast("银行卡认证成功"));
        assertSlot(wizard, 5);
    }

    @Test
    public void theCreditCardPageLoadsAndItsReturnOpensTheConfirmation() {
        bindCard(certify(logIn()));
        AuthInformationActivity wizard = atStep(false, 5);
        // The credit-card step shows this toast once its page address is fetched.
        assertEquals("获取成功", toast());
        WebView web = wizard.findViewById(R.id.credit_card_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/page/credit/U000001"));
        navigate(web, page + "?done=baidu");
        // The return URL is not loaded: the web view keeps the earlier page, and the confirmation
        // is started instead.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent confirm = nextStarted(wizard);
        assertEquals(LoanApplyActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("10000", confirm.getStringExtra("KEY_AMOUNT"));
        // The amount and monthly payment are passed on from the wizard's own extras.
        assertEquals("938.49", confirm.getStringExtra("KEY_MONTH"));
    }

    @Test
    public void theConfirmationShowsTheLoanLinksTheAgreementsAndFilesTheApplication() {
        Context context = bindCard(certify(logIn()));
        AuthInformationActivity wizard = atStep(false, 5);
        // The confirmation is started directly with the same extras the wizard would pass.
        LoanApplyActivity apply = start(LoanApplyActivity.class, new Intent(context, LoanApplyActivity.class).putExtras(loan(false)));
        assertEquals("10000元", text(apply, R.id.loan_apply_loan_num));
        assertEquals("12个月", text(apply, R.id.loan_apply_item_term));
        assertEquals("938.49", text(apply, R.id.loan_apply_item_min));
        TextView agreement = apply.findViewById(R.id.loan_apply_bottom_agreement);
        Spanned sentence = (Spanned) agreement.getText();
        String[] pages = {"WEB_VIEW_VALUE_CUSTOMER_DATA_QUERY_AGREEMENT", "WEB_VIEW_VALUE_NON_SCHOOL_STUDENT_AGREEMENT",
                "WEB_VIEW_VALUE_PERSONAL_CREDIT_INFORMATION_AGREEMENT"};
        ClickableSpan[] links = sentence.getSpans(0, sentence.length(), ClickableSpan.class);
        // Exactly three clickable links, each opening WebViewActivity with its own agreement key,
        // in the order of pages.
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            links[i].onClick(agreement);
            Intent opened = nextStarted(apply);
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(pages[i], opened.getStringExtra("WEB_VIEW_JUMP_KEY"));
        }
        click(apply, R.id.loan_apply_bottom_apply);
        assertTrue(apply.isFinishing());
        // Filing finishes the confirmation with RESULT_OK, which the wizard waits for.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        QueryLoanApplicationRequest query = new QueryLoanApplicationRequest();
        query.setMethod("queryloanapplication");
        QueryLoanApplicationResponse filed = new QueryLoanApplicationResponse();
        filed.execute(HttpUtil.PostJsonString(query.execute(), context));
        // The application is read back from the server; the amount 10000 is stored as 10000.00.
        // Only the first entry is checked.
        assertEquals("10000.00", filed.getData().get(0).getLoanamount());

        // Hands the confirmation's result to the shown step, as the wizard would, which opens the
        // success screen and closes the wizard.
        shown(wizard).onActivityResult(AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST, Activity.RESULT_OK, null);
        assertEquals(ApplySuccessActivity.class.getName(), nextStarted(wizard).getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        ApplySuccessActivity done = start(ApplySuccessActivity.class);
        click(done, R.id.apply_success_btn);
        assertTrue(done.isFinishing());
    }

    @Test
    public void backGoesOneStepBackUpToTheFaceStepOfACertifiedUser() {
        certify(logIn());
        AuthInformationActivity wizard = atStep(false, 5);
        // From step 5, each back press goes one step back: 4, 3, 2, 1. The lit slot follows as 4 -
        // i.
        Class<?>[] back = {BankCardFragment.class, CarrierOperatorFragment.class, InformationFragment.class, FaceIDFragment.class};
        String[] titles = {"银行卡认证", "运营商认证", "信息认证", "身份认证"};
        for (int i = 0; i < back.length; i++) {
            click(wizard, R.id.auth_information_top_back_bg);
            assertEquals(back[i], shown(wizard).getClass());
            assertEquals(titles[i], text(wizard, R.id.auth_information_top_title_text));
            assertSlot(wizard, 4 - i);
            assertFalse(wizard.isFinishing());
        }
        // Returning to the face step starts the licence check again.
        awaitLicenceRefused();
        // On the face step, back leaves the wizard.
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void aWhiteListUserSkipsTheCarrierStepBothWaysAndConfirmsAfterTheBankCard() {
        // The phone is put on the white list before login.
        server.whiteList(PHONE);
        certify(logIn());
        AuthInformationActivity wizard = atStep(true, 2);
        fillInformation(wizard);
        click(wizard, R.id.information_fragment_bottom_btn);
        // Information moves straight to the bank card, skipping the carrier step, and slot 4 is
        // lit.
        assertTrue(shown(wizard) instanceof BankCardFragment);
        assertSlot(wizard, 4);
        type(wizard, R.id.bank_card_fragment_card_no_edt, CARD);
        click(wizard, R.id.bank_card_fragment_bottom_btn);
        Intent confirm = nextStarted(wizard);
        assertEquals(LoanApplyActivity.class.getName(), confirm.getComponent().getClassName());
        // A white-list user goes from the bank card to the confirmation, with the white-list flag
        // set.
        assertTrue(confirm.getBooleanExtra("KEY_WHITE_USER", false));
        wizard.onBackPressed();
        // Back from the bank card also skips the carrier step.
        assertTrue(shown(wizard) instanceof InformationFragment);
        assertEquals("信息认证", text(wizard, R.id.auth_information_top_title_text));
        click(wizard, R.id.auth_information_top_back_bg);
        assertTrue(shown(wizard) instanceof FaceIDFragment);
        awaitLicenceRefused();
    }

    // ------------------------------------------------------------------ helpers

    /** The extras LendFragment hands the wizard for 10000 yuan over 12 months for daily spending. */
    private static android.os.Bundle loan(boolean white) {
        // KEY_MONTH is the monthly payment the confirmation shows.
        Intent intent = new Intent().putExtra("KEY_AMOUNT", "10000").putExtra("KEY_TERM", "12")
                .putExtra("KEY_SERIALNO", "01").putExtra("KEY_MONTH", "938.49").putExtra("KEY_WHITE_USER", white);
        return intent.getExtras();
    }

    private static AuthInformationActivity wizard(boolean white) {
        AuthInformationActivity wizard = start(AuthInformationActivity.class, new Intent().putExtras(loan(white)));
        // Whichever step opens first starts the licence check, so its toast is awaited before the
        // wizard is returned.
        awaitLicenceRefused();
        return wizard;
    }

    /** A certified user's wizard moved on to a step as the step before it moves on. */
    private static AuthInformationActivity atStep(boolean white, int step) {
        // Starts from the step the wizard opens on, the face step for a certified user, then
        // switches to each step from 2 up to the target.
        AuthInformationActivity wizard = wizard(white);
        for (int next = 2; next <= step; next++) {
            // White-list users skip step 3, as the wizard does.
            if (white && next == 3) continue;
            // wizard.bundle is the wizard's own state, passed to each switch as the steps pass it.
            wizard.switchStep(next, wizard.bundle);
            idle();
        }
        return wizard;
    }

    private static Fragment shown(Activity wizard) {
        // The current step is whatever platform Fragment sits in the content container.
        return wizard.getFragmentManager().findFragmentById(R.id.auth_information_content);
    }

    /** The indicator's slots up to this one are red, the rest grey. */
    private static void assertSlot(Activity wizard, int slot) {
        int[] texts = {R.id.auth_information_txt1, R.id.auth_information_txt2, R.id.auth_information_txt3,
                R.id.auth_information_txt4, R.id.auth_information_txt5};
        for (int i = 0; i < texts.length; i++) {
            // Slots whose index is below slot are red; for slot 3, txt1 to txt3 are red and txt4
            // and txt5 grey.
            int color = wizard.getResources().getColor(i < slot ? R.color.main_red : R.color.main_gray);
            assertEquals("slot " + (i + 1), color, ((TextView) wizard.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    /**
     * The Face++ licence check, started by the ID-card and the face step, runs on a thread of its own and
     * posts its refusal (a toast; the ID-card step also closes the wizard) back to the main thread.
     */
    private static void awaitLicenceRefused() {
        try {
            // Polls up to 1000 times, 5 ms apart, idling the main looper each time so the toast
            // posted from the check's thread can run.
            for (int i = 0; i < 1000 && !REFUSED.equals(toast()); i++) {
                Thread.sleep(5);
                idle();
            }
        } catch (InterruptedException e) {
            // An interrupted wait becomes a test failure.
            throw new AssertionError(e);
        }
        assertEquals(REFUSED, toast());
        // Cleared so a later toast() cannot return this refusal.
        ShadowToast.reset();
    }

    private static void navigate(WebView web, String url) {
        // Calls the page's WebViewClient as a navigation would, so the client decides whether to
        // load the URL or act on it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    private static void fillInformation(Activity wizard) {
        String[] values = {"北京市朝阳区", "8000", "本科", "北京", "北京", "朝阳路1号", "某公司", "父亲", "13900139000",
                "王父", "同事", "13700137000", "李四"};
        for (int i = 0; i < INFO.length; i++) type(wizard, INFO[i], values[i]);
    }

    private static byte[] image() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A blank 64x40 RGB image encoded as PNG with the JVM's ImageIO, used wherever the
            // wizard expects image bytes.
            ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    private static Intent liveness(int resultcode, String result) throws Exception {
        HashMap<String, Object> images = new HashMap<>();
        images.put("image_best", image());
        // Mimics the liveness screen's result: a JSON string with the result code and text, an
        // images map holding image_best, and a delta string.
        return new Intent().putExtra("result", new JSONObject().put("resultcode", resultcode).put("result", result).toString())
                .putExtra("images", images).putExtra("delta", "delta");
    }

    /** Has the OCR read the user's ID card, as the ID-card step does. */
    private static Context certify(Context context) {
        // The same Base64 image is sent for both sides.
        String side = Base64.getEncoder().encodeToString(image());
        OcrIdCardRequest ocr = new OcrIdCardRequest();
        ocr.setMethod("ocridcard");
        ocr.setImgA(side);
        ocr.setImgB(side);
        // Posted straight to the server with the user's cookie from the context; the answer is not
        // checked.
        HttpUtil.PostJsonString(ocr.execute(), context);
        return context;
    }

    private static Context bindCard(Context context) {
        BankCardCheckHandlerRequest check = new BankCardCheckHandlerRequest();
        check.setMethod("bankcardcheckhandler");
        check.setBankCard(CARD);
        // Registers the card with the server the same way, bypassing the bank-card step's screen.
        HttpUtil.PostJsonString(check.execute(), context);
        return context;
    }
}
