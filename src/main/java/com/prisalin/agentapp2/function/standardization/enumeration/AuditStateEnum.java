/*
 * Maps raw audit state strings to a display label and a color resource, in two groups of four. One
 * group covers the application audit; the other covers acceptance, whose keys end in "_accept".
 * Two static lookups turn a raw state into a constant. Each falls back to the "not applied" member
 * of its own group when the input is empty or unknown.
 */
package com.prisalin.agentapp2.function.standardization.enumeration;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.StringUtils;

public enum AuditStateEnum {

    NO_AUDIT("no_audit", "未申请审核", R.color.blue_1E79F5),
    audit_waiting("audit_waiting", "申请审核中", R.color.yellow_FD7F19),
    audit_fail("audit_fail", "申请失败", R.color.red_02),
    audit_pass("audit_pass", "申请通过", R.color.green_078B10),

    NO_AUDIT_ACCEPT("no_audit_accept", "未申请验收", R.color.blue_1E79F5),
    audit_waiting_ACCEPT("audit_waiting_accept", "验收审核中", R.color.yellow_FD7F19),
    audit_fail_ACCEPT("audit_fail_accept", "验收失败", R.color.red_02),
    audit_pass_ACCEPT("audit_pass_accept", "验收通过", R.color.green_078B10);

    /**
     * auditTextColor holds an Android color resource id, not an ARGB value, so it must be resolved
     * through Resources before it is drawn.
     */
    AuditStateEnum(String auditState, String auditText, int auditTextColor) {
        this.auditState = auditState;
        this.auditText = auditText;
        this.auditTextColor = auditTextColor;
    }

    private String auditState;
    private String auditText;
    private int auditTextColor;

    public String getAuditState() {
        return auditState;
    }

    public String getAuditText() {
        return auditText;
    }

    public int getAuditTextColor() {
        return auditTextColor;
    }

    /**
     * Each constant is a single shared instance, so these setters change the label, key or color
     * for every user in the process, and they affect what the lookups below match.
     */
    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setAuditText(String auditText) {
        this.auditText = auditText;
    }

    public void setAuditTextColor(int auditTextColor) {
        this.auditTextColor = auditTextColor;
    }

    /**
     * Scans all eight constants for an exact key match; empty or unknown input gives NO_AUDIT.
     * Because the acceptance constants are scanned too, an input of "audit_pass_accept" returns
     * audit_pass_ACCEPT rather than falling back.
     */
    public static AuditStateEnum getAuditByState(String state) {
        if (StringUtils.isEmpty(state))
            return NO_AUDIT;
        for (AuditStateEnum ase : values()
        ) {
            if (StringUtils.equals(state, ase.getAuditState())) {
                return ase;
            }
        }
        return NO_AUDIT;
    }

    /**
     * Appends "_accept" before matching, so "audit_pass" yields audit_pass_ACCEPT and "no_audit"
     * yields NO_AUDIT_ACCEPT. An input that already ends in "_accept" becomes "..._accept_accept",
     * matches nothing and falls back to NO_AUDIT_ACCEPT.
     */
    public static AuditStateEnum getAcceptByState(String state) {
        if (StringUtils.isEmpty(state))
            return NO_AUDIT_ACCEPT;
        for (AuditStateEnum ase : values()
        ) {
            if (StringUtils.equals(state + "_accept", ase.getAuditState())) {
                return ase;
            }
        }
        return NO_AUDIT_ACCEPT;
    }

}
