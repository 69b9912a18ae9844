/*
 * Parses the reply to the basic-profile query. After the base parse and the overdue check, a
 * SUCCESS code does one of two things. It either records that no profile was filled in (result
 * "F") or copies eleven profile fields from ResponseParams. Other codes set a failure toast. Any
 * missing key raises JSONException, which the catch turns into a failure with a parse-error toast.
 */
package com.lorrorex.response;

import org.json.JSONException;

/**
 * 填写基本资料查询
 */
public class QueryBaseInfoResponse extends BaseResponse
{
	//判断有没有填写过基本资料
	private boolean result = true;
	//收入
	private String IncomePerMonth = "";
	//教育程度
	private String  education = "";
	//居住地址省份
	private String Province = "";
	//居住地址城市
	private String City = "";
	//居住地址
	private String Address = "";
	//紧急联系人类型
	private String EmgContactType = "";
	//紧急联系人电话
	private String EmgContactTel = "";
	//紧急联系人姓名
	private String EmgContactName = "";
	//一般联系人类型
	private String GenContactType = "";
	//一般联系人电话
	private String GenContactTel = "";
	//一般联系人姓名
	private String GenContactName = "";
	
	
	@Override
	public void execute(String responseStr) 
	{
		try 
		{
			// The inherited overdue, returnCode and ResponseParams are read only after this call,
			// so it has to come first.
			super.execute(responseStr);
			
			if (overdue) //过期的状态
			{
				return;
			}
			
			switch (returnCode) 
			{
				case "SUCCESS":
					{
						// result starts true, so only the exact string "F" marks the profile as
						// not filled. A missing result key or any other value falls through to
						// reading the full profile. A fresh instance therefore reports a filled
						// profile until a reply says otherwise.
						if (ResponseParams.has("result") && "F".equals(ResponseParams.getString("result")))
						{
							result = false;
							isSucceed = true;
							toastMessage = "获取成功,未填写过信息";
							// This return leaves execute entirely, so every profile field keeps
							// its empty default while isSucceed is still true.
							return;
						}
						
						// From here on all eleven keys are required. If, say, City is missing,
						// IncomePerMonth, education and Province are already set when the catch
						// marks failure.
						IncomePerMonth = ResponseParams.getString("IncomePerMonth");
						education = ResponseParams.getString("education");
						
						Province = ResponseParams.getString("Province");
						City = ResponseParams.getString("City");
						
						Address = ResponseParams.getString("Address");
						
						EmgContactType = ResponseParams.getString("EmgContactType");
						EmgContactTel = ResponseParams.getString("EmgContactTel");
						EmgContactName = ResponseParams.getString("EmgContactName");
						
						GenContactType = ResponseParams.getString("GenContactType");
						GenContactTel = ResponseParams.getString("GenContactTel");
						GenContactName = ResponseParams.getString("GenContactName");
						
						isSucceed = true;
						toastMessage = "获取成功";
						break;
					}
					
				// An empty return code gets its own failure toast, separate from the catch-all
				// default.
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

	public boolean isResult() 
	{
		return result;
	}

	public void setResult(boolean result) 
	{
		this.result = result;
	}

	public String getIncomePerMonth() 
	{
		return IncomePerMonth;
	}

	public void setIncomePerMonth(String incomePerMonth) 
	{
		IncomePerMonth = incomePerMonth;
	}

	public String getEducation() 
	{
		return education;
	}

	public void setEducation(String education) 
	{
		this.education = education;
	}

	public String getProvince() 
	{
		return Province;
	}

	public void setProvince(String province) 
	{
		Province = province;
	}

	public String getCity() 
	{
		return City;
	}

	public void setCity(String city) 
	{
		City = city;
	}

	public String getAddress() 
	{
		return Address;
	}

	public void setAddress(String address) 
	{
		Address = address;
	}

	public String getEmgContactType() 
	{
		return EmgContactType;
	}

	public void setEmgContactType(String emgContactType) 
	{
		EmgContactType = emgContactType;
	}

	public String getEmgContactTel() 
	{
		return EmgContactTel;
	}

	public void setEmgContactTel(String emgContactTel) 
	{
		EmgContactTel = emgContactTel;
	}

	public String getEmgContactName() 
	{
		return EmgContactName;
	}

	public void setEmgContactName(String emgContactName) 
	{
		EmgContactName = emgContactName;
	}

	public String getGenContactType() 
	{
		return GenContactType;
	}

	public void setGenContactType(String genContactType) 
	{
		GenContactType = genContactType;
	}

	public String getGenContactTel() 
	{
		return GenContactTel;
	}

	public void setGenContactTel(String genContactTel) 
	{
		GenContactTel = genContactTel;
	}

	public String getGenContactName() 
	{
		return GenContactName;
	}

	public void setGenContactName(String genContactName) 
	{
		GenContactName = genContactName;
	}
	
}
