/*
 * First step of changing the login password: sends an SMS code to the user's phone and checks the
 * code the user types. The phone number comes from stored user data when logged in and from the
 * fragment arguments otherwise. The send button requests the SMS and, on success, starts a
 * one-second countdown that keeps the button disabled. The next button verifies the code with a
 * registerCheck request and, on success, moves the host ChangeLoginPwActivity to its change step
 * with the same arguments. The countdown timer is cancelled when the fragment is destroyed.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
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

import com.lorrorex.ChangeLoginPwActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.GetMobileSMSRequest;
import com.lorrorex.request.RegisterCheckCodeRequest;
import com.lorrorex.response.GetMobileSMSResponse;
import com.lorrorex.response.RegisterCheckResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FormatUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeLoginPwSendFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity = null;

    private ChangeContentDialog loadingDialog = null;

    /**
     * Set in initData and used unformatted for both the SMS request and the code check; only the
     * displayed copy is formatted.
     */
    private String phoneNum = "";
    /**
     * Seconds left on the countdown, shared by getMobileSMS and CountTimerTask; both touch it on
     * the UI thread, the task through runOnUiThread.
     */
    private int count = 0;
    /**
     * Replaced by a new Timer after each successful send; the countdown task and onDestroy cancel
     * the one held here.
     */
    private Timer timer = null;

    private TextInputLayout change_login_pw_checked_code_layout = null;
    private TextInputEditText change_login_pw_checked_code_edt = null;
    private TextView change_login_pw_checked_code_send = null;
    private TextView change_login_pw_checked_code_next = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_login_pw_send, container, false);
        initData();
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initData() {
        // Logged in, the number is read under "USER" / "PHONETEL"; otherwise the arguments must
        // exist and hold "phone".
        if (LogonUtil.isLogon(mActivity)) {
            phoneNum = SharedUtil.getStringValue(mActivity, "USER", "PHONETEL");
        } else {
            phoneNum = getArguments().getString("phone");
        }
    }


    private void initView(View view) {
        // Shows the formatted number and is disabled, so the user cannot edit the number the code
        // is sent to.
        TextInputEditText phone_num = (TextInputEditText) view.findViewById(R.id.change_login_pw_phone_num_edt);
        phone_num.setText(FormatUtil.phoneNumFormat(phoneNum));
        phone_num.setEnabled(false);
        change_login_pw_checked_code_layout = (TextInputLayout) view.findViewById(R.id.change_login_pw_checked_code_layout);
        change_login_pw_checked_code_edt = (TextInputEditText) view.findViewById(R.id.change_login_pw_checked_code_edt);
        change_login_pw_checked_code_send = (TextView) view.findViewById(R.id.change_login_pw_checked_code_send);
        change_login_pw_checked_code_next = (TextView) view.findViewById(R.id.change_login_pw_checked_code_next);

    }

    private void initListener() {
        change_login_pw_checked_code_send.setOnClickListener(this);
        change_login_pw_checked_code_next.setOnClickListener(this);
        change_login_pw_checked_code_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                change_login_pw_checked_code_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_login_pw_checked_code_send:
                getMobileSMS();
                break;
            case R.id.change_login_pw_checked_code_next:
                registerCheckCode();
                break;
        }
    }

    private void getMobileSMS() {
        // Disabled before the request so a second tap cannot send again while it runs; only the
        // failure branch or the countdown's end re-enables it.
        change_login_pw_checked_code_send.setClickable(false);
        GetMobileSMSRequest request = new GetMobileSMSRequest();
        request.setValid("P2P_DLMMBGYZ");
        request.setMethod("getmobilemsg");
        request.setAmount("0");
        request.setProjectName("undefined");
        request.setMobile(phoneNum);
        request.setBalance("0");
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在发送", false);
        loadingDialog.show();
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String receiveData) {
                loadingDialog.dismiss();
                GetMobileSMSResponse response = new GetMobileSMSResponse();
                response.execute(receiveData);
                // When unLogon returns true the callback stops here, and the send button stays
                // unclickable.
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // Ticks start after 1000 ms and repeat every 1000 ms. The label reads 59 after
                    // the first second and the button is re-enabled on the tick after it reaches
                    // 0, about 61 s in, and that tick stops the timer and its thread.
                    count = 60;
                    timer = new Timer();
                    timer.schedule(new CountTimerTask(), 1000, 1000);
                } else {
                    change_login_pw_checked_code_send.setClickable(true);
                }
                // Shown on both branches, so the user sees the server message whether or not the
                // SMS went out.
                Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        httpRequestTask.execute();
    }

    private void registerCheckCode() {
        // Emptiness is checked on the trimmed text, and the trimmed text is sent at objvalue.
        if (change_login_pw_checked_code_edt.getText().toString().trim().isEmpty()) {
            change_login_pw_checked_code_layout.setError(getResources().getString(R.string.change_login_pw_toast_code_empty));
            return;
        }
        RegisterCheckCodeRequest request = new RegisterCheckCodeRequest();
        request.setMethod("registerCheck");
        request.setOperate("validatecode");
        // The phone number is sent as objname and the typed code as objvalue under operate
        // validatecode.
        request.setObjname(phoneNum);
        request.setObjvalue(change_login_pw_checked_code_edt.getText().toString().trim());
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在验证", false);
        loadingDialog.show();
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String receiveData) {
                loadingDialog.dismiss();
                RegisterCheckResponse response = new RegisterCheckResponse("validatecode");
                response.execute(receiveData);
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    return;
                }
                // The host must be ChangeLoginPwActivity or the cast throws ClassCastException;
                // the arguments are passed on unchanged to the next step.
                if (response.isSucceed()) {
                    ((ChangeLoginPwActivity) mActivity).switchStep(ChangeLoginPwActivity.CHANGE_LOGIN_PW_STEP_CHANGE, getArguments());
                } else {
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.execute();

    }

    /**
     * Runs on the Timer's thread and posts each tick to the UI thread, because the button can only
     * be changed there.
     */
    private class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tick takes one off count and shows the seconds left, such as "59秒可重发";
                    // clickable is forced off on each tick so the button stays disabled
                    // throughout.
                    if (count != 0) {
                        count--;
                        change_login_pw_checked_code_send.setText(count + "秒可重发");
                        change_login_pw_checked_code_send.setClickable(false);
                    } else {
                        // Reached on the tick after count hits 0: the original label comes back,
                        // the button works again, and both the task and the timer are cancelled so
                        // no further ticks run.
                        change_login_pw_checked_code_send.setText(mActivity.getResources().getString(R.string.change_login_pw_checked_code_send));
                        change_login_pw_checked_code_send.setClickable(true);
                        CountTimerTask.this.cancel();
                        timer.cancel();
                    }
                }
            });
        }
    }

}
