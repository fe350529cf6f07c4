package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.database.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push notices kept on the device.
 */
public class MessageRepository extends BaseDao<MessageDetail> {

    /** The notice with this message id; null when none was received. */
    public MessageDetail findByMsgId(String msgId) {
        Map<String, Object> queryArgs = new HashMap<>();
        queryArgs.put("msgID", msgId);
        List<MessageDetail> found = queryByParams(queryArgs);
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
