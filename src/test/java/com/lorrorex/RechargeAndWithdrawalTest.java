/*
 * Checks the My tab's recharge and withdrawal rows against server state set up through
 * MoneyScreens. Recharge is refused until a real-name account and then a bound card exist, and
 * each refusal starts the screen that provides the missing piece. Both flows end on the bank page,
 * with the balance on the My tab changed by the amount. Invalid amounts are refused by both
 * screens with a field error, and no bank page is started.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RechargeAndWithdrawalTest extends MoneyScreens {

    @Test
    public void rechargeWaitsForTheAccountAndCardThenTopsUpTheBalance() throws Exception {
        logIn();
        HomeActivity home = myTab();
        click(home, R.id.user_recharge);
        assertEquals("您尚未实名,请进入 实名认证 进行认证", toast());
        assertEquals(AuthenticationActivity.class, started(home));
        account();
        logIn();
        home = myTab();
        click(home, R.id.user_recharge);
        assertEquals("您尚未绑卡,请进入 我的银行卡 进行绑定", toast());
        assertEquals(MyEbankActivity.class, started(home));
        card();
        logIn();

        RechargeActivity recharge = fromMyTab(R.id.user_recharge, RechargeActivity.class);
        type(recharge, R.id.recharge_money_edit, "500");
        click(recharge, R.id.recharge_submit);
        String[] page = bankPage(recharge);
        assertEquals("银行充值", page[0]);
        // The bank page's HTML carries the amount with two decimals, so 500 becomes 500.00.
        assertTrue(page[1], page[1].contains("已充值 500.00 元"));
        assertEquals("500.00元", text(myTab(), R.id.user_balance_num_txt));
    }

    @Test
    public void withdrawalTakesFromTheBalance() {
        logIn();
        account();
        card();
        recharged("500");
        logIn();
        WithdrawalsActivity withdraw = fromMyTab(R.id.user_withdrawals, WithdrawalsActivity.class);
        assertEquals("¥ 500.00", text(withdraw, R.id.withdrawals_account_quota));
        assertEquals("500.00", text(withdraw, R.id.withdrawals_available_quota));
        type(withdraw, R.id.withdrawals_bank_card_amount_edit, "200");
        // With the server unreachable the tap shows a toast and starts nothing; once the server is
        // reachable again, the same tap succeeds.
        server.unreachable(true);
        click(withdraw, R.id.withdrawals_ok);
        assertEquals("银行未返回页面，请稍后重试", toast());   // no answer: no bank page
        assertNull(nextStarted(withdraw));
        server.unreachable(false);
        click(withdraw, R.id.withdrawals_ok);
        String[] page = bankPage(withdraw);
        assertEquals("银行提现", page[0]);
        assertTrue(page[1], page[1].contains("已提现 200.00 元"));
        // 500 recharged minus 200 withdrawn leaves 300.00 on the My tab.
        assertEquals("300.00元", text(myTab(), R.id.user_balance_num_txt));
    }

    @Test
    public void amountsMustBePositiveNumbers() {
        RechargeActivity recharge = start(RechargeActivity.class);
        // Blank, whitespace, zero, negative and non-numeric amounts each get the same field error
        // and start no bank page.
        for (String amount : new String[]{"", " ", "0", "-5", "abc"}) {
            type(recharge, R.id.recharge_money_edit, amount);
            click(recharge, R.id.recharge_submit);
            assertEquals(amount, "请输入正确的充值金额", error(recharge, R.id.recharge_money_layout));
            assertNull(nextStarted(recharge));
        }
        WithdrawalsActivity withdraw = start(WithdrawalsActivity.class);
        // A lone dot is refused like the others, as is an amount just below zero.
        for (String amount : new String[]{"", "0", "-0.01", "."}) {
            type(withdraw, R.id.withdrawals_bank_card_amount_edit, amount);
            click(withdraw, R.id.withdrawals_ok);
            assertEquals(amount, "请输入正确的提现金额", error(withdraw, R.id.withdrawals_bank_card_amount_layout));
            assertNull(nextStarted(withdraw));
        }
    }
}
