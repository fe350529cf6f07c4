/*
 * Pairs a ResponseBean with a request id, a response time and a separate string form of the
 * parameters.
 */
package com.prisalin.modulemarketbase.bean;

public class ResponsePackage {
    private ResponseBean<?> param;
    private int reqID;
    private long responseTime;
    /**
     * Stored independently of param; setting one never updates the other, so the two can disagree
     * if only one is set.
     */
    private String paramStr;

    public ResponseBean<?> getParam() {
        return this.param;
    }

    public int getReqID() {
        return this.reqID;
    }

    public long getResponseTime() {
        return this.responseTime;
    }

    public void setParam(ResponseBean<?> param) {
        this.param = param;
    }

    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public String getParamStr() {
        return this.paramStr;
    }
}
