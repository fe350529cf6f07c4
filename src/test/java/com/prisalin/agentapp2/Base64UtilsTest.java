/*
 * Checks Base64Utils as used in the password hashing chain and for files. encode and digest must
 * give the same text once hashed by Md5Utils, the output must carry no line breaks, and a file is
 * encoded by its bytes, with null for a file that does not exist.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilsTest {

    /** Login, reset and sub-user passwords are sent as md5(base64(password)); both chains agree. */
    @Test
    public void passwordChainGivesMd5OfUnwrappedBase64() {
        assertEquals("87d9bb400c0634691f0e3baaf1e2fd0d", Md5Utils.md5(Base64Utils.encode("123456".getBytes())));
        assertEquals(Md5Utils.md5(Base64Utils.encode("123456".getBytes())),
                Md5Utils.md5(Base64Utils.digest("123456".getBytes())));
        String longPassword = "a-very-long-password-that-is-longer-than-one-base64-line-of-76-chars";
        // The 68-character input encodes to 92 characters, past the 76 where line-wrapping Base64
        // would insert a newline; -1 shows the output stays on one line.
        assertEquals(-1, Base64Utils.encode(longPassword.getBytes()).indexOf('\n'));
    }

    @Test
    public void fileIsEncodedByContentAndMissingFileGivesNull() throws Exception {
        File file = File.createTempFile("b64", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, (byte) 0xFF});
        }
        // Bytes 01 02 03 FF: the first three encode to AQID, and the last byte alone gives /w
        // followed by two padding signs.
        assertEquals("AQID/w==", Base64Utils.file2Base64(file));
        assertEquals(null, Base64Utils.encodeFile(new File(file.getPath() + ".missing")));
    }
}
