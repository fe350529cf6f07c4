/*
 * Serializable record of one intercepted waybill, with its agent, creation time and remark.
 */
package com.prisalin.agentapp2.stock.intercept;

import java.io.Serializable;

public class InterceptItem implements Serializable {
    public String agentId;
    public String createDateTime; //创建时间
    public String remark; //备注
    public String shipId; //运单号
}
