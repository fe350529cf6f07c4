package com.prisalin.agentapp2;

/**
 * Another name for the stock part's TextWatcher whose callbacks do nothing.
 */
public abstract class SimpleTextWatcher extends com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher {
}
