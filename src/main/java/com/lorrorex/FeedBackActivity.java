/*
 * Collects free-text feedback and posts it to the server. A submit tap validates the trimmed text,
 * shows a loading dialog that cannot be cancelled, and sends the request through HttpRequestTask.
 * The reply is handled in a callback that dismisses the dialog, checks for an expired login,
 * closes the screen on success and toasts the server message.
 */
package com.lorrorex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.SetSuggestionsRequest;
import com.lorrorex.response.SetSuggestionsResponse;
import com.lorrorex.utils.CodeCheckUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class FeedBackActivity extends AppCompatActivity {
    private RelativeLayout feedback_top_back_bg;
    private EditText feedback_feed_edt;
    private TextView feedback_submit;
    /**
     * Kept in a field so the async callback can dismiss the same dialog that setSuggestions
     * showed.
     */
    private ChangeContentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initListener();
    }

    private void initView() {
        feedback_top_back_bg = (RelativeLayout) findViewById(R.id.feedback_top_back_bg);
        feedback_feed_edt = (EditText) findViewById(R.id.feedback_feed_edt);
        feedback_submit = (TextView) findViewById(R.id.feedback_submit);
    }

    private void initListener() {
        feedback_top_back_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSuggestions();
            }
        });
    }

    private void setSuggestions() {
        // The lower bound uses CodeCheckUtil.getLength and the upper bound uses the plain String
        // length. Both are measured on trimmed text, so leading or trailing spaces don't count
        // toward either limit.
        int length = CodeCheckUtil.getLength(feedback_feed_edt.getText().toString().trim());
        if (length > 20 && feedback_feed_edt.getText().toString().trim().length() <= 200) {
            loadingDialog = DialogUtil.createLoadingDialog(FeedBackActivity.this, "正在发送意见", false);
            loadingDialog.show();
            final SetSuggestionsRequest setSuggestionsRequest = new SetSuggestionsRequest();
            setSuggestionsRequest.setMethod("setsuggestions");
            // The text sent to the server is the untrimmed text, not the trimmed text that was
            // validated.
            setSuggestionsRequest.setSuggestions(feedback_feed_edt.getText().toString());
            HttpRequestTask httpRequestTask = new HttpRequestTask(setSuggestionsRequest.execute(), this, new HttpCallBack() {
                @Override
                public void callBack(String returnInfo) {
                    loadingDialog.dismiss();
                    SetSuggestionsResponse setSuggestionsResponse = new SetSuggestionsResponse();
                    setSuggestionsResponse.execute(returnInfo);
                    // When LogonUtil.unLogon returns true the callback stops here, with no finish
                    // and no toast from this method.
                    if (LogonUtil.unLogon(setSuggestionsResponse.isOverdue(), loadingDialog, FeedBackActivity.this, setSuggestionsResponse.getToastMessage())) {
                        return;
                    }
                    if (setSuggestionsResponse.isSucceed()) {
                        // On success the activity finishes, and the toast below still shows the
                        // server message whether or not the request succeeded.
                        finish();
                    }
                    Toast.makeText(FeedBackActivity.this, setSuggestionsResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            httpRequestTask.execute();
        } else {
            // Shown for both too short and too long input; no request is sent.
            Toast.makeText(this, "请输入20-200个字符", Toast.LENGTH_SHORT).show();
        }

    }

}
