/*
 * Wraps one RequestBean alongside a request id, a needSecurity flag, a url and a reqContent
 * string; each is set independently, with no link between them.
 */
package com.prisalin.modulemarketbase.bean;

public class RequestPackage {
    private RequestBean<?> param;
    private int reqID;
    private boolean needSecurity;
    private String url;
    private String reqContent;

    public RequestBean<?> getParam() {
        return this.param;
    }

    public int getReqID() {
        return this.reqID;
    }

    public boolean isNeedSecurity() {
        return this.needSecurity;
    }

    public void setParam(RequestBean<?> param) {
        this.param = param;
    }

    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    public void setNeedSecurity(boolean needSecurity) {
        this.needSecurity = needSecurity;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints param through its own toString. Because RequestBean itself does not override
     * toString, a plain envelope prints as a class name and hash code rather than its fields.
     * reqContent is printed in full.
     */
    @Override
    public String toString() {
        return "RequestPackage{reqID=" + this.reqID + ", param=" + this.param + ", needSecurity=" + this.needSecurity + ", url='" + this.url + '\'' + ", reqContent='" + this.reqContent + '\'' + '}';
    }

    public String getReqContent() {
        return this.reqContent;
    }

    public void setReqContent(String reqContent) {
        this.reqContent = reqContent;
    }
}
