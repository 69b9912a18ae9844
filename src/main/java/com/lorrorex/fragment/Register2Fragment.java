/*
 * Runs the second registration step: it shows the phone number passed from the first step, sends
 * an SMS code to it with a 60-second resend countdown, and submits the registration with that
 * code. The argument Bundle, holding deviceid, phone, password and referralcode, feeds both
 * requests. The send button is disabled while a code request is in flight and during the
 * countdown. A Timer drives the countdown by posting ticks to the UI thread, and onDestroy cancels
 * it. A successful registration finishes the activity; other outcomes are reported by toast.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.R;
import com.lorrorex.RegisterActivity;
import com.lorrorex.WebViewActivity;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.GetMobileSMSRequest;
import com.lorrorex.request.RegisterRequest;
import com.lorrorex.response.GetMobileSMSResponse;
import com.lorrorex.response.RegisterResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FormatUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.util.Timer;
import java.util.TimerTask;

public class Register2Fragment extends Fragment {

    private RegisterActivity mActivity;
    /**
     * Arguments from the previous step. They are read by initView and by the register and
     * send-code handlers.
     */
    private Bundle fragmentData;
    private ChangeContentDialog loadingDialog;

    private TextView register2_agreement;
    private TextView register2_register;
    private TextView register_code_send;
    private TextInputEditText register2_phone_edt;
    private TextInputLayout register2_code_layout;
    private TextInputEditText register2_code_edt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (RegisterActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register2, container, false);

        // initData must precede initView, which fills the phone field from fragmentData.
        initData();
        initView(rootView);
        initListener();

        return rootView;
    }

    private void initData() {
        fragmentData = getArguments();
    }

    private void initView(View rootView) {
        register2_agreement = (TextView) rootView.findViewById(R.id.register2_agreement);
        register2_register = (TextView) rootView.findViewById(R.id.register2_register);
        register_code_send = (TextView) rootView.findViewById(R.id.register_code_send);
        register2_phone_edt = (TextInputEditText) rootView.findViewById(R.id.register2_phone_edt);
        if (fragmentData != null) {
            // The field shows a formatted number, but both requests use the raw phone string from
            // the bundle, not this field's text.
            register2_phone_edt.setText(FormatUtil.phoneNumFormat(fragmentData.getString("phone")));
        }

        register2_code_layout = (TextInputLayout) rootView.findViewById(R.id.register2_code_layout);
        register2_code_edt = (TextInputEditText) rootView.findViewById(R.id.register2_code_edt);
    }

    private void initListener() {
        register2_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                Bundle data = new Bundle();
                data.putString("WEB_VIEW_JUMP_KEY", "WEB_VIEW_VALUE_REGISTER_AGREEMENT");
                intent.putExtras(data);
                startActivity(intent);
            }
        });

        register_code_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        register2_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness of the code is checked locally; whether the code is correct is
                // decided by the server.
                if (register2_code_edt.getText().toString().trim().isEmpty()) {
                    register2_code_layout.setError(getResources().getString(R.string.register_toast_code_empty));
                    return;
                }

                RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.setMethod("register");
                // The phone number serves as both username and phone, and mail is sent as an empty
                // string.
                registerRequest.setDeviceid(fragmentData.getString("deviceid"));
                registerRequest.setUsername(fragmentData.getString("phone"));
                registerRequest.setPassword(fragmentData.getString("password"));
                registerRequest.setPhone(fragmentData.getString("phone"));
                registerRequest.setMail("");
                registerRequest.setCodenum(register2_code_edt.getText().toString().trim());
                registerRequest.setReferralcode(fragmentData.getString("referralcode"));

                loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在注册", true);
                loadingDialog.show();

                new HttpRequestTask(registerRequest.execute(), mActivity, new HttpCallBack() {
                    @Override
                    public void callBack(String result) {
                        loadingDialog.dismiss();

                        RegisterResponse registerResponse = new RegisterResponse();
                        registerResponse.execute(result);

                        // Its boolean result is not used here, so the outcome branches below still
                        // run after it.
                        LogonUtil.unLogon(registerResponse.isOverdue(), null, mActivity, registerResponse.getToastMessage());

                        // Three outcomes. Success finishes the activity and shows the toast
                        // message. A success flag of F shows getMsg instead. Anything else shows
                        // the toast message.
                        if (registerResponse.isSucceed()) {
                            mActivity.finish();
                            Toast.makeText(mActivity, registerResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                        } else if ("F".equals(registerResponse.getSuccessFlag())) {
                            Toast.makeText(mActivity, registerResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, registerResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).execute();

            }
        });


        // Clears the code field's error once the user edits it.
        register2_code_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                register2_code_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Disabled before the request so repeated taps do not send several requests. It is
        // re-enabled on failure, or by the countdown after a successful send.
        register_code_send.setClickable(false);
        GetMobileSMSRequest getMobileSMSRequest = new GetMobileSMSRequest();
        // Amount, balance, valid and project name are fixed values; only the mobile number varies
        // between sends.
        getMobileSMSRequest.setAmount("0");
        getMobileSMSRequest.setMobile(fragmentData.getString("phone"));
        getMobileSMSRequest.setMethod("getmobilemsg");
        getMobileSMSRequest.setBalance("0");
        getMobileSMSRequest.setValid("P2P_REG");
        getMobileSMSRequest.setProjectName("undefined");

        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在发送", false);
        loadingDialog.show();

        new HttpRequestTask(getMobileSMSRequest.execute(), mActivity, new HttpCallBack() {

            @Override
            public void callBack(String result) {
                GetMobileSMSResponse smsResponse = new GetMobileSMSResponse();
                smsResponse.execute(result);

                loadingDialog.dismiss();

                if (LogonUtil.unLogon(smsResponse.isOverdue(), null, mActivity, smsResponse.getToastMessage())) {
                    return;
                }

                if (smsResponse.isSucceed()) {
                    // Worked example: count starts at 60 and the first tick comes after one
                    // second. Ticks show 59 down to 0, and the next tick, about 61 seconds after
                    // sending, restores the label and re-enables the button.
                    count = 60;
                    countTimer = new Timer();
                    countTimer.schedule(new CountTimerTask(), 1000, 1000);
                } else {
                    register_code_send.setClickable(true);
                }

                // The server message is shown for both success and failure.
                Toast.makeText(mActivity, smsResponse.getToastMessage(), Toast.LENGTH_SHORT).show();

            }
        }).execute();

    }

    /**
     * Shared by sendCode, CountTimerTask and onDestroy. count holds the seconds left and is only
     * changed inside the UI-thread runnable.
     */
    private int count = 0;
    private Timer countTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    private class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs its tasks on its own background thread, so the view update is posted to
            // the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count != 0) {
                        count--;
                        register_code_send.setText(count + "秒可重发");
                        // Disabling the button again on every tick keeps it unclickable for the
                        // whole countdown.
                        register_code_send.setClickable(false);
                    } else {
                        register_code_send.setText(mActivity.getResources().getString(R.string.register_code_send));
                        register_code_send.setClickable(true);
                        // countdown finished, stop ticking and the timer's thread, so a new send
                        // starts a single countdown
                        CountTimerTask.this.cancel();
                        countTimer.cancel();
                    }
                }
            });
        }
    }

}
