/*
 * Parses the embedded public key, encrypts the text's UTF-8 bytes in one RSA block and
 * Base64-encodes the result. Every failure comes out as an IllegalStateException.
 */
package cn.com.lordatix.jinfu.util2;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts text (the login password) with the server's RSA public key, so only the holder of the
 * paired private key can read it.
 */
public class RsaStringEncoder {

    /** The server's 2048-bit RSA public key, X.509 (SubjectPublicKeyInfo) DER in Base64. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7raz5OqlsS6E7E7KF/DNgGXdSDlqJoIfU5twTSp95Ecx43d4oBK7krXUr8WYIz46FfAIEdBJJOsLw8pGJaX69pJybY7L6JwN65qxrirNME7UmKvA9WwcJyulIUVbtAF+BypIyPxkhvQNax/hioCw8djvgh/AlvB/ka3EdXn0Zz10FRfYWapJ+CfVmOv/ctJZBrIcaXvbg6ZkIRFGCcqh+Q1arA+h6VhwZa4RDAMzNiZNlwVUVKJ451PcftTmbyedbRRr3Yri1wLZ8YGmq/8IRt4ulp1VHYGlHbzcvO+YAAL9FkvD48Vde0veSnBuLoQgN9WwfhjNRMUJhpEyOcj9iwIDAQAB";

    /**
     * With a 2048-bit key this padding allows at most 245 bytes of input per block, so longer text
     * fails in doFinal.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Returns the UTF-8 bytes of plain encrypted with the public key, as Base64 text without line
     * breaks. PKCS#1 padding makes each result different, so equal inputs give different texts.
     */
    public static String encryptString(String plain) {
        try {
            // The key is decoded and parsed again on every call.
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Catches every exception, including a NullPointerException for null input, and
            // rethrows it wrapped.
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
