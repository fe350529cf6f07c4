package com.prisalin.agentapp2;

/**
 * Provides utilities for ASCII character case conversion.
 *
 */
public final class AsciiCaseUtils {

    /**
     * Performs a case-insensitive equality comparison of ASCII strings.
     *
     * @param string1 A string. Cannot be {@code null}.
     * @param string2 Another string. Cannot be {@code null}.
     * @return {@code true} if the given strings being compared are equal after converting any
     * uppercase characters in the range 'A' to 'Z' to lowercase, otherwise {@code false}.
     * @throws NullPointerException if either argument is {@code null}.
     */
    public static boolean equalsIgnoreCase(final CharSequence string1, final CharSequence string2) {
        // length is read before the identity check, so a null string1 throws even when both
        // arguments are null.
        int length = string1.length();
        if (string1 == string2) {
            return true;
        }
        if (length != string2.length()) {
            return false;
        }
        for (int i = 0; i < length; ++i) {
            char char1 = string1.charAt(i);
            char char2 = string2.charAt(i);
            if (char1 != char2) {
                int alpha1 = alphaIndex(char1);
                // For letters alphaIndex is 0..25 in either case. Any other char yields 26 or
                // more, so differing non-letters never match. Equal indexes mean the same letter
                // in the other case.
                if (alpha1 >= 26 || alpha1 != alphaIndex(char2)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isLowerCaseLetter(char character) {
        return 'a' <= character && character <= 'z';
    }

    public static boolean isUpperCaseLetter(char character) {
        return 'A' <= character && character <= 'Z';
    }

    private static int alphaIndex(final char character) {
        // OR 32 folds upper case onto lower case before subtracting 'a'. For example, 'A' gives
        // (65|32)-97 = 0. '@' gives 96-97 = -1, which wraps to 65535 through the char cast.
        return (char)((character | 32) - 97);
    }

    /**
     * Converts any uppercase characters in the range 'A' to 'Z' to lowercase.
     *
     * @param originalString A string. Cannot be {@code null}.
     * @return The given string with any uppercase characters in the range 'A' to 'Z' converted to
     * lowercase.
     * @throws NullPointerException if the given string is {@code null}.
     */
    public static String toLowerCase(final String originalString) {
        int length = originalString.length();
        for (int i = 0; i < length; i++) {
            // The original instance is returned when nothing changes. Copying starts only at the
            // first uppercase letter.
            if (AsciiCaseUtils.isUpperCaseLetter((originalString.charAt(i)))) {
                char[] buffer = originalString.toCharArray();
                for (; i < length; i++) {
                    char current = buffer[i];
                    if (AsciiCaseUtils.isUpperCaseLetter(current)) {
                        // Bit 32 is the only difference between ASCII cases. For example, 'A' (65)
                        // ^ 32 = 97, which is 'a'.
                        buffer[i] = (char)(current ^ 32);
                    }
                }
                return String.valueOf(buffer);
            }
        }
        return originalString;
    }

    /**
     * Converts any lowercase characters in the range 'a' to 'z' to uppercase.
     *
     * @param originalString A string. Cannot be {@code null}.
     * @return The given string with any lowercase characters in the range 'a' to 'z' converted to
     * uppercase.
     * @throws NullPointerException If the given string is {@code null}.
     */
    public static String toUpperCase(final String originalString) {
        int length = originalString.length();
        for (int i = 0; i < length; i++) {
            if (AsciiCaseUtils.isLowerCaseLetter((originalString.charAt(i)))) {
                char[] buffer = originalString.toCharArray();
                for (; i < length; i++) {
                    char current = buffer[i];
                    if (AsciiCaseUtils.isLowerCaseLetter(current)) {
                        // Same bit flip, lower to upper. For example, 'a' (97) ^ 32 = 65, which is
                        // 'A'.
                        buffer[i] = (char)(current ^ 32);
                    }
                }
                return String.valueOf(buffer);
            }
        }
        return originalString;
    }
}
