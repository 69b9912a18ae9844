/*
 * Parses the reply to a bank-card query. SUCCESS fills status, username, certid, mobile and the
 * optional msg. An empty return code and any other code each give a failure toast. A missing
 * required key throws JSONException, and the catch turns that into a failure.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 查询银行卡
 */
public class QueryBankCardHandlerResponse extends BaseResponse
{
	//查验状态
	private String status = "";
	//用户名
	private String username = "";
	//身份证号
	private String certid = "";
	//手机号
	private String mobile = "";
	//返回的附加信息
	private String msg = "";
	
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
						status = ResponseParams.getString("status");
						
						// msg is the only optional key here; when it is absent, msg keeps its
						// previous value, which is empty by default.
						if (ResponseParams.has("msg"))
						{
							msg = ResponseParams.getString("msg");
						}
						
						// getString throws if a key is missing. A reply without username therefore
						// jumps to the catch with status already overwritten.
						username = ResponseParams.getString("username");
						certid = ResponseParams.getString("certid");
						mobile = ResponseParams.getString("mobile");
						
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

	public String getMsg() 
	{
		return msg;
	}

	public void setMsg(String msg) 
	{
		this.msg = msg;
	}
	public String getStatus() 
	{
		return status;
	}

	//空实现，状态只由返回数据设置
	public void setStatus(String status) 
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

	public String getMobile() 
	{
		return mobile;
	}

	public void setMobile(String mobile) 
	{
		this.mobile = mobile;
	}
	
	
}
