/*
 * Carries one setting change for an agent as a type and value pair of strings; all three values
 * are passed to the single constructor and can be changed by setters.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ModifySettingReq extends RequestBean<ModifySettingReq.ModifySettingRequest>  {

    public static class ModifySettingRequest{
        private String agentId;
        /**
         * modelType and modelValue are untyped strings, so which types exist and what values each
         * accepts are decided outside this class, and one request carries one pair.
         */
        private String modelType;
        private String modelValue;

        public ModifySettingRequest(String agentId, String modelType, String modelValue) {
            this.agentId = agentId;
            this.modelType = modelType;
            this.modelValue = modelValue;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getModelType() {
            return modelType;
        }

        public String getModelValue() {
            return modelValue;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setModelValue(String modelValue) {
            this.modelValue = modelValue;
        }
    }

}
