package hexdump;

/**
 * Hex text of raw bytes for the communication logs.
 */
public class HexDumper {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte as two hex digits, separated by spaces; null gives "".
     */
    public static String dumpHexString(byte[] array) {
        if (array == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(array.length * 3);
        for (byte b : array) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(toHexString(b));
        }
        return result.toString();
    }

    public static String toHexString(byte b) {
        return new String(new char[] { HEX_DIGITS[(b >> 4) & 0x0F], HEX_DIGITS[b & 0x0F] });
    }
}
