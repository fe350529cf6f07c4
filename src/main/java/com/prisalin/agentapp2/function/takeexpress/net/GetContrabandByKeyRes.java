/*
 * Reply to the contraband lookup as a list of Data entries, each a title with its item strings.
 * Every field has a getter and a setter, so a reply can also be built in code.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to the contraband lookup of a goods name: the matching rules with their items.
 */
public class GetContrabandByKeyRes extends ResponseBean<GetContrabandByKeyRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * Stays null until set. getData hands back the stored list itself, so a change made
         * through it is seen by every holder of this Response.
         */
        private List<Data> data;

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

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data {
            private String title;
            /**
             * items can be null even when title is set; nothing here ties the two together.
             */
            private List<String> items;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getItems() {
                return items;
            }

            public void setItems(List<String> items) {
                this.items = items;
            }
        }
    }
}
