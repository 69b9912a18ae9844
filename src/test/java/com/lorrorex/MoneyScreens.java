package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrorex.http.HttpUtil;
import com.lorrorex.request.BaseRequest;
import com.lorrorex.request.HX_BindingCardRequest;
import com.lorrorex.request.HX_OpenAccountRequest;
import com.lorrorex.request.HX_RechargeRecordRequest;
import com.lorrorex.request.LoanApplicationRequest;
import com.lorrorex.request.QueryLoanApplicationRequest;
import com.lorrorex.request.SetApplicationPassRequest;
import com.lorrorex.response.QueryLoanApplicationResponse;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the money screens: the state other screens leave on the server, set up after logIn() with
 * the app's own requests, and the My tab and list rows as the user reaches them.
 */
abstract class MoneyScreens extends AppTestBase {
    static final String NAME = "王明", ID = "110105199003072813";

    static String call(BaseRequest request) {
        return HttpUtil.PostJsonString(request.execute(), RuntimeEnvironment.getApplication());
    }

    /** The real-name account. */
    static void account() {
        HX_OpenAccountRequest open = new HX_OpenAccountRequest();
        open.setMethod("hx_OpenAccount");
        open.setAcname(NAME);
        open.setIdno(ID);
        open.setMobile(PHONE);
        call(open);
    }

    /** The card bound to the account. */
    static void card() {
        HX_BindingCardRequest bind = new HX_BindingCardRequest();
        bind.setMethod("hx_BindingCard");
        call(bind);
    }

    static void recharged(String amount) {
        HX_RechargeRecordRequest recharge = new HX_RechargeRecordRequest();
        recharge.setMethod("hx_RechargeRecord");
        recharge.setAmount(amount);
        call(recharge);
    }

    /** Files an application; the back office approves it (06) on the next listing. Returns its serial number. */
    static String approvedLoan(String amount, String term) {
        LoanApplicationRequest apply = new LoanApplicationRequest();
        apply.setMethod("loanapplication");
        apply.setLoanAmount(amount);
        apply.setLoanTerm(term);
        apply.setLoanSerialno("01");
        call(apply);
        QueryLoanApplicationRequest list = new QueryLoanApplicationRequest();
        list.setMethod("queryloanapplication");
        QueryLoanApplicationResponse listed = new QueryLoanApplicationResponse();
        listed.execute(call(list));
        return listed.getData().get(0).getSerialno();
    }

    /** An approved loan confirmed and paid out to the account, with its repayment plan. */
    static void paidOutLoan(String amount, String term) {
        SetApplicationPassRequest pass = new SetApplicationPassRequest();
        pass.setMethod("setapplicationpass");
        pass.setSerialno(approvedLoan(amount, term));
        call(pass);
    }

    /** Home's My tab, as the user opens it. */
    static HomeActivity myTab() {
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab)).setSelectedItemId(R.id.home_bottom_tab_user);
        idle();
        return home;
    }

    /** Taps a My tab row and opens the screen it starts. */
    static <T extends Activity> T fromMyTab(int rowId, Class<T> screen) {
        HomeActivity home = myTab();
        click(home, rowId);
        return start(screen, nextStarted(home));
    }

    /** A list's row at an adapter position, scrolled into view. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the bank's page the screen started: its title and the page it shows. */
    static String[] bankPage(Activity from) {
        Intent intent = nextStarted(from);
        assertEquals(InvestmentBankActivity.class.getName(), intent.getComponent().getClassName());
        InvestmentBankActivity bank = start(InvestmentBankActivity.class, intent);
        WebView page = bank.findViewById(R.id.investment_bank_webview);
        return new String[]{text(bank, R.id.investment_bank_top_title_text), shadowOf(page).getLastLoadDataWithBaseURL().data};
    }

    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** The screen an activity started last, or null. */
    static Class<?> started(Activity activity) throws ClassNotFoundException {
        Intent next = nextStarted(activity);
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }
}
