/*
 * Serializable branch record whose BranchItem description combines the branch name and id.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.stock.common.ui.BranchItem;

import java.io.Serializable;

public class BranchNetBean implements Serializable, BranchItem {

    public String branchView;
    public String branchId;
    public String branchName;
    public String assignId;
    public String assignName;
    public String assignView;

    @Override
    public String getDesc() {
        // Name "North" and id "12" give "North(12)"; a null part prints as "null".
        return branchName + "(" + branchId + ")";
    }
}
