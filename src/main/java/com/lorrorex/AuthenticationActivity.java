/*
 * Collects a real name and ID number, rejects blank input, and sends an account-opening request
 * together with the phone number read through SharedUtil. A non-empty reply is treated as a link
 * and passed to InvestmentBankActivity, with a jump type that marks account opening, and then this
 * screen closes. An empty reply shows a toast and leaves the form open. Typing in either field
 * clears the error that validation set on it.
 */
package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.HX_OpenAccountRequest;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

public class AuthenticationActivity extends AppCompatActivity {

    private RelativeLayout authentication_top_back_bg;//top返回按钮背景
    private TextInputEditText authentication_realname_edt;
    private TextInputLayout authentication_realname_layout;
    private TextInputEditText authentication_idcard_edt;
    private TextInputLayout authentication_idcard_layout;
    /**
     * Open-account button; each tap runs authentication().
     */
    private TextView authentication_open;
    /**
     * 等待弹窗
     */
    private ChangeContentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        initView();
        initListener();
    }

    private void initView() {
        authentication_top_back_bg = (RelativeLayout) findViewById(R.id.authentication_top_back_bg);
        authentication_realname_layout = (TextInputLayout) findViewById(R.id.authentication_realname_layout);
        authentication_realname_edt = (TextInputEditText) findViewById(R.id.authentication_realname_edt);
        authentication_idcard_layout = (TextInputLayout) findViewById(R.id.authentication_idcard_layout);
        authentication_idcard_edt = (TextInputEditText) findViewById(R.id.authentication_idcard_edt);
        authentication_open = (TextView) findViewById(R.id.authentication_open);
    }

    private void initListener() {
        //返回按钮
        authentication_top_back_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开户按钮
        authentication_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authentication();
            }
        });
        //编辑名称框
        authentication_realname_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error set by authentication() as soon as the field is edited, so the
                // message does not outlive the input it refers to.
                authentication_realname_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //编辑身份证框
        authentication_idcard_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset for the ID card field's error.
                authentication_idcard_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交开户
     */
    private void authentication() {
        //检测输入框
        if ("".equals(authentication_realname_edt.getText().toString().trim())) {
            // Validation stops at the first blank field, so at most one error shows per tap.
            // Whitespace-only input counts as blank because of trim().
            authentication_realname_layout.setError(getResources().getString(R.string.authentication_toast_realname_empty));
            return;
        }
        if ("".equals(authentication_idcard_edt.getText().toString().trim())) {
            authentication_idcard_layout.setError(getResources().getString(R.string.authentication_toast_idcard_empty));
            return;
        }
        //显示等待弹窗
        loadingDialog = DialogUtil.createLoadingDialog(
                this,
                "\u6b63\u5728\u53d1\u9001\u8bf7\u6c42",
                false);
        // A new dialog is created for every submit and stored in the field that the callback
        // dismisses.
        loadingDialog.show();
        //创建请求body
        HX_OpenAccountRequest request = new HX_OpenAccountRequest();
        request.setMethod("hx_OpenAccount");
        // Both values are trimmed as in the validation, so what is sent matches what was checked.
        request.setAcname(authentication_realname_edt.getText().toString().trim());
        request.setIdno(authentication_idcard_edt.getText().toString().trim());
        // The phone number is not on the form; it is read through SharedUtil with USER and
        // PHONETEL.
        request.setMobile(SharedUtil.getStringValue(this, "USER", "PHONETEL"));
        HttpRequestTask task = new HttpRequestTask(
                request.execute(),
                this,
                new HttpCallBack() {
                    @Override
                    public void callBack(String result) {
                        //关闭loading弹窗
                        loadingDialog.dismiss();
                        // An empty result shows a toast and keeps the form open.
                        if (result.isEmpty()) {
                            Toast.makeText(AuthenticationActivity.this, getResources().getString(R.string.toast_bank_result_empty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The raw result string is forwarded unparsed as HUAXING_JUMP_URL, with
                        // HUAXING_JUMP set to the open-account value.
                        Intent intent = new Intent(AuthenticationActivity.this, InvestmentBankActivity.class);
                        Bundle bundle = new Bundle();
                        //告知跳转目标为开户，并传递返回的链接
                        bundle.putString("HUAXING_JUMP", "HUAXING_VALUE_OPEN_ACCOUNT");
                        bundle.putString("HUAXING_JUMP_URL", result);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here removes the form from the activity stack, so returning
                        // from the target does not show it again.
                        finish();
                    }
                }
        );
        //发送请求
        task.execute();
    }

}
