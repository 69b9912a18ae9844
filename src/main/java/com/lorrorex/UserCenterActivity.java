/*
 * Shows the signed-in user's account centre and refreshes the account information from the server
 * each time the screen resumes. A successful reply is copied field by field into the "USER" shared
 * store by saveUserData, and setStatus then reads the stored USERAUTHFLAG back to label the
 * authentication row. A reply that is overdue or unsuccessful clears the "USER" store, shows the
 * server's message, broadcasts "Home_SwitchUserSetting" and closes the screen. Confirmed logout
 * performs the same clear, broadcast and close without a message, while the other rows open their
 * own activities.
 */
package com.lorrorex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryUserAcctInfoRequest;
import com.lorrorex.response.QueryUserAcctInfoResponse;
import com.lorrorex.utils.BroadCastUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener{
	private RelativeLayout user_center_top_back;
	private RelativeLayout user_center_item_authentication_relative;
	private RelativeLayout user_center_item_password_relative;
	private RelativeLayout user_center_item_mycard_relative;
	private TextView user_center_item_authentication_status;
	private TextView user_center_logout;
	/**
	 * Replaced on every query, and the callback dismisses whatever dialog this field holds when
	 * the reply arrives.
	 */
	private ChangeContentDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		
		initView();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	private void initData(){
		// A query still in flight from an earlier resume gives up its dialog to this one.
		if (loadingDialog != null) loadingDialog.dismiss();
		loadingDialog = DialogUtil.createLoadingDialog(this, "正在获取实名信息", false);
		loadingDialog.show();
		QueryUserAcctInfoRequest request = new QueryUserAcctInfoRequest();
		request.setMethod("queryuseracctinfo");
		request.setWithBalance("false");
		HttpRequestTask task = new HttpRequestTask(request.execute(), this, new HttpCallBack() {
			
			@Override
			public void callBack(String result) {
				QueryUserAcctInfoResponse response = new QueryUserAcctInfoResponse();
				response.execute(result);
				// The dialog is dismissed before branching, so every outcome closes it.
				loadingDialog.dismiss();
				// The overdue and unsuccessful branches perform the same clear, toast, broadcast
				// and finish steps.
				if(response.isOverdue()){
					SharedUtil.removeValueAll(UserCenterActivity.this, "USER");
					Toast.makeText(UserCenterActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
					BroadCastUtil.sendBroadCast(UserCenterActivity.this, "Home_SwitchUserSetting");
					finish();
				}else{
					if(response.isSucceed()){
						// Saving must come first, because setStatus reads the authentication flag
						// from the store rather than from the response.
						saveUserData(response);
						setStatus();
					}else{
						SharedUtil.removeValueAll(UserCenterActivity.this, "USER");
						Toast.makeText(UserCenterActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
						BroadCastUtil.sendBroadCast(UserCenterActivity.this, "Home_SwitchUserSetting");
						finish();
					}
				}
			}
		});
		task.execute();
	}
	
	private void setStatus(){
		// Only the stored value "2" counts as authenticated, which hides the route to the
		// authentication screen by making the row unclickable. Any other value, or a missing one,
		// leaves the row clickable. Calling equals on the literal keeps a null lookup from
		// throwing.
		if("2".equals(SharedUtil.getStringValue(UserCenterActivity.this, "USER", "USERAUTHFLAG"))){
			user_center_item_authentication_status.setText("已认证");
			user_center_item_authentication_relative.setClickable(false);
		}else{
			user_center_item_authentication_status.setText("未认证");
			user_center_item_authentication_relative.setClickable(true);
		}
	}
	
	private void initView(){
		user_center_top_back = (RelativeLayout) findViewById(R.id.user_center_top_back);
		user_center_item_authentication_relative = (RelativeLayout) findViewById(R.id.user_center_item_authentication_relative);
		// Starts unclickable until setStatus has the stored authentication flag.
		user_center_item_authentication_relative.setClickable(false);
		user_center_item_password_relative = (RelativeLayout) findViewById(R.id.user_center_item_password_relative);
		user_center_item_mycard_relative = (RelativeLayout) findViewById(R.id.user_center_item_mycard_relative);
		user_center_item_authentication_status = (TextView) findViewById(R.id.user_center_item_authentication_status);
		user_center_logout = (TextView) findViewById(R.id.user_center_logout);
	}
	
	private void initListener(){
		// This activity handles all five clickable views in its single onClick, dispatching on
		// view id.
		user_center_top_back.setOnClickListener(this);
		user_center_item_authentication_relative.setOnClickListener(this);
		user_center_item_password_relative.setOnClickListener(this);
		user_center_item_mycard_relative.setOnClickListener(this);
		user_center_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_top_back:
			finish();
			break;
		case R.id.user_center_item_authentication_relative:
			Intent intent_item_authentication_relative = new Intent(this,AuthenticationActivity.class);
			startActivity(intent_item_authentication_relative);
			break;
		case R.id.user_center_item_password_relative:
			Intent intent_item_password_relative = new Intent(this,PasswordManageActivity.class);
			startActivity(intent_item_password_relative);
			break;
		case R.id.user_center_item_mycard_relative:
			Intent intent_item_mycard_relative = new Intent(this,MyEbankActivity.class);
			startActivity(intent_item_mycard_relative);
			break;
		case R.id.user_center_logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提醒");
			builder.setMessage("是否退出登录?");
			// A null listener makes the cancel button only close the dialog.
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing the store and broadcasting "Home_SwitchUserSetting" before finish
					// matches the session-failure path in initData.
					SharedUtil.removeValueAll(UserCenterActivity.this, "USER");
					BroadCastUtil.sendBroadCast(UserCenterActivity.this, "Home_SwitchUserSetting");
					finish();
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes each field of the reply under its own upper-case key in the "USER" store, overwriting
	 * any earlier value. Other screens and setStatus read these keys back, and removeValueAll on
	 * "USER" clears them all at once.
	 */
	private void saveUserData(QueryUserAcctInfoResponse response){
		SharedUtil.saveStringValue(this, "USER","AUTOINVESTSTATUS", response.getAutoInvestStatus());
		SharedUtil.saveStringValue(this, "USER","USERNAME", response.getUserName());
		SharedUtil.saveStringValue(this, "USER","AGE", response.getAGE());
		SharedUtil.saveStringValue(this, "USER","BANKSTATUS", response.getBankStatus());
		SharedUtil.saveStringValue(this, "USER","ACNO", response.getAcno());
		SharedUtil.saveStringValue(this, "USER","BORNDATE", response.getBornDate());
		SharedUtil.saveStringValue(this, "USER","CERTID", response.getCertID());
		SharedUtil.saveStringValue(this, "USER","CITY", response.getCity());
		SharedUtil.saveStringValue(this, "USER","EDUCATION", response.getEducation());
		SharedUtil.saveStringValue(this, "USER","EMAIL", response.getEMail());
		SharedUtil.saveStringValue(this, "USER","EMAILAUTHFLAG", response.getEMailAuthFlag());
		SharedUtil.saveStringValue(this, "USER","EMPLOYEETYPE", response.getEmployeeType());
		SharedUtil.saveStringValue(this, "USER","FAMILYADD", response.getFamilyAdd());
		SharedUtil.saveStringValue(this, "USER","FROZENLOCKFALG", response.getFrozenLockFalg());
		SharedUtil.saveStringValue(this, "USER","INCOMELEVEL", response.getInComeLevel());
		SharedUtil.saveStringValue(this, "USER","INDUSTRYTYPE", response.getIndustryType());
		SharedUtil.saveStringValue(this, "USER","INVESTAUTHFLAG", response.getInvestAuthFlag());
		SharedUtil.saveStringValue(this, "USER","LEVEL", response.getLevel());
		SharedUtil.saveStringValue(this, "USER","LIVESTATE", response.getLiveState());
		SharedUtil.saveStringValue(this, "USER","MARRIAGE", response.getMarriage());
		SharedUtil.saveStringValue(this, "USER","PHONEAUTHFLAG", response.getPhoneAuthFlag());
		SharedUtil.saveStringValue(this, "USER","PHONETEL", response.getPhoneTel());
		SharedUtil.saveStringValue(this, "USER","PHONETEL_SHOW", response.getPhoneTel_Show());
		SharedUtil.saveStringValue(this, "USER","POSITION", response.getPosition());
		SharedUtil.saveStringValue(this, "USER","REALNAME", response.getRealName());
		SharedUtil.saveStringValue(this, "USER","SECURITYANSWERONE", response.getSecurityAnswerOne());
		SharedUtil.saveStringValue(this, "USER","SECURITYANSWERTWO", response.getSecurityAnswerTwo());
		SharedUtil.saveStringValue(this, "USER","SECURITYANSWERTHREE", response.getSecurityAnswerThree());
		SharedUtil.saveStringValue(this, "USER","SECURITYQUESTIONFLAG", response.getSecurityQuestionFlag());
		SharedUtil.saveStringValue(this, "USER","SECURITYQUESTIONONE", response.getSecurityQuestionOne());
		SharedUtil.saveStringValue(this, "USER","SECURITYQUESTIONTWO", response.getSecurityQuestionTwo());
		SharedUtil.saveStringValue(this, "USER","SECURITYQUESTIONTHREE", response.getSecurityQuestionThree());
		SharedUtil.saveStringValue(this, "USER","SEXUAL", response.getSexual());
		SharedUtil.saveStringValue(this, "USER","SHOWCERTID", response.getShowCertID());
		SharedUtil.saveStringValue(this, "USER","TRANSPWDFLAG", response.getTransPWDFlag());
		SharedUtil.saveStringValue(this, "USER","USERAUTHFLAG", response.getUserAuthFlag());
	}
}
