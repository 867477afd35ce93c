// Encoder beside the stand-in server (not part of the app): it only ENCODES. It takes the plain
// values from the server's settings.json and writes them in the scheme that the app's own decoders
// read (EncodedConfigLoader.decryptBytes and XorDecoder.decode): the text's n bytes followed by n
// filler bytes, XORed with the key starting at key index (2n % key length), then Base64.
//   java stubs/server/Encoder.java [settings.json] [res folder]
// Writes res/raw/btn_k.txt and res/raw/clickbutton.txt (the two keys), res/raw/content_in.txt (the
// base URL) and res/values/encoded.xml (strings txt, tpime, ppk, tpypep); prints the encoded AES IV
// and key for the two XorDecoder.decode("...") literals in MainApplication.onCreate.

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Encoder {

    public static void main(String[] args) throws Exception {
        Path settingsFile = Path.of(args.length > 0 ? args[0] : "stubs/server/settings.json");
        Path res = Path.of(args.length > 1 ? args[1] : "src/main/res");
        Map<?, ?> s = (Map<?, ?>) new Reader(Files.readString(settingsFile)).value();
        Map<?, ?> encoder = (Map<?, ?>) s.get("encoder");
        Map<?, ?> content = (Map<?, ?>) s.get("content");
        Map<?, ?> fields = (Map<?, ?>) content.get("fields");
        Map<?, ?> aes = (Map<?, ?>) s.get("aes");
        String configKey = (String) encoder.get("configLoaderKey");
        String xorKey = (String) encoder.get("xorDecoderKey");
        String baseUrl = "http://" + s.get("host") + ":" + s.get("port") + "/";

        Files.createDirectories(res.resolve("raw"));
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("raw/btn_k.txt"), configKey);
        Files.writeString(res.resolve("raw/clickbutton.txt"), xorKey);
        Files.writeString(res.resolve("raw/content_in.txt"), encode(baseUrl, configKey));
        Files.writeString(res.resolve("values/encoded.xml"),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Written by stubs/server/Encoder.java from the stand-in server's settings. -->\n"
                + "<resources>\n"
                + string("txt", encode((String) content.get("listPath"), configKey))
                + string("tpime", encode((String) fields.get("time"), configKey))
                + string("ppk", encode((String) fields.get("package"), configKey))
                + string("tpypep", encode((String) fields.get("type"), configKey))
                + "</resources>\n");
        System.out.println("wrote " + res.resolve("raw") + "/{btn_k,clickbutton,content_in}.txt and "
                + res.resolve("values/encoded.xml"));
        System.out.println("MainApplication.onCreate, CryptoKeys.ivText  literal: " + encode((String) aes.get("iv"), xorKey));
        System.out.println("MainApplication.onCreate, CryptoKeys.keyText literal: " + encode((String) aes.get("key"), xorKey));
    }

    static String string(String name, String value) {
        return "    <string name=\"" + name + "\" translatable=\"false\">" + value + "</string>\n";
    }

    /** Text bytes + as many filler bytes, XORed with the key from index (length % key length), Base64. */
    static String encode(String text, String key) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[plain.length * 2];
        System.arraycopy(plain, 0, buf, 0, plain.length);
        byte[] filler = new byte[plain.length];
        new Random(text.hashCode() * 31L + key.hashCode()).nextBytes(filler);
        System.arraycopy(filler, 0, buf, plain.length, filler.length);
        int ki = buf.length % k.length;
        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= k[ki];
            ki = (ki + 1) % k.length;
        }
        return Base64.getEncoder().encodeToString(buf);
    }

    /** Just enough JSON reading for settings.json. */
    static final class Reader {
        final String s;
        int i;

        Reader(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        ch = s.charAt(i++);
                        if (ch == 'u') { ch = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                        else if (ch == 'n') ch = '\n';
                        else if (ch == 't') ch = '\t';
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            if (t.equals("null")) return null;
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
