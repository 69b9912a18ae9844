/*
 * Bank-card step of the AuthInformationActivity flow. Each time it resumes, it asks the server for
 * the user's card status and fills in name, ID number and phone. The user then types or scans a
 * card number and submits it to be checked. After a successful check, or when a card is already
 * bound, users whose arguments carry KEY_WHITE_USER go to LoanApplyActivity for a result, and
 * everyone else advances the host to the credit-card step. onActivityResult takes the scan result
 * and the loan result. The host must be AuthInformationActivity, since the fragment casts
 * mActivity to it.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.demo.BankCardScanActivity;
import com.lorrorex.ApplySuccessActivity;
import com.lorrorex.AuthInformationActivity;
import com.lorrorex.LoanApplyActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.BankCardCheckHandlerRequest;
import com.lorrorex.request.QueryBankCardHandlerRequest;
import com.lorrorex.response.BankCardCheckHandlerResponse;
import com.lorrorex.response.QueryBankCardHandlerResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class BankCardFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView. Every request, toast and navigation call
     * uses it.
     */
    private Activity mActivity;
    private TextView bank_card_fragment_bottom_btn;
    private TextView authentication_finished_btn;
    private LinearLayout authentication_finished_parent;
    private EditText bank_card_fragment_name_edt;
    private EditText bank_card_fragment_phone_edt;
    private EditText bank_card_fragment_id_no_edt;
    private EditText bank_card_fragment_card_no_edt;
    /**
     * A single field shared by both requests: each request creates a new dialog here, and its
     * callback dismisses whichever dialog the field holds at that moment.
     */
    private ChangeContentDialog loadingDialog;
    /**
     * Request code for the card scan; it must differ from AUTH_INFORMATION_SUCCESS_REQUEST,
     * which is used for LoanApplyActivity.
     */
    private static final int INTO_BANKCARDSCAN_PAGE = 100;
    private ImageView bank_card_fragment_camera;
    /**
     * These extra keys are read by BankCardScanActivity; both are sent as false when the camera is
     * opened.
     */
    public static final String KEY_ISDEBUGE = "key_isdebuge";
    public static final String KEY_ISALLCARD = "key_isallcard";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_card, container, false);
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
    public void onResume() {
        // Reloading in onResume refreshes the card status every time the fragment returns,
        // including after the scan or loan activity. The card-number field is not touched there,
        // so a scanned number survives the reload.
        super.onResume();
        initData();
    }

    private void initData() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取信息", false);
        loadingDialog.show();
        QueryBankCardHandlerRequest request = new QueryBankCardHandlerRequest();
        request.setMethod("querybankcardhandler");
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                final QueryBankCardHandlerResponse response = new QueryBankCardHandlerResponse();
                response.execute(result);
                // When unLogon returns true, the host is finished and the return skips the final
                // dismiss below.
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    mActivity.finish();
                    return;
                } else {
                    if (response.isSucceed()) {
                        bank_card_fragment_name_edt.setText(response.getUsername());
                        bank_card_fragment_id_no_edt.setText(response.getCertid());
                        bank_card_fragment_phone_edt.setText(response.getMobile());
                        // "01" hides the bound-card panel and "10" shows it. "09" shows the server
                        // message and finishes the host. Any other code leaves the panel as the
                        // layout set it, and a null status throws NullPointerException.
                        switch (response.getStatus()) {
                            case "01"://银行卡未绑定
                                authentication_finished_parent.setVisibility(View.GONE);
                                break;
                            case "09"://用户未认证
                                Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                                break;
                            case "10"://已经绑定银行卡
                                authentication_finished_parent.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                }
                // Reached for both the succeeded and failed branches, but not for the logged-out
                // case.
                loadingDialog.dismiss();
            }
        }).execute();
    }

    private void initView(View view) {
        bank_card_fragment_name_edt = (EditText) view.findViewById(R.id.bank_card_fragment_name_edt);
        bank_card_fragment_card_no_edt = (EditText) view.findViewById(R.id.bank_card_fragment_card_no_edt);
        bank_card_fragment_id_no_edt = (EditText) view.findViewById(R.id.bank_card_fragment_id_no_edt);
        bank_card_fragment_phone_edt = (EditText) view.findViewById(R.id.bank_card_fragment_phone_edt);
        bank_card_fragment_bottom_btn = (TextView) view.findViewById(R.id.bank_card_fragment_bottom_btn);
        authentication_finished_parent = (LinearLayout) view.findViewById(R.id.authentication_finished_parent);
        authentication_finished_btn = (TextView) view.findViewById(R.id.authentication_finished_btn);
        bank_card_fragment_camera = (ImageView) view.findViewById(R.id.bank_card_fragment_camera);
    }

    private void bankCardCheckHandler() {
        // Checked before any dialog or request is created, so blank or spaces-only input shows a
        // toast and never reaches the server.
        if(bank_card_fragment_card_no_edt.getText().toString().trim().isEmpty()){
            Toast.makeText(mActivity,getResources().getString(R.string.toast_bank_card_no_empty),Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在进行校验", false);
        loadingDialog.show();
        BankCardCheckHandlerRequest request = new BankCardCheckHandlerRequest();
        request.setMethod("bankcardcheckhandler");
        request.setBankCard(bank_card_fragment_card_no_edt.getText().toString().trim());
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                // Dismissed before parsing, unlike initData, so the dialog closes on every path,
                // the logged-out one included.
                loadingDialog.dismiss();
                final BankCardCheckHandlerResponse response = new BankCardCheckHandlerResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                  mActivity.finish();
                } else {
                    if (response.isSucceed()) {
                        // Only the result "S" moves the flow on; getResult must not be null or
                        // equals throws. The message toast below is shown for every succeeded
                        // response, whatever its result.
                        if (response.getResult().equals("S")) {
                            // getArguments must not be null here. The same arguments go on either
                            // as activity extras or as the step arguments, so the white-user flag
                            // and other values carry into the next screen.
                            if (getArguments().getBoolean("KEY_WHITE_USER",false)){
                                // The arguments are forwarded as extras. The result of this request
                                // is handled in onActivityResult.
                                startActivityForResult(new Intent(mActivity, LoanApplyActivity.class)
                                        .putExtras(getArguments()), AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST);
                            }else{
                                ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_CREDIT_CARD, getArguments());
                            }
                        }
                        Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                        // A failed check ends the whole host, not just this step.
                        mActivity.finish();
                    }
                }
            }
        }).execute();
    }

    private void initListener() {
        bank_card_fragment_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardCheckHandler();
            }
        });
        authentication_finished_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same routing as after a successful check; it is meant for a card that is
                // already bound, where the panel holding this button is visible.
                if (getArguments().getBoolean("KEY_WHITE_USER",false)){
                    startActivityForResult(new Intent(mActivity, LoanApplyActivity.class)
                            .putExtras(getArguments()), AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST);
                }else{
                    ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_CREDIT_CARD, getArguments());
                }
            }
        });
        bank_card_fragment_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BankCardScanActivity.class);
                intent.putExtra(KEY_ISDEBUGE, false);//是否是调试模式
                intent.putExtra(KEY_ISALLCARD, false); //是否支持所有银行卡
                // Uses request code 100, so onActivityResult can tell a scan result from the
                // loan-application result.
                startActivityForResult(intent, INTO_BANKCARDSCAN_PAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: a cancelled scan leaves the field as it was, and a cancelled
        // loan application keeps the user on this step.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTO_BANKCARDSCAN_PAGE) {
                String imgPrientscreen = data.getStringExtra("filePath");//银行卡图像
                String bankCardNum = data.getStringExtra("bankNum");//银行卡号
                String confidence = data.getStringExtra("confidence");//可信度
                // Only the card number reaches the UI. The user still has to press the bottom
                // button to have it checked.
                bank_card_fragment_card_no_edt.setText(bankCardNum);
            }else if (requestCode == AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST){
                // The host is finished after the success screen opens, so going back does not
                // return to the authentication flow.
                startActivity(new Intent(mActivity, ApplySuccessActivity.class));
                mActivity.finish();
            }
        }
    }
}
