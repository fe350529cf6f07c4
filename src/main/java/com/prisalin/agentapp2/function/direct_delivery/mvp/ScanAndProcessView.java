package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.modulemarketbase.mvp.IView;

/**
 * 扫描处理
 */
public interface ScanAndProcessView extends IView {
}
