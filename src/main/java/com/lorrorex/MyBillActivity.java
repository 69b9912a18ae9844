/*
 * Shows the signed-in user's bills in a list and refreshes them from the server each time the
 * screen comes back to the foreground. onResume calls initData only when LogonUtil.isLogon is
 * true. initData shows a loading dialog, sends a querypaymentlist request and, in the callback,
 * parses the reply and switches between the list and the no-data panel. initView must run before
 * any refresh, because the callback writes to the views and needs the RecyclerView it sets up.
 */
package com.lorrorex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorrorex.adapter.MyBillAdapterListAdapter;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryPaymentListRequest;
import com.lorrorex.response.QueryPaymentListResponse;
import com.lorrorex.utils.AnimationUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * 我的账单
 */

public class MyBillActivity extends AppCompatActivity {

	private RelativeLayout my_bill_top_back_bg;

	private LinearLayout my_bill_no_data_linear;

	/** 列表 */
	private RecyclerView my_bill_listview;

	/**
	 * Rebuilt from each successful reply, so it shows the latest query rather than being updated
	 * in place.
	 */
	private MyBillAdapterListAdapter adapter;

	/** 加载提示框 */
	private ChangeContentDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill);

		initView();
		initListener();
	}

	/**
	 * Runs on first display and again on every return to this screen, so bills are queried again
	 * each time. A signed-out user gets no request, and the views keep their current state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (LogonUtil.isLogon(this)) {
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The dialog is built once per activity. Later refreshes show it again and reset its text.
		if (null == loadingDialog) {
			loadingDialog = DialogUtil.createLoadingDialog(MyBillActivity.this,
					"正在查询账单", false);
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing()) loadingDialog.show();
			loadingDialog.changeContent("正在查询账单", -1);
		}

		QueryPaymentListRequest request = new QueryPaymentListRequest();
		request.setMethod("querypaymentlist");
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				request.execute(), this, new HttpCallBack() {

					@Override
					public void callBack(String data) {
						// Dismissed before the reply is parsed, so every path below, including the
						// early return, leaves the dialog closed.
						loadingDialog.dismiss();
						QueryPaymentListResponse response = new QueryPaymentListResponse();
						response.execute(data);

						// When unLogon returns true, the callback ends here and nothing else is
						// shown; the no-data panel and the list keep their previous state.
						if (LogonUtil.unLogon(response.isOverdue(), null,
								MyBillActivity.this, response.getToastMessage()))
							return;

						if (response.isSucceed()) {
							// A successful call whose flag is anything other than "S" (null
							// included) is shown as no data, not as an error; only a failed call
							// produces a toast.
							if ("S".equals(response.getFlag())) {
								my_bill_no_data_linear.setVisibility(View.GONE);
								my_bill_listview.setVisibility(View.VISIBLE);
								adapter = new MyBillAdapterListAdapter(
										MyBillActivity.this, response);

								my_bill_listview.setAdapter(adapter);

								// Set each time a new adapter is attached, so the rows animate in
								// on every refresh.
								my_bill_listview
										.setLayoutAnimation(AnimationUtil
												.getListAnimation(MyBillActivity.this));
							} else {
								my_bill_no_data_linear.setVisibility(View.VISIBLE);
								my_bill_listview
										.setVisibility(View.GONE);
							}
						} else {
							Toast.makeText(MyBillActivity.this,
									response.getToastMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		httpRequestTask.execute();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		my_bill_top_back_bg = (RelativeLayout) findViewById(R.id.my_bill_top_back_bg);
		my_bill_no_data_linear = findViewById(R.id.my_bill_no_data_linear);
		my_bill_listview = findViewById(R.id.my_bill_listview);

		// The RecyclerView needs a layout manager before initData attaches an adapter; this one
		// lays the rows out as a vertical list.
		my_bill_listview.setLayoutManager(new LinearLayoutManager(this));
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		my_bill_top_back_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
