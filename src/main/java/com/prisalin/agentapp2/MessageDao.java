package com.prisalin.agentapp2;

import com.j256.ormlite.table.TableUtils;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.sql.SQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored push notices, by login account and message id. */
public class MessageDao extends BaseDao<MessageEntity> {

    public MessageDao() {
        super();
        // The table is not in DataBaseService's list: made here on first use.
        try {
            if (mDao != null) {
                TableUtils.createTableIfNotExists(mDao.getConnectionSource(), MessageEntity.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean insert(MessageEntity entity) {
        if (entity == null) {
            return false;
        }
        MessageEntity old = query(entity.getMsgID(), entity.getLoginAccount());
        if (old != null) {
            // Same notice again: keep one row, marked as the newest state.
            delete(old);
        }
        return create(entity);
    }

    /** The account's notices, newest first; an empty list when none or the account is null. */
    public List<MessageEntity> queryAll(String account) {
        if (account == null) {
            return new ArrayList<>();
        }
        Map<String, Object> columns = new HashMap<>();
        columns.put("loginAccount", account);
        List<MessageEntity> list = queryByParams(columns, "createtime", false);
        return list == null ? new ArrayList<>() : list;
    }

    public MessageEntity query(String msgId, String account) {
        if (msgId == null || account == null) {
            return null;
        }
        Map<String, Object> columns = new HashMap<>();
        columns.put("msgID", msgId);
        columns.put("loginAccount", account);
        List<MessageEntity> list = queryByParams(columns);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public boolean delete(String account, String msgId) {
        MessageEntity entity = query(msgId, account);
        return entity != null && delete(entity);
    }

    public boolean exists(String msgId, String account) {
        return query(msgId, account) != null;
    }
}
