/*
 * Reassembles one inbound frame from chunks of any size. A chunk must begin with 0xAA to start a
 * frame, and the next two bytes, possibly split across chunks, give the payload length n. The
 * parser then fills a frame of n + 4 bytes: start byte, two length bytes, n bytes and one final
 * byte. feed is called once per chunk, getPosition reports how far into the last chunk it
 * consumed, and reset must be called before the next frame starts.
 */
package app.protocol;

import java.util.ArrayList;

public class FrameParser {
    private int position;
    private int frameLength;
    private int receivedCount;
    private boolean started;
    private byte[] frame;
    /**
     * Holds the length bytes received so far, at most two, so a length split between chunks can
     * still be read.
     */
    private ArrayList buffer;

    public FrameParser() {
        this.started = false;
        this.buffer = new ArrayList<Byte>();
        this.receivedCount = 0;
        this.position = 0;
    }

    public void feed(byte[] data, int length) {
        // position is an offset into the current chunk, so it restarts at 0 on every call.
        this.position = 0;
        if (data == null || length <= 0) {
            return;
        }
        if (length > data.length) {
            length = data.length;
        }
        if (!this.started) {
            // Until a frame has started, a chunk that does not begin with 0xAA is dropped whole.
            if ((data[0] & 0xFF) == 0xAA) {
                this.setStarted(true);
                this.setReceivedCount(1);
                this.position++;
            } else {
                return;
            }

        }
        if (this.getFrameLength() == 0) {
            for (int i = 0; (length > this.position) && (this.buffer.size() < 2); i++) {
                this.buffer.add(Byte.valueOf(data[this.position]));
                this.position++;
                this.setReceivedCount(this.getReceivedCount() + 1);
            }

            if (this.buffer.size() < 2) {
                return;
            }

            this.setFrameLength(ByteUtils.readInt(
                    new byte[] { 0, 0, ((byte) this.buffer.get(0)), ((byte) this.buffer.get(1)) }, 0));
            this.allocateFrame();
            this.frame[0] = (byte) 0xAA;
            this.frame[1] = ((byte) this.buffer.get(0));
            this.frame[2] = ((byte) this.buffer.get(1));
        }
        if (length <= this.position)
        {
            return;
        }

        int copyLength;
        // Copies only what the frame still lacks. With n = 3 the frame holds 7 bytes, so after the
        // 3 header bytes a 10-byte remainder gives copyLength 4, and getPosition then points at
        // the 6 bytes left over.
        if ((length - this.position) < 4 + this.getFrameLength() - this.getReceivedCount())
            copyLength = length - this.position;
        else {
            copyLength = 4 + this.getFrameLength() - this.getReceivedCount();
        }

        // Stops when the frame is already full (copyLength 0), when no frame is allocated, or when
        // the copy would run past the allocated frame.
        if (copyLength <= 0 || this.frame == null
                || this.getReceivedCount() + copyLength > this.frame.length) {
            return;
        }

        System.arraycopy(data, this.position, this.frame, this.getReceivedCount(), copyLength);

        this.setReceivedCount(copyLength + this.getReceivedCount());

        this.position += copyLength;
    }

    public int getReceivedCount() {
        return this.receivedCount;
    }

    public int getPosition() {
        return this.position;
    }

    public byte[] getFrame() {
        return this.frame;
    }

    public int getFrameLength() {
        return this.frameLength;
    }

    public void reset() {
        this.setReceivedCount(0);
        this.setFrameLength(0);
        this.setStarted(false);
        this.setFrame(null);
        this.buffer.clear();
    }

    public void allocateFrame() {
        this.frame = new byte[4 + this.getFrameLength()];
    }

    public void setReceivedCount(int n) {
        this.receivedCount = n;
    }

    public void setFrame(byte[] frame) {
        this.frame = frame;
    }

    public void setFrameLength(int n) {
        this.frameLength = n;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
