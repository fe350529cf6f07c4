/*
 * Data classes for a template-list response. The outer type binds ResponseBean's type parameter to
 * the nested Response, which holds a code, a result flag, a message and a DataBean payload.
 * DataBean carries signName, the row in use, a total and the list of RowsBean rows. On top of
 * plain accessors, RowsBean adds a userId check, a status-to-background mapping that loads
 * drawables through the application context, and a Gson round-trip copy. Every nested class
 * implements Serializable, so instances can travel in a Bundle or Intent.
 */
package com.prisalin.agentapp2.templatemodel.entitiy;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.google.gson.Gson;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class SmTmplateListRes  extends ResponseBean<SmTmplateListRes.Response> implements Serializable {

    public  static class Response implements Serializable{

        private int code;
        private boolean result;


        private String message;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public static class DataBean implements Serializable {

            private String signName;
            /**
             * Held as a full RowsBean object, not as an index into rows.
             */
            private RowsBean usingRow;
            /**
             * Kept as its own field, so it need not equal rows.size().
             */
            private int total;
            private List<RowsBean> rows;

            public String getSignName() {
                return signName;
            }

            public void setSignName(String signName) {
                this.signName = signName;
            }

            public RowsBean getUsingRow() {
                return usingRow;
            }

            public void setUsingRow(RowsBean usingRow) {
                this.usingRow = usingRow;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean implements Serializable {

                private int id;
                private int userId;
                private int agentId;
                private String templateContent;
                private String templateTitle;
                private int templateType;
                private String sysUserId;
                private int status;
                private int enable;
                private String username;
                private String checkTime;
                private String createTime;
                private String auditResult;
                private String updateTime;


                private String subUserName;
                public String getSubUserName() {
                    return subUserName;
                }

                public void setSubUserName(String subUserName) {
                    this.subUserName = subUserName;
                }

                /**
                 * True only for userId -1 or -2; any other value, including 0, gives false.
                 */
                public boolean isSystemMoban(){
                    if(getUserId() == -1 || getUserId() == -2){
                        return true;
                    }
                    return false;
                }

                public Drawable getDrawableImg(){

                    // Uses the application context, so no Activity is needed. The R.color.white
                    // resource loaded first stays the result for any status the switch does not
                    // list.
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getApplication(), R.color.white);
                    // Example: status 3 falls through with 0 to bg_msg_template_unaudited, 1 gives
                    // bg_msg_template_audit_failure, 2 gives bg_msg_template_audit_pass, and 7
                    // keeps the white default.
                    switch (getStatus()){
                        case 0:
                        case 3:
                            drawable = ContextCompat.getDrawable(BaseApplication.getApplication(), R.drawable.bg_msg_template_unaudited);
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(BaseApplication.getApplication(), R.drawable.bg_msg_template_audit_failure);
                            break;
                        case 2:
                            drawable = ContextCompat.getDrawable(BaseApplication.getApplication(), R.drawable.bg_msg_template_audit_pass);
                            break;

                            default:
                    }
                    return drawable;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getAgentId() {
                    return agentId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public String getTemplateContent() {
                    return templateContent;
                }

                public void setTemplateContent(String templateContent) {
                    this.templateContent = templateContent;
                }

                public String getTemplateTitle() {
                    return templateTitle;
                }

                public void setTemplateTitle(String templateTitle) {
                    this.templateTitle = templateTitle;
                }

                public int getTemplateType() {
                    return templateType;
                }

                public void setTemplateType(int templateType) {
                    this.templateType = templateType;
                }

                public String getSysUserId() {
                    return sysUserId;
                }

                public void setSysUserId(String sysUserId) {
                    this.sysUserId = sysUserId;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getEnable() {
                    return enable;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getCheckTime() {
                    return checkTime;
                }

                public void setCheckTime(String checkTime) {
                    this.checkTime = checkTime;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getAuditResult() {
                    return auditResult;
                }

                public void setAuditResult(String auditResult) {
                    this.auditResult = auditResult;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }


                /**
                 * Copies the row by serializing it to JSON and parsing that into a new RowsBean,
                 * so the copy shares no object with the original. Gson matches fields by name and
                 * skips static or transient ones; every field here is an ordinary instance field,
                 * so all are copied.
                 */
                public RowsBean toClone(){
                    Gson jsonParser = new Gson();
                    String json = jsonParser.toJson(this);
                    return jsonParser.fromJson(json, RowsBean.class);
                }
            }
        }
    }
}
