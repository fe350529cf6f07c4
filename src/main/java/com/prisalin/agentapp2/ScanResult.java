/*
 * Holds one decoded text in a final field, set once.
 */
package com.prisalin.agentapp2;

/**
 * 一次条码解码的结果文本
 */
public class ScanResult {
    public final String value;

    public ScanResult(String value) {
        this.value = value;
    }
}
