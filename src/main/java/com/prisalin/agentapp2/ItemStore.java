/*
 * Wraps a MessageDao to add, query, remove and check messages by account. The user is captured
 * once at construction and used by getAll, while exists reads the current user on each call.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

//消息缓存
public class ItemStore {
    private MessageDao store;
    private UserInfo config;

    public ItemStore() {
        store = new MessageDao();
        config = UserManager.getUser();
    }

    // 存储通知对象
    public boolean add(MessageEntity data) {

        // Returns the DAO's insert result unchanged.
        if (true != store.insert(data)) {
            return false;
        }
        return true;
    }

    // 查询当前用户的全部消息
    public List<MessageEntity> getAll() {
        List<MessageEntity> messageList = new ArrayList<>();
        messageList = store.queryAll(config.account);
        return messageList;
    }

    public MessageEntity get(String itemId, String account) {
        return store.query(itemId, account);
    }

    public boolean remove(String account, String seq) {
        return store.delete(account, seq);
    }

    public boolean exists(String itemId) {
        return store.exists(itemId, UserManager.getUser().account);
    }
}
