/*
 * Decodes a WebVTT byte buffer into a StaticCueTimeline. After the header and the lines up to the
 * first empty one, decode walks the rest block by block. peekBlockType classifies each block
 * without consuming it, and decode then skips NOTE blocks, feeds STYLE blocks to the CSS parser
 * and hands every other block to WebvttCueParser with the styles gathered so far. The input buffer
 * and CSS parser are reused across calls.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class WebvttSubtitleDecoder extends SubtitleDecoder {

    private static final int BLOCK_TYPE_NONE = -1;
    private static final int BLOCK_TYPE_END = 0;
    private static final int BLOCK_TYPE_COMMENT = 1;
    private static final int BLOCK_TYPE_STYLE = 2;
    private static final int BLOCK_TYPE_CUE = 3;

    /**
     * The parsable form.
     */
    private final ParsableByteArray input;
    private final WebvttCssParser cssParser;

    public WebvttSubtitleDecoder() {
        super("WebvttDecoder");
        input = new ParsableByteArray();
        cssParser = new WebvttCssParser();
    }

    @Override
    protected SubtitleCues decode(byte[] bytes, int length, boolean reset) throws SubtitleDecoderException {
        // Initialize the reusable objects.
        input.reset(bytes, length);

        List<WebvttCssStyle> styles = new ArrayList<>();

        // Parsing starts with a WEBVTT signature.
        try {
            // A header failure is rethrown wrapped in SubtitleDecoderException. The lines after
            // the header are then dropped up to the first empty line; TextUtils.isEmpty also holds
            // for null, so input with no blank line stops at its end.
            WebvttHeaderParser.parseHeader(input);
        } catch (com.google.android.exoplayer2.a3 e) {
            throw new SubtitleDecoderException(e);
        }

        // The header should end with an empty line.
        while (!TextUtils.isEmpty(input.readLine())) {
        }

        List<TimedCue> cues = new ArrayList<>();
        while (true) {
            int blockType = peekBlockType(input);
            if (blockType == BLOCK_TYPE_END) {
                break;
            }
            if (blockType == BLOCK_TYPE_COMMENT) {
                // Skip the NOTE comment block.
                skipBlock(
                        input);
            } else if (blockType == BLOCK_TYPE_STYLE) {
                // Each cue is parsed against the styles collected so far, so a STYLE block after
                // any cue fails the whole decode.
                if (!cues.isEmpty()) {
                    throw new SubtitleDecoderException("A style block was found after the first cue.");
                }
                // Consume the STYLE line.
                input.readLine();
                styles.addAll(cssParser.parseBlock(input));
            } else if (blockType == BLOCK_TYPE_CUE) {
                // A null result from parseCue drops that block without stopping the decode.
                TimedCue timedCue = WebvttCueParser.parseCue(input, styles);
                if (timedCue != null) {
                    cues.add(timedCue);
                }
            }
        }
        return new StaticCueTimeline(cues);
    }

    /**
     * Reads one line to classify the block, then resets the position to that line's start so the
     * handler in decode reads it again. "STYLE" must match the whole line and "NOTE" only its
     * start. Any other line, blank ones included, counts as a cue, and end of input ends the loop
     * in decode.
     */
    private static int peekBlockType(ParsableByteArray input) {
        int oldPosition = 0;
        int blockType = BLOCK_TYPE_NONE;
        while (blockType == BLOCK_TYPE_NONE) {
            oldPosition = input.getPosition();
            String line = input.readLine();
            if (line == null) {
                blockType = BLOCK_TYPE_END;
            } else if ("STYLE".equals(line)) {
                blockType = BLOCK_TYPE_STYLE;
            } else if (line.startsWith("NOTE")) {
                blockType = BLOCK_TYPE_COMMENT;
            } else {
                blockType = BLOCK_TYPE_CUE;
            }
        }
        input.setPosition(oldPosition);
        return blockType;
    }

    private static void skipBlock(ParsableByteArray input) {
        while (!TextUtils.isEmpty(input.readLine())) {
        }
    }

}
