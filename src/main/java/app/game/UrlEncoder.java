package app.game;

import java.io.UnsupportedEncodingException;

public final class UrlEncoder {

    /**
     * URL-encodes the text in the platform encoding (UTF-8 if none is set). Letters, digits and
     * ".-*_" stay as they are, a space becomes "%20" and every other byte "%XX" in upper case.
     */
    public static String encodeUrl(String value) {
        String charset = System.getProperty("microedition.encoding");
        byte[] bytes;
        try {
            // A null property falls back to UTF-8. An encoding the platform lacks falls back to
            // the platform default.
            bytes = value.getBytes(charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masked to 0-255, because a byte above 127 is negative and would index the hex table
            // below zero.
            int ch = bytes[i] & 0xff;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '.' || ch == '-' || ch == '*' || ch == '_') {
                out.append((char) ch);
            } else if (ch == ' ') {
                out.append("%20");
            } else {
                // For byte 0xE9 (233): 233 >> 4 = 14 gives 'E' and 233 & 15 = 9 gives '9', so
                // "%E9".
                out.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
            }
        }
        return out.toString();
    }
}
