/*
 * No-op base implementation of IModel with nothing to release.
 */
package com.prisalin.agentapp2.templatemodel.base;

public class BaseModel implements IModel{

    public BaseModel() {
    }

    @Override
    public void onCleared() {
    }
}
