/*
 * Turns the advertisement list in a server reply into AppAdvertiseBean objects once
 * BaseResponse.execute has decoded the reply and filled returnCode and ResponseParams. A
 * session-expired reply stops processing and keeps the base class's message. Callers read the list
 * through getData after execute has run.
 */
package com.lorrorex.response;

import com.lorrorex.bean.AppAdvertiseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告获取的处理分析
 *
 */
public class AppAdvertiseResponse extends BaseResponse {
	
	private JSONArray result;
	/**
	 * Null until a SUCCESS reply is parsed; each successful execute replaces it with a new list.
	 */
	private ArrayList<AppAdvertiseBean> data;

	@Override
	public void execute(String responseStr) {
		
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					result =  this.ResponseParams.getJSONArray("result");
					data = new ArrayList<AppAdvertiseBean>();
					// Every field is read with getString, so an item lacking any of these keys
					// throws JSONException. The catch then sets the failure message, and data
					// keeps only the items built before that one.
					for (int i = 0; i < result.length(); i++) {
						JSONObject jsonObject = result.getJSONObject(i);
						AppAdvertiseBean appAdvertiseBean = new AppAdvertiseBean();
						appAdvertiseBean.setFilepath(jsonObject.getString("filepath"));
						appAdvertiseBean.setPositionid(jsonObject.getString("positionid"));
						appAdvertiseBean.setTitle(jsonObject.getString("title"));
						appAdvertiseBean.setCount(jsonObject.getString("count"));
						appAdvertiseBean.setRemark(jsonObject.getString("remark"));
						appAdvertiseBean.setPicno(jsonObject.getString("picno"));
						appAdvertiseBean.setIndex_s(jsonObject.getString("index_s"));
						appAdvertiseBean.setLinkurl(jsonObject.getString("linkurl"));
						appAdvertiseBean.setFilename(jsonObject.getString("filename"));
						data.add(appAdvertiseBean);
					}
					
					isSucceed = true;
					toastMessage = "加载数据成功";
					break;
				case "":
					isSucceed = false;
					toastMessage = "加载数据失败, 举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "加载数据失败," + "发生未知的错误";
					break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "加载数据失败 , 解析返回信息时发生错误";
		}
	}

	public  ArrayList<AppAdvertiseBean> getData() {
		return data;
	}

	public void setData( ArrayList<AppAdvertiseBean> data) {
		this.data = data;
	}
}
