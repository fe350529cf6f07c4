/*
 * Request envelope for fetching address data: AddressRequest carries the query fields and becomes
 * the data payload of the generic RequestBean that this class extends.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * <pre>
 *     desc   : 获取地址信息请求类
 * </pre>
 */
public class AddressReq  extends RequestBean<AddressReq.AddressRequest> {

    /**
     * Each setter returns the same instance, so all four fields can be filled in one chained
     * expression before the object is handed to setData.
     */
    public static class AddressRequest {

        /**
         * 地址ID 为城市或者省份的ID
         */
        public String cid;
        /**
         * 当前公司id
         */
        public String coid;
        /**
         * 地址级别
         */
        public String level;
        /**
         * 为获取信息所需要的ID
         */
        public String pid;

        public AddressRequest setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public AddressRequest setCoid(String coid) {
            this.coid = coid;
            return this;
        }

        public AddressRequest setLevel(String level) {
            this.level = level;
            return this;
        }

        public AddressRequest setPid(String pid) {
            this.pid = pid;
            return this;
        }
    }

}
