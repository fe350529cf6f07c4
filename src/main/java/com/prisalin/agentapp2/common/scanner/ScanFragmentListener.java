/*
 * Callback that receives one scanned barcode as a string.
 */
package com.prisalin.agentapp2.common.scanner;

public interface ScanFragmentListener {
    void processScanResult(String barcode);
}
