/*
 * Decodes a bit array into text by walking it in three modes held in bitSource: a digit mode that
 * reads 7-bit digit pairs, an alphanumeric mode of 5- or 6-bit characters, and an ISO/IEC 646 mode
 * of 5-, 7- or 8-bit characters. Each mode method reads characters into result while its
 * look-ahead check passes. It then tests for a latch pattern that switches the mode in bitSource
 * and skips the latch bits. decodeSegments repeats the mode methods until one reports finished or
 * a pass consumes no bits. decode chains decodeNext calls, feeding each call's text to
 * FieldParser, until the position stops moving.
 */
package com.prisalin.agentapp2;

final class BitStreamDecoder {
    /**
     * decodeNext calls only setPosition on this; mode changes happen solely in the latch steps of
     * the three mode methods.
     */
    private final ParseState bitSource = new ParseState();
    /**
     * Text of the current decodeNext call, cleared at its start and seeded with any carried value.
     */
    private final StringBuilder result;
    private final BitArray matrix;

    BitStreamDecoder(BitArray bits) {
        this.result = new StringBuilder();
        this.matrix = bits;
    }

    /**
     * Reads one character at pos. A 5-bit value of 15 gives '$' and 5..14 give digits (7 → 48 + 2
     * = '2'). Anything else is re-read as 6 bits, where 32..57 map to 'A'..'Z' (32 → 65 = 'A') and
     * 58..62 map to '*', ',', '-', '.', '/'. isShortAlphanumericAhead admits only 6-bit values
     * 32..62 here, so a gated call does not reach the throw.
     */
    private CharToken readAlphanumericChar(int pos) {
        int oValue = readBits(pos, 5);
        if (oValue == 15) {
            return new CharToken(pos + 5, '$');
        } else if (oValue >= 5 && oValue < 15) {
            return new CharToken(pos + 5, (char) (48 + oValue - 5));
        } else {
            int fValue = readBits(pos, 6);
            char value;
            if (fValue >= 32 && fValue < 58) {
                value = (char) (fValue + 33);
            } else {
                switch (fValue) {
                    case 58:
                        value = 42;
                        break;
                    case 59:
                        value = 44;
                        break;
                    case 60:
                        value = 45;
                        break;
                    case 61:
                        value = 46;
                        break;
                    case 62:
                        value = 47;
                        break;
                    default:
                        throw new IllegalStateException("Decoding invalid alphanumeric value: " + fValue);
                }
            }

            return new CharToken(pos + 6, value);
        }
    }

    /**
     * Uses the same 5-bit rules as readAlphanumericChar, then reads 7 bits: 64..89 add 1 for
     * 'A'..'Z' and 90..115 add 7 for 'a'..'z' (90 → 97 = 'a'). Anything else is re-read as 8 bits
     * and looked up in 232..252, and any other value throws FormatException. isShortByteAhead
     * accepts exactly these ranges, so a gated call does not throw.
     */
    private CharToken readPunctuationChar(int pos) throws FormatException {
        int oValue = readBits(pos, 5);
        if (oValue == 15) {
            return new CharToken(pos + 5, '$');
        } else if (oValue >= 5 && oValue < 15) {
            return new CharToken(pos + 5, (char) (48 + oValue - 5));
        } else {
            int fValue = readBits(pos, 7);
            if (fValue >= 64 && fValue < 90) {
                return new CharToken(pos + 7, (char) (fValue + 1));
            } else if (fValue >= 90 && fValue < 116) {
                return new CharToken(pos + 7, (char) (fValue + 7));
            }

            char value;
            switch (readBits(pos, 8)) {
                case 232:
                    value = 33;
                    break;
                case 233:
                    value = 34;
                    break;
                case 234:
                    value = 37;
                    break;
                case 235:
                    value = 38;
                    break;
                case 236:
                    value = 39;
                    break;
                case 237:
                    value = 40;
                    break;
                case 238:
                    value = 41;
                    break;
                case 239:
                    value = 42;
                    break;
                case 240:
                    value = 43;
                    break;
                case 241:
                    value = 44;
                    break;
                case 242:
                    value = 45;
                    break;
                case 243:
                    value = 46;
                    break;
                case 244:
                    value = 47;
                    break;
                case 245:
                    value = 58;
                    break;
                case 246:
                    value = 59;
                    break;
                case 247:
                    value = 60;
                    break;
                case 248:
                    value = 61;
                    break;
                case 249:
                    value = 62;
                    break;
                case 250:
                    value = 63;
                    break;
                case 251:
                    value = 95;
                    break;
                case 252:
                    value = 32;
                    break;
                default:
                    throw FormatException.getFormatInstance();
            }

            return new CharToken(pos + 8, value);
        }
    }

