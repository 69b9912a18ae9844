/*
 * Parses an available-balance reply and keeps captialsum as the text the server sent. SUCCESS
 * stores it, and an empty or unknown return code sets a failure toast. A missing key or bad JSON
 * is caught as a parse failure.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询用户可用余额
 */
public class QueryCaptialResponse extends BaseResponse
{
	//可用余额
	private String captialsum = "";
	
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
						// The amount is stored as a string without any numeric parsing.
						captialsum = ResponseParams.getString("captialsum");
						
						isSucceed = true;
						toastMessage = "获取成功";
						break;
					}
					
				case "":
					{
						isSucceed = false;
						toastMessage = "获取失败,举例错误";
						break;
					}
					
				default:
					{
						isSucceed = false;
						toastMessage = "获取失败,发生未知的错误";
						break;
					}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "获取失败,解析返回信息时错误";
		}
	}

	public String getCaptialsum() 
	{
		return captialsum;
	}

	public void setCaptialsum(String captialsum) 
	{
		this.captialsum = captialsum;
	}

}
