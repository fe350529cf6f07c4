package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks for one message of the message centre by its id.
 */
public class MessageSingleReq extends RequestBean<MessageSingleReq.Request> {

    public static class Request {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
