/*
 * Reads the area list from a server reply into two parallel lists of item codes and item names,
 * kept at matching indexes so that getCode()[i] and getArea()[i] describe the same entry. The
 * lists start empty and execute only appends to them, so repeated calls on one instance add to the
 * earlier entries.
 */
package com.lorrorex.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaResponse extends BaseResponse{
	
	private ArrayList<String> codeArray = new ArrayList<String>();
	private ArrayList<String> areaArray = new ArrayList<String>();
	@Override
	public void execute(String responseStr) {
		
		try {
			super.execute(responseStr);
			if (overdue)
				return;
			switch (returnCode) {
				case SUCCEED_STATUS:
					JSONArray result =  this.ResponseParams.getJSONArray("areaList");
					// Each item adds its itemno and then its itemname in the same pass, which
					// keeps the two lists aligned.
					for (int j = 0; j < result.length(); j++) {
						JSONObject jsonObject = result.getJSONObject(j);
						codeArray.add(jsonObject.getString("itemno"));
						areaArray.add(jsonObject.getString("itemname"));
					}
				
					isSucceed = true;
					toastMessage = "获取区信息成功";
					break;
				case "":
					isSucceed = false;
					toastMessage = "获取区信息失败, 举例错误";
					break;
				default:
					isSucceed = false;
					toastMessage = "获取区信息失败," + "发生未知的错误";
					break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取区信息失败 , 解析返回信息时发生错误";
		}
	}


	public String[] getCode() {
		return codeArray.toArray(new String[codeArray.size()]);
	}

	
	public String[] getArea() {
		return areaArray.toArray(new String[areaArray.size()]);
	}
}
