/*
 * One entry in the item's More popup: a title to display plus an action code from
 * StockMorePopBeanType.
 */
package com.prisalin.agentapp2.stock.stock.widget.morepopup;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StockItemMorePopupBean implements Serializable {
    public String title;
    public int type;
    /**
     * Marked transient, so choice is not serialized and reads back as false after deserialization.
     */
    public transient boolean choice;

    public StockItemMorePopupBean(String title, @StockMorePopBeanType int type) {
        this.title = title;
        this.type = type;
        choice = false;
    }

    /**
     * Source retention means the annotation only guides lint checks on the type argument and is
     * not kept in the class file.
     */
    @IntDef({StockMorePopBeanType.TYPE_CHANGE_TO_SEND,
            StockMorePopBeanType.TYPE_CHANGE_TO_SELF_MENTION,
            StockMorePopBeanType.TYPE_BACK_OUT,
            StockMorePopBeanType.TYPE_JUST_SIGN,
            StockMorePopBeanType.TYPE_REGISTER_PROBLEM_PIECE,
            StockMorePopBeanType.TYPE_SEND_NOTICE,
            StockMorePopBeanType.TYPE_URGE,
            StockMorePopBeanType.TYPE_RESEND_NOTICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StockMorePopBeanType {
        // The codes run from 0 to 7 with no gaps; the IntDef lists them in a different order, but
        // only the values matter.
        int TYPE_REGISTER_PROBLEM_PIECE = 0; // 登记问题件
        int TYPE_CHANGE_TO_SEND = 1; // 转代寄
        int TYPE_CHANGE_TO_SELF_MENTION = 2; // 转自提
        int TYPE_BACK_OUT = 3; // 通知退回
        int TYPE_JUST_SIGN = 4; // 直接签收
        int TYPE_SEND_NOTICE = 5; // 发送通知
        int TYPE_URGE = 6; // 催取
        int TYPE_RESEND_NOTICE = 7; // 重发通知
    }
}
