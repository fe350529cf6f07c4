/*
 * Builds the upload payload for a problem item: Request gathers the waybill, outlet, settlement
 * unit, contact phones, problem type and description, plus a nested AgentBadShipDesc, and is
 * passed to RequestBean as its type argument. Three fields start with defaults, checkDelayFlag
 * true, signSource 1 and threeMonthFlag true, so a caller only sets them to send a different
 * value. PicData is a separate nested holder for an image's width, height and bytes.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 复合问件上传接口
 */
public class SaveOrBackProblemExpressReq extends RequestBean<SaveOrBackProblemExpressReq.Request> {
    /**
     * 请求所需参数
     * <p>
     * "data": {
     * "shipId": 运单号
     * "badTypeId": 问件类型id
     * "badTypeCode": 问件类型
     * "remark": 问件备注
     * "badShipDesc": 问件描述
     * "agentBadShipDesc": { 问件描述配置
     * "desc": 回复信息描述
     * "code": code
     * },
     * "agentId": 网点编号
     * "agentName": 网点名称
     * "branchId": 结算单元编号
     * "contactPhone": 网点联系电话
     * "arrivalTime": 运单到件时间
     * "company": 快递公司
     * "signSource": 问件来源
     * "checkDelayFlag": 是否判断延期到达标志
     * "phone": 快递员手机号
     * "phone4": 快递员手机号后4位
     * "messageBranchId": 港地类型的结算单元值
     * "threeMonthFlag": true 是三个月内  false 是三个月前
     * }
     */
    public static class Request {
        private String shipId; //运单号
        private String branchId; //网点的服务点  结算的单元ID
        private String agentId; //网点ID
        private String agentName; //网点名称
        private String company; //邮件公司编号
        private String contactPhone;  //服务点电话
        private String remark;  //问件备注
        private String badShipDesc; //问件描述
        /**
         * badTypeId is an int here, while BackProblemExpressReq.DataBean sends it as a string; an
         * unset value goes out as 0.
         */
        private int badTypeId; //问件类型id
        private String arrivalTime; // 到件信息
        /**
         * badTypeCode stays a string here, unlike the int badTypeCode in the reply types.
         */
        private String badTypeCode; // 问件类型code
        /**
         * Starts as true, so the request asks for the delayed-arrival check unless
         * setCheckDelayFlag(false) is called.
         */
        private boolean checkDelayFlag = true; //是否判断延期到达
        /**
         * Starts at 1; setSignSource replaces it with any int, and no range is enforced.
         */
        private int signSource = 1; //问件来源
        private String phone;//快递员电话
        /**
         * phone4 is set on its own and is not derived from phone here, so the caller keeps the two
         * consistent, for example phone4 "5678" for a phone ending in 5678.
         */
        private String phone4; //快递员电话后4位
        /**
         * Kept apart from branchId; nothing here copies one into the other.
         */
        private String messageBranchId; //港地类型的结算单元值
        /**
         * Null until setAgentBadShipDesc is called; the field holds the caller's object itself, so
         * later changes to that object show in the request.
         */
        private AgentBadShipDesc agentBadShipDesc; // 快递员回复的问件描述
        /**
         * Starts as true, so the request is marked as within three months unless
         * setThreeMonthFlag(false) is called.
         */
        private boolean threeMonthFlag = true; //是否三个月内

        public AgentBadShipDesc getAgentBadShipDesc() {
            return agentBadShipDesc;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }


        public String getArrivalTime() {
            return arrivalTime;
        }

        public String getBadShipDesc() {
            return badShipDesc;
        }

        public String getBadTypeCode() {
            return badTypeCode;
        }

        public int getBadTypeId() {
            return badTypeId;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getCompany() {
            return company;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getMessageBranchId() {
            return messageBranchId;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhone4() {
            return phone4;
        }

        public String getRemark() {
            return remark;
        }

        public String getShipId() {
            return shipId;
        }

        public int getSignSource() {
            return signSource;
        }

        public boolean isCheckDelayFlag() {
            return checkDelayFlag;
        }

        public void setAgentBadShipDesc(AgentBadShipDesc agentBadShipDesc) {
            this.agentBadShipDesc = agentBadShipDesc;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }


        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public void setBadShipDesc(String badShipDesc) {
            this.badShipDesc = badShipDesc;
        }

        public void setBadTypeCode(String badTypeCode) {
            this.badTypeCode = badTypeCode;
        }

        public void setBadTypeId(int badTypeId) {
            this.badTypeId = badTypeId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setCheckDelayFlag(boolean checkDelayFlag) {
            this.checkDelayFlag = checkDelayFlag;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setMessageBranchId(String messageBranchId) {
            this.messageBranchId = messageBranchId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhone4(String phone4) {
            this.phone4 = phone4;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSignSource(int signSource) {
            this.signSource = signSource;
        }

        public boolean isThreeMonthFlag() {
            return threeMonthFlag;
        }

        public void setThreeMonthFlag(boolean threeMonthFlag) {
            this.threeMonthFlag = threeMonthFlag;
        }

        /**
         * Pairs a reply code with its description text; both are strings and stay null until they
         * are set.
         */
        public static class AgentBadShipDesc {
            private String code;
            private String desc; //收件描述
            private int signSource = 1;

            public String getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * Holds one image as a width, a height and a byte array; per the note above, the array
         * holds the Base64-converted bytes, and this class does no encoding, decoding or size
         * check of its own.
         */
        public static class PicData {
            /**
             * data : Base64转换后的字节数组
             * height : 图片高度
             * width : 图片宽度
             */

            private int height; //照片高度
            private int width; // 照片宽度
            private byte[] data;// 照片base64转换后的字节数组


            public byte[] getData() {
                return data;
            }

            public int getHeight() {
                return height;
            }


            public int getWidth() {
                return width;
            }

            /**
             * Keeps the array reference passed in, so changing that array afterwards changes what
             * getData returns.
             */
            public void setData(byte[] data) {
                this.data = data;
            }

            public void setHeight(int height) {
                this.height = height;
            }


            public void setWidth(int width) {
                this.width = width;
            }


        }
    }

}
