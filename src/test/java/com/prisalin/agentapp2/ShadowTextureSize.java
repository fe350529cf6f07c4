package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.delivery.utils.ShuiyinUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GL renderer's texture-size query (EGL, a native library the host has none of): the renderer
 * answers 4096 pixels, a phone GPU's usual limit, so the code that sizes photos by it runs (the store
 * photos' watermark).
 */
@Implements(ShuiyinUtil.class)
public class ShadowTextureSize {

    private static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected static int getMaximumTextureSize() {
        return MAX_TEXTURE_SIZE;
    }
}
