/*
 * Delivers one complaint's loaded detail; ComplaintsDetailModel calls it only with a non-null data
 * bean.
 */
package com.prisalin.agentapp2.function.complaints.callback;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;

public interface OnComplaintsDetailListener {
    void onComplaintsDetail(ComplaintsDetailRes.Response.DataBean data);
}
