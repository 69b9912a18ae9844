/*
 * Withdrawal screen: shows the total and usable balances read from stored user values, takes an
 * amount, and on confirm checks it and sends a withdrawal request. A valid amount shows a loading
 * dialog, builds an HX_CashWithdrawalRequest with method "hx_CashWithdrawal" and the trimmed
 * amount text, and runs it through HttpRequestTask. The callback closes the dialog and, given a
 * non-empty result, opens InvestmentBankActivity with that result attached. Typing in the amount
 * field clears any error shown.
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
import com.lorrorex.request.HX_CashWithdrawalRequest;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FormatUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

public class WithdrawalsActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout withdrawals_top_back_bg;
    private TextInputLayout withdrawals_bank_card_amount_layout;
    private TextInputEditText withdrawals_bank_card_amount_edit;
    private TextView withdrawals_ok;
    /**
     * Created anew for each request and closed in that request's callback; it is null until the
     * first valid submit.
     */
    private ChangeContentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initView();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        withdrawals_top_back_bg = findViewById(R.id.withdrawals_top_back_bg);
        withdrawals_bank_card_amount_layout = findViewById(R.id.withdrawals_bank_card_amount_layout);
        withdrawals_bank_card_amount_edit = findViewById(R.id.withdrawals_bank_card_amount_edit);
        TextView withdrawals_account_quota = findViewById(R.id.withdrawals_account_quota);
        TextView withdrawals_available_quota = findViewById(R.id.withdrawals_available_quota);
        withdrawals_ok = findViewById(R.id.withdrawals_ok);
        // The total balance is shown as stored after a currency sign, while the usable balance is
        // passed through FormatUtil.moneyFormat first.
        withdrawals_account_quota.setText("¥ " + SharedUtil.getStringValue(WithdrawalsActivity.this, "USER", "ALLBALANCE"));
        withdrawals_available_quota.setText(FormatUtil.moneyFormat(SharedUtil.getStringValue(WithdrawalsActivity.this, "USER", "USABLEBALANCE")));
    }

    /**
     * 绑定监听
     */
    private void initListener() {
        withdrawals_bank_card_amount_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error set by withDrawals, so the message does not stay after
                // the user corrects the amount.
                withdrawals_bank_card_amount_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        withdrawals_top_back_bg.setOnClickListener(this);
        withdrawals_ok.setOnClickListener(this);
    }

    /**
     * 提现
     */
    private void withDrawals() {
        // Rejects blank text and any amount RechargeActivity.parseAmount values at zero or below;
        // for example "  " or "0" sets the error, while "100" goes on to the request.
        if (withdrawals_bank_card_amount_edit.getText().toString().trim().isEmpty() ||
                RechargeActivity.parseAmount(withdrawals_bank_card_amount_edit.getText().toString().trim()) <= 0) {
            withdrawals_bank_card_amount_layout.setError(getResources().getString(R.string.withdrawals_toast_amount_empty));
        } else {
            // The dialog is shown before the request starts and stays up until the callback
            // dismisses it.
            loadingDialog = DialogUtil.createLoadingDialog(WithdrawalsActivity.this, "正在发送请求", false);
            loadingDialog.show();
            HX_CashWithdrawalRequest hx_cashWithdrawalRequest = new HX_CashWithdrawalRequest();
            hx_cashWithdrawalRequest.setMethod("hx_CashWithdrawal");
            // The trimmed text is sent as typed, not the number parseAmount produced during the
            // check.
            hx_cashWithdrawalRequest.setAmount(withdrawals_bank_card_amount_edit.getText().toString().trim());
            new HttpRequestTask(hx_cashWithdrawalRequest.execute(),
                    WithdrawalsActivity.this, new HttpCallBack() {
                @Override
                public void callBack(String result) {
                    // The dialog is closed before the result is checked, so it goes away on both
                    // the empty and non-empty paths.
                    loadingDialog.dismiss();
                    // An empty result only shows a toast; the user stays on this screen and can
                    // submit again.
                    if (result.isEmpty()) {
                        Toast.makeText(WithdrawalsActivity.this, getResources().getString(R.string.toast_bank_result_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(WithdrawalsActivity.this, InvestmentBankActivity.class);
                    Bundle bundle = new Bundle();
                    // The result is passed under HUAXING_JUMP_URL, together with a HUAXING_JUMP
                    // marker value that tells InvestmentBankActivity this came from a withdrawal.
                    bundle.putString("HUAXING_JUMP", "HUAXING_VALUE_WHITDRAWALS");
                    bundle.putString("HUAXING_JUMP_URL", result);
                    intent.putExtras(bundle);
                    // This screen is not finished, so returning from InvestmentBankActivity comes
                    // back here with the amount still filled in.
                    startActivity(intent);
                }
            }).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back area and the confirm button were given this listener in initListener; any
        // other view falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.withdrawals_top_back_bg:
                finish();
                break;
            case R.id.withdrawals_ok:
                withDrawals();
                break;
            default:
                break;
        }
    }
}
