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
import com.lorrorex.request.HX_RechargeRecordRequest;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * 充值
 */

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout recharge_top_back_bg;

    /**充值金额输入框*/
    private TextInputLayout recharge_money_layout;
    private TextInputEditText recharge_money_edit;

    /**提交充值*/
    private TextView recharge_submit;

    /**加载提示框*/
    private ChangeContentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        initView();
        initListener();
    }

    /**
     * 控件初始化
     */
    private void initView(){
        recharge_top_back_bg = (RelativeLayout)findViewById(R.id.recharge_top_back_bg);

        recharge_money_layout = findViewById(R.id.recharge_money_layout);
        recharge_money_edit = findViewById(R.id.recharge_money_edit);

        recharge_submit = findViewById(R.id.recharge_submit);
    }

    /**
     * 监听初始化
     */
    private void initListener(){
        recharge_top_back_bg.setOnClickListener(this);

        recharge_submit.setOnClickListener(this);

        recharge_money_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing on every edit removes an earlier invalid-amount message as soon as the
                // user changes the text; setErrorEnabled(false) also hides the error text.
                recharge_money_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recharge_top_back_bg:
                finish();
                break;
            case R.id.recharge_submit:
                rechargeToBank();
                break;
        }
    }

    private void rechargeToBank(){
        // Passes only for non-empty trimmed text whose parsed value is above zero. For example,
        // "100" and " 0.5 " pass, while "0", "-5" and "abc" (parsed as 0) all show the error
        // below.
        if(!recharge_money_edit.getText().toString().trim().isEmpty() && !(parseAmount(recharge_money_edit.getText().toString().trim()) <= 0)){

            loadingDialog = DialogUtil.createLoadingDialog(RechargeActivity.this, "正在发送请求", false);
            loadingDialog.show();

            HX_RechargeRecordRequest request = new HX_RechargeRecordRequest();
            request.setMethod("hx_RechargeRecord");
            // The trimmed text is sent as typed, not the parsed double, so "100.50" goes out
            // unchanged.
            request.setAmount(recharge_money_edit.getText().toString().trim());
            HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(), RechargeActivity.this, new HttpCallBack() {
                @Override
                public void callBack(String data) {
                    loadingDialog.dismiss();
                    // An empty reply shows a toast, and the bank page is not opened.
                    if (data.isEmpty()) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.toast_bank_result_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(RechargeActivity.this, InvestmentBankActivity.class);
                    Bundle bundle = new Bundle();
                    // HUAXING_JUMP marks the recharge case, and the URL extra carries the whole
                    // reply text unchanged.
                    bundle.putString("HUAXING_JUMP", "HUAXING_VALUE_RECHARGE");
                    bundle.putString("HUAXING_JUMP_URL", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            httpRequestTask.execute();
        }

        else{
            recharge_money_layout.setError(getResources().getString(R.string.recharge_toast_amount_empty));
        }
    }

    /**
     * 无法解析的金额按 0 处理
     */
    static double parseAmount(String text){
        // Double.valueOf also accepts forms such as "1e2" (100.0), so the check above treats them
        // as ordinary amounts; only a NumberFormatException falls back to 0.
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
