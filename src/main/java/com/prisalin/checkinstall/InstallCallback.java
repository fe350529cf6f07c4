/*
 * Result contract for the install check: a completed-install hook and a cancel hook, Serializable.
 */
package com.prisalin.checkinstall;

import java.io.Serializable;

public interface InstallCallback extends Serializable {
    /**
     * 执行完安装逻辑
     */
    void onInstalled();

    /**
     * 用户取消安装
     */
    boolean onCancel();
}
