/*
 * Callback for editing queued unsent messages: delete one, batch-modify by an int flag, or replace
 * one message's phone number.
 */
package com.prisalin.agentapp2.function.sendsms.callback;

import com.prisalin.agentapp2.function.database.bean.UnSendMsg;

public interface OnPhoneModifyListener {
    void deletePhone(UnSendMsg sendMsg);

    void batchModify(int modifyAll);

    /**
     * 修改手机号码
     *
     * @param newPhone 需要到变更的新号码
     */
    void updateUnSendMsg(String newPhone, UnSendMsg sendMsg);
}
