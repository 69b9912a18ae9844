/*
 * Holds one advertisement or carousel entry as plain string fields, each with a getter and setter.
 * There is no validation or conversion: every field is null until its setter is called, and values
 * are stored and returned exactly as given.
 */
package com.lorrorex.bean;

public class AppAdvertiseBean {
    private String filepath;// 文件完整路径
    private String positionid;// 轮播类型
    private String title;//标题
    /**
     * The click count is a String, so any arithmetic on it needs parsing first.
     */
    private String count;//点击次数
    private String remark;//描述
    private String picno;//编号
    /**
     * The display order is also a String, so ordering by it needs parsing; in string order "10"
     * sorts before "2".
     */
    private String index_s;//显示顺序
    private String linkurl;//链接
    private String filename;//文件名

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicno() {
        return picno;
    }

    public void setPicno(String picno) {
        this.picno = picno;
    }

    public String getIndex_s() {
        return index_s;
    }

    public void setIndex_s(String index_s) {
        this.index_s = index_s;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
