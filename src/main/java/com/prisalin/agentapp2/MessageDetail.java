package com.prisalin.agentapp2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One received push notice, kept on the device for its detail screen.
 */
@DatabaseTable(tableName = "MessageDetail")
public class MessageDetail {
    /**
     * Filled in by ORMLite when the row is created; no getter or setter exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed to speed up lookups by message id; it is not declared unique, so the same id can be
     * stored in more than one row.
     */
    @DatabaseField(columnName = "msgID", index = true)
    private String msgID;
    @DatabaseField(columnName = "fortype")
    private String fortype;
    @DatabaseField(columnName = "loginAccount")
    private String loginAccount;
    @DatabaseField(columnName = "businesstype")
    private String businesstype;
    @DatabaseField(columnName = "createtime")
    private String createtime;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "picurl")
    private String picurl;
    @DatabaseField(columnName = "url")
    private String url;

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setFortype(String fortype) {
        this.fortype = fortype;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
