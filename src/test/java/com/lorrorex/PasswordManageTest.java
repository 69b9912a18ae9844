/*
 * Checks, after logIn(), that the password management screen reached from the user centre starts
 * ChangeLoginPwActivity with ChangeLoginPwSendFragment already in its content container, so a
 * login-password change begins at the SMS step.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;

import com.lorrorex.fragment.ChangeLoginPwSendFragment;

import org.junit.Test;

public class PasswordManageTest extends AppTestBase {

    @Test
    public void itsRowOpensTheLoginPasswordChangeAtItsFirstStep() {
        logIn();
        UserCenterActivity centre = start(UserCenterActivity.class);
        click(centre, R.id.user_center_item_password_relative);
        PasswordManageActivity manage = start(PasswordManageActivity.class, nextStarted(centre));
        click(manage, R.id.password_manage_item_login_relative);
        ChangeLoginPwActivity change = start(ChangeLoginPwActivity.class, nextStarted(manage));
        assertEquals(ChangeLoginPwSendFragment.class,
                change.getFragmentManager().findFragmentById(R.id.change_login_pw_content).getClass());
    }
}
