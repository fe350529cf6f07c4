/*
 * Models the server's answer to a print request as a response bean whose payload holds status
 * fields and one DataBean per order. Each DataBean pairs a message with label data of type
 * PrintOrderRes.Response.DataBean, the same type IStragety.print takes, so an entry's printData
 * can go straight to the printer.
 */
package com.prisalin.agentapp2.common.print.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to a print request: per order, the label data to print or the reason it was refused.
 */
public class PrintListRes extends ResponseBean<PrintListRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private String msg;
        private boolean result;
        private List<DataBean> data;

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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            public String msg;
            public PrintOrderRes.Response.DataBean printData;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public PrintOrderRes.Response.DataBean getPrintData() {
                return printData;
            }

            public void setPrintData(PrintOrderRes.Response.DataBean printData) {
                this.printData = printData;
            }
        }
    }
}
