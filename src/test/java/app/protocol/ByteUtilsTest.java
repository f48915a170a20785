/*
 * Checks ByteUtils' conversions between bytes and ints, floats and text: values are big-endian,
 * floats are IEEE 754, text drops zero bytes at both ends, and null or most too-short input gives
 * 0, 0f or an empty string instead of an exception.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void intsAreBigEndianBothWays() {
        assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteUtils.longToBytes(258));
        assertEquals(258, ByteUtils.toInt(new byte[] { 0, 0, 1, 2 }));
        // The offset picks where the four bytes start: from index 1, 00 00 01 02 is 258.
        assertEquals(258, ByteUtils.readInt(new byte[] { 9, 0, 0, 1, 2 }, 1));
        assertEquals(258, ByteUtils.readInt(new byte[] { 0, 0, 1, 2 }));
        // The high byte is taken signed, so FF 01 gives -1 * 256 + 1 = -255.
        assertEquals(-255, ByteUtils.readUnsignedShortAt(new byte[] { (byte) 0xFF, 0x01 }, 0));
    }

    @Test
    public void floatsAreIeeeBigEndianBothWays() {
        assertArrayEquals(new byte[] { 0x3F, (byte) 0x80, 0, 0 }, ByteUtils.fromFloat(1.0f));
        assertEquals(1.0f, ByteUtils.toFloat(new byte[] { 0x3F, (byte) 0x80, 0, 0 }), 0f);
        // the offset is not used: the value is read from the start
        assertEquals(1.0f, ByteUtils.toFloat(new byte[] { 0x3F, (byte) 0x80, 0, 0, 9 }, 1), 0f);
    }

    @Test
    public void textStripsZerosAndRoundTrips() {
        assertEquals("AB", ByteUtils.toAscii(new byte[] { 0, 'A', 'B', 0, 0 }));
        assertEquals("1.1.3", ByteUtils.toAscii(ByteUtils.fromText("1.1.3")));
        assertEquals("", ByteUtils.toAscii(new byte[] { 0, 0 }));
    }

    @Test
    public void nullAndShortInputGiveZero() {
        assertEquals(0, ByteUtils.toInt(null));
        // toInt takes fewer than four bytes as the low end of the value, so 01 02 is 0x0102 = 258,
        // while readInt needs four whole bytes from its offset.
        assertEquals(258, ByteUtils.toInt(new byte[] { 1, 2 }));
        assertEquals(0, ByteUtils.readInt(new byte[] { 0, 0, 1, 2 }, 1));
        assertEquals(0, ByteUtils.readInt(new byte[] { 1, 2 }));
        assertEquals(0f, ByteUtils.toFloat(null), 0f);
        assertEquals(0f, ByteUtils.toFloat(new byte[] { 0x3F, (byte) 0x80 }), 0f);
        assertEquals(0, ByteUtils.readUnsignedShortAt(new byte[] { 1 }, 0));
        assertEquals("", ByteUtils.toAscii(null));
    }
}
