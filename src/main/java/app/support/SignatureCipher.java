/*
 * AES/CBC/PKCS5Padding string encryption with output encoded by Base64Codec. encryptWithSignature
 * and decryptWithSignature derive both key and IV from a digest of the app's signing signature,
 * which getSignature caches in a static field after the first lookup. encrypt and decrypt take
 * explicit key and IV strings, and on any exception they log the message through CrashReporter and
 * return an empty string.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.log.CrashReporter;
import crypto.Base64Codec;
import crypto.DigestUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignatureCipher {

    private static String signature;

    /**
     * Key and IV both come from the same digest string, so every call on the same install uses
     * identical parameters.
     */
    public static String encryptWithSignature(Context context, String plaintext) {
        // The first 16 characters of the hash are the key, the rest is the IV.
        String md5 = new DigestUtil().digestHex(getSignature(context));
        String key = md5.substring(0, 16);
        String iv = md5.substring(16);
        return encrypt(context, plaintext, key, iv);
    }

    public static String decryptWithSignature(Context context, String ciphertext) {
        String md5 = new DigestUtil().digestHex(getSignature(context));
        // The split must match encryptWithSignature exactly, or decryption fails and returns an
        // empty string.
        String key = md5.substring(0, 16);
        String iv = md5.substring(16);
        return decrypt(context, ciphertext, key, iv);
    }

    public static String decrypt(Context context, String ciphertext, String key, String iv) {
        String plaintext = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec =
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key usually shows up as a padding failure in
            // doFinal, which is logged and yields "".
            cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            plaintext =
                new String(cipher.doFinal(Base64Codec.decode(ciphertext, 0)));
        } catch (Exception e) {
            CrashReporter.getInstance().saveLog(context, e.getMessage());
        }
        return plaintext;
    }

    public static String encrypt(Context context, String plaintext, String key, String iv) {
        String ciphertext = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec =
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 padding rounds up to the next 16-byte block, so
            // 5 plaintext bytes become 16 and 16 become 32 before encoding.
            cipher.init(1, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            ciphertext = Base64Codec.encode(
                cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8)), 2);
        } catch (Exception e) {
            CrashReporter.getInstance().saveLog(context, e.getMessage());
        }
        return ciphertext;
    }

    public static String getSignature(Context context) {
        // The lookup runs only while the cache is null. A failed lookup leaves it null, so the
        // next call tries again.
        if (signature == null) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES. With several signatures, the loop
                // leaves the last one in the field.
                for (Signature signatureValue : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64)
                    .signatures) {
                    signature = signatureValue.toCharsString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                CrashReporter.getInstance().saveLog(context, e.getMessage());
            }
        }
        return signature;
    }
}
