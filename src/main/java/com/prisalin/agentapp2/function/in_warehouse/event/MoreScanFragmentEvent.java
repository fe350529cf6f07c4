/*
 * Event object carrying one result string, readable through the public field or the getter.
 */
package com.prisalin.agentapp2.function.in_warehouse.event;

/**
 * @link 作用: 改变 MoreScanFragment 页面事件
 */
public class MoreScanFragmentEvent {

    public String mResult ;

    public MoreScanFragmentEvent(String mResult) {
        this.mResult = mResult;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }
}
