/*
 * Lists the callbacks a presenter uses to drive the outbound screen: loading state, error
 * messages, the signature image with its pick code and size, check results, out failures and
 * dialog dismissal, several tagged with the out type.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

public interface OutWarehouseView extends MvpView {
    void setLoading(boolean loading);

    void showErrorMessage(String message);

    void showSignImage(String pickCode, byte[] imageBytes, ScannerBean.Size size, String outType);

    void showCheckResult(CheckOneShipsNewBean checkOneShipsBean, String outType);

    void showOutError(String outType, String outMessage);

    void dismissDialog();

    Context getContext();
}
