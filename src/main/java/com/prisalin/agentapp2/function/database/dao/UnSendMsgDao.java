/*
 * Manages queued messages: it looks them up by id or phone, inserts new ones and batch-updates a
 * letter or shelf number on a list of messages.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待发送消息表<br>
 *
 */
public class UnSendMsgDao extends BaseDao<UnSendMsg> {


    /**
     * 根据Id查询数据
     *
     * @param id
     * @return
     */
    public List<UnSendMsg> findById(int id) {
        Map<String, Object> selectParams = new HashMap<>();
        // id is boxed as an Integer in the filter map, so it is matched as a number.
        selectParams.put("id", id);
        return queryByParams(selectParams);
    }

    /**
     * 获取电话对应的消息
     *
     * @param receiver
     * @return
     */
    public List<UnSendMsg> findByPhone(String receiver) {
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("phone", receiver);
        return queryByParams(selectParams);
    }

    public boolean existsById(int id) {
        // This is true when at least one row has the id, by reusing findById.
        return !findById(id).isEmpty();
    }

    public boolean insert(UnSendMsg msg) {
        return create(msg);
    }

    /**
     * 批量更新字母（field 为 "update_letter"）或货架号（其余 field）
     */
    public boolean updateRecords(String value, List<UnSendMsg> msgs, String field) {
        // Every message in the list is changed in place before a single updateBatch call, so the
        // caller's objects also carry the new value. An empty list makes no changes and passes an
        // empty list to updateBatch.
        for (UnSendMsg msg : msgs) {
            // Any field other than the exact string "update_letter", including null, sets the
            // shelf number. For example, "shelf" or "" both update shelfNumber.
            if ("update_letter".equals(field)) {
                msg.setLetter(value);
            } else {
                msg.setShelfNumber(value);
            }
        }
        return updateBatch(msgs);
    }
}
