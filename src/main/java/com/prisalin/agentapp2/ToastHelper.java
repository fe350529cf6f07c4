package com.prisalin.agentapp2;

/**
 * Another name for the ToastUtils2 toasts (show, showToast with a text or a string resource).
 */
public class ToastHelper extends ToastUtils2 {
}
