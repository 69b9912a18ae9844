package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 密码管理
 *
 */

public class PasswordManageActivity extends AppCompatActivity implements View.OnClickListener{

	/** 返回 */
	private RelativeLayout password_manage_top_back;
	
	/** 登录密码 */
	private RelativeLayout password_manage_item_login_relative;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_manage);
		initView();
		initListener();
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		password_manage_top_back = (RelativeLayout)findViewById(R.id.password_manage_top_back);
		password_manage_item_login_relative = (RelativeLayout) findViewById(R.id.password_manage_item_login_relative);
	}
	/**
	 * 监听初始化
	 */
	private void initListener(){
		password_manage_top_back.setOnClickListener(this);
		password_manage_item_login_relative.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Any other view id is ignored; a new row needs a listener in initListener and a case
		// here.
		switch (v.getId()) {
		case R.id.password_manage_top_back:
			finish();
			break;
		case R.id.password_manage_item_login_relative:
			Intent loginPwIntent = new Intent(PasswordManageActivity.this, ChangeLoginPwActivity.class);
			startActivity(loginPwIntent);
			break;
		default:
			break;
		}
	}
}
