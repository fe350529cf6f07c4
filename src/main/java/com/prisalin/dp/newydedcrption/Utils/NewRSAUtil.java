package com.prisalin.dp.newydedcrption.Utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class NewRSAUtil {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    /**
     * encrypt based on RSA algorithm
     *
     * @param publicKey  RSA public key Base64 data
     * @return Base64 encoded cipher text
     * @throws Exception
     */
    public static String encryptData(String publicKey, String Data) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        byte[] encrypt = Base64.encode(cipher.doFinal(Data.getBytes()), Base64.DEFAULT);
        return new String(encrypt);
    }

    /**
     * decryption
     *
     * @param publicKey  Base64 data entrusted with a public key
     * @throws Exception
     */
    public static String decryptData(String publicKey, String Data) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicKey));
        byte[] decrypt = cipher.doFinal(Base64.decode(Data.getBytes(), Base64.DEFAULT));
        return new String(decrypt);
    }

    /**
     * to get RSAPublicKey from string
     * param publicKey Base64 encoded X.509 key
     * @return RSAPublicKey
     * @throws Exception
     */
    public static PublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(), Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
