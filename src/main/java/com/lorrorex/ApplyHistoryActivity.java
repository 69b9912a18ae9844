/*
 * Shows the signed-in user's loan application history and drives the confirmation of one
 * application. onResume reloads the list through initData, which switches between the list and an
 * empty-state hint. Confirming runs as a chain of server calls that carry a serial number.
 * querycardflag checks real-name and card status, may refresh the cached user profile through
 * queryuseracctinfo and saveUserData, and then calls setApplicationPass. setApplicationStatus is a
 * separate one-step update. The loadingDialog field is shared along a chain, and the later steps
 * relabel it rather than create another. A successful "S" result ends by reloading the list, whose
 * callback closes the dialog.
 */
package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorrorex.adapter.ApplyHistoryAdapterListAdapter;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryCardFlagRequest;
import com.lorrorex.request.QueryLoanApplicationRequest;
import com.lorrorex.request.QueryUserAcctInfoRequest;
import com.lorrorex.request.SetApplicationPassRequest;
import com.lorrorex.request.SetApplicationStatusRequest;
import com.lorrorex.response.QueryCardFlagResponse;
import com.lorrorex.response.QueryLoanApplicationResponse;
import com.lorrorex.response.QueryUserAcctInfoResponse;
import com.lorrorex.response.SetApplicationPassResponse;
import com.lorrorex.response.SetApplicationStatusResponse;
import com.lorrorex.utils.AnimationUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

public class ApplyHistoryActivity extends AppCompatActivity {

    /**
     * 返回背景
     */
    private RelativeLayout apply_history_top_back_bg;
    /**
     * 无数据提示
     */
    private LinearLayout apply_history_no_data_linear;
    /**
     * 申请记录列表
     */
    private RecyclerView apply_history_listview;

    /**
     * 适配器
     */
    private ApplyHistoryAdapterListAdapter adapter;

    /**
     * 加载dialog
     */
    private ChangeContentDialog loadingDialog;

    /**
     * The layout must be inflated before initView looks up views. initView must also run before
     * initListener, because the click listener is attached to a view that initView assigns; in the
     * other order that field would still be null.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_history);
        initView();
        initListener();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // The list is fetched on every return to the foreground, not only once in onCreate, so
        // returning from the bank-card or real-name screens opened by querycardflag shows fresh
        // data. When LogonUtil.isLogon is false, nothing is requested and the views keep their
        // current state.
        if (LogonUtil.isLogon(this)) {
            initData();
        }
    }

    @Override
    protected void onDestroy () {
        // Lets the adapter go, which ends the rows' countdowns.
        apply_history_listview.setAdapter(null);
        super.onDestroy();
    }

    /**
     * 获取数据
     */
    private void initData () {
        // When another step left a dialog open, for example a confirm that returned "S", it is
        // relabeled instead of stacked, and shown again after a dismissal. This callback always
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(ApplyHistoryActivity.this, "正在查询历史记录", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) loadingDialog.show();
            loadingDialog.changeContent("正在查询历史记录", -1);
        }
        QueryLoanApplicationRequest request = new QueryLoanApplicationRequest();
        request.setMethod("queryloanapplication");
        // HttpRequestTask is built from the serialized request and started at once. The callback
        // receives the raw result string, and each response object fills itself from that string
        // through execute before its getters are read.
        new HttpRequestTask(request.execute(),
                ApplyHistoryActivity.this,
                new HttpCallBack() {
                    @Override
                    public void callBack (String result) {
                        // The dialog is dismissed before the logon check, which is why null is
                        // passed to LogonUtil.unLogon below instead of the dialog.
                        loadingDialog.dismiss();
                        QueryLoanApplicationResponse response = new QueryLoanApplicationResponse();
                        response.execute(result);
                        // A true result from unLogon, decided from the overdue flag and the toast
                        // message, stops all further handling of this response.
                        if (LogonUtil.unLogon(response.isOverdue(),
                                null,
                                ApplyHistoryActivity.this,
                                response.getToastMessage())) {
                            return;
                        }
                        if (response.isSucceed()) {
                            // With an empty list, the hint is shown and the list is hidden. For
                            // example, zero applications leaves only the no-data layout visible.
                            if (response.getData().isEmpty()) {
                                apply_history_no_data_linear.setVisibility(View.VISIBLE);
                                apply_history_listview.setVisibility(View.GONE);
                            } else {
                                apply_history_no_data_linear.setVisibility(View.GONE);
                                apply_history_listview.setVisibility(View.VISIBLE);
                                // Each successful load builds a new adapter over the returned list
                                // instead of updating the old one, so rows from an earlier load
                                // are replaced all at once.
                                adapter = new ApplyHistoryAdapterListAdapter(ApplyHistoryActivity.this, response.getData());
                                apply_history_listview.setAdapter(adapter);
                                apply_history_listview.setLayoutAnimation(AnimationUtil.getListAnimation(ApplyHistoryActivity.this));
                            }
                        } else {
                            // On failure only a toast appears, and both views keep the visibility
                            // they had from the last load.
                            Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ).execute();
    }

    /**
     * 绑定控件
     */
    private void initView () {
        apply_history_top_back_bg = (RelativeLayout) findViewById(R.id.apply_history_top_back_bg);
        apply_history_no_data_linear = (LinearLayout) findViewById(R.id.apply_history_no_data_linear);
        apply_history_listview = (RecyclerView) findViewById(R.id.apply_history_listview);
        // RecyclerView lays out no rows without a layout manager, so it is set here once, before
        // initData attaches any adapter.
        apply_history_listview.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 绑定事件
     */
    private void initListener () {
        apply_history_top_back_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The back area closes this screen without setting a result.
                finish();
            }
        });
    }

