/*
 * Declares a shared constant interface holding one negative result code.
 */
package com.prisalin.agentapp2.stock.common;

public interface CommonConstant {

    // 语音余额不足
    public static final int SMS_VOICE_NOT_ENOUGH_CODE=-14;
}
