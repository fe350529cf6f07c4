package com.prisalin.agentapp2.function.ex_warehouse.callback;

/**
 * describe：签收扫描点击回调
 */
public interface OnSignScanListener {

    /**
     * 签收
     */
    void signScan(String company,String billCode);

}
