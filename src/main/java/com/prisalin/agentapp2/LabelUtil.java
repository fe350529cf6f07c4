package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;

/**
 * Texts of a waybill label that the printer classes share.
 */
public class LabelUtil {

    /** "运费:" and the cost in 元; just "运费:" when the order has no cost. */
    public static String getDiamondGateText(PrintOrderRes.Response.DataBean bean) {
        return "运费:" + (StringUtils.isEmpty(bean.getRealCost()) ? "" : bean.getRealCost() + "元");
    }

    public static String formatShipTime(PrintOrderRes.Response.DataBean bean) {
        return getDiamondGateText(bean);
    }

    public static String getHandWriteText(PrintOrderRes.Response.DataBean bean) {
        return getDiamondGateText(bean);
    }

    public static String getLabelText(PrintOrderRes.Response.DataBean bean) {
        return getDiamondGateText(bean);
    }

    public static String getPickCodeText(PrintOrderRes.Response.DataBean bean) {
        return getDiamondGateText(bean);
    }

    /** True for no amount and for an amount of zero, so no insured box is printed. */
    public static boolean isEmptyAmount(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return true;
        }
        try {
            return Double.parseDouble(amount.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmptyValue(String amount) {
        return isEmptyAmount(amount);
    }
}
