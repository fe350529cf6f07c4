/*
 * Holds one parsed page of the message centre. Response wraps a data object with a list of
 * messages and an overall count. Each message can contain nested messages of the same type, so one
 * list can describe grouped entries. date and showDot have setters, which lets app code fill or
 * change them after parsing.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * A page of the message centre: notices and system messages, newest first.
 */
public class MessageRecordsRes extends ResponseBean<MessageRecordsRes.Response> {

    /**
     * Unset fields keep Java defaults: result false, code 0, message and data null.
     */
    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private Data data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        /**
         * list is null when the answer has none, so check it before use.
         */
        public static class Data {

            private List<ListBean> list;
            /** Number of messages over all pages. */
            private int pageTotal;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * pageTotal is a count of messages, not of pages. A page count is pageTotal divided by
             * the page size, rounded up. For example, 45 messages at 20 per page gives 3 pages.
             */
            public int getPageTotal() {
                return pageTotal;
            }

            /**
             * One message; type 2 is a notice, others are system messages. A compact entry groups
             * the messages of one notice time in entities.
             */
            public static class ListBean {

                private int id;
                /**
                 * Compare type with 2 to tell a notice from a system message. An unset type is 0,
                 * which counts as a system message.
                 */
                private int type;
                private String title;
                private String subtitle;
                private String content;
                private String applyTime;
                private String noticeTime;
                /**
                 * When true, read the grouped messages from entities instead of this entry's own
                 * text fields.
                 */
                private boolean compact;
                /**
                 * Same type as the entry itself, so grouping can nest. May be null for entries
                 * that are not compact.
                 */
                private List<ListBean> entities;
                /**
                 * Has a setter, so a date can be set on the entry after it is received.
                 */
                private String date;
                /**
                 * Marked transient, so Java serialization skips it. It holds only the red-dot
                 * state, set through setShowDot, and starts as false.
                 */
                private transient boolean showDot;

                public int getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public String getTitle() {
                    return title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getContent() {
                    return content;
                }

                public String getApplyTime() {
                    return applyTime;
                }

                public String getNoticeTime() {
                    return noticeTime;
                }

                public boolean isCompact() {
                    return compact;
                }

                public List<ListBean> getEntities() {
                    return entities;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public boolean isShowDot() {
                    return showDot;
                }

                public void setShowDot(boolean showDot) {
                    this.showDot = showDot;
                }
            }
        }
    }
}
