/*
 * Runs a USB serial link. findPort stores the first port of the last driver probed in static
 * fields. open then starts a SerialInputOutputManager thread on that port, and writeData sends
 * asynchronously with an optional retry. Incoming chunks go to a FrameParser. Once a frame's
 * length matches the received count, the frame is wrapped in a type-3 DeviceMessage, passed to the
 * ProtocolCodec callback and posted to the Handler. The port and manager are static, so every
 * instance shares them, and findPort must succeed before open.
 */
package app.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.protocol.DeviceMessage;
import app.protocol.FrameParser;
import app.protocol.PacketData;
import app.protocol.ProtocolCodec;
import hexdump.HexDumper;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

public class UsbWireline {

    private static final String TAG = "UsbWireline";

    private static UsbManager usbManager;
    private static UsbSerialPort port;
    private static List ports;

    private SerialInputOutputManager ioManager;
    private FrameParser receiveBuffer = new FrameParser();

    private final SerialInputOutputManager.Listener ioListener = new SerialInputOutputManager.Listener() {

        @Override
        public void onNewData(byte[] data) {
            LogUtil.error(TAG, "New receive buffer len = " + (data.length) + " : " + HexDumper.dumpHexString
                    (data), false);

            //And the whole packet may received on multiple times so need some receiveBuffer to store it
            // Fed from the first byte not yet consumed, so bytes after a frame in the same chunk are kept.
            for (int off = 0; off < data.length; off += receiveBuffer.getPosition()) {
            // Each pass feeds the bytes from off to the end of the chunk, and off then advances by
            // the parser's getPosition(). For example, if the parser takes 12 bytes of a 20-byte
            // chunk, the next pass feeds the last 8. A position of 0 right after feeding ends the
            // loop, so it cannot feed the same bytes forever.
            receiveBuffer.feed(Arrays.copyOfRange(data, off, data.length), data.length - off);
            if (receiveBuffer.getPosition() == 0) break;

            if (receiveBuffer.getFrame() != null) {
                LogUtil.error(TAG, "Filled buffer len = " + receiveBuffer.getFrame().length + ", total len = " + receiveBuffer.getReceivedCount(), false);

                // Only a frame whose expected length equals the bytes collected so far is
                // dispatched. Until then, the partial frame stays buffered for the next chunk.
                if (receiveBuffer.getFrame().length == receiveBuffer.getReceivedCount()) {
                    // We have received assigned length, so cancel the pending retry
                    cancelRetry();
                    PacketData packet = new PacketData();
                    DeviceMessage msg = new DeviceMessage();
                    buildResponse(msg, packet, (byte) 3, null,
                            null, receiveBuffer.getFrame());

                    // This runs on the IO thread. The callback gets msg before the parser is reset
                    // and before msg is posted, so the Handler's what value is whatever type msg
                    // holds after decoding.
                    callback.decodeReceiveData(msg);
                    receiveBuffer.reset();
                    Message m = new Message();
                    m.what = msg.getType();
                    m.obj = msg;
                    handler.sendMessage(m);
                }
            }
            }
        }

        @Override
        public void onRunError(Exception e) {
            // This only logs. ioManager is not cleared here, so writeData still sees a manager
            // until stopIoManager runs.
            LogUtil.debug(TAG, "Runner stopped.", false);
        }
    };

    private Handler handler;
    private int retryCount = 0;
    private boolean sending;
    private boolean resending;
    /**
     * Holds the array given to scheduleRetry, not a copy of it. Each resend writes this same array
     * again.
     */
    private byte[] pendingData = null;   //Saved the old data for retry request

    private ProtocolCodec callback;

