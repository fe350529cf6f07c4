package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Reply with the problem-parcel types (set) and reasons (list) to choose from.
 */
public class GetProblemTypeRes extends ResponseBean<GetProblemTypeRes.Response> {

    public static class Response {
        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public static class DataBean {
            private List<SetBean> set;
            private List<ListBean> list;

            /** The types; callers read them as SetBean or as the common DataBean2. */
            @SuppressWarnings("unchecked")
            public <T extends DataBean2> List<T> getSet() {
                return (List<T>) set;
            }

            /** The reasons; callers read them as ListBean or as the common DataBean2. */
            @SuppressWarnings("unchecked")
            public <T extends DataBean2> List<T> getList() {
                return (List<T>) list;
            }

            /** One choice: its code, index and text; select marks the one picked in a list. */
            public static class DataBean2 {
                private int code;
                private String idx;
                private String desc;
                private String company;
                private transient boolean select;

                public int getCode() {
                    return code;
                }

                public String getIdx() {
                    return idx;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCompany() {
                    return company;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }

            public static class SetBean extends DataBean2 {
            }

            public static class ListBean extends DataBean2 {
            }
        }
    }
}
