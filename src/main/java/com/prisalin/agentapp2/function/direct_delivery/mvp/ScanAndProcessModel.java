package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

/**
 * 扫描处理
 */
public interface ScanAndProcessModel extends IModel {
}
