/*
 * Parses the reply to a bank-card binding query. SUCCESS stores status and acstatus as sent, and
 * an empty or other return code gives a failure toast. A JSONException from a missing key is
 * caught and reported as failure.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询是否绑定银行卡
 */
public class QueryCardFlagResponse extends BaseResponse
{
	//查询状态
	private String status = "";
	//绑卡状态
	private String acstatus = "";
	
	@Override
	public void execute(String responseStr) 
	{
		try 
		{
			super.execute(responseStr);
			
			if (overdue) //过期的状态
			{
				return;
			}
			
			switch (returnCode) 
			{
				case "SUCCESS":
					{
						// Both keys are required. If acstatus is absent, status has already been
						// overwritten when the catch runs.
						status = ResponseParams.getString("status");
						acstatus = ResponseParams.getString("acstatus");
						
						isSucceed = true;
						toastMessage = "查询成功";
						break;
					}
					
				case "":
					{
						isSucceed = false;
						toastMessage = "查询失败,举例错误";
						break;
					}
					
				default:
					{
						isSucceed = false;
						toastMessage = "查询失败,发生未知的错误";
						break;
					}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "确认失败,解析返回信息时错误";
		}
	}

	public String getStatus() 
	{
		return status;
	}

	public void setStatus(String status) 
	{
		this.status = status;
	}

	public String getAcstatus() 
	{
		return acstatus;
	}

	public void setAcstatus(String acstatus) 
	{
		this.acstatus = acstatus;
	}
	
}
