/*
 * Reply bean for work-order counts by status. DataBean maps the JSON keys "1", "2" and "3", which
 * cannot be Java names, onto the fields _$1, _$2 and _$3 through SerializedName, and each getter
 * returns one count.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.google.gson.annotations.SerializedName;
import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Work orders of the store by status ("1" to handle, "2" handled, "3" timed out) in the chosen
 * period.
 */
public class ComplaintsIncreaseRes extends ResponseBean<ComplaintsIncreaseRes.Response> {

    public static class Response {

        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            /**
             * A key missing from the reply leaves its count at 0, so {"1":4} gives 4, 0 and 0.
             */
            @SerializedName("1")
            private int _$1;
            @SerializedName("2")
            private int _$2;
            @SerializedName("3")
            private int _$3;

            public int get_$1() {
                return _$1;
            }

            public int get_$2() {
                return _$2;
            }

            public int get_$3() {
                return _$3;
            }
        }
    }
}
