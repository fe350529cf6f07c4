/*
 * Decodes an 84-bit element string into bracketed identifiers, a compressed value and an optional
 * six-digit YYMMDD date, all appended to one StringBuilder.
 */
package com.prisalin.agentapp2;

final class DateAiDecoder extends AbstractDecoder {

    // Application identifier written before the date
    private final String ai;
    /**
     * Written inside parentheses, followed by the leading digit of the compressed value.
     */
    private final String prefix;

    DateAiDecoder(BitArray information, String firstAIdigits, String dateCode) {
        super(information);
        this.ai = dateCode;
        this.prefix = firstAIdigits;
    }

    // The supported date format is YYMMDD
    private void appendDate(StringBuilder buff, int offset) {
        int numericDate = getDecoder().extractNumericValue(offset, 16);
        // For this value the method returns early and writes neither the identifier nor any
        // digits.
        if (numericDate == 38400) {
            return;
        }
        buff.append('(').append(ai).append(')');
        // The value packs ((year * 12) + month - 1) * 32 + day. For example, 8967 gives day 7,
        // then 280 gives month 5 and year 23, which is written as 230507.
        int day = numericDate % 32;
        numericDate /= 32;
        int month = numericDate % 12 + 1;
        numericDate /= 12;
        int year = numericDate;

        if (year / 10 == 0) {
            buff.append('0');
        }
        buff.append(year);
        if (month / 10 == 0) {
            buff.append('0');
        }
        buff.append(month);
        if (day / 10 == 0) {
            buff.append('0');
        }
        buff.append(day);
    }

    @Override
    protected void appendPrefixedValue(StringBuilder buff, int numericValue) {
        // For 312345 this writes the prefix and 3 in parentheses, while extractRemainder keeps
        // 12345.
        int firstDigit = numericValue / 100000;
        buff.append('(').append(prefix).append(firstDigit).append(')');
    }

    @Override
    protected int extractRemainder(int fullBitString) {
        return fullBitString % 100000;
    }

    @Override
    public String decodeInformation() throws NotFoundException {
        // The 16-bit date read at offset 68 ends exactly at bit 84, so any other size is rejected.
        if (getInformation().getSize() != 84) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buff = new StringBuilder();

        encodeCompressedFatAi(buff, 8);
        appendCompressedValue(buff, 48, 20);
        appendDate(buff, 68);

        return buff.toString();
    }
}
