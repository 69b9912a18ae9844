/*
 * Reads a province/city query reply into two parallel lists: on SUCCESS it stores ret_code and
 * count, and only when ret_code equals "0000" walks the "citys" array, adding each element's code
 * and city at the same index. getCode and getCity turn the lists into new arrays, so index i of
 * one matches index i of the other.
 */
package com.lorrorex.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连查询省市
 *
 */
public class LianLianQueryProvinceResponse extends BaseResponse {
	
	private String ret_code = "";
	/**
	 * Kept as the server's string; it is not checked against how many cities were read.
	 */
	private String count = "";
	private ArrayList<String> codeArray = new ArrayList<>();
	private ArrayList<String> cityArray = new ArrayList<>();

	@Override
	public void execute(String json){

		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				ret_code = ResponseParams.getString("ret_code");
				count = ResponseParams.getString("count");
				// A SUCCESS return code with any other ret_code, for example "9999", still fails:
				// isSucceed is false and nothing is added to the lists.
				if("0000".equals(ret_code)){
					JSONArray jsonArray = ResponseParams.getJSONArray("citys");
					
					for(int i = 0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						codeArray.add(jsonObject.getString("code"));
						cityArray.add(jsonObject.getString("city"));
					}
					
					isSucceed = true;
					toastMessage = "获取省市信息成功";
				}else{
					isSucceed = false;
					toastMessage = "获取省市信息失败,服务器返回错误";
				}
				break;
			case "":
				isSucceed = false;
				toastMessage = "获取省市信息失败, 举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "获取省市信息失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取省市信息失败 , 解析返回信息时发生错误";
		}
	}

	public String getRet_code() {
		return ret_code;
	}

	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String[] getCode() {
		return codeArray.toArray(new String[codeArray.size()]);
	}

	public String[] getCity() {
		return cityArray.toArray(new String[cityArray.size()]);
	}

}
