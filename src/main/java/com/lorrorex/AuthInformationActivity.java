/*
 * Runs a multi-step credit authorization flow in one activity. It swaps one fragment per step into
 * the content container and mirrors progress in a title and a five-marker indicator strip. On
 * creation it asks the server for the ID card status, and the answer decides whether the flow
 * starts at the ID card step or skips to face recognition. switchStep pushes each step onto the
 * fragment back stack, named by its step number. The top back area and the system back button pop
 * to earlier steps by those names through goBackFragmentFromStack. The index field must stay in
 * line with the back stack, because both back paths branch on it.
 */
package com.lorrorex;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.fragment.BankCardFragment;
import com.lorrorex.fragment.CarrierOperatorFragment;
import com.lorrorex.fragment.CreditCardFragment;
import com.lorrorex.fragment.FaceIDFragment;
import com.lorrorex.fragment.IDCardFragment;
import com.lorrorex.fragment.InformationFragment;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryCertRequest;
import com.lorrorex.response.QueryCertResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * 授信认证
 */
public class AuthInformationActivity extends AppCompatActivity {

    /**
     * Top-left clickable area; its listener runs the same step-back branching as onBackPressed.
     */
    private RelativeLayout auth_information_top_back_bg;//返回按钮背景区域
    private TextView auth_information_top_title_text;//top名称
    /**
     * Labels under indicator markers 1 to 5; num_line_switch turns them red up to the current step
     * and gray after it.
     */
    private TextView auth_information_txt1;
    private TextView auth_information_txt2;
    private TextView auth_information_txt3;
    private TextView auth_information_txt4;
    private TextView auth_information_txt5;
    /**
     * Indicator markers and the lines joining them. Marker n is highlighted for step n (face
     * recognition through credit card); the ID card step, 0, has no case of its own in
     * num_line_switch.
     */
    private View auth_information_num1;
    private View auth_information_line1;
    private View auth_information_num2;
    private View auth_information_line2;
    private View auth_information_num3;
    private View auth_information_line3;
    private View auth_information_num4;
    private View auth_information_line4;
    private View auth_information_num5;
    /**
     * 当前步骤 0身份证 1人脸识别 2信息认证 3运营商 4银行卡 5信用卡
     */
    private int index = 0;
    //step flag
    /**
     * 授信认证--身份证
     */
    public static final int AUTH_INFORMATION_STEP_IDCARD = 0;
    /**
     * 授信认证--人脸识别
     */
    public static final int AUTH_INFORMATION_STEP_FACEID = 1;
    /**
     * 授信认证--信息认证
     */
    public static final int AUTH_INFORMATION_STEP_INFORMATION = 2;
    /**
     * 授信认证--运营商
     */
    public static final int AUTH_INFORMATION_STEP_PHONE = 3;
    /**
     * 授信认证--银行卡
     */
    public static final int AUTH_INFORMATION_STEP_BANK_CARD = 4;
    /**
     * 授信认证--信用卡
     */
    public static final int AUTH_INFORMATION_STEP_CREDIT_CARD = 5;
    //传递參數flag
    /**
     * step成功通过request
     */
    public static final int AUTH_INFORMATION_SUCCESS_REQUEST = 127;

