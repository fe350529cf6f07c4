/*
 * Holds one ContextConfig, made through Builder. build copies the builder's current value, so
 * later builder changes never reach a built config. A value that was never set stays null.
 */
package com.prisalin.agentapp2;

/** Settings of the JS bridge, handed to NativeHandlerHolder at start. */
public class JsBridgeConfig {

    private final ContextConfig contextConfig;

    private JsBridgeConfig(Builder builder) {
        this.contextConfig = builder.contextConfig;
    }

    public ContextConfig getContextConfig() {
        return contextConfig;
    }

    public static class Builder {
        private ContextConfig contextConfig;

        public Builder setContextConfig(ContextConfig contextConfig) {
            this.contextConfig = contextConfig;
            return this;
        }

        public JsBridgeConfig build() {
            return new JsBridgeConfig(this);
        }
    }
}
