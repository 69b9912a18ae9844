/*
 * Builds the list of instalment plans: on SUCCESS every object in "loanTermList" becomes a
 * LoanTermBean with its loanterm, fee and feerate strings, appended to loanTermArray in the
 * server's order. An empty return code and any other code get separate failure toasts, and a JSON
 * error stops the loop with whatever beans were already added.
 */
package com.lorrorex.response;

import com.lorrorex.bean.LoanTermBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分期方案查询
 *
 */
public class LoanTermResponse extends BaseResponse {
	
	/**
	 * Accumulates across execute calls because nothing clears it; setLoanTermArray replaces it
	 * outright.
	 */
	private ArrayList<LoanTermBean> loanTermArray = new ArrayList<>();

	@Override
	public void execute(String json){

		try {
			
			super.execute (json);
			if (overdue) {
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				JSONArray jsonArray = ResponseParams.getJSONArray("loanTermList");
				
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					LoanTermBean loanTermBean = new LoanTermBean();
					loanTermBean.setLoanterm(jsonObject.getString("loanterm"));
					loanTermBean.setFee(jsonObject.getString("fee"));
					loanTermBean.setFeerate(jsonObject.getString("feerate"));
					loanTermArray.add(loanTermBean);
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

	public ArrayList<LoanTermBean> getLoanTermArray() {
		return loanTermArray;
	}

	public void setLoanTermArray(ArrayList<LoanTermBean> loanTermArray) {
		this.loanTermArray = loanTermArray;
	}

}
