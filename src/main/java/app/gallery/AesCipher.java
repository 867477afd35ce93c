/*
 * Builds one AES key and IV, shared by all instances, and gives each instance its own CBC cipher
 * that callers must initialize with them before use.
 */
package app.gallery;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public Cipher cipher;
    public static final IvParameterSpec IV;
    public static final SecretKeySpec KEY;

    static {
        IV = new IvParameterSpec("sdfghjkl34567890".getBytes());
        KEY = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
    }

    public AesCipher() {
        try {
            // With no padding, any input given to this cipher must be a whole multiple of 16 bytes
            // long.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

}
