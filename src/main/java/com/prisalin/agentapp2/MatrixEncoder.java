/*
 * Builds one print command for a 2D code and sends it through the defaults writer inherited from
 * SettingsHolder. Flags, rotation and two levels are packed into a 16-bit options word. That word
 * is written after a fixed three-byte header and the x, y and element width as shorts, followed by
 * the data string, and the result of flush is returned.
 */
package com.prisalin.agentapp2;

public class MatrixEncoder extends SettingsHolder {
    public MatrixEncoder(CommandParams settings) {
        super(settings);
    }

    public boolean encode(int x, int y, String data, int elemWidth, boolean flipped, boolean frame, boolean twoLevelPaint, boolean shadow, MatrixEncoder.ErrorLevel errorLevel1, MatrixEncoder.ErrorLevel errorLevel2, PrintRotation.Rotation rotation) {
        int options = 0;
        if (flipped) {
            options = options | 1;
        }

        // Only x is checked against settings.width; a negative x or y returns false before
        // anything is written.
        if (x >= 0 && y >= 0 && x < this.settings.width && y >= 0) {
            byte[] cmd = new byte[]{26, 84, 1};
            if (twoLevelPaint) {
                options |= 2;
            }

            if (frame) {
                options |= 4;
            }

            if (shadow) {
                options |= 8;
            }

            // Rotations 90, 180 and 270 set bits 4-5 to 1, 2 and 3; any other rotation leaves them
            // clear.
            switch(rotation) {
                case ROTATE_90:
                    options = options | 16;
                    break;
                case ROTATE_180:
                    options = options | 32;
                    break;
                case ROTATE_270:
                    options = options | 48;
            }

            // Bits 8-11 and 12-15 hold the two ordinals. For example, flipped and frame with
            // ROTATE_90 and ordinals 1 and 2 give 1 | 4 | 16 | 256 | 8192 = 8469.
            options = options | (errorLevel1.ordinal() & 15) << 8 | (errorLevel2.ordinal() & 15) << 12;
            this.defaults.writeBytes(cmd);
            this.defaults.writeShort((short)x);
            this.defaults.writeShort((short)y);
            this.defaults.writeShort((short)elemWidth);
            this.defaults.writeShort((short)options);
            this.defaults.writeString(data);
            return this.defaults.flush();
        } else {
            return false;
        }
    }

    /**
     * Only the ordinal, 0..3, is used when packing the options word.
     */
    public enum ErrorLevel {
        x1,
        x2,
        x3,
        x4
    }
}
