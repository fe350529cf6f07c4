/*
 * Checks that NewRSAUtil.encryptData turns a password into Base64 text that a fresh key pair's
 * private key decrypts back to the same password. Decryption uses RSA/ECB/PKCS1Padding, so the
 * check passes only if encryptData pads that way.
 */
package com.prisalin.dp.newydedcrption.Utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class NewRSAUtilTest {

    /** The "acc_hy" login sends the password RSA-encrypted with the server's public key. */
    @Test
    public void passwordEncryptedWithPublicKeyDecryptsWithPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key is passed as one-line Base64 of its X.509 encoding, the form encryptData
        // is given here.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String sent = NewRSAUtil.encryptData(publicKey, "pa55word");

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("pa55word", new String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT))));
    }
}
