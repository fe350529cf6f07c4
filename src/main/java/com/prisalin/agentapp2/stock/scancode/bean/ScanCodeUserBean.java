/*
 * Serializable holder for one receiver and their order list, with transient view flags for
 * expanding, phone masking and the selected label; getYsCount delegates the counting to
 * ScanCodeHelper.
 */
package com.prisalin.agentapp2.stock.scancode.bean;

import com.prisalin.agentapp2.stock.scancode.ScanCodeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanCodeUserBean implements Serializable {
    public String realName;
    public List<ScanCodeUserOrderBean> itemList = new ArrayList<>();
    public String recePhone;
    public String showPhone;
    public String receName;
    public String ydUserId;
    public String realPhone;
    public String remindTime;

    /**
     * Transient fields skip Java serialization, so a deserialized copy gets false or 0, not these
     * initializers.
     */
    public transient boolean open = true;//展开||关闭
    public transient boolean openEye = false;
    public transient int curLabel = 100;


    public int getYsCount(){
        return ScanCodeHelper.INSTANCE.countYsOrders(this);
    }

}
