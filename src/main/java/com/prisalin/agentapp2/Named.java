package com.prisalin.agentapp2;

/**
 * 命名资源
 */
public interface Named {
    /**
     * 获取名称
     *
     * @return 名称
     */
    String getName();
}
