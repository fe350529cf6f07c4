package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PasswordValidator;

/**
 * Scan input checks; the rules are PasswordValidator's and ClickUtil's.
 */
public class CheckHelper {

    public static boolean checkShipId(String shipId) {
        return PasswordValidator.isWaybillNo(shipId);
    }

    /** True when the number starts with LP, which is not accepted as a waybill. */
    public static boolean checkStartLP(String shipId) {
        return PasswordValidator.startsWithLp(shipId);
    }

    public static boolean checkShelveNo(String shelfNo) {
        return PasswordValidator.isShelfNumber(shelfNo);
    }

    public static boolean checkMobile(String mobile, boolean allowMasked) {
        return ClickUtil.isMobile(mobile, allowMasked);
    }
}
