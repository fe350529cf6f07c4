package com.prisalin.agentapp2;

/**
 * Package-private subclass of lv1 that adds no members.
 */
class PlaceholderAdapter extends lv1 {
}
