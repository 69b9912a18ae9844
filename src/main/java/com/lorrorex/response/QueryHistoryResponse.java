/*
 * Parses a paged transaction-history reply. SUCCESS reads the paging fields and normalises an
 * empty or "null" total to "0". It then turns each element of the array key into a
 * QueryHistoryBean in data. Other return codes set a failure toast. Any missing key, at top level
 * or in an element, throws JSONException into the catch.
 */
package com.lorrorex.response;

import com.lorrorex.bean.QueryHistoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录查询
 */
public class QueryHistoryResponse extends BaseResponse
{
	//根类型
	private String RootType = "";
	//总条数
	private String TotalAcount = "";
	//每页size
	private String PageSize = "";
	//当前页数
	private String CurPage = "";
	//返回的关于每一条历史记录的数据数组
	private JSONArray array;
	//每一条数据封装后的集合
	private ArrayList<QueryHistoryBean> data;
	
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
						RootType = ResponseParams.getString("RootType");
						TotalAcount = ResponseParams.getString("TotalAcount");
						// Example: a TotalAcount of "" or "null" is stored as "0"; any other text,
						// such as "12", is kept unchanged.
						if ("".equals(TotalAcount) || "null".equals(TotalAcount))
						{
							TotalAcount = "0";
						}
						
						PageSize = ResponseParams.getString("PageSize");
						CurPage = ResponseParams.getString("CurPage");
						// The raw array is also kept in the array field, which has no getter and
						// is only walked below to build data.
						array = ResponseParams.getJSONArray("array");
						
						// A new list is created for each parse. If an element lacks one of its
						// nine keys, data keeps only the beans added before it.
						data = new ArrayList<QueryHistoryBean>();
						
						// Elements are read in array order, so data keeps the server's order.
						for (int i=0;i<array.length();i++)
						{
							JSONObject object = array.getJSONObject(i);
							QueryHistoryBean bean = new QueryHistoryBean();
							bean.setAmountIn(object.getString("AmountIn"));
							bean.setAmountOut(object.getString("AmountOut"));
							bean.setBalance(object.getString("Balance"));
							bean.setInputTime(object.getString("InputTime"));
							bean.setRemark(object.getString("Remark"));
							bean.setSerialNo(object.getString("SerialNo"));
							bean.setStatus(object.getString("Status"));
							bean.setUpdateTime(object.getString("UpdateTime"));
							bean.setTransType(object.getString("TransType"));
							data.add(bean);
						}
						
						isSucceed = true;
						toastMessage = "查询交易记录成功";
						break;
					}
					
				case "":
					{
						isSucceed = false;
						toastMessage = "查询交易记录失败, 举例错误";
						break;
					}
					
				default:
					{
						isSucceed = false;
						toastMessage = "查询交易记录失败,发生未知的错误";
						break;
					}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			isSucceed = false;
			toastMessage = "查询交易记录失败 , 解析返回信息时发生错误";
		}
	}

	public String getRootType() 
	{
		return RootType;
	}

	public void setRootType(String rootType) 
	{
		RootType = rootType;
	}

	public String getTotalAcount() 
	{
		return TotalAcount;
	}

	public void setTotalAcount(String totalAcount) 
	{
		TotalAcount = totalAcount;
	}

	public String getPageSize() 
	{
		return PageSize;
	}

	public void setPageSize(String pageSize) 
	{
		PageSize = pageSize;
	}

	public String getCurPage() 
	{
		return CurPage;
	}

	public void setCurPage(String curPage) 
	{
		CurPage = curPage;
	}

	/**
	 * Returns null until a SUCCESS reply has been parsed.
	 */
	public ArrayList<QueryHistoryBean> getData()
	{
		return data;
	}

	public void setData(ArrayList<QueryHistoryBean> data) 
	{
		this.data = data;
	}

}
