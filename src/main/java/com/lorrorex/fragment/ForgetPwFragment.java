/*
 * Collects a user ID and, when the next button is tapped, asks the server for the matching account
 * with a "finduserinfo" request. On success it passes the returned phone and user name to the
 * hosting ChangeLoginPwActivity so the flow moves on to the code step. onAttach stores the
 * activity that the loading dialog, the request task and the step switch all depend on.
 * onCreateView fills the view fields before attaching listeners, because initListener dereferences
 * those fields. A text watcher clears the field's error as soon as the user types again.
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
import com.lorrorex.request.FindUserInfoRequest;
import com.lorrorex.response.FindUserInfoResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class ForgetPwFragment extends Fragment {

    /**
     * Set in onAttach and used as context for dialogs, requests and toasts; the success path casts
     * it to ChangeLoginPwActivity, so this fragment must be hosted there.
     */
    private Activity mActivity;

    private TextInputLayout forget_pw_username_layout;
    private TextInputEditText forget_pw_username_edt;
    private TextView forget_pw_next;

    private ChangeContentDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_pw, container, false);
        // Must precede initListener, which calls methods on the fields this assigns.
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void initView(View container) {
        forget_pw_username_layout = (TextInputLayout) container.findViewById(R.id.forget_pw_username_layout);
        forget_pw_username_edt = (TextInputEditText) container.findViewById(R.id.forget_pw_username_edt);
        forget_pw_next = (TextView) container.findViewById(R.id.forget_pw_next);
    }

    private void initListener() {
        forget_pw_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findUserInfo();
            }
        });
        forget_pw_username_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the error that findUserInfo sets for an empty ID on every edit, so it
                // disappears once the user starts typing.
                forget_pw_username_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findUserInfo() {
        // Input is trimmed first, so a field holding only spaces counts as empty: the error is
        // shown and no request or dialog is started.
        if (forget_pw_username_edt.getText().toString().trim().isEmpty()) {
            forget_pw_username_layout.setError(getResources().getString(R.string.forget_password_toast_phone_empty));
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在检索账号信息", false);
        loadingDialog.show();
        FindUserInfoRequest request = new FindUserInfoRequest();
        request.setMethod("finduserinfo");
        // The same trimmed text is sent, so leading or trailing spaces never reach the server.
        request.setUserID(forget_pw_username_edt.getText().toString().trim());
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseString) {
                // Dismissed before parsing so the dialog closes on every outcome, including the
                // logged-out branch below.
                loadingDialog.dismiss();
                FindUserInfoResponse response = new FindUserInfoResponse();
                response.execute(responseString);
                // When unLogon reports an expired session it handles the message itself and
                // nothing else happens here; otherwise isSucceed decides between moving on and
                // showing the server's message.
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // The phone number and user name travel to the code step in this Bundle under
                    // the keys "phone" and "username".
                    Bundle args = new Bundle();
                    args.putString("phone", response.getPHONETEL());
                    args.putString("username", response.getUSERNAME());
                    ((ChangeLoginPwActivity) mActivity).switchStep(ChangeLoginPwActivity.CHANGE_LOGIN_PW_STEP_CODE, args);
                } else {
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

}
