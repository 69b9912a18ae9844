/*
 * Parses a list of loan-application records. On SUCCESS each element of loanApplicationList
 * becomes a QueryLoanApplicationBean, appended to data in array order. Empty or unknown return
 * codes set a failure toast, and a missing key throws JSONException into the catch.
 */
package com.lorrorex.response;

import com.lorrorex.bean.QueryLoanApplicationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询申請記錄
 */
public class QueryLoanApplicationResponse extends BaseResponse 
{

	/**
	 * Null until the first SUCCESS parse. Each such parse replaces it with a new list, which is
	 * empty if the array has no elements.
	 */
	private ArrayList<QueryLoanApplicationBean> data;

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
						JSONArray array = ResponseParams.getJSONArray("loanApplicationList");
						
						data = new ArrayList<QueryLoanApplicationBean>();
						
						for (int i=0;i<array.length();i++)
						{
							// Each element needs all nine keys, msg included. One missing key
							// stops the loop, leaving data with only the earlier beans.
							JSONObject object = array.getJSONObject(i);
							QueryLoanApplicationBean bean = new QueryLoanApplicationBean();
							bean.setApprovalamount(object.getString("approvalamount"));
							bean.setInputtime(object.getString("inputtime"));
							bean.setLoanamount(object.getString("loanamount"));
							bean.setLoanterm(object.getString("loanterm"));
							bean.setLoantype(object.getString("loantype"));
							bean.setSecond(object.getString("second"));
							bean.setSerialno(object.getString("serialno"));
							bean.setStatus(object.getString("status"));
							bean.setMsg(object.getString("msg"));
							data.add(bean);
						}
						
						
						isSucceed = true;
						toastMessage = "查询记录成功";
						break;
					}
					
				case "":
					{
						isSucceed = false;
						toastMessage = "查询记录失败, 举例错误";
						break;
					}
					
				default:
					{
						isSucceed = false;
						toastMessage = "查询记录失败,发生未知的错误";
						break;
					}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "查询记录失败 , 解析返回信息时发生错误";
		}
	}

	public ArrayList<QueryLoanApplicationBean> getData() 
	{
		return data;
	}

	public void setData(ArrayList<QueryLoanApplicationBean> data) 
	{
		this.data = data;
	}
	
	
}
