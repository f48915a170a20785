/*
 * A small replacement for usb-serial-for-android's called API (that library is not served by Maven
 * Central): only what app/usb/UsbWireline and SerialInputOutputManager call, written from those
 * calls. Serial I/O over the device's bulk endpoints: writes are bulk OUT transfers, reads are bulk
 * IN requests (UsbRequest) of at most one packet, and setParameters sends the CDC-ACM
 * SET_LINE_CODING request.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

public class UsbSerialPort {

    /** CDC-ACM class request, host to interface. */
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int CONTROL_TIMEOUT_MS = 5000;

    private final UsbSerialDriver driver;
    private UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint readEndpoint;
    private UsbEndpoint writeEndpoint;
    private UsbRequest readRequest;
    private ByteBuffer readBuffer;
    /** A read request stays queued across read timeouts until it completes. */
    private boolean readQueued;

    UsbSerialPort(UsbSerialDriver driver) {
        this.driver = driver;
    }

    public UsbSerialDriver getDriver() {
        return driver;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) {
            throw new IOException("Already open");
        }
        dataInterface = driver.getDataInterface();
        if (dataInterface == null) {
            throw new IOException("No bulk IN/OUT interface");
        }
        if (!connection.claimInterface(dataInterface, true)) {
            throw new IOException("Could not claim data interface");
        }
        readEndpoint = UsbSerialDriver.findEndpoint(dataInterface, UsbConstants.USB_DIR_IN);
        writeEndpoint = UsbSerialDriver.findEndpoint(dataInterface, UsbConstants.USB_DIR_OUT);
        readRequest = new UsbRequest();
        if (Build.VERSION.SDK_INT >= 26 && !readRequest.initialize(connection, readEndpoint)) {
            connection.releaseInterface(dataInterface);
            throw new IOException("Could not set up the read request");
        }
        readBuffer = ByteBuffer.allocate(Math.max(1, readEndpoint.getMaxPacketSize()));
        readQueued = false;
        this.connection = connection;
    }

    /**
     * @param parity 0 none, 1 odd, 2 even, 3 mark, 4 space (CDC-ACM bParityType)
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        if (connection == null) {
            throw new IOException("Not open");
        }
        // CDC line coding: dwDTERate (LE), bCharFormat (0 = 1 stop bit, 1 = 1.5, 2 = 2), bParityType, bDataBits
        byte stopBitsCode = (byte) (stopBits == 2 ? 2 : (stopBits == 3 ? 1 : 0));
        byte[] lineCoding = {
                (byte) (baudRate & 0xff), (byte) ((baudRate >> 8) & 0xff),
                (byte) ((baudRate >> 16) & 0xff), (byte) ((baudRate >> 24) & 0xff),
                stopBitsCode, (byte) parity, (byte) dataBits };
        int result = connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0,
                driver.getControlInterface().getId(), lineCoding, lineCoding.length, CONTROL_TIMEOUT_MS);
        if (result < 0) {
            throw new IOException("SET_LINE_CODING failed: " + result);
        }
    }

    /**
     * Reads what one bulk IN packet brings, waiting at most timeout ms (0 = until data comes).
     * Returns the byte count, 0 when the time ran out. From API 26 the read is a queued UsbRequest
     * (it stays queued across timeouts); before, a synchronous bulk transfer.
     */
    public int read(byte[] dest, int timeout) throws IOException {
        if (connection == null) {
            throw new IOException("Not open");
        }
        int length = Math.min(dest.length, readBuffer.capacity());
        if (Build.VERSION.SDK_INT < 26) {
            int count = connection.bulkTransfer(readEndpoint, dest, length, timeout);
            return Math.max(count, 0);
        }
        if (!readQueued) {
            readBuffer.clear();
            readBuffer.limit(length);
            if (!readRequest.queue(readBuffer)) {
                throw new IOException("Read request failed");
            }
            readQueued = true;
        }
        UsbRequest done;
        try {
            done = timeout > 0 ? connection.requestWait(timeout) : connection.requestWait();
        } catch (TimeoutException e) {
            return 0;
        }
        if (done != readRequest) {
            throw new IOException("Read request failed");
        }
        readQueued = false;
        int count = readBuffer.position();
        readBuffer.flip();
        readBuffer.get(dest, 0, count);
        return count;
    }

    /** Sends all of src in bulk OUT transfers; returns the byte count written. */
    public int write(byte[] src, int timeout) throws IOException {
        if (connection == null) {
            throw new IOException("Not open");
        }
        int offset = 0;
        while (offset < src.length) {
            int count = connection.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeout);
            if (count <= 0) {
                throw new IOException("Write failed at " + offset + " of " + src.length);
            }
            offset += count;
        }
        return offset;
    }

    public void close() throws IOException {
        if (connection == null) {
            throw new IOException("Already closed");
        }
        if (readRequest != null) {
            readRequest.cancel();
            readRequest.close();
            readRequest = null;
        }
        connection.releaseInterface(dataInterface);
        connection.close();
        connection = null;
    }
}
