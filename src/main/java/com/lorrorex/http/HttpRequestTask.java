/*
 * Posts one request map through HttpUtil.PostJsonString on a background thread, then passes the
 * reply text to the callback on the UI thread, so callbacks may update views directly.
 */
package com.lorrorex.http;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrorex.controller.HttpCallBack;

import java.util.Map;

/**
 * @ClassName: HttpRequestTask.java
 * 网络请求
 */
public class HttpRequestTask extends AsyncTask<String, Object, String> {
	private Map<String, String> data;
	private Context context;
	private HttpCallBack callBack;

	public HttpRequestTask(Map<String, String> data, Context context, HttpCallBack callBack) {
		this.data = data;
		this.context = context;
		this.callBack=callBack;
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpUtil.PostJsonString(data, context);
	}

	@Override
	protected void onPostExecute(String jsonStr) {
		super.onPostExecute(jsonStr);
		callBack.callBack(jsonStr);
	}
	
}
