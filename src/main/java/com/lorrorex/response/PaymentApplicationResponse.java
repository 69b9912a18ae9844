/*
 * Parses the reply to a repayment application. After the base parse and the overdue check, a
 * SUCCESS code copies result and msg from ResponseParams and marks success, and every other code
 * marks failure. A JSONException marks failure with a parse-error toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 申请还款
 */
public class PaymentApplicationResponse extends BaseResponse
{
	//申请的结果
	private String result = "";
	//返回的附加信息
	private String msg = "";
	
	@Override
	public void execute(String responseStr) 
	{
		try 
		{
			super.execute(responseStr);
			
			// On overdue the method returns early, so isSucceed and toastMessage are left as they
			// were.
			if (overdue) //过期的状态
			{
				return;
			}
			
			switch (returnCode) 
			{
				case "SUCCESS":
					{
						result = ResponseParams.getString("result");
						msg = ResponseParams.getString("msg");
						
						isSucceed = true;
						toastMessage = "申请成功";
						break;
					}
					
				default:
					{
						isSucceed = false;
						toastMessage = "申请失败,发生未知的错误";
						break;
					}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "申请失败,解析返回信息时发生错误";
		}
	}
	
	public String getResult() 
	{
		return result;
	}

	public void setResult(String result) 
	{
		this.result = result;
	}

	public String getMsg() 
	{
		return msg;
	}

	public void setMsg(String msg) 
	{
		this.msg = msg;
	}
}
