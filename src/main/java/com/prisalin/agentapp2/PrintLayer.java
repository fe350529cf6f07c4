/*
 * Writes layer commands through the inherited defaults writer. begin and end each send one byte
 * block. setRegion checks a rectangle, records its width and height in settings, then sends a
 * block, x, y, width and height as shorts, and the rotation as one byte. Each method returns false
 * as soon as a write reports failure, so part of a command may already have been sent.
 */
package com.prisalin.agentapp2;

public class PrintLayer extends SettingsHolder {

    public enum Rotation {
        x0,
        x90,
    };

    public PrintLayer(CommandParams param) {
        super(param);
    }

    public boolean begin() {
        if (!defaults.writeBytes(new byte[] {})) {

            return false;
        }

        return true;
    }

    public boolean end() {
        if (!defaults.writeBytes(new byte[] {})) {

            return false;
        }

        return true;
    }

    public boolean setRegion(int x, int y, int width, int height, Rotation rot) {
        // x must be 0–575 and width 0–576; y and height are only required to be non-negative.
        if (x < 0 || x > 575) {
            return false;
        }

        if (y < 0) {
            return false;
        }

        if (width < 0 || width > 576) {
            return false;
        }

        if (height < 0) {
            return false;
        }

        // settings is updated before any write, so it keeps the new size even if a later write
        // fails.
        settings.width = width;
        settings.height = height;

        if (!defaults.writeBytes(new byte[] {})) {
            return false;
        }

        if (!defaults.writeShort((short) x)) {
            return false;
        }

        if (!defaults.writeShort((short) y)) {
            return false;
        }

        if (!defaults.writeShort((short) width)) {
            return false;
        }

        if (!defaults.writeShort((short) height)) {
            return false;
        }

        // Sends the ordinal, so x0 is 0 and x90 is 1; reordering the enum changes the bytes sent.
        if (!defaults.writeByte((byte) rot.ordinal())) {
            return false;
        }

        return true;
    }
}
