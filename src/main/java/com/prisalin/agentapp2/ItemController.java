/*
 * Contract for adding, removing, fetching by position and updating Item entries, plus a release
 * hook.
 */
package com.prisalin.agentapp2;

public interface ItemController {

    /**
     * 添加数据
     */
    void addItem(Item item);

    /**
     * 删除数据
     */
    void removeItem(Item item);

    /**
     * 获取数据
     */
    Item getItem(int position);

    /**
     * 更新数据
     */
    void updateItem(Item item);

    /**
     * 销毁资源
     */
    void onDestroy();
}
