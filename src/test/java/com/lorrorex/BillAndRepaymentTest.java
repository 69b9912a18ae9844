/*
 * Tests the bill list and repaying a single instalment after a 3000-yuan, three-month loan has
 * been paid out. Row 0 of the list summarises the loan; rows 1 to 3 are the instalments in order.
 * A paid instalment shows its repayment date and hides its repay button.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorrorex.request.PaymentApplicationRequest;

import org.junit.Test;

public class BillAndRepaymentTest extends MoneyScreens {

    /**
     * Matches 您已于, then any date in yyyy-MM-dd form, then 还款.
     */
    private static final String PAID = "您已于\\d{4}-\\d{2}-\\d{2}还款";

    @Test
    public void theBillListsThePlanOneRowAnInstalment() {
        logIn();
        account();
        card();
        paidOutLoan("3000", "3");
        // The repayment is sent straight to the server rather than through the screens.
        PaymentApplicationRequest repay = new PaymentApplicationRequest();   // the first instalment, repaid
        repay.setMethod("paymentapplication");
        call(repay);
        MyBillActivity bill = fromMyTab(R.id.user_item_mybill_relative, MyBillActivity.class);
        View all = row(bill, R.id.my_bill_listview, 0);
        assertEquals("3000.00元", text(all, R.id.my_bill_all_item_total));
        assertEquals("3个月", text(all, R.id.my_bill_all_item_term));
        // Starts at 1 because row 0 is the summary.
        for (int i = 1; i <= 3; i++) {
            View row = row(bill, R.id.my_bill_listview, i);
            assertEquals("第" + i + "期", text(row, R.id.my_bill_item_title_date));
            assertEquals(i == 1, text(row, R.id.my_bill_item_status_txt).matches(PAID));
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.my_bill_item_repayment).getVisibility());
        }
    }

    @Test
    public void repayingAnInstalmentPaysThatInstalment() {
        logIn();
        account();
        card();
        paidOutLoan("3000", "3");
        MyBillActivity bill = fromMyTab(R.id.user_item_mybill_relative, MyBillActivity.class);
        // The third instalment is repaid while the first two are still open.
        View third = row(bill, R.id.my_bill_listview, 3);
        String sum = text(third, R.id.my_bill_item_current_repayment_total);
        third.findViewById(R.id.my_bill_item_repayment).performClick();

        OneKeyRepaymentActivity repay = start(OneKeyRepaymentActivity.class, nextStarted(bill));
        // The repay screen shows the row's amount with a ¥ prefix and without 元; for example
        // 1000.00元 would show as ¥ 1000.00.
        assertEquals("¥ " + sum.replace("元", ""), text(repay, R.id.one_key_repayment_total_num));
        // The paid-out 3000 yuan is the available balance.
        assertEquals("可用余额 : 3000.00元", text(repay, R.id.one_key_repayment_acount_balance));
        click(repay, R.id.one_key_repayment_ok);
        assertEquals("还款成功, 已还" + sum.replace("元", "") + "元", toast());
        assertTrue(repay.isFinishing());

        bill = fromMyTab(R.id.user_item_mybill_relative, MyBillActivity.class);
        // The second instalment still offers repayment, so only the chosen one was paid.
        assertEquals(View.VISIBLE, row(bill, R.id.my_bill_listview, 2).findViewById(R.id.my_bill_item_repayment).getVisibility());
        assertTrue(text(row(bill, R.id.my_bill_listview, 3), R.id.my_bill_item_status_txt).matches(PAID));
    }
}
