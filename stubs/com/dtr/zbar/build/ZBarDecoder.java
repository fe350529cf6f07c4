// Stand-in for the ZBar barcode decoder (not served, a native library): it has no decoder, so no frame yields a code.
package com.dtr.zbar.build;

public class ZBarDecoder {

    /** Returns the text of a code found in the crop of the Y plane of a camera frame, or null. */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        return null;
    }
}
