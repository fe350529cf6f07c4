/*
 * Callback that receives the phone number string to be deleted.
 */
package com.prisalin.agentapp2.function.sendsms.callback;

public interface OnPhoneDeleteListener {
    void deletePhone(String phone);

}
