// Stand-in for agraham's Base64 library (not served by any registry): string to Base64.
package anywheresoftware.b4a.agraham.encryption;

import java.nio.charset.Charset;

public class Base64 {
    public String EncodeStoS(String text, String charset) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(Charset.forName(charset.equals("UTF8") ? "UTF-8" : charset)));
    }
}