    /**
     * Runs every 3000 ms under the same lock as scheduleRetry and cancelRetry. From a send at 0 s,
     * it resends at 3 s and 6 s, and at 9 s the third tick posts -5 instead. After that tick
     * sending stays true, so a later scheduleRetry posts nothing until cancelRetry runs.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (UsbWireline.this) {
                // A cancel may have run while this tick was waiting, so stop here.
                if (!sending) return;
                // retry count is 3, will try resend
                retryCount++;

                if (retryCount == 3) {
                    // If retry max time, will remove resend
                    retryCount = 0;
                    handler.sendEmptyMessage(-5);
                } else {
                    // resend
                    try {
                        resending = true;
                        LogUtil.error(TAG, "RE-sendDate len = " + pendingData.length + " : " + HexDumper.dumpHexString(pendingData), false);

                        // Passing true here calls scheduleRetry, which does nothing while sending
                        // is set. The next tick is posted explicitly below.
                        writeData(pendingData, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // scheduleRetry
                    handler.postDelayed(retryRunnable, 3000L);
                }
            }
        }
    };

    public static UsbSerialPort getPort() {
        return port;
    }

    // get deviceList ,get dev ,add port
    public static boolean findPort() {
        // The loop overwrites ports for each driver, so the chosen port comes from the last driver
        // found. With no drivers, ports stays null and this returns false.
        usbManager = (UsbManager) PtApplication.getInstance().getSystemService(Context.USB_SERVICE);

        port = null;
        ports = null;

        final List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);

        for (final UsbSerialDriver driver : availableDrivers) {
            ports = driver.getPorts();
            LogUtil.info(TAG, String.format("%s: %s port%s",
                    driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : "s"), true);
        }

        if (ports != null) {
            port = (UsbSerialPort) ports.get(0);
            return true;
        } else
            return false;

    }

    /**
     * Asks about the first device from a HashMap, whose order is unspecified. The grant result
     * arrives as an "ACTION_USB_PERMISSION" broadcast to this app's package.
     */
    public static void requestUsbPermission(BluetoothBaseActivity act) {

        usbManager = (UsbManager) act.getSystemService(Context.USB_SERVICE);

        // Android 12 and later require the mutability flag on a PendingIntent. It is mutable so the
        // system can add EXTRA_PERMISSION_GRANTED; the explicit package keeps a mutable intent allowed.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(
                PtApplication.getInstance(),
                0,
                new Intent("ACTION_USB_PERMISSION").setPackage(PtApplication.getInstance().getPackageName()),
                PendingIntent.FLAG_MUTABLE
        );
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList.size() > 0)
            usbManager.requestPermission(deviceList.values().toArray(new UsbDevice[]{})[0], mPendingIntent);

    }

    // fill the message with its type, names and the received packet
    private void buildResponse(DeviceMessage deviceMsg, PacketData pd, byte msgType, String devName, String msg, byte[] raws) {
        // The name and message may be null, and the device is always cleared. The raw bytes are
        // attached only when a packet object is supplied.
        deviceMsg.setType(msgType);
        deviceMsg.setName(devName);
        deviceMsg.setMessage(msg);
        deviceMsg.setDevice(null);
        if (pd != null) {
            pd.setBuffer(raws);
            deviceMsg.setPacket(pd);
        }
    }

    // create io mannager Runnable
    private void startIoManager() {
        if (port != null) {
            LogUtil.info(TAG, "Starting io manager ..", false);
            // create io mannager Runnable and add some timeout or listener
            ioManager = new SerialInputOutputManager(port, ioListener);
            // Read and write timeouts are 200 ms each, in line with the library's
            // millisecond-based API.
            ioManager.setReadTimeout(200);
            ioManager.setWriteTimeout(200);

            // thread start
            ioManager.start();
        }
    }

    private void stopIoManager() {
        if (ioManager != null) {
            LogUtil.info(TAG, "Stopping io manager ..", false);

            ioManager.stop();
            ioManager = null;
        }
    }

    /**
     * Returns false when no USB device is attached. Otherwise it checks only the first value of
     * the device map.
     */
    public static boolean hasUsbPermission() {
        usbManager = (UsbManager) PtApplication.getInstance().getSystemService(Context.USB_SERVICE);
        boolean result = false;

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList.size() > 0) {
            UsbDevice usbDev = deviceList.values().toArray(new UsbDevice[]{})[0];
            result = usbManager.hasPermission(usbDev);
        }

        return result;
    }


    /**
     * Stops the reading thread before closing the port, so no read runs on a closed port. port
     * becomes null, so findPort must run again before the next open.
     */
    public void close() {
        stopIoManager();
        cancelRetry();

        if (port != null) {
            try {
                port.close();
            } catch (IOException e) {
                // ignore
            }
            port = null;
        }
    }

    /*
        while open
        1.get connect
        2.set port param and port open
        3.set thread IoManager and start
     */
    public boolean open(Handler hd, ProtocolCodec cb) {
        // The handler and callback are stored first because the listener and the retry runnable
        // use them. open needs a non-null port and usbManager from an earlier static call.
        handler = hd;
        callback = cb;
        LogUtil.debug(TAG, "Open port=" + port, false);
        final UsbDeviceConnection connection = usbManager.openDevice(port.getDriver().getDevice());
        if (connection == null) {
            LogUtil.error(TAG, "Opening device failed", false);
            return false;
        }

        try {
            port.open(connection);

            // 115200 baud, 8 data bits, 1 stop bit and even parity (2), using the library's
            // constants.
            port.setParameters(115200, 8, 1, 2);
        } catch (IOException e) {
            LogUtil.error(TAG, "Error setting up device: " + e.getMessage(), false);
            try {
                port.close();
            } catch (IOException e2) {
                // Ignore.
            }
            // On failure the shared port is dropped, so a later open needs a new findPort.
            port = null;
            return false;
        }

        // Stopping first ensures that only one reading thread is attached to the port.
        stopIoManager();
        startIoManager();

        // Drops any partial frame left over, so old bytes cannot prefix the first new frame.
        receiveBuffer.reset();
        return true;
    }

    /**
     * Only the first call arms the timer while sending is false. Later calls neither replace
     * pendingData nor post another tick.
     */
    public synchronized void scheduleRetry(byte[] old) {
        if (!sending) {

            sending = true;

            pendingData = old;

            handler.postDelayed(retryRunnable, 3000);
        }
    }

    /**
     * handler is null before open, so the guard lets close run on an instance that was never
     * opened.
     */
    public synchronized void cancelRetry() {
        retryCount = 0;
        sending = false;
        resending = false;
        if (handler != null)
            handler.removeCallbacks(retryRunnable);
    }

    /**
     * When no manager is running, the data is dropped and no retry is scheduled.
     */
    public void writeData(byte[] data, boolean scheduleRetry) {
        if (ioManager != null) {
            LogUtil.info(TAG, "Send data to io manager ..", false);

            int length = data.length;
            HexDumper.dumpHexString(data);
            ioManager.writeAsync(data);

            if (scheduleRetry) {
                scheduleRetry(data);
            }
        }
    }

}
