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
        // Even a lookup by id returns a list. An empty list means no such message.
        Map<String, Object> selectParams = new HashMap<>();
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
        // The receiver argument is matched against the phone column, and all messages for that
        // number are returned.
        selectParams.put("phone", receiver);
        return queryByParams(selectParams);
    }
}
