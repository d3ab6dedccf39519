/*
 * Encrypts and decrypts with Blowfish in ECB mode without cipher padding, carrying the ciphertext
 * as single-line Base64 (flag 2 is NO_WRAP). Encryption zero-fills the message up to a multiple of
 * the 8-byte block itself; decryption returns the raw blocks, so those trailing zero bytes stay in
 * its result.
 */
package cl.tvn.copaamerica.auth.core;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Blowfish {
    public static byte[] encryptBlowBase64(byte[] plainMessage, byte[] blowkey) throws GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(blowkey, "Blowfish");
        // A 20-byte message becomes (20 + 8) - 4 = 24 bytes, with the copy leaving zeros in the
        // last 4; NoPadding would reject any length that is not a multiple of 8.
        if (plainMessage.length % 8 != 0) {
            byte[] newMessage = new byte[(plainMessage.length + 8) - (plainMessage.length % 8)];
            System.arraycopy(plainMessage, 0, newMessage, 0, plainMessage.length);
            plainMessage = newMessage;
        }
        Cipher ecipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        ecipher.init(1, key);
        return Base64.encode(ecipher.doFinal(plainMessage), 2);
    }

    public static byte[] decryptBlowFishBase64(String encryptedMessage, byte[] blowkey) throws GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(blowkey, "Blowfish");
        byte[] cipherText = Base64.decode(encryptedMessage, 2);
        Cipher dcipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        dcipher.init(2, key);
        return dcipher.doFinal(cipherText);
    }
}
