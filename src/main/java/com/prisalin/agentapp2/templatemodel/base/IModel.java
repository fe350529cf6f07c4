/*
 * Contract for model-layer objects that release their resources through onCleared.
 */
package com.prisalin.agentapp2.templatemodel.base;

public interface IModel {
    /**
     * 释放Model层资源。
     */
    void onCleared();
}
