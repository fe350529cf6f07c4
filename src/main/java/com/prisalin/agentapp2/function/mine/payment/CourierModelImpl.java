/*
 * Model contract for the courier screen: a paged courier query filtered by state, and a QR code
 * URL fetch, both reporting through a callback.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface CourierModelImpl extends IModel {

    void getCourierListByState(int pageNum, int pageSize, String state, CourierModel.CourierModelInterface callback);

    void getCourierQrCodeUrl(CourierModel.CourierModelInterface callback);
}
