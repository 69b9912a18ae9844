/*
 * Parses a liveness-check record query. On SUCCESS, status turns true only when the reply's status
 * equals the string "true". Empty or other return codes and JSON errors set a failure toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询活体验证流水
 */
public class QueryLivingBodyResponse extends BaseResponse
{
	//查询状态
	private Boolean status = false;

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
						// status is never reset to false here, and a missing status key throws
						// into the catch.
						if ("true".equals(ResponseParams.getString("status")))
						{
							status = true;
						}

						isSucceed = true;
						toastMessage = "获取成功";
						break;
					}
					
				case "":
					{
						isSucceed = false;
						toastMessage = "获取失败, 举例错误";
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
			toastMessage = "获取失败 , 解析返回信息时发生错误";
		}
	}

	public Boolean getStatus() 
	{
		return status;
	}

	//空实现，状态只由返回数据设置
	public void setStatus(Boolean status) 
	{
	}
	
	
}
