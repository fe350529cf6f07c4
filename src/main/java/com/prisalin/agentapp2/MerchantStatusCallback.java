package com.prisalin.agentapp2;

/** Told when a courier's cooperation state changes on another screen. */
public interface MerchantStatusCallback {

    void updateCourierStatus(String courierId, int status);
}
