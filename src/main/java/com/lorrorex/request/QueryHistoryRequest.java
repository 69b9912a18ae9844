package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询信用卡历史对帐单
 * @file QueryHistoryRequest.java
 */
public class QueryHistoryRequest extends BaseRequest {
	private String method = "";
	
	private String signflag = "";
	
	private String PageSize = "";
	
	private String CurPage = "";
	
	private String WithBalance = "";
	
	private String Dates = "";
	
	private String EndDate = "";
	
	private String StartDate = "";
	
	private String TransType = "";

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("signflag", this.signflag);
			jsonRequestParams.put("PageSize", this.PageSize);
			jsonRequestParams.put("CurPage", this.CurPage);
			jsonRequestParams.put("WithBalance", this.WithBalance);
			jsonRequestParams.put("Dates", this.Dates);
			jsonRequestParams.put("EndDate", this.EndDate);
			jsonRequestParams.put("StartDate", this.StartDate);
			jsonRequestParams.put("TransType", this.TransType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getSignflag() {
		return signflag;
	}

	public void setSignflag(String signflag) {
		this.signflag = signflag;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public String getCurPage() {
		return CurPage;
	}

	public void setCurPage(String curPage) {
		CurPage = curPage;
	}

	public String getWithBalance() {
		return WithBalance;
	}

	public void setWithBalance(String withBalance) {
		WithBalance = withBalance;
	}

	public String getDates() {
		return Dates;
	}

	public void setDates(String dates) {
		Dates = dates;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getTransType() {
		return TransType;
	}

	public void setTransType(String transType) {
		TransType = transType;
	}

	@Override
	public String getMethod() {
		return "redirector.queryhistory";
	}
}
