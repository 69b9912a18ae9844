/*
 * Reads the usable and frozen balances from a balance-query reply after the inherited execute has
 * parsed the JSON. A SUCCESS code fills both fields and sets isSucceed, while other codes only set
 * a failure message.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询用户余额 Response
 */
public class QueryUserBalanceResponse extends BaseResponse {
	
	private String UsableBalance = "";		// 可用余额
	private String FrozenBalance = "";		// 冻结余额

	
	@Override
	public void execute(String returnJson) {
		
		try {
			super.execute(returnJson);
			if (overdue) return;
			
			switch (returnCode) {
			case "SUCCESS":
				
				// A missing UsableBalance or FrozenBalance key throws JSONException and ends in
				// the catch. If only FrozenBalance is missing, UsableBalance has already been
				// updated.
				UsableBalance = ResponseParams.getString("UsableBalance");
				FrozenBalance = ResponseParams.getString("FrozenBalance");
				
				isSucceed = true;
				toastMessage = "获取成功";
				
				break;
				
			case "":
				
				isSucceed = false;
				toastMessage = "获取失败,举例错误";
				
				break;
				
			default:
				isSucceed = false;
				toastMessage = "获取失败,发生未知的错误";
				break;
			}
			
		} catch (JSONException exception) {
			exception.printStackTrace();
			isSucceed = false;
			toastMessage = "获取失败,解析返回信息时错误";
		}
		
	}

	public String getUsableBalance() {
		return UsableBalance;
	}

	public void setUsableBalance(String usableBalance) {
		UsableBalance = usableBalance;
	}

	public String getFrozenBalance() {
		return FrozenBalance;
	}

	public void setFrozenBalance(String frozenBalance) {
		FrozenBalance = frozenBalance;
	}
	
}
