package com.prisalin.agentapp2;

import io.reactivex.rxjava3.functions.Function;

/**
 * Whether an upload ended well, passed on as it is.
 */
enum ResponseMapper implements Function<Boolean, Boolean> {
    INSTANCE;

    @Override
    public Boolean apply(Boolean ok) {
        return ok;
    }
}
