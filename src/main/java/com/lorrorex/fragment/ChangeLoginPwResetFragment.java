/*
 * Second step of changing the login password, with one form serving two flows chosen by whether
 * the user is logged in. A logged-in user fills in old, new and confirmation passwords; the new
 * password is first validated by a registerCheck request, and only if that succeeds is a
 * modifypassword request sent. Without a login, the old-password field is hidden, and a
 * findpassword request is sent with the username from the fragment arguments. checkCode must pass
 * before either flow starts. A successful flow finishes the host activity, and the server message
 * is shown as a toast. One loading dialog is carried across the chained requests of the logged-in
 * flow.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.FindPasswordRequest;
import com.lorrorex.request.ModifyPasswordRequest;
import com.lorrorex.request.RegisterCheckRequest;
import com.lorrorex.response.FindPasswordResponse;
import com.lorrorex.response.ModifyPasswordResponse;
import com.lorrorex.response.RegisterCheckResponse;
import com.lorrorex.utils.CodeCheckUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class ChangeLoginPwResetFragment extends Fragment {

    private Activity mActivity = null;

    /**
     * Set once in initData and read by initView, checkCode and the OK button to choose between the
     * logged-in flow and the forgot-password flow.
     */
    private Boolean isLogin = false;

    /**
     * Reassigned by forgetPassword and checkPassword; in the logged-in flow checkPassword shows
     * it, changePasswordTask relabels it, and the modifypassword callback dismisses it.
     */
    private ChangeContentDialog loadingDialog = null;

    /**
     * Filled only in the forgot-password flow and stays "" when logged in.
     */
    private String username = "";

    private TextInputLayout change_login_pw_old_pw_layout = null;
    private TextInputLayout change_login_pw_new_pw_layout = null;
    private TextInputLayout change_login_pw_check_pw_layout = null;
    private TextInputEditText change_login_pw_old_pw_edt = null;
    private TextInputEditText change_login_pw_new_pw_edt = null;
    private TextInputEditText change_login_pw_check_pw_edt = null;
    private TextView change_login_pw_ok = null;

    /**
     * initData must run before initView because initView reads isLogin, and initListener must run
     * after initView because it uses the views found there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_login_pw_reset, container, false);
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

    /**
     * Needs mActivity from onAttach; when logged out the arguments must exist and hold "username",
     * or getArguments() throws on null.
     */
    private void initData() {
        isLogin = LogonUtil.isLogon(mActivity);
        if (!isLogin) {
            username = getArguments().getString("username");
        }
    }

    private void initView(View view) {
        change_login_pw_old_pw_layout = (TextInputLayout) view.findViewById(R.id.change_login_pw_old_pw_layout);
        change_login_pw_old_pw_edt = (TextInputEditText) view.findViewById(R.id.change_login_pw_old_pw_edt);
        change_login_pw_new_pw_layout = (TextInputLayout) view.findViewById(R.id.change_login_pw_new_pw_layout);
        change_login_pw_new_pw_edt = (TextInputEditText) view.findViewById(R.id.change_login_pw_new_pw_edt);
        change_login_pw_check_pw_layout = (TextInputLayout) view.findViewById(R.id.change_login_pw_check_pw_layout);
        change_login_pw_check_pw_edt = (TextInputEditText) view.findViewById(R.id.change_login_pw_check_pw_edt);
        change_login_pw_ok = (TextView) view.findViewById(R.id.change_login_pw_ok);

        // The replacement params carry no positioning rules, so the new-password field moves to
        // the top of its RelativeLayout parent with register_item_margin on left, top and right
        // and no bottom margin.
        if (!isLogin) {
            change_login_pw_old_pw_layout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.register_item_margin),
                    getResources().getDimensionPixelOffset(R.dimen.register_item_margin),
                    getResources().getDimensionPixelOffset(R.dimen.register_item_margin), 0);
            change_login_pw_new_pw_layout.setLayoutParams(layoutParams);
        } else {
            change_login_pw_old_pw_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each watcher clears the error on its own layout as soon as that field changes, so a message
     * set by checkCode disappears once the user edits.
     */
    private void initListener() {
        change_login_pw_old_pw_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                change_login_pw_old_pw_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        change_login_pw_new_pw_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                change_login_pw_new_pw_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        change_login_pw_check_pw_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                change_login_pw_check_pw_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Validation runs first and stops at the first failing field; only then is the flow picked
        // by isLogin.
        change_login_pw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测所有编辑框
                if (!checkCode()) {
                    return;
                }
                if (!isLogin) {//忘记密码
                    forgetPassword();
                } else {
                    checkPassword();
                }
            }
        });
    }

    private void forgetPassword() {
        // The new password goes out twice, as passWord and passWord2, both trimmed; checkCode has
        // already made them equal.
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在修改密码", false);
        loadingDialog.show();
        FindPasswordRequest request = new FindPasswordRequest();
        request.setMethod("findpassword");
        request.setUserName(username);
        request.setPassWord(change_login_pw_new_pw_edt.getText().toString().trim());
        request.setPassWord2(change_login_pw_check_pw_edt.getText().toString().trim());
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String receiveData) {
                // The dialog is dismissed before parsing, so it closes whatever the outcome.
                loadingDialog.dismiss();
                FindPasswordResponse response = new FindPasswordResponse();
                response.execute(receiveData);
                // When unLogon returns true for the response, nothing else runs, neither finish
                // nor toast.
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    return;
                }
                // On success the activity finishes and the toast below still shows; on failure the
                // form stays, with only the toast.
                if (response.isSucceed()) {
                    mActivity.finish();
                }
                Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        httpRequestTask.execute();
    }

    private void checkPassword() {
        // The new password is sent as objvalue under operate validate_trade_password and objname
        // "trade" before any change request.
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在验证信息", true);
        loadingDialog.show();
        RegisterCheckRequest request = new RegisterCheckRequest();
        request.setOperate("validate_trade_password");
        request.setMethod("registerCheck");
        request.setObjname("trade");
        request.setObjvalue(change_login_pw_new_pw_edt.getText().toString().trim());
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String receiveData) {
                RegisterCheckResponse response = new RegisterCheckResponse("validate_trade_password", 0);
                response.execute(receiveData);
                // When unLogon returns true, the dialog is left to unLogon, which receives it, and
                // no change request follows.
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    return;
                }
                // On success the dialog stays open for changePasswordTask to relabel and dismiss;
                // only the failure branch closes it here.
                if (response.isSucceed()) {
                    changePasswordTask();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpRequestTask.execute();
    }

    /**
     * Called only from the checkPassword callback, so loadingDialog is normally already showing.
     */
    private void changePasswordTask() {
        if (null != loadingDialog) {
            loadingDialog.changeContent("正在修改密码", -1);
        }
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setMethod("modifypassword");
        // All three fields are read now, after the validation round-trip, so any edit made while
        // that request ran is what gets sent.
        request.setOld_password(change_login_pw_old_pw_edt.getText().toString().trim());
        request.setNew_password(change_login_pw_new_pw_edt.getText().toString().trim());
        request.setConfirm_password(change_login_pw_check_pw_edt.getText().toString().trim());
        HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String receiveData) {
                // This callback ends the logged-in flow and closes the dialog opened in
                // checkPassword.
                loadingDialog.dismiss();
                ModifyPasswordResponse response = new ModifyPasswordResponse();
                response.execute(receiveData);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    mActivity.finish();
                }
                Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        httpRequestTask.execute();
    }

    /**
     * Checks run in order and return at the first failure, so only one field shows an error at a
     * time; the old password is checked only when logged in.
     */
    private boolean checkCode() {
        // The pattern allows 6 to 12 ASCII letters or digits, not all digits and not all letters:
        // "abc123" passes, while "123456", "abcdef" and "ab12" fail.
        if (isLogin && !CodeCheckUtil.isCheckdPass(change_login_pw_old_pw_edt.getText().toString().trim(), "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$")) {//密码校验
            change_login_pw_old_pw_layout.setError("旧" + getResources().getString(R.string.change_login_pw_reset_hint));
            return false;
        }
        if (!CodeCheckUtil.isCheckdPass(change_login_pw_new_pw_edt.getText().toString().trim(), "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$")) {//密码校验
            change_login_pw_new_pw_layout.setError("新" + getResources().getString(R.string.change_login_pw_reset_hint));
            return false;
        }
        // The comparison is on trimmed text, so "abc123 " and "abc123" count as equal, matching
        // the trimmed values sent to the server.
        if (!change_login_pw_check_pw_edt.getText().toString().trim().equals(change_login_pw_new_pw_edt.getText().toString().trim())) {
            change_login_pw_check_pw_layout.setError(getResources().
                    getString(R.string.change_login_pw_toast_double_password));
            return false;
        }
        return true;
    }
}
