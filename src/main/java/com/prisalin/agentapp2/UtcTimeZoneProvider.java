/*
 * Time zone provider that knows only UTC. getZone matches UTC case-insensitively and returns null
 * for any other id.
 */
package com.prisalin.agentapp2;

import java.util.Collections;
import java.util.Set;

public final class UtcTimeZoneProvider implements TimeZoneProvider {
    /**
     * Unmodifiable one-element set, shared by every getAvailableIds call.
     */
    private static final Set<String> ZONE_IDS = Collections.singleton("UTC");

    @Override
    public DateTimeZone getZone(String str) {
        if ("UTC".equalsIgnoreCase(str)) {
            return DateTimeZone.UTC;
        }
        return null;
    }

    @Override
    public Set<String> getAvailableIds() {
        return ZONE_IDS;
    }
}
