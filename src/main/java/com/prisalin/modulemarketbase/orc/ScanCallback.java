/*
 * Receives a scan outcome: a success flag, a text result and a byte array, optionally with a size.
 */
package com.prisalin.modulemarketbase.orc;

import com.prisalin.modulemarketbase.bean.ScannerBean;

public interface ScanCallback {
    void onResult(boolean ret, String res, byte[] base64);
    void onResultWithSize(boolean ret, String res, byte[] base64, ScannerBean.Size size);
}
