/*
 * Walks registration from LoginActivity. Step 1 (Register1Fragment) checks the phone, password,
 * confirmation and referral code on the screen, then asks the server; step 2 (Register2Fragment)
 * sends an SMS code and registers. openRegister controls the device id through the phone-state
 * permission and TelephonyManager, since step 1 is refused without an id and the server refuses a
 * second account on one device. fillStep1 fills all four fields and taps next, so each test reads
 * the outcome from a field error, a toast or the fragment shown.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;

import com.lorrorex.fragment.Register1Fragment;
import com.lorrorex.fragment.Register2Fragment;
import com.lorrorex.utils.LogonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Registering in two steps from LoginActivity, and the checks of each step. */
public class RegisterTest extends AppTestBase {

    /**
     * The first test registers with this id, after which the same id is refused.
     */
    private static final String DEVICE = "860000000000001";

    /** LoginActivity "注册", with the phone-state permission granted and this device id, or not granted. */
    private static RegisterActivity openRegister(String deviceId) {
        Context app = RuntimeEnvironment.getApplication();
        // With null the permission is never granted, so the app gets no device id.
        if (deviceId != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        }
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_bottom_register);
        return start(RegisterActivity.class, nextStarted(login));
    }

    private static void fillStep1(RegisterActivity register, String phone, String pw, String confirm, String referral) {
        type(register, R.id.register1_phone_edt, phone);
        type(register, R.id.register1_password_edt, pw);
        type(register, R.id.register1_password_confirm_edt, confirm);
        type(register, R.id.register1_referee_edt, referral);
        click(register, R.id.register1_next);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        RegisterActivity register = openRegister(DEVICE);
        fillStep1(register, "13900139000", "pass1234", "pass1234", "LX2018");
        assertTrue(register.getFragmentManager().findFragmentById(R.id.register_fragment_parent) instanceof Register2Fragment);
        // Step 2 shows the phone from step 1 with only its first three and last four digits.
        assertEquals("139****9000", text(register, R.id.register2_phone_edt));
        click(register, R.id.register_code_send);
        assertEquals("发送成功,请查收短信", toast());
        type(register, R.id.register2_code_edt, server.smsCode("13900139000"));
        click(register, R.id.register2_register);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());

        // The new account logs in at once, and the app records the logon.
        assertTrue(logIn("13900139000", "pass1234").isFinishing());
        assertTrue(LogonUtil.isLogon(RuntimeEnvironment.getApplication()));

        // that device has its account now
        fillStep1(openRegister(DEVICE), "13700137000", "pass1234", "pass1234", "LX2018");
        assertEquals("该设备已注册过账号", toast());
    }

    private static CharSequence error(RegisterActivity register, int layout) {
        return ((TextInputLayout) register.findViewById(layout)).getError();
    }

    @Test
    public void stepOneChecksInOrderAndStopsAtTheFirstFailure() {
        fillStep1(openRegister(null), "13900139000", "pass1234", "pass1234", "LX2018");
        // Without the permission, step 1 is refused with a toast.
        assertEquals("无法获取设备号，请允许读取手机状态", toast());
        // the phone-state prompt, once denied, does not come back each time the screen resumes
        ActivityController<RegisterActivity> denied = Robolectric.buildActivity(RegisterActivity.class).setup();
        // Setting up the activity requested the permission; the request object is kept so that it
        // can be compared by identity.
        ShadowActivity.PermissionsRequest asked = shadowOf(denied.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        denied.pause().resume();
        // assertSame shows that pausing and resuming made no new request.
        assertSame(asked, shadowOf(denied.get()).getLastRequestedPermission());

        RegisterActivity register = openRegister(DEVICE);
        // A blank phone stops the checks there: the password, though empty, gets no error yet.
        fillStep1(register, " ", "", "x", "");
        assertEquals("请输入手机号", error(register, R.id.register1_phone_layout));
        assertNull(error(register, R.id.register1_password_layout));
        // the password rule: 6-12 letters and digits, not all of one kind
        for (String bad : new String[]{"", "123456", "abcdef", "abc12", "abcdef1234567", "abc 123", "abc12!"}) {
            fillStep1(register, "13900139000", bad, bad, "");
            assertEquals(bad, "密码为6-12位字母和数字组合", error(register, R.id.register1_password_layout));
        }
        // Case counts, so ABC123 and abc123 do not match.
        fillStep1(register, "13900139000", "ABC123", "abc123", "");
        assertEquals("两次输入的密码不一致", error(register, R.id.register1_password_confirm_layout));
        // The password only matches its confirmation once its surrounding spaces are trimmed, so
        // the first failure is the referral code of a single space, which counts as empty.
        fillStep1(register, "13900139000", " abc123456789 ", "abc123456789", " ");
        assertEquals("请输入推荐码", error(register, R.id.register1_referee_layout));
        // then the server: the phone must be free
        fillStep1(register, PHONE, "abc123", "abc123", "LX2018");
        assertEquals("手机号已存在,请重新输入", toast());
        assertTrue(register.getFragmentManager().findFragmentById(R.id.register_fragment_parent) instanceof Register1Fragment);
    }

    @Test
    public void stepTwoRefusesAnEmptyOrWrongCodeAndAnUnknownReferralCode() {
        RegisterActivity register = openRegister(DEVICE);
        fillStep1(register, "13900139000", "pass1234", "pass1234", "LX9999");
        // Tapping register with no code gives a field error.
        click(register, R.id.register2_register);
        assertEquals("请输入验证码", ((TextInputLayout) register.findViewById(R.id.register2_code_layout)).getError());
        click(register, R.id.register_code_send);
        String code = server.smsCode("13900139000");
        type(register, R.id.register2_code_edt, code);
        click(register, R.id.register2_register);
        // Step 1 let LX9999 through; the server refuses it only at registration.
        assertEquals("注册失败,推荐码不存在或已使用", toast());

        register = openRegister(DEVICE);
        fillStep1(register, "13900139000", "pass1234", "pass1234", "LX2018");
        // Any code other than the last one the server sent is wrong.
        type(register, R.id.register2_code_edt, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.register2_register);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        // The failed registration created no account.
        assertFalse(logIn("13900139000", "pass1234").isFinishing());
    }
}
