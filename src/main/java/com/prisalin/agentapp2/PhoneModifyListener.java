package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.database.bean.UnSendMsg;

/** Changes made to an unsent-message row in PhoneAdapter. */
public interface PhoneModifyListener {
    /** The row was changed or removed. */
    void onPhoneModify(UnSendMsg msg);

    /** The row's phone was edited; phone is the number it had before. */
    void onPhoneSubmit(String phone, UnSendMsg msg);

    /** The list moved to the row at position. */
    void onPositionChanged(int position);
}