    /**
     * 检查实名认证及绑卡状态
     */
    public void querycardflag (final String serialno) {
        // Starts the confirmation chain by assigning a new dialog to the shared field.
        // setApplicationPass, queryuseracctinfo and initData then relabel this same dialog instead
        // of opening their own.
        loadingDialog = DialogUtil.createLoadingDialog(ApplyHistoryActivity.this, "正在检查账户状态", false);
        loadingDialog.show();
        QueryCardFlagRequest request = new QueryCardFlagRequest();
        request.setMethod("querycardflag");
        new HttpRequestTask(request.execute(), ApplyHistoryActivity.this, new HttpCallBack() {
            @Override
            public void callBack (String result) {
                QueryCardFlagResponse response = new QueryCardFlagResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, ApplyHistoryActivity.this,
                        response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // Going by the toasts, any acstatus other than "T", null included, means
                    // real-name verification is missing. With acstatus "T", any status other than
                    // "T" means no card is bound.
                    if ("T".equals(response.getAcstatus())) {
                        if ("T".equals(response.getStatus())) {
                            // Both flags are read from the local "USER" store, not from this
                            // response. For example, USERAUTHFLAG "1" with BANKSTATUS "2" goes
                            // straight to setApplicationPass. If both are "1", queryuseracctinfo
                            // refreshes the store first.
                            if ("2".equals(SharedUtil.getStringValue(ApplyHistoryActivity.this, "USER", "USERAUTHFLAG"))
                                    || "2".equals(SharedUtil.getStringValue(ApplyHistoryActivity.this, "USER", "BANKSTATUS"))) {
                                setApplicationPass(serialno);
                            } else {
                                queryuseracctinfo(serialno);
                            }
                        } else {
                            Toast.makeText(ApplyHistoryActivity.this, "您尚未绑卡,请进入 我的银行卡 进行绑定", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ApplyHistoryActivity.this, MyEbankActivity.class));
                            // The incoming screen slides up from the bottom while this one stays
                            // in place. The list is reloaded by onResume when the user comes back.
                            overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
                        }
                    } else {
                        Toast.makeText(ApplyHistoryActivity.this, "您尚未实名,请进入 实名认证 进行认证", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ApplyHistoryActivity.this, AuthenticationActivity.class));
                        overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
                    }
                } else {
                    // On a failed check the chain stops here and the dialog is closed before the
                    // server message is shown.
                    loadingDialog.dismiss();
                    Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 确认申请
     */
    public void setApplicationPass (final String serialno) {
        // When called from querycardflag or queryuseracctinfo, the field already holds the open
        // dialog, so it is only relabeled. The field is null only if no dialog has ever been
        // created in this activity, since nothing here resets it to null.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(ApplyHistoryActivity.this, "正在进行确认", false);
            loadingDialog.show();
        } else {
            loadingDialog.changeContent("正在进行确认", -1);
        }
        SetApplicationPassRequest request = new SetApplicationPassRequest();
        request.setMethod("setapplicationpass");
        // The serial number passed down the chain selects the application being confirmed.
        request.setSerialno(serialno);
        new HttpRequestTask(request.execute(), ApplyHistoryActivity.this, new HttpCallBack() {
            @Override
            public void callBack (String result) {
                SetApplicationPassResponse response = new SetApplicationPassResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, ApplyHistoryActivity.this,
                        response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // On "S", initData reloads the list; it reuses the still-open dialog and
                    // closes it in its own callback. Any other result closes the dialog here, and
                    // the list stays as it was.
                    if ("S".equals(response.getResult())) {
                        initData();
                    } else {
                        loadingDialog.dismiss();
                    }
                    // getMsg is shown whether or not the result was "S". The failure branch below
                    // uses getToastMessage instead.
                    Toast.makeText(ApplyHistoryActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 更新申请状态
     */
    public void setApplicationStatus (final String serialno) {
        // Unlike setApplicationPass, this step always creates a new dialog and assigns it to the
        // shared field.
        loadingDialog = DialogUtil.createLoadingDialog(ApplyHistoryActivity.this, "正在更新状态", false);
        loadingDialog.show();
        SetApplicationStatusRequest request = new SetApplicationStatusRequest();
        request.setMethod("setapplicationstatus");
        request.setSerialno(serialno);
        new HttpRequestTask(request.execute(), ApplyHistoryActivity.this, new HttpCallBack() {
            @Override
            public void callBack (String result) {
                SetApplicationStatusResponse response = new SetApplicationStatusResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, ApplyHistoryActivity.this,
                        response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // Only "S" reloads the list. Any other result from a successful call shows
                    // getToastMessage, not a separate result message.
                    if ("S".equals(response.getResult())) {
                        initData();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 查询用户当前的信息,重新进行配置
     */
    private void queryuseracctinfo (final String serialno) {
        // Reached only from querycardflag, after neither local flag was "2". By then the field
        // already holds the open dialog, which is relabeled here.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(this, "正在更新信息", false);
            loadingDialog.show();
        } else {
            loadingDialog.changeContent("正在更新信息", -1);
        }
        QueryUserAcctInfoRequest request = new QueryUserAcctInfoRequest();
        request.setMethod("queryuseracctinfo");
        // The balance flag is sent as the string "false", not as a boolean.
        request.setWithBalance("false");
        new HttpRequestTask(request.execute(),
                ApplyHistoryActivity.this,
                new HttpCallBack() {
                    @Override
                    public void callBack (String result) {
                        QueryUserAcctInfoResponse response = new QueryUserAcctInfoResponse();
                        response.execute(result);
                        if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, ApplyHistoryActivity.this,
                                response.getToastMessage())) {
                            return;
                        }
                        if (response.isSucceed()) {
                            // The profile is saved before confirming. setApplicationPass then runs
                            // without rereading USERAUTHFLAG or BANKSTATUS, so confirmation goes
                            // ahead whatever values came back.
                            saveUserData(response);
                            setApplicationPass(serialno);
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(ApplyHistoryActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
    }

    /**
     * 保存用户信息
     */
    private void saveUserData (QueryUserAcctInfoResponse response) {
        // Writes every field of the response into the "USER" store, overwriting the values already
        // saved there. This store includes USERAUTHFLAG and BANKSTATUS, so a later confirmation
        // can skip this refresh when either one is "2".
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "AUTOINVESTSTATUS",
                response.getAutoInvestStatus());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "USERNAME", response.getUserName());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "AGE", response.getAGE());
        // BANKSTATUS is one of the two keys that querycardflag compares with "2" to decide whether
        // the profile refresh is needed.
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "BANKSTATUS", response.getBankStatus());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "ACNO", response.getAcno());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "BORNDATE", response.getBornDate());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "CERTID", response.getCertID());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "CITY", response.getCity());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "EDUCATION", response.getEducation());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "EMAIL", response.getEMail());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "EMAILAUTHFLAG",
                response.getEMailAuthFlag());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "EMPLOYEETYPE",
                response.getEmployeeType());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "FAMILYADD", response.getFamilyAdd());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "FROZENLOCKFALG",
                response.getFrozenLockFalg());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "INCOMELEVEL",
                response.getInComeLevel());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "INDUSTRYTYPE",
                response.getIndustryType());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "INVESTAUTHFLAG",
                response.getInvestAuthFlag());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "LEVEL", response.getLevel());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "LIVESTATE", response.getLiveState());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "MARRIAGE", response.getMarriage());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "PHONEAUTHFLAG",
                response.getPhoneAuthFlag());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "PHONETEL", response.getPhoneTel());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "PHONETEL_SHOW",
                response.getPhoneTel_Show());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "POSITION",
                response.getPosition());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "REALNAME", response.getRealName());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYANSWERONE",
                response.getSecurityAnswerOne());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYANSWERTWO",
                response.getSecurityAnswerTwo());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYANSWERTHREE",
                response.getSecurityAnswerThree());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYQUESTIONFLAG",
                response.getSecurityQuestionFlag());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYQUESTIONONE",
                response.getSecurityQuestionOne());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYQUESTIONTWO",
                response.getSecurityQuestionTwo());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SECURITYQUESTIONTHREE",
                response.getSecurityQuestionThree());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SEXUAL", response.getSexual());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "SHOWCERTID", response.getShowCertID());
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "TRANSPWDFLAG",
                response.getTransPWDFlag());
        // USERAUTHFLAG is written last, but order among these writes does not matter to this
        // class. All of them finish before setApplicationPass runs, and the flags are next read
        // only in a later querycardflag call.
        SharedUtil.saveStringValue(ApplyHistoryActivity.this, "USER", "USERAUTHFLAG",
                response.getUserAuthFlag());
    }
}
