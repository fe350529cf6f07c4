/*
 * Wraps a list of entry ids as the body of a RequestBean for the delete call.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.RequestBean;
import java.util.List;

/**
 * Request to delete address-book entries by id.
 */
public class AddressDeleteReq extends RequestBean<AddressDeleteReq.Request> {
    public static class Request {
        /**
         * Null until setId runs; one request may carry several ids.
         */
        private List<String> id;

        public List<String> getId() {
            return id;
        }

        public void setId(List<String> id) {
            this.id = id;
        }
    }
}