    /**
     * Reads one digit pair. With 7 or more bits left, the 7-bit value minus 8 is split in base 11:
     * 46 → 38 → digits 3 and 5, so each digit is 0..10. With fewer bits left, only 4 bits are read
     * and the position jumps to the end of the data. In that case the second digit is 10, and the
     * first is the value minus 1, or 10 when the value is 0. isKanjiAhead ensures that at least 4
     * bits remain.
     */
    private NumericResult readNumericGroup(int pos) throws FormatException {
        int fin = pos + 7;
        if (fin > this.matrix.getSize()) {
            int numValue = this.readBits(pos, 4);
            return numValue == 0 ? new NumericResult(this.matrix.getSize(), 10, 10) : new NumericResult(this.matrix.getSize(), numValue - 1, 10);
        } else {
            int num = this.readBits(pos, 7) - 8;
            return new NumericResult(fin, num / 11, num % 11);
        }
    }

    int readBits(int pos, int numBits) {
        return extractBits(this.matrix, pos, numBits);
    }

    /**
     * Reads numBits bits from pos as an unsigned big-endian number: bits 1,0,1 give 4 + 0 + 1 = 5.
     * Callers in this class check getSize() before reading.
     */
    static int extractBits(BitArray bits, int pos, int numBits) {
        int result = 0;

        for (int i = 0; i < numBits; ++i) {
            if (bits.get(pos + i)) {
                // Shift binds looser than minus, so this sets bit numBits - i - 1, making the
                // first bit read the most significant.
                result |= 1 << numBits - i - 1;
            }
        }

        return result;
    }

