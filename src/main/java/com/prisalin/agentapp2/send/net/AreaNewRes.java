package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Answer of the area query: the provinces, cities or counties under one parent, each an id and a
 * name.
 */
public class AreaNewRes extends ResponseBean<AreaNewRes.Response> {

    public static class Response {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String name;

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
        }
    }
}
