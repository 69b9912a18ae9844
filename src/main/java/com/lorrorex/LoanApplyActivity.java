/*
 * Shows a loan's amount, term and a third value passed in through the launching intent's extras,
 * and submits them as a loan application when the apply button is tapped. onCreate binds the views
 * and click listeners once, while onResume reloads the extras into the text views each time the
 * screen returns. The agreement line is one spannable string whose fixed character ranges are
 * colored red or made tappable, and each tappable range opens WebViewActivity with its own key.
 * When the server replies, a result of "S" sends RESULT_OK back and closes the screen; any other
 * outcome shows a toast.
 */
package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.LoanApplicationRequest;
import com.lorrorex.response.LoanApplicationResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class LoanApplyActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout loan_apply_top_back;
    private TextView loan_apply_loan_num;//借款额度
    private TextView loan_apply_item_term;//借款期限
    private TextView loan_apply_item_min;
    private TextView loan_apply_bottom_apply;//立即申请
    private TextView loan_apply_bottom_agreement;//同意服务协议及相关描述
    private ChangeContentDialog loadingDialog;
    /**
     * Extras of the launching intent, kept so that applyLoan sends the same amount and term that
     * initData displayed, plus the serial number; it is assigned only in initData.
     */
    private Bundle data;//借款数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply);

        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // initData runs on every resume, so the shown values and the stored data always come from
        // the current intent before the apply button can be tapped.
        initData();
    }

    private void initData() {
        // Requires extras: with none, getExtras returns null and the next line throws. It reads
        // string values under KEY_AMOUNT, KEY_TERM and KEY_MONTH; KEY_MONTH is shown as it is, and
        // the other two get a unit suffix.
        data = getIntent().getExtras();
        loan_apply_loan_num.setText(data.getString("KEY_AMOUNT") + "元");
        loan_apply_item_term.setText(data.getString("KEY_TERM") + "个月");
        loan_apply_item_min.setText(data.getString("KEY_MONTH"));
    }

    private void initView(){

        loan_apply_top_back = (RelativeLayout) findViewById(R.id.loan_apply_top_back);

        loan_apply_loan_num = (TextView) findViewById(R.id.loan_apply_loan_num);
        loan_apply_item_term = (TextView) findViewById(R.id.loan_apply_item_term);
        loan_apply_item_min = (TextView) findViewById(R.id.loan_apply_item_min);

        loan_apply_bottom_apply = (TextView) findViewById(R.id.loan_apply_bottom_apply);
        loan_apply_bottom_agreement = (TextView) findViewById(R.id.loan_apply_bottom_agreement);

        String content = "阅读理解并同意每月还款金额描述及《客户数据查询授权书》《非在校大学生承诺书》《个人信用信息查询授权书》。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Span offsets are character indices into content, with the end exclusive: 7 to 13 covers
        // the six characters of the monthly repayment amount phrase, which turns red but is not
        // clickable. Editing content means recounting every offset below, because an end past the
        // string length makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)),7,13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan ranges, so none of
        // the three agreement links would respond.
        loan_apply_bottom_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // 16 to 27, 27 to 38 and 38 to 51 each cover one bracketed title including both brackets.
        // The ranges touch but do not overlap, and the closing full stop at index 51 stays plain.
        spannableString.setSpan(new CustomerTextClick(),16,27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StudentTextClick(),27,38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PersonalCreditTextClick(),38,51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        loan_apply_bottom_agreement.setText(spannableString);

    }

    private void initListener(){
        loan_apply_top_back.setOnClickListener(this);
        loan_apply_bottom_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loan_apply_top_back://返回

                finish();

                break;
            case R.id.loan_apply_bottom_apply://立即申请

                applyLoan();

                break;
            default:break;
        }
    }

    /**
     * 申请借款
     */
    private void applyLoan() {
        // A fresh dialog is created on each tap and stored in the field so the callback below can
        // dismiss it.
        loadingDialog = DialogUtil.createLoadingDialog(LoanApplyActivity.this,"正在提交借款申请",false);
        loadingDialog.show();

        LoanApplicationRequest request = new LoanApplicationRequest();
        request.setMethod("loanapplication");
        request.setLoanAmount(data.getString("KEY_AMOUNT"));
        request.setLoanTerm(data.getString("KEY_TERM"));
        request.setLoanSerialno(data.getString("KEY_SERIALNO"));

        // request.execute() builds the payload that HttpRequestTask sends. The callback receives
        // the raw reply string, and the trailing execute() starts the task.
        new HttpRequestTask(request.execute(), LoanApplyActivity.this, new HttpCallBack() {
            @Override
            public void callBack(String result) {

                // The dialog is dismissed before any parsing, so every branch below, including the
                // early return, leaves it closed.
                loadingDialog.dismiss();

                LoanApplicationResponse response = new LoanApplicationResponse();
                response.execute(result);

                // When unLogon returns true, handling stops here and this method shows no toast of
                // its own.
                if(LogonUtil.unLogon(response.isOverdue(),null,LoanApplyActivity.this,response.getToastMessage())){
                    return;
                }

                // isSucceed and getResult are separate checks. A successful call can still carry a
                // result other than "S", and in that case getMsg is shown instead of
                // getToastMessage.
                if(response.isSucceed()){

                    if("S".equals(response.getResult())){
                        // RESULT_OK is what the activity waiting for a result from this screen
                        // receives when the application is accepted.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        Toast.makeText(LoanApplyActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(LoanApplyActivity.this,response.getToastMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    /**
     * 客户数据查询授权事项
     */
    private class CustomerTextClick extends ClickableSpan{

        @Override
        public void onClick(View widget) {

        // The three agreement spans differ only in the value stored under WEB_VIEW_JUMP_KEY, which
        // is the sole extra handed to WebViewActivity.
        Intent intent = new Intent(LoanApplyActivity.this,WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_VIEW_JUMP_KEY","WEB_VIEW_VALUE_CUSTOMER_DATA_QUERY_AGREEMENT");
        intent.putExtras(bundle);
        startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with red text and no underline, so the clickable
            // titles look like the non-clickable red range at 7 to 13.
            ds.setColor(getResources().getColor(R.color.main_red));
            ds.setUnderlineText(false);

        }
    }

    /**
     * 非在校大学生承诺事项
     */
    private class StudentTextClick extends ClickableSpan{

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(LoanApplyActivity.this,WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEB_VIEW_JUMP_KEY","WEB_VIEW_VALUE_NON_SCHOOL_STUDENT_AGREEMENT");
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main_red));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 个人信用信息查询事项
     */
    private class PersonalCreditTextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(LoanApplyActivity.this,WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEB_VIEW_JUMP_KEY","WEB_VIEW_VALUE_PERSONAL_CREDIT_INFORMATION_AGREEMENT");
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main_red));
            ds.setUnderlineText(false);

        }
    }

}