    /**
     * True only when three bits fit and all are 0; the caller then skips them and switches to
     * digit mode.
     */
    private boolean isNumericAhead(int pos) {
        int fin = pos + 3;
        if (fin > this.matrix.getSize()) {
            return false;
        } else {
            for (int p = pos; p < fin; ++p) {
                if (this.matrix.get(p)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Matches the latch 0,0,1,0,0 but checks only the bits that exist: with just two bits 0,0 left
     * it returns true, and the caller then clamps the position to the end. At least one bit must
     * remain.
     */
    private boolean isAlphanumericAhead(int pos) {
        if (pos + 1 > this.matrix.getSize()) {
            return false;
        } else {
            for (int i = 0; i < 5 && i + pos < this.matrix.getSize(); ++i) {
                if (i == 2) {
                    if (!this.matrix.get(pos + 2)) {
                        return false;
                    }
                } else if (this.matrix.get(pos + i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * True when up to four zero bits follow, cut short at the end of the data, so a single
     * remaining 0 bit is enough.
     */
    private boolean isByteAhead(int pos) {
        if (pos + 1 > this.matrix.getSize()) {
            return false;
        } else {
            for (int i = 0; i < 4 && i + pos < this.matrix.getSize(); ++i) {
                if (this.matrix.get(pos + i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Accepts the 5-bit values 5..15 or the 6-bit values 16..62. Of the 6-bit values only 32..62
     * can get here, since 16..31 share a 5-bit prefix that was already accepted.
     */
    private boolean isShortAlphanumericAhead(int pos) {
        if (pos + 5 > this.matrix.getSize()) {
            return false;
        } else {
            int num = this.readBits(pos, 5);
            if (num >= 5 && num < 16) {
                return true;
            } else if (pos + 6 > this.matrix.getSize()) {
                return false;
            } else {
                num = this.readBits(pos, 6);
                return num >= 16 && num < 63;
            }
        }
    }

    /**
     * Mirrors the ranges of readPunctuationChar (5-bit 5..15, 7-bit 64..115, 8-bit 232..252) and
     * checks the size before each longer read.
     */
    private boolean isShortByteAhead(int pos) {
        if (pos + 5 > this.matrix.getSize()) {
            return false;
        } else {
            int num = this.readBits(pos, 5);
            if (num < 5 || num >= 16) {
                if (pos + 7 > this.matrix.getSize()) {
                    return false;
                } else {
                    num = this.readBits(pos, 7);
                    if (num >= 64 && num < 116) {
                        return true;
                    } else if (pos + 8 > this.matrix.getSize()) {
                        return false;
                    } else {
                        num = this.readBits(pos, 8);
                        return num >= 232 && num < 253;
                    }
                }
            } else {
                return true;
            }
        }
    }

    /**
     * With fewer than 7 bits left, another pair follows only if at least 4 bits remain for the
     * short form. Otherwise the result is false only when the first four bits are all 0, which is
     * the pattern isByteAhead tests. Any set bit among them makes the 7-bit value at least 8, so
     * readNumericGroup's value minus 8 is not negative.
     */
    private boolean isKanjiAhead(int pos) {
        if (pos + 7 > this.matrix.getSize()) {
            return pos + 4 <= this.matrix.getSize();
        }

        for (int p = pos; p < pos + 3; ++p) {
            if (this.matrix.get(p)) {
                return true;
            }
        }

        return this.matrix.get(pos + 3);
    }

    /**
     * Reads characters until the gate fails; a dollar token ends decoding at once with the text so
     * far and a finished flag. Otherwise it looks for a latch: 000 switches to digit mode and
     * 00100 to ISO/IEC 646 mode. If neither matches and no character was read, the position is
     * unchanged, which stops decodeSegments.
     */
    private HintOptions decodeAlphanumeric() {
        while (this.isShortAlphanumericAhead(this.bitSource.getPosition())) {
            CharToken tk = this.readAlphanumericChar(this.bitSource.getPosition());
            this.bitSource.setPosition(tk.getNewPosition());
            if (tk.isDollar()) {
                DecodeOptions decoded = new DecodeOptions(this.bitSource.getPosition(), this.result.toString());
                return new HintOptions(decoded, true);
            }

            this.result.append(tk.getValue());
        }

        if (this.isNumericAhead(this.bitSource.getPosition())) {
            this.bitSource.incrementPosition(3);
            this.bitSource.setNumeric();
        } else if (this.isAlphanumericAhead(this.bitSource.getPosition())) {
            // Clamps the position so that a latch cut off by the end of the data does not move it
            // past getSize().
            if (this.bitSource.getPosition() + 5 < this.matrix.getSize()) {
                this.bitSource.incrementPosition(5);
            } else {
                this.bitSource.setPosition(this.matrix.getSize());
            }

            this.bitSource.setIsoIec646();
        }

        return new HintOptions(false);
    }

    /**
     * Runs the mode methods in turn, each starting where the last one stopped, and uses digit mode
     * when neither alpha nor ISO/IEC 646 mode is set. The result comes from the last pass, and
     * decodeNext accepts a null here.
     */
    private DecodeOptions decodeSegments() throws FormatException {
        boolean isFinished;
        HintOptions hints;
        int oldPos;
        do {
            oldPos = this.bitSource.getPosition();
            if (this.bitSource.isAlpha()) {
                hints = this.decodeAlphanumeric();
                isFinished = hints.isPure();
            } else if (this.bitSource.isIsoIec646()) {
                hints = this.decodeByteSegment();
                isFinished = hints.isPure();
            } else {
                hints = this.decodeNumeric();
                isFinished = hints.isPure();
            }
        } while (oldPos != this.bitSource.getPosition() && !isFinished);

        return hints.getHints();
    }

    /**
     * Same shape as decodeAlphanumeric but reads through readPunctuationChar; its 00100 latch
     * switches back to alphanumeric mode.
     */
    private HintOptions decodeByteSegment() throws FormatException {
        while (this.isShortByteAhead(this.bitSource.getPosition())) {
            CharToken tk = this.readPunctuationChar(this.bitSource.getPosition());
            this.bitSource.setPosition(tk.getNewPosition());
            if (tk.isDollar()) {
                DecodeOptions decoded = new DecodeOptions(this.bitSource.getPosition(), this.result.toString());
                return new HintOptions(decoded, true);
            }

            this.result.append(tk.getValue());
        }

        if (this.isNumericAhead(this.bitSource.getPosition())) {
            this.bitSource.incrementPosition(3);
            this.bitSource.setNumeric();
        } else if (this.isAlphanumericAhead(this.bitSource.getPosition())) {
            if (this.bitSource.getPosition() + 5 < this.matrix.getSize()) {
                this.bitSource.incrementPosition(5);
            } else {
                this.bitSource.setPosition(this.matrix.getSize());
            }

            this.bitSource.setAlpha();
        }

        return new HintOptions(false);
    }

    /**
     * Appends digit pairs while isKanjiAhead passes. If isFirstDigitFnc1 holds, decoding ends
     * without appending; the second digit is passed on as a remaining value unless
     * isSecondDigitFnc1 also holds. If only isSecondDigitFnc1 holds, decoding ends after the first
     * digit is appended. After the loop, four zero bits switch to alphanumeric mode.
     */
    private HintOptions decodeNumeric() throws FormatException {
        while (this.isKanjiAhead(this.bitSource.getPosition())) {
            NumericResult op = this.readNumericGroup(this.bitSource.getPosition());
            this.bitSource.setPosition(op.getNewPosition());
            DecodeOptions fm;
            if (op.isFirstDigitFnc1()) {
                if (op.isSecondDigitFnc1()) {
                    fm = new DecodeOptions(this.bitSource.getPosition(), this.result.toString());
                } else {
                    fm = new DecodeOptions(this.bitSource.getPosition(), this.result.toString(), op.getSecondDigit());
                }

                return new HintOptions(fm, true);
            }

            this.result.append(op.getFirstDigit());
            if (op.isSecondDigitFnc1()) {
                fm = new DecodeOptions(this.bitSource.getPosition(), this.result.toString());
                return new HintOptions(fm, true);
            }

            this.result.append(op.getSecondDigit());
        }

        if (this.isByteAhead(this.bitSource.getPosition())) {
            this.bitSource.setAlpha();
            this.bitSource.incrementPosition(4);
        }

        return new HintOptions(false);
    }

    /**
     * Chains decodeNext calls starting at position, passing each call's text through
     * FieldParser.parse and appending non-null results to builder. A remaining value from one call
     * is prefixed to the next call's text. The loop returns once a call ends where it started;
     * that call's text is still parsed and appended, and its remaining value is dropped.
     */
    String decode(StringBuilder builder, int position) throws NotFoundException, FormatException {
        String remaining = null;

        while (true) {
            DecodeOptions fm = this.decodeNext(position, remaining);
            String value = FieldParser.parse(fm.getNewString());
            if (value != null) {
                builder.append(value);
            }

            remaining = fm.isRemaining() ? String.valueOf(fm.getRemainingValue()) : null;
            if (position == fm.getNewPosition()) {
                return builder.toString();
            }

            position = fm.getNewPosition();
        }
    }

    /**
     * Clears result, prefixes any carried value, sets the start position and decodes. The returned
     * options carry the final position and text, plus the remaining value when the last segment
     * reported one.
     */
    DecodeOptions decodeNext(int position, String remaining) throws FormatException {
        this.result.setLength(0);
        if (remaining != null) {
            this.result.append(remaining);
        }

        this.bitSource.setPosition(position);
        DecodeOptions information = this.decodeSegments();
        return information != null && information.isRemaining() ? new DecodeOptions(this.bitSource.getPosition(), this.result.toString(), information.getRemainingValue()) : new DecodeOptions(this.bitSource.getPosition(), this.result.toString());
    }
}
