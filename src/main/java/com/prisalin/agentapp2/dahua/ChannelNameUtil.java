/*
 * Returns the name, or when empty a fixed label plus pos + 1.
 */
package com.prisalin.agentapp2.dahua;

import com.prisalin.agentapp2.StringUtils;

public class ChannelNameUtil {
    public static String getDisplayName(String name, int pos) {
        return StringUtils.isEmpty(name) ? "通道" + (pos + 1) : name;
    }
}
