/*
 * Static string helpers that format device bytes and timestamps and check whether entered text is
 * a number of a given shape. The number checks build on matchesPattern, which rejects null and
 * blank text and needs the whole string to match.
 */
package com.ge.ptdevice.ptapp.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public abstract class StringUtil {

    protected final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte is masked to 0–255, padded to two upper-case hex digits and given "0x" and a
     * trailing comma, so {10, -1} gives "0x0A,0xFF,". An empty array gives "".
     */
    public static String bytesToHexString(byte[] bytes){
        if (bytes == null) {
            return "0x00";
        }
        String ret = "";
        for (int i = 0; i < bytes.length; i++) {
            String sStr = Integer.toHexString(bytes[i] & 0xFF);
            if (sStr.length() == 1) {
                sStr = "0" + sStr;
            }
            sStr = "0x" + sStr.toUpperCase();
            ret += sStr + ",";
        }
        return ret;
    }

    /**
     * String.split drops trailing empty fields, so "a,,b," gives a, "", b.
     */
    public static String[] splitCsv(String csvString) {
        return csvString.split(",");
    }

    /**
     * Needs at least 16 characters, else returns "". Characters 0–3, 4–5 and 6–7 form
     * "AAAA-BB-CC". Character 8 and the last character are dropped, and the next six characters
     * become "DD:EE:FF" on a second line.
     */
    public static String formatDeviceInfo(String deviceInfo) {
        String date = "";
        if(deviceInfo.length() >=16) {
            String dateInfo = deviceInfo.substring(0, 8);
            String dateStr1 = dateInfo.substring(0, 4);
            String dateStr2 = dateInfo.substring(4, 6);
            String dateStr3 = dateInfo.substring(6, 8);
            String timeInfo = deviceInfo.substring(9, deviceInfo.length() - 1);
            String timeStr1 = timeInfo.substring(0, 2);
            timeStr1 += ":";
            String timeStr2 = timeInfo.substring(2, 4);
            timeStr2 += ":";
            String timeStr3 = timeInfo.substring(4, 6);

            date = dateStr1 + "-" + dateStr2 + "-" + dateStr3 + "\n" + timeStr1 + timeStr2 + timeStr3;
        }
        return date;
    }

    public static boolean isBlank(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * True when the UTF-8 byte count differs from the char count, that is, for any non-ASCII
     * character: "é" is 2 bytes but 1 char.
     */
    public static boolean containsMultiByte(String text) {
        boolean containFlag = false;

        try {
            int byteLength = text.getBytes("UTF-8").length;
            int length = text.length();
            if (byteLength != length) {
                containFlag = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return containFlag;
    }
    /**
     * A dot is required: "1.", ".5" and "-3.25" match, but "12" does not.
     */
    public static boolean isDecimal(String decimal){
        String regexp = "[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+";
        return matchesPattern(regexp, decimal);
    }

    /**
     * Needs digits on both sides of the dot plus an exponent: "1.5E3" matches, but "1E3" and
     * ".5e3" do not.
     */
    public static boolean isScientific(String decimal){
        Pattern integerPattern = Pattern.compile("[+-]?[0-9]+\\.[0-9]+[Ee][+-]?\\d+");
        return integerPattern.matcher(decimal).matches();
    }

    /** Scientific text with an integer mantissa, e.g. "1E5" or "-2e-3", which isScientific misses. */
    public static boolean isSpecialFormat(String decimal){
        return matchesPattern("[+-]?\\d+[Ee][+-]?\\d+", decimal);
    }

    /**
     * Float.parseFloat accepts more than the regex checks, such as "NaN", "1e5" and surrounding
     * spaces; null throws and gives false.
     */
    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static boolean matchesPattern(String pattern, String target) {
        if ((target == null) || (target.trim().equals(""))) return false;
        Pattern integerPattern = Pattern.compile(pattern);
        return integerPattern.matcher(target).matches();
    }

    /**
     * Leading zeros are not allowed: "-7" matches, but "-0" and "-07" do not.
     */
    public static boolean isNegativeInt(String negativeInt) {
        String regexp = "^-[1-9]\\d*";

        return matchesPattern(regexp, negativeInt);
    }

    public static boolean isPositiveInt(String positiveInt) {
        String regexp = "^\\+{0,1}[1-9]\\d*";

        return matchesPattern(regexp, positiveInt);
    }

    public static boolean isNumeric(String decimal) {
        return isInteger(decimal) || isDecimal(decimal);
    }

    public static boolean isInteger(String number) {
        // Zero, optionally signed, is matched here because the positive and negative patterns must
        // start with 1–9.
        String regexp = "[+-]{0,1}0";
        return (matchesPattern(regexp, number) || isPositiveInt(number) || isNegativeInt(number));
    }
}
