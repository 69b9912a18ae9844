/*
 * Holds one instalment of a repayment schedule. Amounts, dates, overdue days and status are all
 * kept as strings and returned exactly as set, with no parsing or checks.
 */
package com.lorrorex.bean;

public class PaymentListBean {
    /**
     * Every field starts as an empty string, so a getter returns null only if a setter was given
     * null.
     */
    private String serialno = "";
    private String pmtamount = "";//分期金额
    private String paydate = "";//分期日
    private String intedate = "";//计息日
    private String fineintebase = "";//计罚息基数
    private String fineday = "";//逾期天数
    /**
     * The bill amount is stored separately from pmtamount; nothing here derives either value from
     * the other or from the penalty fields.
     */
    private String sumamount = "";//账单金额（还款金额）
    private String realdate = "";//实际还款日
    private String status = "";//状态

    public String getRealdate() {
        return realdate;
    }

    public void setRealdate(String realdate) {
        this.realdate = realdate;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getPmtamount() {
        return pmtamount;
    }

    public void setPmtamount(String pmtamount) {
        this.pmtamount = pmtamount;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getIntedate() {
        return intedate;
    }

    public void setIntedate(String intedate) {
        this.intedate = intedate;
    }

    public String getFineintebase() {
        return fineintebase;
    }

    public void setFineintebase(String fineintebase) {
        this.fineintebase = fineintebase;
    }

    public String getFineday() {
        return fineday;
    }

    public void setFineday(String fineday) {
        this.fineday = fineday;
    }

    public String getSumamount() {
        return sumamount;
    }

    public void setSumamount(String sumamount) {
        this.sumamount = sumamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
