package com.elrotra.model.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * M1 encoding of stored values and of the API's ResponseJSON: AES/CBC/PKCS5 with a fixed key and
 * IV, as Base64 text. The same input always gives the same output; null, and text that is not
 * M1 ciphertext, give null.
 */
public final class CryptLibUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "m1K3y#Elr0tra!16".getBytes(UTF_8);
    private static final byte[] IV = "m1Iv$Elr0tra#16!".getBytes(UTF_8);

    private CryptLibUtil() {
    }

    public static String M1Encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String M1Decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
