package com.prisalin.agentapp2;

import io.reactivex.rxjava3.functions.Function;

/**
 * Lets the controller tell the user about a refused upload; the result passes on unchanged.
 */
class UploadResultCheck implements Function<Boolean, Boolean> {
    private final UploadController controller;

    UploadResultCheck(UploadController controller) {
        this.controller = controller;
    }

    @Override
    public Boolean apply(Boolean ok) {
        return controller.checkUploadResult(ok);
    }
}
