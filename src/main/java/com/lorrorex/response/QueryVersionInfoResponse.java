/*
 * Turns a version-check reply into update details and a user-facing toast. execute passes the raw
 * data to the inherited execute, stops if overdue is set, then branches on returnCode, and only a
 * SUCCESS reply is read further. The five update fields are filled only when result is "S", so
 * callers should check getResult before relying on VERSION or APPURL.
 */
package com.lorrorex.response;

import org.json.JSONException;

public class QueryVersionInfoResponse extends BaseResponse {
	/**
	 * Fields start as empty strings, so getters return "" rather than null before execute runs or
	 * when result is not "S".
	 */
	private String result="";
	private String msg="";
	private String VERSION="";
	private String DESCRIPTION="";
	private String UPDATEDATE="";
	private String APPURL="";
	private String ISUPDATE="";
	@Override
	public void execute(String data) {
		try {
			super.execute(data);
			if(overdue)
			{
				return;
			}
			switch (returnCode) {
			case "SUCCESS":
				result=ResponseParams.getString("result");
				if("S".equals(result))
				{
					VERSION=ResponseParams.getString("VERSION");
					DESCRIPTION=ResponseParams.getString("DESCRIPTION");
					UPDATEDATE=ResponseParams.getString("UPDATEDATE");
					APPURL=ResponseParams.getString("APPURL");
					ISUPDATE=ResponseParams.getString("ISUPDATE");
				}
				// msg is read for every result, and org.json getString throws JSONException on a
				// missing key, so a SUCCESS reply without msg ends in the catch with isSucceed
				// false even after the update fields were set.
				msg=ResponseParams.getString("msg");
				isSucceed=true;
				toastMessage="获取更新信息成功";
				break;
			case "example":
				isSucceed=false;
				toastMessage = "获取更新信息失败,举例错误";
				break;
			default:
				isSucceed=false;
				toastMessage="获取更新信息失败,发生未知的错误";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isSucceed=false;
			toastMessage="获取更新信息失败 , 解析返回信息时发生错误";
		}
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getUPDATEDATE() {
		return UPDATEDATE;
	}
	public void setUPDATEDATE(String uPDATEDATE) {
		UPDATEDATE = uPDATEDATE;
	}
	public String getAPPURL() {
		return APPURL;
	}
	public void setAPPURL(String aPPURL) {
		APPURL = aPPURL;
	}
	public String getISUPDATE() {
		return ISUPDATE;
	}
	public void setISUPDATE(String iSUPDATE) {
		ISUPDATE = iSUPDATE;
	}

}
