package com.lorrorex.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写基本信息
 * @file WriteBaseInfoRequest.java
 */
public class WriteBaseInfoRequest extends BaseRequest {
	private String method = "";
	
	private String location = "";//定位
	
	private String IncomePerMonth = "";//月收入
	
	private String education = "";//学历
	
	private String Province = "";//省份

	private String City = "";//城市
	
	private String Address = "";//详细地址

	private String Company = "";//公司名称
	
	private String EmgContactType = "";//第一联系人关系
	
	private String EmgContactTel = "";//第一联系人电话

	private String EmgContactName = "";//第一联系人姓名
	
	private String GenContactType = "";//第二联系人关系
	
	private String GenContactTel = "";//第二联系人电话
	
	private String GenContactName = "";//第二联系人姓名
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	@Override
	public JSONObject getRequestParams() {
		JSONObject jsonRequestParams = new JSONObject();
		try {
			jsonRequestParams.put("method", this.method);
			jsonRequestParams.put("location", this.location);
			jsonRequestParams.put("IncomePerMonth", this.IncomePerMonth);
			jsonRequestParams.put("education", this.education);
			jsonRequestParams.put("Province", this.Province);
			jsonRequestParams.put("City", this.City);
			jsonRequestParams.put("Address", this.Address);
			jsonRequestParams.put("Company", this.Company);
			jsonRequestParams.put("EmgContactType", this.EmgContactType);
			jsonRequestParams.put("EmgContactTel", this.EmgContactTel);
			jsonRequestParams.put("EmgContactName", this.EmgContactName);
			jsonRequestParams.put("GenContactType", this.GenContactType);
			jsonRequestParams.put("GenContactTel", this.GenContactTel);
			jsonRequestParams.put("GenContactName", this.GenContactName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequestParams;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIncomePerMonth() {
		return IncomePerMonth;
	}

	public void setIncomePerMonth(String incomePerMonth) {
		IncomePerMonth = incomePerMonth;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getEmgContactType() {
		return EmgContactType;
	}

	public void setEmgContactType(String emgContactType) {
		EmgContactType = emgContactType;
	}

	public String getEmgContactTel() {
		return EmgContactTel;
	}

	public void setEmgContactTel(String emgContactTel) {
		EmgContactTel = emgContactTel;
	}

	public String getEmgContactName() {
		return EmgContactName;
	}

	public void setEmgContactName(String emgContactName) {
		EmgContactName = emgContactName;
	}

	public String getGenContactType() {
		return GenContactType;
	}

	public void setGenContactType(String genContactType) {
		GenContactType = genContactType;
	}

	public String getGenContactTel() {
		return GenContactTel;
	}

	public void setGenContactTel(String genContactTel) {
		GenContactTel = genContactTel;
	}

	public String getGenContactName() {
		return GenContactName;
	}

	public void setGenContactName(String genContactName) {
		GenContactName = genContactName;
	}

	@Override
	public String getMethod() {
		return "redirector.writebaseinfo";
	}
}
