/*
 * Turns a repayment-bill query reply into loan summary fields and a list of PaymentListBean rows.
 * execute first hands the raw JSON to the inherited execute, then branches on the inherited
 * returnCode and reads ResponseParams. Only a SUCCESS code with flag S fills the summary fields
 * and the bill list. isSucceed and toastMessage carry the outcome, and the getters expose what was
 * parsed.
 */
package com.lorrorex.response;

import com.lorrorex.bean.PaymentListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询平台还款账单列表 Response
 */
public class QueryPaymentListResponse extends BaseResponse {

	/**
	 * Null until a SUCCESS reply with flag S is parsed, and no other path in execute assigns it,
	 * so callers must check for null before iterating.
	 */
	private ArrayList<PaymentListBean> data;	// 还款账单列表
	
	private String flag = "";				// 查询标志	S-成功
	private String alserialno = "";			// 借款借据号
	private String userid = "";				// 借款人编号
	private String loanterm = "";			// 借款期数
	private String businesssum = "";		// 借款金额
	private String amount = "";				// 月还本息
	private String defaultpaydate = "";		// 约定还款日
	private String finerate = "";			// 罚息利率
	private String inputtime = "";			// 提交审核时间
	
	@Override
	public void execute(String returnJson) {
		
		try {
			super.execute(returnJson);
			// When the inherited execute marks the reply overdue, nothing below runs, and
			// isSucceed and toastMessage keep whatever the base class left.
			if (overdue) return;
			
			switch (returnCode) {
			case "SUCCESS":		// 成功
				
				flag = ResponseParams.getString("flag");
				
				// A flag other than S still ends in success below, with data still null and the
				// summary fields left as they were.
				if ("S".equals(flag)) {
					alserialno = ResponseParams.getString("alserialno");
					userid = ResponseParams.getString("userid");
					loanterm = ResponseParams.getString("loanterm");
					businesssum = ResponseParams.getString("businesssum");
					amount = ResponseParams.getString("amount");
					defaultpaydate = ResponseParams.getString("defaultpaydate");
					finerate = ResponseParams.getString("finerate");
					inputtime = ResponseParams.getString("inputtime");
					
					// getJSONArray throws JSONException when paymentList is absent or is not an
					// array, which lands in the catch with isSucceed false.
					JSONArray array = ResponseParams.getJSONArray("paymentList");
					data = new ArrayList<PaymentListBean>();
					
					// An empty paymentList yields an empty, non-null list. Any element missing one
					// of the nine keys aborts the loop: if element 2 lacks status, data keeps the
					// beans for elements 0 and 1 while isSucceed becomes false.
					for (int i = 0; i < array.length(); ++i) {
						JSONObject element = array.getJSONObject(i);
						
						PaymentListBean bean = new PaymentListBean();
						bean.setSerialno(element.getString("serialno"));
						bean.setPmtamount(element.getString("pmtamount"));
						bean.setPaydate(element.getString("paydate"));
						bean.setIntedate(element.getString("intedate"));
						bean.setFineintebase(element.getString("fineintebase"));
						bean.setFineday(element.getString("fineday"));
						bean.setSumamount(element.getString("sumamount"));
						bean.setRealdate(element.getString("realdate"));
						bean.setStatus(element.getString("status"));
						
						data.add(bean);
					}
				}
				
				isSucceed = true;
				toastMessage = "查询账单成功";
				break;
				
			case "":
				isSucceed = false;
				toastMessage = "查询账单失败, 举例错误";
				break;
				
			default:
				isSucceed = false;
				toastMessage = "查询账单失败,发生未知的错误";
				break;
			}
			
		} catch (JSONException exception) {
			exception.printStackTrace();
			isSucceed = false;
			toastMessage = "查询账单失败 , 解析返回信息时发生错误";
		}
	}

	public ArrayList<PaymentListBean> getData() {
		return data;
	}

	public void setData(ArrayList<PaymentListBean> data) {
		this.data = data;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getAlserialno() {
		return alserialno;
	}

	public void setAlserialno(String alserialno) {
		this.alserialno = alserialno;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLoanterm() {
		return loanterm;
	}

	public void setLoanterm(String loanterm) {
		this.loanterm = loanterm;
	}

	public String getBusinesssum() {
		return businesssum;
	}

	public void setBusinesssum(String businesssum) {
		this.businesssum = businesssum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDefaultpaydate() {
		return defaultpaydate;
	}

	public void setDefaultpaydate(String defaultpaydate) {
		this.defaultpaydate = defaultpaydate;
	}

	public String getFinerate() {
		return finerate;
	}

	public void setFinerate(String finerate) {
		this.finerate = finerate;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	
	
}
