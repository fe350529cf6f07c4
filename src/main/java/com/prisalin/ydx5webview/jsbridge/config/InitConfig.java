/*
 * Holds the two optional adapters the bridge uses, one for intercepting common resources and one
 * for loading images. The nested Builder collects them by chaining its setters, and build() copies
 * each adapter that was set into a new InitConfig. Any adapter never given to the builder stays
 * null in the result, so callers of the getters must handle null.
 */
package com.prisalin.ydx5webview.jsbridge.config;

import com.prisalin.ydx5webview.jsbridge.adapter.IH5CommonResAdapter;
import com.prisalin.ydx5webview.jsbridge.adapter.IH5ImgLoaderAdapter;

/**
 * 参数配置类
 */
public class InitConfig {

    //资源加载配置
    private IH5CommonResAdapter mH5CommonResAdapter;

    //图片加载配置
    private IH5ImgLoaderAdapter mH5ImgLoaderAdapter;

    public IH5CommonResAdapter getH5CommonResAdapter() {
        return mH5CommonResAdapter;
    }

    public IH5ImgLoaderAdapter getH5ImgLoaderAdapter() {
        return mH5ImgLoaderAdapter;
    }

    public void setH5CommonResAdapter(IH5CommonResAdapter mH5CommonResAdapter) {
        this.mH5CommonResAdapter = mH5CommonResAdapter;
    }

    public void setH5ImgLoaderAdapter(IH5ImgLoaderAdapter mH5ImgLoaderAdapter) {
        this.mH5ImgLoaderAdapter = mH5ImgLoaderAdapter;
    }

    public static class Builder {
        private IH5CommonResAdapter mH5CommonResAdapter;

        private IH5ImgLoaderAdapter mH5ImgLoaderAdapter;

        public Builder setH5CommonResAdapter(IH5CommonResAdapter adapter) {
            this.mH5CommonResAdapter = adapter;
            return Builder.this;
        }

        public Builder setH5ImgLoaderAdapter(IH5ImgLoaderAdapter adapter) {
            this.mH5ImgLoaderAdapter = adapter;
            return Builder.this;
        }

        /**
         * Each adapter is copied only when non-null; a fresh InitConfig already holds null in both
         * fields, so skipping a null leaves the same value. Calling build() twice yields two
         * configs that share the same adapter objects.
         */
        public InitConfig build() {
            InitConfig config = new InitConfig();
            if (mH5ImgLoaderAdapter != null) {
                config.setH5ImgLoaderAdapter(mH5ImgLoaderAdapter);
            }
            if (mH5CommonResAdapter != null) {
                config.setH5CommonResAdapter(mH5CommonResAdapter);
            }
            return config;
        }
    }
}
