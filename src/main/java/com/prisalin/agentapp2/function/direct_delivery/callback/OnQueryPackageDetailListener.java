/*
 * Listener for a package detail query, receiving the detail data and a numeric state.
 */
package com.prisalin.agentapp2.function.direct_delivery.callback;

import com.prisalin.modulemarketbase.bean.PackageDetailRes;

public interface OnQueryPackageDetailListener {

    void showPackageDetail(PackageDetailRes.Response.DataBean dataBean);

    void showState(int state);
}
