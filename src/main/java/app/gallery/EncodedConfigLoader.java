/*
 * Loads a key text from a raw resource and uses it to decode Base64 data with a repeating XOR.
 * decryptBytes reads the shared configText on each call, so loadConfig has to run first or the
 * field's initial value is used as the key.
 */
package app.gallery;

import android.content.Context;
import android.util.Base64;

import com.free.video.maker.music.slide.maker.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class EncodedConfigLoader {
    public static String configText = "sfwv";

    public static String decryptBytes(byte[] encodedData) {
        byte[] decoded = Base64.decode(encodedData, 0);
        String key = configText;
        byte[] result = new byte[decoded.length];
        byte[] keyBytes = key.getBytes();
        byte[] encodedBytes = decoded;
        // XOR with the key, starting at an offset derived from the data length
        int keyIndex = encodedBytes.length % key.getBytes().length;
        for (int i = 0; i < decoded.length; i++) {
            result[i] = (byte) (decoded[i] ^ keyBytes[keyIndex]);
            keyIndex++;
            if (keyIndex >= key.getBytes().length) {
                keyIndex = 0;
            }
        }
        // only the first half of the decoded bytes carries the text
        int half = result.length / 2;
        byte[] firstHalf = new byte[half];
        for (int i = 0; i < half; i++) {
            firstHalf[i] = result[i];
        }
        String decryptedString = null;
        try {
            decryptedString = new String(firstHalf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    public static void loadConfig(Context context) {
        String content = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.btn_k);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            try {
                content = new String(buffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                content = "1";
            }
        } catch (Exception e2) {
        }
        // When opening or reading the resource throws, the exception is swallowed and content
        // stays null, so configText becomes null.
        configText = content;
        return;
    }
}
