package com.prisalin.agentapp2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push notice kept on the device for one login account (the local tab of the notification
 * centre). isread is 0 until the notice is opened; createtime is milliseconds as a string.
 * timeOfDay is display text only and is not stored.
 */
@DatabaseTable(tableName = "MessageEntity")
public class MessageEntity {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String msgID;
    @DatabaseField
    private String loginAccount;
    @DatabaseField
    private String pushType;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String createtime;
    @DatabaseField
    private int isread;

    private String timeOfDay;

    public int getId() { return id; }
    public String getMsgID() { return msgID; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    public String getLoginAccount() { return loginAccount; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public String getPushType() { return pushType; }
    public void setPushType(String pushType) { this.pushType = pushType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreatetime() { return createtime; }
    public void setCreatetime(String createtime) { this.createtime = createtime; }
    public int getIsread() { return isread; }
    public void setIsread(int isread) { this.isread = isread; }
    public String getTimeOfDay() { return timeOfDay; }
    public void setTimeOfDay(String timeOfDay) { this.timeOfDay = timeOfDay; }
}