    /**
     * 身份证fragment
     */
    private IDCardFragment idCardFragment;
    /**
     * 人脸识别fragment
     */
    private FaceIDFragment faceIDFragment;
    /**
     * 信息认证fragment
     */
    private InformationFragment informationFragment;
    /**
     * 运营商fragment
     */
    private CarrierOperatorFragment carrierOperatorFragment;
    /**
     * 银行卡fragment
     */
    private BankCardFragment bankCardFragment;
    /**
     * 信用卡fragment
     */
    private CreditCardFragment creditCardFragment;
    /**
     * 等待弹窗
     */
    private ChangeContentDialog loadingDialog;
    /**
     * Shared argument bundle. It is set from the intent extras in onCreate, filled by the status
     * query callback with KEY_IS_IDCARD and, if verified, the name and ID number. switchStep hands
     * it to fragments, and the back logic reads KEY_IS_IDCARD from it.
     */
    public Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_information);

        // Views must be bound before listeners are attached and before the query callback can call
        // switchStep, which writes to the title view.
        initView();
        initListener();
        //获取认证状态
        getIDcardStatus();

        // The status callback writes into bundle when the server answers, so this field must be
        // set before that callback runs.
        bundle = getIntent().getExtras();
    }

    /**
     * 查询用户身份证认证信息
     */
    private void getIDcardStatus() {
        // The dialog is reused across calls: it is created and shown on first use; otherwise it is
        // reshown if hidden and given the loading message again.
        if (loadingDialog == null) {
            //创建
            loadingDialog = DialogUtil.createLoadingDialog(
                    this,
                    "\u6b63\u5728\u83b7\u53d6\u8ba4\u8bc1\u4fe1\u606f",
                    false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            loadingDialog.changeContent("\u6b63\u5728\u83b7\u53d6\u8ba4\u8bc1\u4fe1\u606f", -1);
        }
        //创建请求body
        QueryCertRequest request = new QueryCertRequest();
        request.setMethod("querycert");
        //创建请求task
        HttpRequestTask task = new HttpRequestTask(request.execute(),
                this,
                new HttpCallBack() {
                    @Override
                    public void callBack(String result) {
                        //解析response
                        QueryCertResponse response = new QueryCertResponse();
                        // Parses the raw result string into the fields read by the checks below.
                        response.execute(result);
                        //登录判断
                        if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, AuthInformationActivity.this, response.getToastMessage())) {
                            finish();
                            return;
                        }
                        if (response.isSucceed()) {
                            // True status means the ID card is already verified. The server's name
                            // and ID number go into bundle, and the flow starts at face
                            // recognition, so no entry named for step 0 is pushed onto the back
                            // stack.
                            if (response.getStatus()) {
                                bundle.putBoolean("KEY_IS_IDCARD", true);
                                bundle.putString("KEY_REALNAME", response.getUsername());
                                bundle.putString("KEY_IDCARD", response.getCertid());
                                //如果身份证已认证，跳过身份证认证过程，进入[人脸识别]
                                switchStep(AUTH_INFORMATION_STEP_FACEID, bundle);
                            } else {
                                // Unverified users start at the ID card step; the false flag later
                                // lets the face step go back to step 0 instead of closing.
                                bundle.putBoolean("KEY_IS_IDCARD", false);
                                switchStep(AUTH_INFORMATION_STEP_IDCARD, bundle);
                            }
                        } else {
                            // A failed query shows the server message and closes the activity; the
                            // dismiss below still runs on this path.
                            Toast.makeText(AuthInformationActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        //关闭弹窗
                        loadingDialog.dismiss();
                    }
                }
        );
        //发送请求
        task.execute();
    }

    /**
     * Binds the back area, the title and the indicator markers, labels and lines; every later
     * method assumes these fields are non-null.
     */
    private void initView() {
        auth_information_top_back_bg = (RelativeLayout) findViewById(R.id.auth_information_top_back_bg);
        auth_information_top_title_text = (TextView) findViewById(R.id.auth_information_top_title_text);
        auth_information_num1 = findViewById(R.id.auth_information_num1);
        auth_information_txt1 = (TextView) findViewById(R.id.auth_information_txt1);
        auth_information_line1 = findViewById(R.id.auth_information_line1);
        auth_information_num2 = findViewById(R.id.auth_information_num2);
        auth_information_txt2 = (TextView) findViewById(R.id.auth_information_txt2);
        auth_information_line2 = findViewById(R.id.auth_information_line2);
        auth_information_num3 = findViewById(R.id.auth_information_num3);
        auth_information_txt3 = (TextView) findViewById(R.id.auth_information_txt3);
        auth_information_line3 = findViewById(R.id.auth_information_line3);
        auth_information_num4 = findViewById(R.id.auth_information_num4);
        auth_information_txt4 = (TextView) findViewById(R.id.auth_information_txt4);
        auth_information_line4 = findViewById(R.id.auth_information_line4);
        auth_information_num5 = findViewById(R.id.auth_information_num5);
        auth_information_txt5 = (TextView) findViewById(R.id.auth_information_txt5);
    }

    /**
     * Keep this listener's branching identical to onBackPressed, since the two give the same back
     * behavior from different controls.
     */
    private void initListener() {
        //左上角返回按钮
        auth_information_top_back_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 is the first step shown to unverified users, so going back there leaves
                // the activity.
                if (index != AUTH_INFORMATION_STEP_IDCARD) {
                    // carrierOperatorFragment is non-null only after switchStep has reached the
                    // carrier step; its WebView field is read directly here.
                    if (index == AUTH_INFORMATION_STEP_PHONE && carrierOperatorFragment != null
                            && carrierOperatorFragment.carrier_operator_webview.canGoBack()) {
                        //如果webview可以返回上一个链接，则返回上一个链接
                        carrierOperatorFragment.carrier_operator_webview.goBack();
                    } else {
                        //根据index返回栈中对应的Fragment
                        if (index == AUTH_INFORMATION_STEP_FACEID
                                && bundle.getBoolean("KEY_IS_IDCARD", false)) {
                            //如果身份证已认证的用户点击返回,直接退出
                            finish();
                        } else if (index == AUTH_INFORMATION_STEP_BANK_CARD
                                && getIntent().getExtras().getBoolean("KEY_WHITE_USER", false)) {
                            //白名单用户，返回到信息认证页面
                            goBackFragmentFromStack(AUTH_INFORMATION_STEP_PHONE);
                        } else if (index == AUTH_INFORMATION_STEP_INFORMATION
                                && getIntent().getExtras().getBoolean("KEY_WHITE_USER", false)) {
                            //白名单用户，返回到人脸识别页面
                            goBackFragmentFromStack(AUTH_INFORMATION_STEP_INFORMATION);
                        } else {
                            //其他用户
                            goBackFragmentFromStack(index);
                        }
                    }
                } else {
                    //退出
                    finish();
                }
            }
        });
    }

    /**
     * Step-aware back handling. It either lets the carrier page go back inside its WebView, closes
     * the activity, or pops the fragment back stack to an earlier step.
     */
    @Override
    public void onBackPressed() {
        // Worked cases: a white-list user on bank card (index 4) calls goBackFragmentFromStack(3),
        // which pops to the information entry and passes over the carrier step. A white-list user
        // on information (index 2) passes 2, the same as the default branch. An ID-verified user
        // on face recognition (index 1) closes the activity, because no ID card step lies behind
        // it.
        if (index != AUTH_INFORMATION_STEP_IDCARD) {
            // On the carrier step, browser history inside the fragment's WebView is used first;
            // the step itself goes back only when the WebView cannot.
            if (index == AUTH_INFORMATION_STEP_PHONE && carrierOperatorFragment != null
                    && carrierOperatorFragment.carrier_operator_webview.canGoBack()) {
                //如果webview可以返回上一个链接，则返回上一个链接
                carrierOperatorFragment.carrier_operator_webview.goBack();
            } else {
                //根据index返回栈中对应的Fragment
                if (index == AUTH_INFORMATION_STEP_FACEID
                        && bundle.getBoolean("KEY_IS_IDCARD", false)) {
                    //如果身份证已认证的用户点击返回,直接退出
                    finish();
                } else if (index == AUTH_INFORMATION_STEP_BANK_CARD
                        && getIntent().getExtras().getBoolean("KEY_WHITE_USER", false)) {
                    //白名单用户，返回到信息认证页面
                    goBackFragmentFromStack(AUTH_INFORMATION_STEP_PHONE);
                } else if (index == AUTH_INFORMATION_STEP_INFORMATION
                        && getIntent().getExtras().getBoolean("KEY_WHITE_USER", false)) {
                    //白名单用户，返回到人脸识别页面
                    goBackFragmentFromStack(AUTH_INFORMATION_STEP_INFORMATION);
                } else {
                    //其他用户
                    goBackFragmentFromStack(index);
                }
            }
        } else {
            //退出
            finish();
        }
    }

    /**
     * 切换步骤
     *
     * @param curr   目标步骤
     * @param extras 传递參數
     */
    public void switchStep(int curr, Bundle extras) {
        // Public entry for moving forward. extras becomes the new fragment's arguments, and index
        // is updated after commit. A curr outside 0 to 5 matches no case, so an empty transaction
        // is committed, but index still takes the value.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        //Fragment切换效果
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        //切换fragment
        switch (curr) {
            // Each case sets the title, builds a new fragment, replaces the container content and
            // records the transaction under the step number as name, e.g. "3" for the carrier
            // step. goBackFragmentFromStack pops by these names.
            case AUTH_INFORMATION_STEP_IDCARD:
                //身份证
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_auth_title));
                // A new instance is created on every switch, so each fragment field refers to the
                // latest fragment shown for that step.
                idCardFragment = new IDCardFragment();
                idCardFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, idCardFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_IDCARD));
                break;
            case AUTH_INFORMATION_STEP_FACEID:
                //人脸识别
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_auth_title));
                // When called from the status query, extras is the shared bundle carrying
                // KEY_IS_IDCARD and, for verified users, the server's name and ID number.
                faceIDFragment = new FaceIDFragment();
                faceIDFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, faceIDFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_FACEID));
                break;
            case AUTH_INFORMATION_STEP_INFORMATION:
                //信息认证
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_information_title));
                informationFragment = new InformationFragment();
                informationFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, informationFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_INFORMATION));
                break;
            case AUTH_INFORMATION_STEP_PHONE:
                //运营商
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_phone_title));
                // Kept in a field because both back handlers check its WebView history while the
                // carrier step is current.
                carrierOperatorFragment = new CarrierOperatorFragment();
                carrierOperatorFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, carrierOperatorFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_PHONE));
                break;
            case AUTH_INFORMATION_STEP_BANK_CARD:
                //银行卡
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_bank_card_title));
                bankCardFragment = new BankCardFragment();
                bankCardFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, bankCardFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_BANK_CARD));
                break;
            case AUTH_INFORMATION_STEP_CREDIT_CARD:
                //信用卡
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_credit_card_title));
                creditCardFragment = new CreditCardFragment();
                creditCardFragment.setArguments(extras);
                transaction.replace(R.id.auth_information_content, creditCardFragment);
                transaction.addToBackStack(String.valueOf(AUTH_INFORMATION_STEP_CREDIT_CARD));
                break;
        }
        //提交transaction事物
        transaction.commit();

        //更新step index
        index = curr;
        //切换步骤指示
        num_line_switch(index);
    }

    /**
     * 返回上一个Fragment
     *
     * @param curr 当前步骤
     */
    private void goBackFragmentFromStack(int curr) {
        // Pops to the back-stack entry of the step before curr, then resets title and index to
        // match. Every flags value passed is even, so the POP_BACK_STACK_INCLUSIVE bit is clear
        // and the named entry itself stays as the new top. A curr of 0 or an unknown step matches
        // no case; only num_line_switch runs, with index unchanged.
        FragmentManager manager = getFragmentManager();
        //返回到上一步骤对应的Fragment，弹出其上的Fragment
        switch (curr) {
            // Back from face recognition to the ID card entry. If no entry named "0" exists,
            // popBackStackImmediate pops nothing and returns false, while title and index are
            // still set here.
            case AUTH_INFORMATION_STEP_FACEID:
                //返回 [身份证fragment]
                manager.popBackStackImmediate(String.valueOf(AUTH_INFORMATION_STEP_IDCARD), 100);
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_auth_title));
                // Index 0 has no case in num_line_switch, so the indicator strip keeps its
                // previous look after this.
                index = AUTH_INFORMATION_STEP_IDCARD;
                break;
            case AUTH_INFORMATION_STEP_INFORMATION:
                //返回 [人脸识别fragment]
                manager.popBackStackImmediate(String.valueOf(AUTH_INFORMATION_STEP_FACEID), 200);
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_auth_title));
                index = AUTH_INFORMATION_STEP_FACEID;
                break;
            // Also reached from the white-list bank card branch of the back handlers. Popping to
            // the information entry then drops both the bank card and carrier entries above it.
            case AUTH_INFORMATION_STEP_PHONE:
                //返回 [信息认证fragment]
                manager.popBackStackImmediate(String.valueOf(AUTH_INFORMATION_STEP_INFORMATION), 300);
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_information_title));
                index = AUTH_INFORMATION_STEP_INFORMATION;
                break;
            case AUTH_INFORMATION_STEP_BANK_CARD:
                //返回 [运营商认证fragment]
                manager.popBackStackImmediate(String.valueOf(AUTH_INFORMATION_STEP_PHONE), 400);
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_phone_title));
                index = AUTH_INFORMATION_STEP_PHONE;
                break;
            // Credit card goes back to bank card, in the same order as the step constants.
            case AUTH_INFORMATION_STEP_CREDIT_CARD:
                //返回 [银行卡认证fragment]
                manager.popBackStackImmediate(String.valueOf(AUTH_INFORMATION_STEP_BANK_CARD), 400);
                auth_information_top_title_text.setText(getResources().getString(R.string.auth_information_top_bank_card_title));
                index = AUTH_INFORMATION_STEP_BANK_CARD;
                break;
        }

        //切换步骤指示
        num_line_switch(index);
    }

    /**
     * 切换步骤指示
     *
     * @param index 目标
     */
    private void num_line_switch(int index) {
        switch (index) {
            case 1:
                // The current marker's label is red like finished ones, but its following line
                // stays default until the next step.
                auth_information_num1.setBackgroundResource(R.drawable.num_1);
                auth_information_num1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.num_line_next));
                auth_information_txt1.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line1.setBackgroundResource(R.drawable.line_default);

                auth_information_num2.setBackgroundResource(R.drawable.num_default);
                auth_information_txt2.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line2.setBackgroundResource(R.drawable.line_default);

                auth_information_num3.setBackgroundResource(R.drawable.num_default);
                auth_information_txt3.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line3.setBackgroundResource(R.drawable.line_default);

                auth_information_num4.setBackgroundResource(R.drawable.num_default);
                auth_information_txt4.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line4.setBackgroundResource(R.drawable.line_default);

                auth_information_num5.setBackgroundResource(R.drawable.num_default);
                auth_information_txt5.setTextColor(getResources().getColor(R.color.main_gray));
                break;
            case 2:
                auth_information_num1.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt1.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line1.setBackgroundResource(R.drawable.line_checked);

                auth_information_num2.setBackgroundResource(R.drawable.num_2);
                auth_information_num2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.num_line_next));
                auth_information_txt2.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line2.setBackgroundResource(R.drawable.line_default);

                auth_information_num3.setBackgroundResource(R.drawable.num_default);
                auth_information_txt3.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line3.setBackgroundResource(R.drawable.line_default);

                auth_information_num4.setBackgroundResource(R.drawable.num_default);
                auth_information_txt4.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line4.setBackgroundResource(R.drawable.line_default);

                auth_information_num5.setBackgroundResource(R.drawable.num_default);
                auth_information_txt5.setTextColor(getResources().getColor(R.color.main_gray));
                break;
            case 3:
                auth_information_num1.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt1.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line1.setBackgroundResource(R.drawable.line_checked);

                auth_information_num2.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt2.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line2.setBackgroundResource(R.drawable.line_checked);

                auth_information_num3.setBackgroundResource(R.drawable.num_3);
                auth_information_num3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.num_line_next));
                auth_information_txt3.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line3.setBackgroundResource(R.drawable.line_default);

                auth_information_num4.setBackgroundResource(R.drawable.num_default);
                auth_information_txt4.setTextColor(getResources().getColor(R.color.main_gray));
                auth_information_line4.setBackgroundResource(R.drawable.line_default);

                auth_information_num5.setBackgroundResource(R.drawable.num_default);
                auth_information_txt5.setTextColor(getResources().getColor(R.color.main_gray));
                break;
            case 4:
                auth_information_num1.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt1.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line1.setBackgroundResource(R.drawable.line_checked);

                auth_information_num2.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt2.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line2.setBackgroundResource(R.drawable.line_checked);

                auth_information_num3.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt3.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line3.setBackgroundResource(R.drawable.line_checked);

                auth_information_num4.setBackgroundResource(R.drawable.num_4);
                auth_information_num4.startAnimation(AnimationUtils.loadAnimation(this, R.anim.num_line_next));
                auth_information_txt4.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line4.setBackgroundResource(R.drawable.line_default);

                auth_information_num5.setBackgroundResource(R.drawable.num_default);
                auth_information_txt5.setTextColor(getResources().getColor(R.color.main_gray));
                break;
            // Last step: all four lines are checked, and there is no line after marker 5 to reset.
            case 5:
                auth_information_num1.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt1.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line1.setBackgroundResource(R.drawable.line_checked);

                auth_information_num2.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt2.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line2.setBackgroundResource(R.drawable.line_checked);

                auth_information_num3.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt3.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line3.setBackgroundResource(R.drawable.line_checked);

                auth_information_num4.setBackgroundResource(R.drawable.num_checked);
                auth_information_txt4.setTextColor(getResources().getColor(R.color.main_red));
                auth_information_line4.setBackgroundResource(R.drawable.line_checked);

                auth_information_num5.setBackgroundResource(R.drawable.num_5);
                auth_information_num5.startAnimation(AnimationUtils.loadAnimation(this, R.anim.num_line_next));
                auth_information_txt5.setTextColor(getResources().getColor(R.color.main_red));
                break;
        }
    }


}
