/*
 * Stateless singleton that reads Unicode code points from a CharSequence, combining a high and low
 * surrogate pair when both are present.
 */
package com.prisalin.agentapp2;

public final class CodePoints {
    public static final CodePoints INSTANCE = new CodePoints();

    private CodePoints() {
    }

    /**
     * An unpaired high surrogate, or one at the last index, is returned as its own char value.
     */
    public final int codePointAt(CharSequence seq, int index) {
        char high = seq.charAt(index);
        if (isHighSurrogate(high)) {
            int next = index + 1;
            if (next < seq.length()) {
                char low = seq.charAt(next);
                if (isLowSurrogate(low)) {
                    return toCodePoint(high, low);
                }
            }
        }

        return high;
    }

    public final int charCount(int codePoint) {
        return codePoint >= 65536 ? 2 : 1;
    }

    public final boolean isHighSurrogate(char c) {
        return '\ud800' <= c && '\udc00' > c;
    }

    public final boolean isLowSurrogate(char c) {
        return '\udc00' <= c && '\ue000' > c;
    }

    public final int toCodePoint(char high, char low) {
        // For high 0xD800 and low 0xDC00 the sum is 65536, the first supplementary code point.
        return (high << 10) + low + -56613888;
    }
}
