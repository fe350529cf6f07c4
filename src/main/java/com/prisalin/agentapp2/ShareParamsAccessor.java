/*
 * Gives subclasses read access to a ShareConfig through final protected methods, each returning
 * one config field or delegating to a config method.
 */
package com.prisalin.agentapp2;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareParamsAccessor extends com.mob.tools.a {

    private ShareConfig config;

    public ShareParamsAccessor(ShareConfig config) {
        this.config = config;
    }

    protected final Platform.ShareParams getShareParams(Platform platform) {
        // Returns null for a platform the config holds no parameters for, so callers must check
        // the result.
        if (config.hasShareParams(platform)) {
            return config.buildShareParams(platform);
        }
        return null;
    }

    protected final PlatformActionListener getActionListener() {
        return config.listener;
    }

    protected final ArrayList<ShareItem> getShareList() {
        return config.shareList;
    }

    protected final ShareEditor getEditor() {
        return config.editor;
    }

    protected final HashMap<String, String> getExtraData() {
        return config.extraData;
    }

    protected final boolean isSilentMode() {
        return config.silent;
    }

    protected final boolean isSsoEnabled() {
        return config.ssoEnabled;
    }

    protected final boolean isSingleShare() {
        return config.singleShare;
    }

    protected final boolean isPlatformEnabled(Platform platform) {
        return config.isPlatformEnabled(platform);
    }

    /**
     * The share itself is delegated to the config; this class keeps no state besides the config.
     */
    protected final void executeShare(Platform platform) {
        config.share(platform);
    }

}
