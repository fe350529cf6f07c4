/*
 * Exception carrying an integer code so callers can tell error kinds apart.
 */
package com.prisalin.agentapp2.stock.common.throwable;

public class RxThrowable extends Exception {

    //区分错误
    public int type = 0;

    public RxThrowable(int type) {
        this.type = type;
    }
}
