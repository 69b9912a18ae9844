/*
 * Turns a loan-usage reply into beans: on SUCCESS each object of the "usageList" array becomes a
 * LendInfoStyleBean holding its maxamount, usage, minamount and serialno strings, appended to
 * howArray in array order. Other return codes and JSON errors set isSucceed false with a failure
 * toast.
 */
package com.lorrorex.response;

import com.lorrorex.bean.LendInfoStyleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LendInfoStyleResponse extends BaseResponse{
	
	private ArrayList<LendInfoStyleBean> howArray = new ArrayList<>();
	

	@Override
	public void execute(String json){

		try {
			
			// The superclass runs first; if the inherited overdue flag is set, execute returns
			// before touching isSucceed or toastMessage here.
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				JSONArray jsonArray = ResponseParams.getJSONArray("usageList");
				
				for(int i = 0; i < jsonArray.length(); i++){
					// A missing key or a non-object element throws JSONException, leaving the
					// beans already added in howArray.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LendInfoStyleBean lendInfoStyleBean = new LendInfoStyleBean();
					lendInfoStyleBean.setMaxamount(jsonObject.getString("maxamount"));
					lendInfoStyleBean.setUsage(jsonObject.getString("usage"));
					lendInfoStyleBean.setMinamount(jsonObject.getString("minamount"));
					lendInfoStyleBean.setSerialno(jsonObject.getString("serialno"));
					howArray.add(lendInfoStyleBean);
				}
				
				isSucceed = true;
				toastMessage = "获取成功";
				break;
			case "":
				isSucceed = false;
				toastMessage = "获取失败, 举例错误";
				break;
			default:
				isSucceed = false;
				toastMessage = "获取失败,发生未知的错误";
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取失败 , 解析返回信息时发生错误";
		}
	}

	public ArrayList<LendInfoStyleBean> getHowArray() {
		return howArray;
	}

	public void setHowArray(ArrayList<LendInfoStyleBean> howArray) {
		this.howArray = howArray;
	}

}
