/*
 * Wraps one reason description so it can be listed wherever a BranchItem is expected, with getDesc
 * returning the text given to the constructor.
 */
package com.prisalin.agentapp2.stock.transfer.bean;

import com.prisalin.agentapp2.stock.common.ui.BranchItem;

public class TransferReasonBean implements BranchItem {
    public String desc;

    public TransferReasonBean(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
