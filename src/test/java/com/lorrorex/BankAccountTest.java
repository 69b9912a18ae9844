/*
 * Tests opening the deposit account through real-name authentication, and binding a card from My
 * bank card, against the test server. The form is checked field by field before any request. An
 * unreachable server leaves the form open with no bank page. bankPage gives the bank page's title
 * and body, and each test checks both. The user centre and card screen are started again after
 * each step so they show the new state.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class BankAccountTest extends MoneyScreens {

    @Test
    public void realNameAuthenticationOpensTheBankAccount() throws Exception {
        logIn();
        UserCenterActivity centre = fromMyTab(R.id.user_topbar, UserCenterActivity.class);
        assertEquals("未认证", text(centre, R.id.user_center_item_authentication_status));
        click(centre, R.id.user_center_item_authentication_relative);
        AuthenticationActivity auth = start(AuthenticationActivity.class, nextStarted(centre));

        click(auth, R.id.authentication_open);
        // An empty name is reported on the name field's layout before the ID number is checked.
        assertEquals("请输入真实姓名", error(auth, R.id.authentication_realname_layout));
        type(auth, R.id.authentication_realname_edt, NAME);
        click(auth, R.id.authentication_open);
        assertEquals("请输入身份证号", error(auth, R.id.authentication_idcard_layout));
        // No bank page is started while the form is incomplete.
        assertNull(nextStarted(auth));
        type(auth, R.id.authentication_idcard_edt, ID);
        // From here until it is switched back, requests to the server fail.
        server.unreachable(true);
        click(auth, R.id.authentication_open);
        assertEquals("银行未返回页面，请稍后重试", toast());   // no answer: the form stays, with no bank page
        assertNull(nextStarted(auth));
        assertFalse(auth.isFinishing());
        server.unreachable(false);
        click(auth, R.id.authentication_open);
        String[] page = bankPage(auth);
        assertEquals("银行账户开立", page[0]);
        // The body is passed as the failure message so a wrong page shows its text.
        assertTrue(page[1], page[1].contains("开户成功"));
        // A successful opening finishes the authentication screen.
        assertTrue(auth.isFinishing());

        centre = start(UserCenterActivity.class);   // back on the user centre, which refreshes
        assertEquals("已认证", text(centre, R.id.user_center_item_authentication_status));
    }

    @Test
    public void myBankCardOpensTheAccountThenBindsTheCardThenShowsIt() throws Exception {
        logIn();
        UserCenterActivity centre = fromMyTab(R.id.user_topbar, UserCenterActivity.class);
        click(centre, R.id.user_center_item_mycard_relative);
        MyEbankActivity card = start(MyEbankActivity.class, nextStarted(centre));
        // Without an account, the button offers to open one and leads to AuthenticationActivity.
        assertEquals("开通存管账户", text(card, R.id.my_ebank_add));
        click(card, R.id.my_ebank_add);
        assertEquals(AuthenticationActivity.class, started(card));

        account();
        centre = start(UserCenterActivity.class);
        click(centre, R.id.user_center_item_mycard_relative);
        card = start(MyEbankActivity.class, nextStarted(centre));
        // With an account but no card, the same button binds a card through the bank page.
        assertEquals("绑定银行卡", text(card, R.id.my_ebank_add));
        click(card, R.id.my_ebank_add);
        String[] page = bankPage(card);
        assertEquals("银行绑卡", page[0]);
        assertTrue(page[1], page[1].contains("绑卡成功"));

        centre = start(UserCenterActivity.class);
        click(centre, R.id.user_center_item_mycard_relative);
        card = start(MyEbankActivity.class, nextStarted(centre));
        // Once a card is bound, the button is hidden and the card's owner and number are shown.
        assertEquals(View.GONE, card.findViewById(R.id.my_ebank_add).getVisibility());
        assertEquals(NAME, text(card, R.id.my_ebank_content_name));
        // The number must be 6236 followed by twelve digits, sixteen in all.
        assertTrue(text(card, R.id.my_ebank_content_num).matches("6236\\d{12}"));
    }
}
