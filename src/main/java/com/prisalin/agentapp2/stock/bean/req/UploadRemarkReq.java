/*
 * Carries the parameters for saving a shipment's sign and arrival remarks, filled by chained
 * setters that each return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class UploadRemarkReq extends RequestBean<UploadRemarkReq.Request> {

	public static class Request {

		/**
		 * All four start as null and stay null unless their setter is called.
		 */
		public String agentId, idx, signRemark, arriveRemark;

		public Request setAgentId(String agentId) {
			this.agentId = agentId;
			return this;
		}

		public Request setArriveRemark(String arriveRemark) {
			this.arriveRemark = arriveRemark;
			return this;
		}

		public Request setIdx(String idx) {
			this.idx = idx;
			return this;
		}

		public Request setSignRemark(String signRemark) {
			this.signRemark = signRemark;
			return this;
		}
	}
}
