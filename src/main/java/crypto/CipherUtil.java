package crypto;

import app.text.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        char[] lookup = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        for(int j = 0; j < bytes.length; ++j) {
            hexChars[j * 2] = lookup[(bytes[j] & 240) >>> 4];
            hexChars[j * 2 + 1] = lookup[bytes[j] & 15];
        }

        return new String(hexChars);
    }

    // Hex-encodes the content, pads it with NUL chars to a multiple of 16 and encrypts it;
    // the key bytes also serve as the IV.
    public static byte[] encrypt(String key, String content) {

        try {
            final String TRANSFORMATION = StringDecoder.decode("","");
            final String CHARSET = StringDecoder.decode("","");
            final String IV_CHARSET = StringDecoder.decode("","");
            final String ALGORITHM = StringDecoder.decode("","");

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] contentBytes = content.getBytes(StringDecoder.decode("",""));
            String hex = CipherUtil.toHex(contentBytes);
            String padded = padToBlockSize(hex);
            byte[] in = padded.getBytes(CHARSET);
            byte[] k = key.getBytes(StringDecoder.decode("",""));
            SecretKeySpec keySpec = new SecretKeySpec(k, ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes(IV_CHARSET));
            cipher.init(1, keySpec, ivSpec);
            byte[] results = cipher.doFinal(in);
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String padToBlockSize(String code) {
        int paddings = 16 - code.length() % 16;

        for(int i = 0; i < paddings; ++i) {
            code = code + '\u0000';
        }

        return code;
    }
}
