package com.prisalin.agentapp2.function.camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Photos taken by the camera screens.
 */
public class CameraUtils {

    /**
     * The bytes of the photo file at path.
     */
    public static byte[] loadImage(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return bytes;
    }
}
