package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.PaymentApplicationRequest;
import com.lorrorex.request.QueryCapitalRequest;
import com.lorrorex.request.QueryUserBalanceRequest;
import com.lorrorex.response.PaymentApplicationResponse;
import com.lorrorex.response.QueryCaptialResponse;
import com.lorrorex.response.QueryUserBalanceResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * 一键还款
 */
public class OneKeyRepaymentActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Intent extra read as a string for the serial number given to setSerialno. Like
	 * INTENT_DATA_TOTAL_KEY, it is read from the launching intent each time it is needed.
	 */
	public static final String INTENT_DATA_SERIAL_KEY = "INTENT_DATA_SERIAL_KEY";
	/** 还款总额 */
	public static final String INTENT_DATA_TOTAL_KEY = "INTENT_DATA_TOTAL_KEY";
	/** 返回按钮 */
	private RelativeLayout one_key_repayment_top_back_bg;

	/** 账户余额 */
	private TextView one_key_repayment_acount_balance;
	/** 一键还款的总数额 */
	private TextView one_key_repayment_total_num;
	/** 确认扣款 */
	private TextView one_key_repayment_ok;

	/** 加载提示框 */
	private ChangeContentDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_repayment);
		initView();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The balance is queried again on every resume, for example after returning from another
		// screen, so the figure shown follows the server.
		if (LogonUtil.isLogon(this))
			queryUserBalance();
	}

	private void initView() {
		one_key_repayment_top_back_bg = (RelativeLayout) findViewById(R.id.one_key_repayment_top_back_bg);
		one_key_repayment_acount_balance = (TextView) findViewById(R.id.one_key_repayment_acount_balance);
		one_key_repayment_total_num = (TextView) findViewById(R.id.one_key_repayment_total_num);
		one_key_repayment_ok = (TextView) findViewById(R.id.one_key_repayment_ok);

	}

	/**
	 * Called only after both queries succeed. The usable balance comes from the value saveUserData
	 * has just stored; a missing total extra would appear as "¥ null" through string
	 * concatenation.
	 */
	private void setViewData() {
		one_key_repayment_total_num.setText("¥ "
				+ getIntent().getStringExtra(INTENT_DATA_TOTAL_KEY));
		one_key_repayment_acount_balance.setText("可用余额 : "
				+ SharedUtil.getStringValue(this, "USER", "USABLEBALANCE")
				+ "元");
	}

	private void initListener() {
		one_key_repayment_top_back_bg.setOnClickListener(this);
		one_key_repayment_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_key_repayment_top_back_bg:

			finish();
			break;
		case R.id.one_key_repayment_ok:
			paymentApplication();
			break;

		default:
			break;
		}

	}

	/**
	 * 还款申请
	 */
	private void paymentApplication() {
		// Each tap builds a new dialog and stores it in the shared field, and the callback below
		// dismisses it.
		loadingDialog = DialogUtil.createLoadingDialog(this, "正在还款", false);
		loadingDialog.show();

		PaymentApplicationRequest request = new PaymentApplicationRequest();
		request.setMethod("paymentapplication");
		request.setSerialno(getIntent().getStringExtra(INTENT_DATA_SERIAL_KEY));
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				request.execute(), this, new HttpCallBack() {

					@Override
					public void callBack(String data) {
						loadingDialog.dismiss();
						PaymentApplicationResponse response = new PaymentApplicationResponse();
						response.execute(data);

						// Checked before the success test, so an expired session ends the callback
						// without showing either toast.
						if (LogonUtil.unLogon(response.isOverdue(),
								loadingDialog, OneKeyRepaymentActivity.this,
								response.getToastMessage()))
							return;

						// On success the server message is always shown; the screen closes only
						// when the result equals "S", and otherwise it stays open.
						if (response.isSucceed()) {
							Toast.makeText(OneKeyRepaymentActivity.this,
									response.getMsg(), Toast.LENGTH_SHORT)
									.show();
							if (response.getResult().equals("S")) {
								finish();
							}
						} else {
							Toast.makeText(OneKeyRepaymentActivity.this,
									response.getToastMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		httpRequestTask.execute();
	}

	/**
	 * 查询用户余额
	 */
	private void queryUserBalance() {
		// This dialog is not dismissed on success. It stays up while queryCaptial runs and is
		// closed in that method's callback.
		loadingDialog = DialogUtil.createLoadingDialog(this, "正在查询余额", false);
		loadingDialog.show();

		QueryUserBalanceRequest request = new QueryUserBalanceRequest();
		request.setMethod("queryuserbalance");
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				request.execute(), this, new HttpCallBack() {

					@Override
					public void callBack(String data) {
						QueryUserBalanceResponse response = new QueryUserBalanceResponse();
						response.execute(data);

						// An expired session clears every cached "USER" value and opens the login
						// screen sliding up from the bottom. This activity is not finished, so it
						// stays underneath.
						if (response.isOverdue()) {
							loadingDialog.dismiss();
							SharedUtil.removeValueAll(
									OneKeyRepaymentActivity.this, "USER");
							Toast.makeText(OneKeyRepaymentActivity.this,
									response.getToastMessage(),
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(
									OneKeyRepaymentActivity.this,
									LoginActivity.class));
							overridePendingTransition(
									R.anim.b_slide_in_from_bottom,
									R.anim.a_dont_move);
							return;
						}

						if (response.isSucceed()) {
							queryCaptial(response);
						} else {
							// A plain failure is handled like an expired session: the dialog
							// closes, the cache is cleared and LoginActivity opens.
							loadingDialog.dismiss();
							Toast.makeText(OneKeyRepaymentActivity.this,
									response.getToastMessage(),
									Toast.LENGTH_SHORT).show();
							SharedUtil.removeValueAll(
									OneKeyRepaymentActivity.this, "USER");
							startActivity(new Intent(
									OneKeyRepaymentActivity.this,
									LoginActivity.class));
							overridePendingTransition(
									R.anim.b_slide_in_from_bottom,
									R.anim.a_dont_move);
						}
					}
				});
		httpRequestTask.execute();
	}

	/**
	 * 查询我的资产
	 */
	private void queryCaptial(final QueryUserBalanceResponse balanceResponse) {
		// Runs only after a successful balance query and keeps that response, so both results are
		// stored together once this asset query also succeeds.
		QueryCapitalRequest request = new QueryCapitalRequest();
		request.setMethod("querycaptial");
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				request.execute(), this, new HttpCallBack() {

					@Override
					public void callBack(String data) {
						// Closes the dialog opened by queryUserBalance, whatever the outcome of
						// this second query.
						loadingDialog.dismiss();
						QueryCaptialResponse response = new QueryCaptialResponse();
						response.execute(data);

						if (response.isSucceed()) {
							// The save must come before setViewData, because setViewData reads
							// USABLEBALANCE back from preferences rather than from the response.
							saveUserData(balanceResponse, response);
							setViewData();
						} else {
							Toast.makeText(OneKeyRepaymentActivity.this,
									response.getToastMessage(),
									Toast.LENGTH_SHORT).show();
							SharedUtil.removeValueAll(
									OneKeyRepaymentActivity.this, "USER");
							startActivity(new Intent(
									OneKeyRepaymentActivity.this,
									LoginActivity.class));
							overridePendingTransition(
									R.anim.b_slide_in_from_bottom,
									R.anim.a_dont_move);
						}
					}
				});
		httpRequestTask.execute();
	}

	private void saveUserData(final QueryUserBalanceResponse response,
			final QueryCaptialResponse captialResponse) {
		// 存储用户的信息
		LogonUtil.setLogonStatus(this, true);
		// ALLBALANCE comes from the asset query, while the frozen and usable balances below come
		// from the balance query.
		SharedUtil.saveStringValue(this, "USER", "ALLBALANCE",
				captialResponse.getCaptialsum());
		// 冻结余额
		SharedUtil.saveStringValue(this, "USER", "FROZENBALANCE",
				response.getFrozenBalance());
		// 可用余额
		SharedUtil.saveStringValue(this, "USER", "USABLEBALANCE",
				response.getUsableBalance());
	}
}
