/*
 * Holds the limits and purpose for one kind of loan as four string fields, with no validation.
 * Every field is null until set.
 */
package com.lorrorex.bean;

public class LendInfoStyleBean {
    /**
     * The maximum and minimum amounts are kept as text, so any comparison between them needs
     * parsing first.
     */
    private String maxamount;
    private String usage;
    private String minamount;
    private String serialno;
    public String getMaxamount() {
        return maxamount;
    }

    public void setMaxamount(String maxamount) {
        this.maxamount = maxamount;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getMinamount() {
        return minamount;
    }

    public void setMinamount(String minamount) {
        this.minamount = minamount;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
