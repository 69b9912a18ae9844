/*
 * Holds one transaction-history record: type, amounts in and out, balance, times, remark and
 * status, all as strings. RecordsAdapterListAdapter reads this record to fill one list row.
 */
package com.lorrorex.bean;

public class QueryHistoryBean {
    /**
     * Fields start as empty strings. The adapter switches on TransType and parses AmountIn with
     * Float.valueOf, so before binding, TransType must be non-null and AmountIn must be set to a
     * numeric string.
     */
    private String Status = "";
    private String AmountOut = "";
    private String SerialNo = "";
    private String AmountIn = "";
    private String TransType = "";
    private String UpdateTime = "";
    private String InputTime = "";
    private String Remark = "";
    private String Balance = "";

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAmountOut() {
        return AmountOut;
    }

    public void setAmountOut(String amountOut) {
        AmountOut = amountOut;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getAmountIn() {
        return AmountIn;
    }

    public void setAmountIn(String amountIn) {
        AmountIn = amountIn;
    }

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getInputTime() {
        return InputTime;
    }

    public void setInputTime(String inputTime) {
        InputTime = inputTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
