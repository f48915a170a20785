/*
 * FrameParser builds one frame at a time from chunks: it needs the start byte 0xAA first, takes
 * the two-byte length, and stops after length + 4 bytes, which are the start byte, the two length
 * bytes and the checksum. Bytes after the frame stay unread until reset.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FrameParserTest {
    // reply to a register read: AA, length 9, FF 01, address 26 00, status 80, value, checksum
    private static final byte[] FRAME = { (byte) 0xAA, 0, 9, (byte) 0xFF, 1, 0x26, 0, (byte) 0x80,
            0x41, 0x20, 0, 0, (byte) 0xF0 };

    @Test
    public void reassemblesAFrameFedInTwoChunks() {
        FrameParser parser = new FrameParser();
        // Two bytes give only the start and half of the length, so the frame cannot be complete
        // yet.
        parser.feed(new byte[] { FRAME[0], FRAME[1] }, 2);
        assertEquals(2, parser.getPosition());
        byte[] rest = new byte[FRAME.length - 2];
        System.arraycopy(FRAME, 2, rest, 0, rest.length);
        parser.feed(rest, rest.length);

        assertEquals(9, parser.getFrameLength());
        // 1 start byte, 2 length bytes, 9 bytes and 1 checksum: 4 + 9 = 13, the whole of FRAME.
        assertEquals(4 + parser.getFrameLength(), parser.getReceivedCount());
        assertArrayEquals(FRAME, parser.getFrame());
    }

    @Test
    public void stopsAtTheFrameEndAndLeavesTheNextBytes() {
        FrameParser parser = new FrameParser();
        byte[] twoFrames = new byte[FRAME.length + 3];
        System.arraycopy(FRAME, 0, twoFrames, 0, FRAME.length);
        twoFrames[FRAME.length] = (byte) 0xAA;
        parser.feed(twoFrames, twoFrames.length);

        // Position 13 leaves the three following bytes, the next AA among them, unread.
        assertEquals(FRAME.length, parser.getPosition());
        assertArrayEquals(FRAME, parser.getFrame());
        parser.reset();
        assertNull(parser.getFrame());
    }

    @Test
    public void dropsAChunkThatDoesNotStartAFrame() {
        FrameParser parser = new FrameParser();
        // The chunk is dropped whole because its first byte is not 0xAA; the AA at index 1 is not
        // searched for.
        parser.feed(new byte[] { 0x01, (byte) 0xAA, 0, 9 }, 4);
        assertEquals(0, parser.getReceivedCount());
        assertNull(parser.getFrame());
    }
}
