/*
 * A small replacement for usb-serial-for-android's called API (that library is not served by Maven
 * Central): only what app/usb/UsbWireline calls, written from those calls. Runs the port's I/O off
 * the caller's thread: a reader thread hands every received chunk to Listener.onNewData, and
 * writeAsync queues data that a writer thread sends in order.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SerialInputOutputManager {

    public interface Listener {
        /** Called on the reader thread with the bytes of one read. */
        void onNewData(byte[] data);

        /** Called on the reader or writer thread when the port fails; the manager has stopped. */
        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private final LinkedBlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<byte[]>();
    private int readTimeout = 0;
    private int writeTimeout = 0;
    private volatile boolean running;
    private Thread reader;
    private Thread writer;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public void setWriteTimeout(int timeout) {
        writeTimeout = timeout;
    }

    public void writeAsync(byte[] data) {
        writeQueue.offer(data);
    }

    public synchronized void start() {
        if (running) {
            throw new IllegalStateException("already started");
        }
        running = true;
        reader = new Thread("SerialInputOutputManager-read") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (running) {
                        int count = port.read(buffer, readTimeout);
                        if (count > 0 && running) {
                            listener.onNewData(Arrays.copyOf(buffer, count));
                        }
                    }
                } catch (Exception e) {
                    fail(e);
                }
            }
        };
        writer = new Thread("SerialInputOutputManager-write") {
            @Override
            public void run() {
                try {
                    while (running) {
                        byte[] data = writeQueue.poll(100, TimeUnit.MILLISECONDS);
                        if (data != null && running) {
                            port.write(data, writeTimeout);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (IOException e) {
                    fail(e);
                }
            }
        };
        reader.start();
        writer.start();
    }

    /** Ends both threads; data still queued is dropped. */
    public synchronized void stop() {
        running = false;
        writeQueue.clear();
        if (writer != null) {
            writer.interrupt();
        }
    }

    private void fail(Exception e) {
        // Errors caused by closing the port after stop are not reported.
        if (running) {
            running = false;
            listener.onRunError(e);
        }
    }
}
