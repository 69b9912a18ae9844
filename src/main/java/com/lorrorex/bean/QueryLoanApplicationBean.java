/*
 * Holds one loan application's summary fields and a message as strings, with getters and setters
 * and no validation. Every field starts as an empty string.
 */
package com.lorrorex.bean;

public class QueryLoanApplicationBean {
	private String approvalamount = "";
	private String inputtime = "";
	private String loanamount = "";
	private String loanterm = "";
	private String loantype = "";
	private String second = "";
	private String serialno = "";
	private String status = "";
	/**
	 * The message is kept beside the application fields and returned exactly as set; no other
	 * field depends on it.
	 */
	private String msg = "";
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getApprovalamount() {
        return approvalamount;
    }
    public void setApprovalamount(String approvalamount) {
        this.approvalamount = approvalamount;
    }
    public String getInputtime() {
        return inputtime;
    }
    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
    public String getLoanamount() {
        return loanamount;
    }
    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }
    public String getLoanterm() {
        return loanterm;
    }
    public void setLoanterm(String loanterm) {
        this.loanterm = loanterm;
    }
    public String getLoantype() {
        return loantype;
    }
    public void setLoantype(String loantype) {
        this.loantype = loantype;
    }
    public String getSecond() {
        return second;
    }
    public void setSecond(String second) {
        this.second = second;
    }
    public String getSerialno() {
        return serialno;
    }
    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
