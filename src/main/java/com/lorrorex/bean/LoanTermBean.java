/*
 * Holds one loan-term option, its fee and its fee rate, all as unvalidated strings that are null
 * until set.
 */
package com.lorrorex.bean;

public class LoanTermBean {
    private String feerate;
    private String fee;
    private String loanterm;

    public String getFeerate() {
        return feerate;
    }

    public void setFeerate(String feerate) {
        this.feerate = feerate;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getLoanterm() {
        return loanterm;
    }

    public void setLoanterm(String loanterm) {
        this.loanterm = loanterm;
    }
}
