/*
 * An ORMLite table row for one push message. ORMLite fills the fields through the implicit
 * no-argument constructor. There are no setters, so code outside ORMLite can only read a row.
 */
package com.prisalin.agentapp2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored push message (the message centre's list); isread is 0 until the message is opened.
 */
@DatabaseTable(tableName = "PushModel")
public class PushModel {
    /**
     * ORMLite assigns this key when a row is inserted. It stays 0 on an object that has not been
     * stored.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * The message id is indexed so that lookups by msgID do not scan the whole table.
     */
    @DatabaseField(columnName = "msgID", index = true)
    private String msgID;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "url")
    private String url;
    /**
     * This is an int rather than a boolean. Any nonzero value means the message has been opened.
     */
    @DatabaseField(columnName = "isread")
    private int isread;

    public String getMsgID() {
        return msgID;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIsread() {
        return isread;
    }
}
