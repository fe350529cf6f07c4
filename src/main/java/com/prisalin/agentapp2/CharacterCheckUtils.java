package com.prisalin.agentapp2;

/**
 * Counts the characters of a text that are allowed in names, remarks and templates: letters
 * (Chinese included), digits, whitespace and common Chinese or ASCII punctuation. A text is free
 * of special characters (emoji, symbols) when the count equals its length.
 */
public class CharacterCheckUtils {

    public static final CharacterCheckUtils INSTANCE = new CharacterCheckUtils();

    private static final String PUNCTUATION = ",.!?;:'\"()-，。！？；：、“”‘’（）《》【】";

    public int countValidCharacters(String text) {
        return CharCounter.count(text);
    }

    public static final class CharCounter {

        public static int count(String text) {
            if (text == null) {
                return 0;
            }
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (!Character.isSurrogate(c) && (Character.isLetterOrDigit(c)
                        || Character.isWhitespace(c) || PUNCTUATION.indexOf(c) >= 0)) {
                    count++;
                }
            }
            return count;
        }

        public static int countChars(String text) {
            return count(text);
        }
    }
}
