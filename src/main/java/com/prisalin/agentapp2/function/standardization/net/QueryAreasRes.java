/*
 * Models the answer listing the areas of one level under a parent. Each Data entry carries an id,
 * a name and a subsidy marker from the service, plus two flags held only in this object: selected
 * and permanent. Through SelectableItem, an entry feeds the shared selection dialog directly,
 * showing its name as the text and a subsidy icon when marked. The ids become the pid of the next
 * level's QueryAreasReq.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.dialog.SelectableItem;

import java.util.List;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Areas of one level under a parent.
 */
public class QueryAreasRes extends ResponseBean<QueryAreasRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Areas of the requested level; may be null or empty when the parent has no children.
         */
        private List<Data> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data implements SelectableItem {
            private String id;
            private String name;
            /**
             * Subsidy marker as a string; only "2" is recognised here.
             */
            private String isSubsidize;
            /**
             * Selection state kept in this object for the dialog, not sent back to the service.
             */
            private boolean selected;
            /**
             * Flag kept with the selection state; its setter returns this, like setSelected, so
             * calls can be chained.
             */
            private boolean permanent;

            /**
             * Returns ic_subsidize when isSubsidize is "2" and 0, meaning no drawable, otherwise;
             * for example "1" or null both give 0, since "2".equals(null) is false.
             */
            @Override
            public int getImageTag() {
                return "2".equals(isSubsidize) ? R.drawable.ic_subsidize : 0;
            }

            /**
             * The dialog shows the area's name as its text.
             */
            @Override
            public String getDesc() {
                return name;
            }

            @Override
            public boolean isSelected() {
                return selected;
            }

            /**
             * Returns this so that marking can be chained, as in
             * item.setSelected(true).setPermanent(true).
             */
            @Override
            public Data setSelected(boolean flag) {
                selected = flag;
                return this;
            }

            @Override
            public boolean isPermanent() {
                return permanent;
            }

            @Override
            public Data setPermanent(boolean flag) {
                permanent = flag;
                return this;
            }

            /**
             * Area id, passed as pid when asking for the next level down.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIsSubsidize() {
                return isSubsidize;
            }

            public void setIsSubsidize(String isSubsidize) {
                this.isSubsidize = isSubsidize;
            }
        }
    }
}
