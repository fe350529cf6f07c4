package com.prisalin.agentapp2;

/**
 * Another name for the ToastUtils toasts (show, showToast with a text or a string resource).
 */
public class ToastHelper extends ToastUtils {
}
