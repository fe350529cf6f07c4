package com.prisalin.agentapp2;

/**
 * 图片来源
 */
public enum ImageSource {
    /**
     * 网络
     */
    NETWORK,
    /**
     * 磁盘缓存
     */
    DISC_CACHE,
    /**
     * 内存缓存
     */
    MEMORY_CACHE
}
