/*
 * Response model for an agent's sign settings. Response wraps a code, message and result flag
 * around one Data object. Data holds the agent id, a sign time, a notice switch, a template title
 * and content, and a list of CorSetting entries. Data and CorSetting are nested in the outer
 * class, not inside Response, so other code refers to them as SignSettingRes.Data and
 * SignSettingRes.CorSetting.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

public class SignSettingRes extends ResponseBean<SignSettingRes.Response> {


    public static class Response {

        private int code;
        /**
         * A single object, not a list. It is null until setData runs, and getData returns it as
         * stored.
         */
        private Data data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    public static class Data {

        private String agentId;
        /**
         * The switch is held as a string, not a boolean or int, and is passed through unchanged.
         */
        private String signNotOutNoticeSwitch;
        private String signTime;
        private String templateContent;
        private String templateTitle;
        /**
         * Null until set. getCorporateSettings returns the stored list reference itself, so
         * callers must handle both null and empty lists.
         */
        private List<CorSetting> corporateSettings;

        public String getAgentId() {
            return agentId;
        }

        public List<CorSetting> getCorporateSettings() {
            return corporateSettings;
        }

        public String getSignNotOutNoticeSwitch() {
            return signNotOutNoticeSwitch;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCorporateSettings(List<CorSetting> corporateSettings) {
            this.corporateSettings = corporateSettings;
        }

        public void setSignNotOutNoticeSwitch(String signNotOutNoticeSwitch) {
            this.signNotOutNoticeSwitch = signNotOutNoticeSwitch;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }
    }

    /**
     * One per-corporate setting. Its corporate, id, openFlag and signDays fields share names and
     * types with the payloads of SignSetCorporateReq and SignCorTimeReq. The int fields read as 0
     * when absent.
     */
    public static class CorSetting {

        private String corporate;
        private int id;
        private int openFlag;
        private int signDays;

        public String getCorporate() {
            return corporate;
        }

        public int getId() {
            return id;
        }

        public int getOpenFlag() {
            return openFlag;
        }

        public int getSignDays() {
            return signDays;
        }

        public void setCorporate(String corporate) {
            this.corporate = corporate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        public void setSignDays(int signDays) {
            this.signDays = signDays;
        }
    }
}
