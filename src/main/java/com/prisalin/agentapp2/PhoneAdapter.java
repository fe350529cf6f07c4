/*
 * Adapts SendMsgPhoneAdapter, the list of unsent-message rows, to a PhoneModifyListener: setData
 * hands the rows to setPhoneList, and row events from the base adapter reach the listener through
 * an OnPhoneModifyListener wrapper.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;

import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.dao.UnSendMsgDao;
import com.prisalin.agentapp2.function.sendsms.adapter.SendMsgPhoneAdapter;
import com.prisalin.agentapp2.function.sendsms.callback.OnPhoneModifyListener;

import java.util.List;

/**
 * 扫描录入手机号的列表：SendMsgPhoneAdapter 的行，删除直接从待发送表删去
 */
public class PhoneAdapter extends SendMsgPhoneAdapter {

    public PhoneAdapter(Context context, LayoutInflater inflater, String type) {
        super(context, inflater, type);
    }

    public void setData(List<UnSendMsg> msgs) {
        setPhoneList(msgs);
    }

    public void setPhoneModifyListener(final PhoneModifyListener listener) {
        // The argument is an OnPhoneModifyListener, so this calls the inherited setter, not this
        // method again.
        setPhoneModifyListener(new OnPhoneModifyListener() {
            @Override
            public void deletePhone(UnSendMsg sendMsg) {
                // The row leaves the unsent-message table before the listener hears of it, so the
                // listener sees it already deleted.
                new UnSendMsgDao().delete(sendMsg);
                listener.onPhoneModify(sendMsg);
            }

            // Batch changes from the base adapter are dropped here and reach no listener.
            @Override
            public void batchModify(int modifyAll) {
            }

            @Override
            public void updateUnSendMsg(String newPhone, UnSendMsg sendMsg) {
                // The phone passed in as newPhone and the row go to onPhoneSubmit as they are; the
                // table is not updated here.
                listener.onPhoneSubmit(newPhone, sendMsg);
            }
        });
    }
}
