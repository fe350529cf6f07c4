/*
 * Checks the character counter: CJK, Latin letters, digits, spaces and punctuation each count one,
 * while an emoji and a $ sign add nothing, and null counts zero.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterCheckUtilsTest {

    @Test
    public void lettersDigitsAndPunctuationCountButEmojiAndSymbolsDoNot() {
        String plain = "请放门口, A栋3号。";
        assertEquals(plain.length(), CharacterCheckUtils.CharCounter.count(plain));
        String emoji = "放门口\uD83D\uDE00";
        // The emoji is two UTF-16 chars but adds zero, leaving 3 for the three CJK characters.
        assertEquals(3, CharacterCheckUtils.CharCounter.count(emoji));
        assertEquals(2, CharacterCheckUtils.INSTANCE.countValidCharacters("张$三"));
        assertEquals(0, CharacterCheckUtils.CharCounter.countChars(null));
    }
}
