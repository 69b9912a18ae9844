package com.lorrorex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.HX_BindingCardRequest;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.SharedUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * 1、未开户客户
 *
 * 2、已开户，无存管账户
 *
 * 3、存管客户
 */

public class MyEbankActivity extends AppCompatActivity {

	private RelativeLayout my_ebank_top_back_bg;

	/** 卡背景 */
	private RelativeLayout my_ebank_content_bg;

	/** 姓名 */
	private TextView my_ebank_content_name;

	/** 卡号 */
	private TextView my_ebank_content_num;

	/** 底部按钮 */
	private TextView my_ebank_add;

	/** 加载提示框 */
	private ChangeContentDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ebank);

		initView();
		initListener();
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		my_ebank_top_back_bg = (RelativeLayout) findViewById(R.id.my_ebank_top_back_bg);

		// getSize fills point with the display size in pixels; only point.x is used below.
		Point point = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(point);

		my_ebank_content_bg = (RelativeLayout) findViewById(R.id.my_ebank_content_bg);
		// The card width is the display width minus a margin dimension, and the height is two
		// fifths of that width. For example, a 1080-pixel display with a 60-pixel dimension gives
		// a width of 1020 and a height of round(2040 / 5f) = 408.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				point.x - getResources().getDimensionPixelOffset(R.dimen.my_ebank_btn_left_right),
				Math.round((point.x - getResources().getDimensionPixelOffset(R.dimen.my_ebank_btn_left_right)) * 2 / 5f));
		params.topMargin = getResources().getDimensionPixelOffset(
				R.dimen.my_ebank_card_left_right);
		my_ebank_content_bg.setLayoutParams(params);
		my_ebank_content_bg.setPadding(
				getResources().getDimensionPixelOffset(R.dimen.my_ebank_card_padding),
				getResources().getDimensionPixelOffset(R.dimen.my_ebank_card_padding),
				getResources().getDimensionPixelOffset(R.dimen.my_ebank_card_padding),
				getResources().getDimensionPixelOffset(R.dimen.my_ebank_card_padding));

		my_ebank_content_name = (TextView) findViewById(R.id.my_ebank_content_name);
		my_ebank_content_num = (TextView) findViewById(R.id.my_ebank_content_num);
		my_ebank_add = (TextView) findViewById(R.id.my_ebank_add);
	}

	/**
	 * 控件监听初始化
	 */
	private void initListener() {
		my_ebank_top_back_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// Checked first: any value other than "2", a missing one included, means no account has
		// been opened, so the card is hidden and the button leads to AuthenticationActivity. For
		// example, a USERAUTHFLAG of "1" lands here whatever BANKSTATUS holds.
		if (!"2".equals(SharedUtil.getStringValue(this, "USER",
				"USERAUTHFLAG"))) {
			my_ebank_content_bg.setVisibility(View.GONE);
			my_ebank_add.setVisibility(View.VISIBLE);
			my_ebank_add.setText(getResources()
					.getString(R.string.my_ebank_open));
			my_ebank_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyEbankActivity.this,
							AuthenticationActivity.class);
					startActivity(intent);
				}
			});
		} else if (!"2".equals(SharedUtil.getStringValue(this, "USER",
				"BANKSTATUS"))) {
			// Reached only when USERAUTHFLAG is "2" and BANKSTATUS is not "2": the account exists
			// but has no bound card, so the button starts bindCard.
			my_ebank_content_bg.setVisibility(View.GONE);
			my_ebank_add.setVisibility(View.VISIBLE);
			my_ebank_add.setText(getResources()
					.getString(R.string.my_ebank_bind));
			my_ebank_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bindCard();
				}
			});
		} else {
			// Both flags are "2": the card panel shows the cached real name and account number,
			// and the bottom button is hidden.
			my_ebank_content_bg.setVisibility(View.VISIBLE);
			my_ebank_add.setVisibility(View.GONE);
			my_ebank_content_name.setText(SharedUtil
					.getStringValue(this, "USER", "REALNAME"));
			my_ebank_content_num.setText(SharedUtil
					.getStringValue(this, "USER", "ACNO"));
		}
	}

	/**
	 * 绑卡
	 */
	private void bindCard() {
		// Each tap creates a new dialog and stores it in the field, replacing the previous one;
		// the callback dismisses whichever dialog the field holds when the reply arrives.
		loadingDialog = DialogUtil.createLoadingDialog(this,
				"正在请求邦卡", false);
		loadingDialog.show();

		HX_BindingCardRequest request = new HX_BindingCardRequest();
		request.setMethod("hx_BindingCard");
		HttpRequestTask httpRequestTask = new HttpRequestTask(request.execute(),
				this, new HttpCallBack() {

					@Override
					public void callBack(String data) {
						loadingDialog.dismiss();
						// An empty reply shows a toast, and the bank page is not opened.
						if (data.isEmpty()) {
							Toast.makeText(
									MyEbankActivity.this,
									getResources()
											.getString(
													R.string.toast_bank_result_empty),
									Toast.LENGTH_SHORT).show();
							return;
						}

						// The whole reply text is passed on unchanged as HUAXING_JUMP_URL,
						// together with a HUAXING_JUMP marker naming the card-binding case;
						// nothing is parsed here.
						Intent intent = new Intent(MyEbankActivity.this,
								InvestmentBankActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("HUAXING_JUMP",
								"HUAXING_VALUE_BIND_CARD");
						bundle.putString(
								"HUAXING_JUMP_URL", data);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		httpRequestTask.execute();
	}
}
