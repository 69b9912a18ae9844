/*
 * Logs a user in, then fills local storage with the account's profile and balances through four
 * chained server calls. A login tap validates the trimmed fields and sends the logon request. On
 * success, the account-info, balance and total-capital queries run in turn, each started from the
 * previous callback and handed the earlier responses. One loading dialog spans the whole chain and
 * is dismissed on any failure or at the final reply. A failure clears the USER preferences and
 * shows a toast, while full success saves every field, marks the user logged on and closes the
 * screen.
 */
package com.lorrorex;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.LogonRequest;
import com.lorrorex.request.QueryCapitalRequest;
import com.lorrorex.request.QueryUserAcctInfoRequest;
import com.lorrorex.request.QueryUserBalanceRequest;
import com.lorrorex.response.LogonResponse;
import com.lorrorex.response.QueryCaptialResponse;
import com.lorrorex.response.QueryUserAcctInfoResponse;
import com.lorrorex.response.QueryUserBalanceResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView login_exit_img;//退出页面
    private TextView login_forget_password_txt;//忘记密码？
    private TextView login_bottom_login;//登录
    private TextView login_bottom_register;//注册

    private TextInputLayout login_username_layout;//用户名
    private TextInputEditText login_username_edt;
    private TextInputLayout login_password_layout;//密码
    private TextInputEditText login_password_edt;

    private ChangeContentDialog loadingDialog;
    /**
     * Filled by the background lookup started in onResume and read when the logon request is
     * built. Until a lookup finishes, it still holds its initial value, and that value is what
     * gets sent.
     */
    private String ipAddress = "";//IP地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取手机IP地址
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread so the lookup does not block the main thread. It repeats on
                // every resume, so coming back to this screen refreshes the address.
                ipAddress = LogonUtil.getNetIp();
            }
        }).start();

    }

    /**
     * 初始化view
     */
    private void initView() {

        login_exit_img = (ImageView) findViewById(R.id.login_exit_img);

        // This view is only needed here for sizing, so it stays a local variable rather than a
        // field.
        ImageView login_bottom_img = (ImageView) findViewById(R.id.login_bottom_img);
        login_forget_password_txt = (TextView) findViewById(R.id.login_forget_password_txt);
        login_bottom_login = (TextView) findViewById(R.id.login_bottom_login);
        login_bottom_register = (TextView) findViewById(R.id.login_bottom_register);

        login_username_layout = (TextInputLayout) findViewById(R.id.login_username_layout);
        login_username_edt = (TextInputEditText) findViewById(R.id.login_username_edt);
        login_password_layout = (TextInputLayout) findViewById(R.id.login_password_layout);
        login_password_edt = (TextInputEditText) findViewById(R.id.login_password_edt);

        //获取屏幕宽度
        Point point = new Point();
        ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(point);

        //按比例设置底部图片高度
        int height = Math.round(point.x / 2.67F);

        // The image spans the full screen width and is pinned to the parent's bottom. Replacing
        // its layout params discards any size or rules set in the XML layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x,height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        login_bottom_img.setLayoutParams(params);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        login_exit_img.setOnClickListener(this);
        login_bottom_login.setOnClickListener(this);
        login_bottom_register.setOnClickListener(this);
        login_forget_password_txt.setOnClickListener(this);

        // Only onTextChanged does work in either watcher; the other two callbacks are required by
        // TextWatcher and stay empty.
        login_username_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in a field removes the error that login set on it, so an error never
                // outlives the next edit.
                login_username_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        login_password_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                login_password_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 设置点击响应
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_exit_img://退出此页面

                finish();
                // overridePendingTransition must come right after finish to replace the default
                // exit animation. The back key and a fully successful login use the same
                // slide-out.
                overridePendingTransition(R.anim.a_dont_move,R.anim.b_slide_out_from_top);

                break;
            case R.id.login_bottom_login://登录

                // Both values are trimmed, so input made only of spaces counts as empty in login.
                login(login_username_edt.getText().toString().trim(),
                        login_password_edt.getText().toString().trim());

                break;
            case R.id.login_bottom_register://注册

                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

                break;
            case R.id.login_forget_password_txt://忘记密码

                startActivity(new Intent(LoginActivity.this, ChangeLoginPwActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login(String userName, String passWord) {

        // The checks run in order and stop at the first failure, so with both fields empty only
        // the username error shows.
        if (userName.isEmpty()) {
            login_username_layout.setError(getResources().getString(R.string.login_toast_phone_empty));
            return;
        }

        if (passWord.isEmpty()) {
            login_password_layout.setError(getResources().getString(R.string.login_toast_password_empty));
            return;
        }

        //生产logon登录请求报文
        LogonRequest request = new LogonRequest();
        request.setMethod("logon");
        request.setUserName(userName);
        request.setPassWord(passWord);
        request.setIpAddress(ipAddress);
        // Every logon sent from this screen carries an empty message code.
        request.setMsgCode("");

        //显示加载中
        loadingDialog = DialogUtil.createLoadingDialog(LoginActivity.this, "正在登录", false);
        loadingDialog.show();

        //发送登录请求
        new HttpRequestTask(request.execute(), LoginActivity.this, new HttpCallBack() {
            @Override
            public void callBack(String result) {

                //登录请求响应
                LogonResponse response = new LogonResponse();
                response.execute(result);

                // On success the dialog is left open and the chain moves on to the account query.
                // On failure the dialog closes and the USER preferences are cleared, so no earlier
                // values are kept.
                if(response.isSucceed()){
                    queryUserAcctInfo();//查询账户信息
                }else{
                    loadingDialog.dismiss();
                    //清除可能保存下来的用户信息
                    SharedUtil.removeValueAll(LoginActivity.this, "USER");
                    Toast.makeText(LoginActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();

    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the override afterwards gives the back
        // key the same slide-out as the close button.
        super.onBackPressed();
        overridePendingTransition(R.anim.a_dont_move, R.anim.b_slide_out_from_top);
    }

    /**
     * 查询用户账户详细信息更新本地信息
     */
    private void queryUserAcctInfo() {

        // The null check guards only this text change. The later callbacks call dismiss directly
        // and depend on login having created the dialog first.
        if(loadingDialog != null){
            loadingDialog.changeContent("正在更新信息",-1);
        }

        //生成查询用户账户信息请求报文
        QueryUserAcctInfoRequest request = new QueryUserAcctInfoRequest();
        request.setMethod("queryuseracctinfo");//报文方法
        // Balances come from the separate balance query that follows, so this request is sent with
        // its balance flag set to "false".
        request.setWithBalance("false");//是否查询用户资金账户信息


        //发送查询用户账户信息请求
        new HttpRequestTask(request.execute(), LoginActivity.this, new HttpCallBack() {
            @Override//请求结果
            public void callBack(String result) {
                QueryUserAcctInfoResponse response = new QueryUserAcctInfoResponse();
                response.execute(result);

                // An overdue reply is checked before isSucceed and ends the chain with the same
                // cleanup as a plain failure.
                if(response.isOverdue()){
                    loadingDialog.dismiss();
                    //清除可能保存下来的用户信息
                    SharedUtil.removeValueAll(LoginActivity.this, "USER");
                    Toast.makeText(LoginActivity.this,response.getToastMessage(),Toast.LENGTH_SHORT).show();
                    return;
                }

                if(response.isSucceed()){
                    // The account response is passed forward rather than stored in a field, so it
                    // reaches saveUserData as a parameter.
                    queryUserBalance(response);
                }else{
                    loadingDialog.dismiss();
                    //清除可能保存下来的用户信息
                    SharedUtil.removeValueAll(LoginActivity.this, "USER");
                    Toast.makeText(LoginActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 查询个人账户资金（可用余额，冻结金额）
     */
    private void queryUserBalance(final QueryUserAcctInfoResponse queryUserAcctInfoResponse) {

        // Only the method name is set on this request. The reply's frozen and usable amounts stay
        // in memory until the capital query also succeeds.
        QueryUserBalanceRequest request = new QueryUserBalanceRequest();
        request.setMethod("queryuserbalance");

        //发送查询用个人账户资金请求
        new HttpRequestTask(request.execute(), LoginActivity.this, new HttpCallBack() {
            @Override
            public void callBack(String result) {

                QueryUserBalanceResponse response = new QueryUserBalanceResponse();
                response.execute(result);

                if(response.isSucceed()){

                    // Both earlier responses travel to the last step, so nothing is written until
                    // every query has succeeded.
                    queryCaptial(queryUserAcctInfoResponse,response);
                }else{
                    loadingDialog.dismiss();
                    Toast.makeText(LoginActivity.this,response.getToastMessage(),Toast.LENGTH_SHORT).show();
                    //清除可能保存下来的用户信息
                    SharedUtil.removeValueAll(LoginActivity.this, "USER");
                }
            }
        }).execute();
    }

    /**
     * 查询客户总资产（总账户余额）
     */
    private void queryCaptial(final QueryUserAcctInfoResponse queryUserAcctInfoResponse, final QueryUserBalanceResponse queryUserBalanceResponse) {

        QueryCapitalRequest request = new QueryCapitalRequest();
        request.setMethod("querycaptial");

        //发送查询客户总资产申请
        new HttpRequestTask(request.execute(), LoginActivity.this, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                // This is the last request, so the dialog is dismissed before parsing and every
                // outcome from here ends the loading state.
                loadingDialog.dismiss();

                QueryCaptialResponse response = new QueryCaptialResponse();
                response.execute(result);

                if(response.isSucceed()){
                    // saveUserData first marks the user logged on, then writes each value as a
                    // string under its key in the USER preferences. The profile fields come from
                    // the account response, the total from the capital response, and the frozen
                    // and usable amounts from the balance response. All of it is written before
                    // finish is called.
                    saveUserData(queryUserAcctInfoResponse,queryUserBalanceResponse,response);//保存用户信息

                    finish();
                    overridePendingTransition(R.anim.a_dont_move,R.anim.b_slide_out_from_top);
                }else{
                    // On this last failure nothing has been saved yet, but the USER preferences
                    // are still cleared, as in every earlier failure branch.
                    Toast.makeText(LoginActivity.this,response.getToastMessage(),Toast.LENGTH_SHORT).show();
                    //清除可能保存下来的用户信息
                    SharedUtil.removeValueAll(LoginActivity.this, "USER");
                }

            }
        }).execute();
    }

    /**
     * 保存应用中用户信息
     */
    private void saveUserData(QueryUserAcctInfoResponse queryUserAcctInfoResponse,
                              QueryUserBalanceResponse queryUserBalanceResponse,
                              QueryCaptialResponse queryCaptialResponse) {

        //保存登录状态
        LogonUtil.setLogonStatus(LoginActivity.this, true);

        //保存 是否自动投资标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "AUTOINVESTSTATUS", queryUserAcctInfoResponse.getAutoInvestStatus());

        //保存 用户名
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "USERNAME", queryUserAcctInfoResponse.getUserName());

        //保存 年龄
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "AGE", queryUserAcctInfoResponse.getAGE());

        //保存 银行状态
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "BANKSTATUS", queryUserAcctInfoResponse.getBankStatus());

        //保存 账号
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "ACNO", queryUserAcctInfoResponse.getAcno());

        //保存 出生年月
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "BORNDATE", queryUserAcctInfoResponse.getBornDate());

        //保存 证件号码
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "CERTID", queryUserAcctInfoResponse.getCertID());

        //保存 城市
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "CITY", queryUserAcctInfoResponse.getCity());

        //保存 教育
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "EDUCATION", queryUserAcctInfoResponse.getEducation());

        //保存 邮箱
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "EMAIL", queryUserAcctInfoResponse.getEMail());

        //保存 邮箱授权标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "EMAILAUTHFLAG", queryUserAcctInfoResponse.getEMailAuthFlag());

        //保存 员工类型
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "EMPLOYEETYPE", queryUserAcctInfoResponse.getEmployeeType());

        //保存 居住地址
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "FAMILYADD", queryUserAcctInfoResponse.getFamilyAdd());

        //保存 用户是否被冻结
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "FROZENLOCKFALG", queryUserAcctInfoResponse.getFrozenLockFalg());

        //保存 收入
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "INCOMELEVEL", queryUserAcctInfoResponse.getInComeLevel());

        //保存 行业类型
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "INDUSTRYTYPE", queryUserAcctInfoResponse.getIndustryType());

        //保存 投资授权标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "INVESTAUTHFLAG", queryUserAcctInfoResponse.getInvestAuthFlag());

        //保存 级别
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "LEVEL", queryUserAcctInfoResponse.getLevel());

        //保存 居住状态
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "LIVESTATE", queryUserAcctInfoResponse.getLiveState());

        //保存 婚姻状态
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "MARRIAGE", queryUserAcctInfoResponse.getMarriage());

        //保存 电话授权标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "PHONEAUTHFLAG", queryUserAcctInfoResponse.getPhoneAuthFlag());

        //保存 手机号码
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "PHONETEL", queryUserAcctInfoResponse.getPhoneTel());

        //保存 手机号码显示格式
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "PHONETEL_SHOW", queryUserAcctInfoResponse.getPhoneTel_Show());

        //保存 职位
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "POSITION", queryUserAcctInfoResponse.getPosition());

        //保存 真实名字
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "REALNAME", queryUserAcctInfoResponse.getRealName());

        //保存 第一个密保问题答案
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYANSWERONE", queryUserAcctInfoResponse.getSecurityAnswerOne());

        //保存 第二个密保问题答案
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYANSWERTWO", queryUserAcctInfoResponse.getSecurityAnswerTwo());

        //保存 第三个密保问题答案
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYANSWERTHREE", queryUserAcctInfoResponse.getSecurityAnswerThree());

        //保存 密保问题授权标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYQUESTIONFLAG", queryUserAcctInfoResponse.getSecurityQuestionFlag());

        //保存 第一个密保问题
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYQUESTIONONE", queryUserAcctInfoResponse.getSecurityQuestionOne());

        //保存 第二个密保问题
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYQUESTIONTWO", queryUserAcctInfoResponse.getSecurityQuestionTwo());

        //保存 第三个密保问题
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SECURITYQUESTIONTHREE", queryUserAcctInfoResponse.getSecurityQuestionThree());

        //保存 性别
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SEXUAL", queryUserAcctInfoResponse.getSexual());

        //保存 显示证件号码
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "SHOWCERTID", queryUserAcctInfoResponse.getShowCertID());

        //保存 交易密码标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "TRANSPWDFLAG", queryUserAcctInfoResponse.getTransPWDFlag());

        //保存 用户认证标志
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "USERAUTHFLAG", queryUserAcctInfoResponse.getUserAuthFlag());

        //保存 客户总资产
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "ALLBALANCE", queryCaptialResponse.getCaptialsum());

        //保存 冻结金额
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "FROZENBALANCE", queryUserBalanceResponse.getFrozenBalance());

        //保存 可用金额
        SharedUtil.saveStringValue(LoginActivity.this, "USER", "USABLEBALANCE", queryUserBalanceResponse.getUsableBalance());


    }
}
