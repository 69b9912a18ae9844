/*
 * Parses a notice-list reply: after the superclass handles the raw JSON, a SUCCESS return code
 * copies each string of the "list" array into list in order, while any other return code or a JSON
 * error sets isSucceed false with a failure toast.
 */
package com.lorrorex.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取公告通知
 *
 */
public class InformationResponse extends BaseResponse {

	/**
	 * Filled only by execute and never cleared, so a second execute call appends to the earlier
	 * notices.
	 */
	private ArrayList<String> list = new ArrayList<>();
	
	
	@Override
	public void execute(String json){

		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				JSONArray jsonArray = ResponseParams.getJSONArray("list");
				
				for(int i = 0; i < jsonArray.length(); i++){
					list.add(jsonArray.getString(i));
				}
				isSucceed = true;
				toastMessage = "获取通知成功";
				break;
			case "":
				isSucceed = false;
				toastMessage = "获取通知失败, 举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "获取通知失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取通知失败 , 解析返回信息时发生错误";
		}
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
