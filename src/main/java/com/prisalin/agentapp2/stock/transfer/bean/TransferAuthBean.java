/*
 * Result payload of the real-name check, carrying the URLs of the stored front and back photos.
 */
package com.prisalin.agentapp2.stock.transfer.bean;

import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class TransferAuthBean implements Serializable {
    public String frontImageUrl;// 正面照URL 如果为空则认证失败
    public String backImageUrl;//反面照URL

    /**
     * True when StringUtils.isAnyEmpty reports either URL empty, so one missing URL is enough.
     */
    public boolean isEmpty() {
        return StringUtils.isAnyEmpty(frontImageUrl, backImageUrl);
    }
}
