/*
 * Callback that receives a template type and a template id to make current.
 */
package com.prisalin.agentapp2.function.sendsms.callback;

public interface OnCurrentTemplateListener {
    void setTemplate(int type, int templateId);

}
