/*
 * Plain data holder for one text push message. Sender, recipient, message id, type, business type
 * and creation time are kept as raw strings, and the displayed text sits in the nested TextBean.
 */
package com.prisalin.agentapp2.function.push;

public class TextMessageJx {

    private String businesstype;
    private String createtime;
    private String fromuser;
    private String msgid;
    /**
     * Stays null until setText is called. The getters and setters store and return references with
     * no validation, so callers must handle null in any field.
     */
    private TextBean text;
    private String touser;
    private String type;

    public String getBusinesstype() {
        return businesstype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFromuser() {
        return fromuser;
    }

    public String getMsgid() {
        return msgid;
    }

    public TextBean getText() {
        return text;
    }

    public String getTouser() {
        return touser;
    }

    public String getType() {
        return type;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holds the title, body, picture link and target link of the message as plain strings.
     */
    public static class TextBean {

        private String title;
        private String content;
        private String picurl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Null fields print as the word null inside the quotes: a bean with only title "Hi"
            // set gives TextBean{title='Hi', content='null', picurl='null', url='null'}.
            return "TextBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", picurl='" + picurl + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
