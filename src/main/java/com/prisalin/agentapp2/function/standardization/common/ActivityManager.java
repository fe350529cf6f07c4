/*
 * Static helpers open each screen of the standardization flow. Each builds an explicit Intent for
 * the target Activity, puts the values the screen needs in as extras, and starts it from the given
 * Context. No state is kept, so calls are independent and can come in any order. The extra keys
 * are string literals that the receiving Activities must read with the same names and types.
 * "applyType" is a String for the store-apply screen but an int for the audit-status and submit
 * screens, so each receiver must use the matching getter.
 */
package com.prisalin.agentapp2.function.standardization.common;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.function.standardization.AuditStatusActivity;
import com.prisalin.agentapp2.function.standardization.CooperationAgreementActivity;
import com.prisalin.agentapp2.function.standardization.StandardSubmitActivity;
import com.prisalin.agentapp2.function.standardization.StandardizationActivity;
import com.prisalin.agentapp2.function.standardization.StoreApplyActivity;
import com.prisalin.agentapp2.function.standardization.bean.StoreApplyBean;

public class ActivityManager {

    /**
     * 跳转标准化首页
     */
    public static void goToStandardization(Context context) {
        // Only the Context is used, with no extras, so the home screen gets no data from this
        // call.
        Intent intent = new Intent(context, StandardizationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts applyType as a String extra with no "transForm" extra, so a receiver reading that key
     * falls back to whatever default it supplies.
     */
    public static void goToStoreApply(Context context, String applyType) {
        Intent intent = new Intent(context, StoreApplyActivity.class);
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    /**
     * Forwards the audit state, both failure reasons and agentHeadCode. Any null string is put as
     * is, so the audit-status screen must cope with missing values. The overload further down adds
     * baseCheckAuditState under the same keys.
     */
    public static void gotoAuditStatus(Context context, String standardizationType, int applyType, String auditStatus, String applyAuditFailDesc, String checkAuditFailDesc, String agentHeadCode) {
        Intent intent = new Intent(context, AuditStatusActivity.class);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);//审核状态
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);//申请失败原因
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);//验收失败原因
        intent.putExtra("agentHeadCode", agentHeadCode);
        context.startActivity(intent);
    }

    /**
     * The bean travels as one Serializable extra under "applyBean", so every field added to
     * StoreApplyBean must itself be serializable or starting the screen fails.
     */
    public static void goToCooperationAgreement(Context context, StoreApplyBean applyBean) {
        Intent intent = new Intent(context, CooperationAgreementActivity.class);
        intent.putExtra("applyBean", applyBean);
        context.startActivity(intent);
    }

    /**
     * Carries the same extras as gotoAuditStatus except agentHeadCode, but opens the submit screen
     * instead; keep the key names in step with that method.
     */
    public static void gotoSubmitSuccess(Context context, String standardizationType, int applyType, String auditStatus, String applyAuditFailDesc, String checkAuditFailDesc) {
        Intent intent = new Intent(context, StandardSubmitActivity.class);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);//审核状态
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);//申请失败原因
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);//验收失败原因
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument goToStoreApply plus an int "transForm" extra; the receiver must
     * read it with the int getter.
     */
    public static void goToStoreApply(Context context, String applyType, int transForm) {
        Intent intent = new Intent(context, StoreApplyActivity.class);
        intent.putExtra("applyType", applyType);
        intent.putExtra("transForm", transForm);
        context.startActivity(intent);
    }

    /**
     * Identical to the seven-argument gotoAuditStatus plus a "baseCheckAuditState" string extra.
     * If a key name changes here, change it in the other overload too, since both feed the same
     * screen.
     */
    public static void gotoAuditStatus(Context context, String standardizationType, int applyType, String auditStatus
            , String applyAuditFailDesc, String checkAuditFailDesc, String agentHeadCode, String baseCheckAuditState) {
        Intent intent = new Intent(context, AuditStatusActivity.class);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);//审核状态
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);//申请失败原因
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);//验收失败原因
        intent.putExtra("agentHeadCode", agentHeadCode);
        intent.putExtra("baseCheckAuditState", baseCheckAuditState);
        context.startActivity(intent);
    }

}
