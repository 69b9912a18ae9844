/*
 * Parses an identity-card binding query. status becomes true only when the reply's status is the
 * string "true", and only then are username and certid read. Other return codes and JSON errors
 * set a failure toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询身份证绑定
 */
public class QueryCertResponse extends BaseResponse
{
	//查询状态
	private Boolean status = false;
	//用户名
	private String username = "";
	//身份证号
	private String certid = "";
	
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
						// The comparison is exact and case-sensitive, so "TRUE" leaves status
						// false, and a missing status key throws into the catch. status is only
						// ever raised to true here, never reset.
						if ("true".equals(ResponseParams.getString("status")))
						{
							status = true;
						}
						
						// When status is false, username and certid are not required and keep
						// their previous values.
						if (status)
						{
							//如果查询到是绑定的 将下面的信息提取出来
							username = ResponseParams.getString("username");
							certid = ResponseParams.getString("certid");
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

	public String getUsername() 
	{
		return username;
	}

	public void setUsername(String username) 
	{
		this.username = username;
	}

	public String getCertid() 
	{
		return certid;
	}

	public void setCertid(String certid) 
	{
		this.certid = certid;
	}
	
	
}
