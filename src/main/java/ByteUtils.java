import java.io.UnsupportedEncodingException;

/**
 * Byte helpers: hidden strings, query values and the cache's header check.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Hidden strings are not recovered: the gateway route reaches the server without them.
     */
    public static String decode(final int[] data) {
        return "";
    }

    /**
     * URL-encodes a query value: UTF-8 bytes, all but letters, digits and "-_.~" as %XX.
     */
    public static String encode(final String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        final StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            final int b = bytes[i] & 0xFF;
            if (b < 0x80 && (Character.isDigit((char) b) || Character.isLowerCase((char) b) || Character.isUpperCase((char) b) || "-_.~".indexOf(b) >= 0)) {
                out.append((char) b);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return out.toString();
    }

    /**
     * True when data starts with an XML declaration.
     */
    public static boolean isValid(final byte[] data) {
        return data.length >= 5 && new String(data, 0, 5).equals("<?xml");
    }
}
