/*
 * Shows the account page: the user's name, phone and usable balance, plus entries that open other
 * screens. On each resume while logged in, a balance query runs and, only if it succeeds, a
 * capital query follows. Both replies are stored together in the USER preferences and then shown
 * through setViewData. A failed or expired reply instead wipes the USER preferences and opens
 * LoginActivity. Clicks are routed through one switch that checks login state or completeness
 * before opening a screen.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.ApplyHistoryActivity;
import com.lorrorex.FeedBackActivity;
import com.lorrorex.LoginActivity;
import com.lorrorex.MyBillActivity;
import com.lorrorex.R;
import com.lorrorex.RechargeActivity;
import com.lorrorex.RecordsActivity;
import com.lorrorex.UserCenterActivity;
import com.lorrorex.WebViewActivity;
import com.lorrorex.WithdrawalsActivity;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryCapitalRequest;
import com.lorrorex.request.QueryUserBalanceRequest;
import com.lorrorex.response.QueryCaptialResponse;
import com.lorrorex.response.QueryUserBalanceResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FormatUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * @ClassName: UserFragment.java
 * 我的（首页面）
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Host activity captured in onAttach, which the fragment lifecycle runs before onCreateView
	 * and onResume; every preference read, dialog, toast and navigation here goes through it.
	 */
	private Activity mActivity;
	/**
	 * Refers to the dialog of the latest balance query; whichever callback ends the chain
	 * dismisses what it points to at that moment.
	 */
	private ChangeContentDialog loadingDialog;
	
	// 控件
	private RelativeLayout user_topbar;
	private TextView user_top_record;
	private TextView user_realname_txt,user_phone_txt,user_balance_num_txt;
	private TextView user_withdrawals,user_recharge;
	private RelativeLayout user_item_mybill_relative,user_item_history_relative,user_item_problem_relative,user_item_feedback_relative,user_item_aboutus_relative;
	
	/**
	 * The layout is inflated without attaching it to the container, because the fragment manager
	 * adds it; initView must run before initListener, which uses the fields that initView fills.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initView(view);
		initListener();
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=activity;
	}

	/**
	 * Runs every time the page becomes visible, so balances are fetched again on each return; when
	 * logged out nothing is queried and the text views keep what they already show.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// 仅在用户登录的情况下，查询余额数据
		if(LogonUtil.isLogon(mActivity)){
			queryUserBalance();
		}
	}

	private void initView(View view) {
		user_topbar=(RelativeLayout) view.findViewById(R.id.user_topbar);
		user_top_record=(TextView) view.findViewById(R.id.user_top_record);
		user_realname_txt =(TextView) view.findViewById(R.id.user_realname_txt);
		user_phone_txt=(TextView) view.findViewById(R.id.user_phone_txt);
		user_balance_num_txt=(TextView) view.findViewById(R.id.user_balance_num_txt);
		user_withdrawals=(TextView) view.findViewById(R.id.user_withdrawals);
		user_recharge=(TextView) view.findViewById(R.id.user_recharge);
		user_item_mybill_relative=(RelativeLayout) view.findViewById(R.id.user_item_mybill_relative);
		user_item_history_relative=(RelativeLayout) view.findViewById(R.id.user_item_history_relative);
		user_item_problem_relative=(RelativeLayout) view.findViewById(R.id.user_item_problem_relative);
		user_item_feedback_relative=(RelativeLayout) view.findViewById(R.id.user_item_feedback_relative);
		user_item_aboutus_relative=(RelativeLayout) view.findViewById(R.id.user_item_aboutus_relative);
	}
	
	/**
	 * Reads back what saveUserData and login stored; it is called only after a successful capital
	 * query. An empty REALNAME shows the not-verified placeholder, and the balance is the stored
	 * text plus the yuan suffix, e.g. "120.50" shows "120.50元".
	 */
	private void setViewData() {
		if(SharedUtil.getStringValue(mActivity, "USER", "REALNAME").isEmpty()){
			user_realname_txt.setText("尚未实名");
		}else {
			user_realname_txt.setText(SharedUtil.getStringValue(mActivity, "USER", "REALNAME"));
		}
		
		user_phone_txt.setText(FormatUtil.phoneNumFormat(SharedUtil.getStringValue(mActivity, "USER", "PHONETEL")));
		user_balance_num_txt.setText(SharedUtil.getStringValue(mActivity, "USER", "USABLEBALANCE")+"元");
	}

	/**
	 * Each view registered here must have a matching case in onClick, or its taps fall through to
	 * default and do nothing.
	 */
	private void initListener() {
		user_topbar.setOnClickListener(this);
		user_top_record.setOnClickListener(this);
		user_withdrawals.setOnClickListener(this);
		user_recharge.setOnClickListener(this);
		user_item_mybill_relative.setOnClickListener(this);
		user_item_history_relative.setOnClickListener(this);
		user_item_problem_relative.setOnClickListener(this);
		user_item_feedback_relative.setOnClickListener(this);
		user_item_aboutus_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_topbar:// 用户中心

			if(LogonUtil.isLogon(mActivity)){
				Intent intent=new Intent(mActivity,UserCenterActivity.class);
				startActivity(intent);
			}else {
				// overridePendingTransition applies to the activity just started, so it must come
				// right after startActivity to get the slide-up entrance.
				mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
				
				mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
			}
			break;
			
		case R.id.user_top_record:// 记录
			if(LogonUtil.isLogon(mActivity)){
				Intent intent=new Intent(mActivity,RecordsActivity.class);
				startActivity(intent);
			}else {
				mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
				
				mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
			}
			break;
			
		case R.id.user_withdrawals:// 提现
			if(LogonUtil.checkComplete(mActivity)){
				Intent intent=new Intent(mActivity,WithdrawalsActivity.class);
				startActivity(intent);
			}
			
			break;
			
		case R.id.user_recharge:// 充值
			if(LogonUtil.checkComplete(mActivity)){
				Intent intent=new Intent(mActivity,RechargeActivity.class);
				startActivity(intent);
			}
			
			break;
			
		case R.id.user_item_mybill_relative:// 我的账单
			if(LogonUtil.isLogon(mActivity)){
				Intent intent=new Intent(mActivity,MyBillActivity.class);
				startActivity(intent);
			}else {
				mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
				
				mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
			}
			break;
			
		case R.id.user_item_history_relative:// 申请历史
			if(LogonUtil.isLogon(mActivity)){
				Intent intent=new Intent(mActivity,ApplyHistoryActivity.class);
				startActivity(intent);
			}else {
				mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
				
				mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
			}
			break;
			
		// FAQ and About both open WebViewActivity, and only the WEB_VIEW_JUMP_KEY value tells the
		// two apart.
		case R.id.user_item_problem_relative:// 常见问题
			Intent problemIntent=new Intent(mActivity,WebViewActivity.class);
			Bundle problemBundle=new Bundle();
			problemBundle.putString("WEB_VIEW_JUMP_KEY", "WEB_VIEW_VALUE_FAQ");
			problemIntent.putExtras(problemBundle);
			startActivity(problemIntent);
			
			break;
			
		// Feedback opens without any login check.
		case R.id.user_item_feedback_relative:// 意见反馈
			Intent intent=new Intent(mActivity,FeedBackActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.user_item_aboutus_relative:// 关于我们
			Intent aboutusIntent=new Intent(mActivity,WebViewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("WEB_VIEW_JUMP_KEY", "WEB_VIEW_VALUE_ABOUT_US");
			aboutusIntent.putExtras(bundle);
			startActivity(aboutusIntent);
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 查询用户余额
	 */
	private void queryUserBalance() {
		// The dialog stays open across both chained requests. It is dismissed on each failure path
		// here, otherwise in the queryCaptial callback. A query still in flight from an earlier
		// resume gives up its dialog to this one.
		if(loadingDialog!=null) loadingDialog.dismiss();
		loadingDialog=DialogUtil.createLoadingDialog(mActivity, "正在查询余额",false);
		loadingDialog.show();
		
		// Only the method name is set here; the map that execute() returns is what HttpRequestTask
		// posts off the main thread.
		QueryUserBalanceRequest mRequest=new QueryUserBalanceRequest();
		mRequest.setMethod("queryuserbalance");
		new HttpRequestTask(mRequest.execute(), mActivity, new HttpCallBack() {
			
			@Override
			public void callBack(String result) {
				QueryUserBalanceResponse response=new QueryUserBalanceResponse();
				response.execute(result);
				
				// Expiry is tested before success, so an overdue reply never reaches the capital
				// query.
				if(response.isOverdue()){// 登录过期
					loadingDialog.dismiss();
					
					SharedUtil.removeValueAll(mActivity, "USER");
					
					Toast.makeText(mActivity, response.getToastMessage(),Toast.LENGTH_SHORT).show();
					
					startActivity(new Intent(mActivity,LoginActivity.class));
					mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
					
				}else{
					if(response.isSucceed()){
						// The balance reply is passed on rather than saved, so nothing is stored
						// unless the capital query also succeeds.
						queryCaptial(response);
					}else {
						// Any other failure is handled like expiry (dialog closed, USER data
						// cleared, login opened), but the toast is shown before the wipe.
						loadingDialog.dismiss();
						
						Toast.makeText(mActivity, response.getToastMessage(),Toast.LENGTH_SHORT).show();
						
						SharedUtil.removeValueAll(mActivity, "USER");
						
						startActivity(new Intent(mActivity,LoginActivity.class));
						mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
					}
				}
			}
		}).execute();
	}
	
	/**
	 * 查询总资产
	 * @param balanceResponse
	 */
	private void queryCaptial(final QueryUserBalanceResponse balanceResponse) {
		// Second step of the chain, reached only from a successful balance reply; balanceResponse
		// is final so the callback can still read it when the capital reply arrives.
		QueryCapitalRequest mRequest=new QueryCapitalRequest();
		mRequest.setMethod("querycaptial");
		new HttpRequestTask(mRequest.execute(), mActivity, new HttpCallBack() {
			
			@Override
			public void callBack(String result) {
				// Dismissed first because this callback ends the chain on both branches.
				loadingDialog.dismiss();
				
				QueryCaptialResponse response=new QueryCaptialResponse();
				response.execute(result);
				
				if(response.isSucceed()){
					// Saving must come first, because setViewData reads the amounts back from
					// preferences and not from the responses.
					saveUserData(balanceResponse,response);// 保存用户数据
					setViewData();
				}else {
					Toast.makeText(mActivity, response.getToastMessage(),Toast.LENGTH_SHORT).show();
					
					SharedUtil.removeValueAll(mActivity, "USER");
					
					startActivity(new Intent(mActivity,LoginActivity.class));
					mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
				}
			}
		}).execute();
	}

	// 保存用户数据 
	private void saveUserData(final QueryUserBalanceResponse balanceResponse,
			QueryCaptialResponse response) {
		
		// Marks the session as logged on, then stores the total from the capital reply and the
		// frozen and usable amounts from the balance reply; of these three, setViewData shows only
		// USABLEBALANCE.
		LogonUtil.setLogonStatus(mActivity, true);
		
		SharedUtil.saveStringValue(mActivity, "USER", "ALLBALANCE", response.getCaptialsum());// 总资产
		SharedUtil.saveStringValue(mActivity, "USER", "FROZENBALANCE", balanceResponse.getFrozenBalance());// 冻结金额
		SharedUtil.saveStringValue(mActivity, "USER", "USABLEBALANCE", balanceResponse.getUsableBalance());// 可用金额
	}

}
