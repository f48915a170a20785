/*
 * The transmitter stand-in (test scope, Robolectric): a plain stand-in for the flow-meter
 * transmitter that the app talks to, so the app can be run and tested without the device. It is
 * not the device's firmware and knows nothing of it beyond the wire protocol of map/comm.md 3.5;
 * TransmitterDevice holds its state and answers each request. This class attaches that device to
 * the app's two links as Robolectric exposes them:
 *   - Bluetooth: a bonded "PT..." device whose RFCOMM socket (ShadowBluetoothSocket) is served;
 *   - USB wire line: a CDC-ACM device in ShadowUsbManager whose bulk endpoints are served through
 *     the ShadowUsbDeviceConnection the app's serial port (stubs/usbserial) opens.
 * Both are served by one daemon thread per link that reads the app's bytes, cuts them into request
 * frames and writes one reply per request with a single write.
 *
 * Usage (inside a Robolectric test, before the app connects):
 *   TransmitterStandIn bt = TransmitterStandIn.attachBluetooth("PT900-0001", "00:11:22:33:44:55");
 *   TransmitterStandIn usb = TransmitterStandIn.attachUsb(context);
 *   bt.getDevice()              -> TransmitterDevice (registers, setSilent(true) for timeout tests)
 *   bt.sendRaw(bytes)           -> pushes arbitrary bytes to the app (split or joined replies)
 *   bt.detach()                 -> stops serving
 */
package standin;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.UUID;

import app.usb.UsbWireline;

import static org.robolectric.Shadows.shadowOf;

public class TransmitterStandIn {

    /** The serial-port profile UUID the app connects with. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final TransmitterDevice device;
    private final Link link;
    private final Thread thread;
    private volatile boolean running = true;
    /** The stream of the app's bytes being served now (for isDrained). */
    private volatile InputStream serving;

    /** One transport: where the app's bytes come from and where replies go. */
    private interface Link {
        /** The stream of the app's bytes at this moment, or null while the app is not connected. */
        InputStream input() throws IOException;

        void write(byte[] data) throws IOException;

        /** Whether the app has read all that was written to it (as far as the link can tell). */
        default boolean repliesRead() throws IOException {
            return true;
        }
    }

    private TransmitterStandIn(TransmitterDevice device, Link link, String name) {
        this.device = device;
        this.link = link;
        this.thread = new Thread(this::serve, name);
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /**
     * Turns Bluetooth on, grants the app's Bluetooth permissions, registers a bonded device with
     * this name (must start with "PT" for the app to list it) and address, and serves its RFCOMM
     * socket. After ShadowBluetoothDevice.reset() (a test resetter; also needed after the app
     * disconnected, since the shadow socket stays closed) the new socket is picked up by itself.
     */
    public static TransmitterStandIn attachBluetooth(String name, String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final BluetoothDevice remote = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(remote);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(remote));
        return new TransmitterStandIn(new TransmitterDevice(), new Link() {
            private BluetoothSocket socket;

            @Override
            public InputStream input() throws IOException {
                // the shadow hands one socket to every device until it is reset
                BluetoothSocket current = remote.createRfcommSocketToServiceRecord(SPP_UUID);
                socket = current;
                return shadowOf(current).getOutputStreamSink();
            }

            @Override
            public void write(byte[] data) throws IOException {
                shadowOf(socket).getInputStreamFeeder().write(data);
                shadowOf(socket).getInputStreamFeeder().flush();
            }

            @Override
            public boolean repliesRead() throws IOException {
                BluetoothSocket current = socket;
                return current == null || current.getInputStream().available() == 0;
            }
        }, "standin-bluetooth");
    }

    /**
     * Attaches a CDC-ACM serial device (communication interface + data interface with one bulk IN
     * and one bulk OUT endpoint) to ShadowUsbManager with permission granted, and serves the
     * connection the app opens on it (found through UsbWireline.getPort()). Robolectric fills a
     * bulk IN request only when it is full, so the IN endpoint has 1-byte packets.
     */
    public static TransmitterStandIn attachUsb(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(cdcAcmDevice(), true);
        return new TransmitterStandIn(new TransmitterDevice(), new Link() {
            private UsbDeviceConnection connection;
            private InputStream outgoing;

            @Override
            public InputStream input() {
                UsbDeviceConnection current = openedConnection();
                if (current != connection) {
                    connection = current;
                    outgoing = current == null ? null : shadowOf(current).getOutgoingDataStream();
                }
                return outgoing;
            }

            @Override
            public void write(byte[] data) throws IOException {
                shadowOf(connection).writeIncomingData(data);
                flushIncoming(connection);
            }

            @Override
            public boolean repliesRead() throws IOException {
                UsbDeviceConnection current = connection;
                Object shadowRequest = current == null ? null : pendingRequest(current);
                return shadowRequest == null
                        || ((InputStream) pipe(shadowRequest, "incomingDataPipedInputStream")).available() == 0;
            }
        }, "standin-usb");
    }

    /**
     * The shadow queues incoming bytes in the pending request's pipe without a flush, so the app's
     * reader would wake only on the pipe's one-second poll; flushing hands them over at once.
     */
    private static void flushIncoming(UsbDeviceConnection connection) throws IOException {
        Object shadowRequest = pendingRequest(connection);
        if (shadowRequest != null) {
            ((java.io.OutputStream) pipe(shadowRequest, "incomingDataPipedOutputStream")).flush();
        }
    }

    /** The shadow of the read request the app queued on this connection, or null. */
    private static Object pendingRequest(UsbDeviceConnection connection) {
        try {
            Field listenerField = shadowOf(connection).getClass().getDeclaredField("dataListener");
            listenerField.setAccessible(true);
            Object listener = listenerField.get(shadowOf(connection));
            if (listener == null) {
                return null;
            }
            // the listener's class is package-private, so its method is opened before the call
            Method getUsbRequest = listener.getClass().getDeclaredMethod("getUsbRequest");
            getUsbRequest.setAccessible(true);
            return org.robolectric.shadow.api.Shadow.extract(getUsbRequest.invoke(listener));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object pipe(Object shadowRequest, String name) {
        try {
            Field pipeField = shadowRequest.getClass().getDeclaredField(name);
            pipeField.setAccessible(true);
            return pipeField.get(shadowRequest);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public TransmitterDevice getDevice() {
        return device;
    }

    /** Writes bytes to the app as they are (to test replies split across reads or joined in one). */
    public void sendRaw(byte[] data) throws IOException {
        link.write(data);
    }

    /**
     * True when every byte the app has sent so far has been taken in (and so answered), and the
     * app has read every reply.
     */
    public boolean isDrained() {
        InputStream in = serving;
        try {
            return (in == null || in.available() == 0) && link.repliesRead();
        } catch (IOException e) {
            return true;
        }
    }

    public void detach() {
        running = false;
        thread.interrupt();
    }

    private void serve() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        InputStream current = null;
        while (running) {
            try {
                InputStream in = link.input();
                if (in != current) {
                    current = in;
                    serving = in;
                    pending.reset();
                }
                // polling available() keeps clear of PipedInputStream's "write end dead" errors
                int available = in == null ? 0 : in.available();
                if (available <= 0) {
                    Thread.sleep(2);
                    continue;
                }
                byte[] chunk = new byte[available];
                int n = in.read(chunk, 0, available);
                pending.write(chunk, 0, Math.max(n, 0));
                byte[] bytes = pending.toByteArray();
                int used = 0;
                while (true) {
                    while (used < bytes.length && (bytes[used] & 0xFF) != 0xAA) {
                        used++;
                    }
                    if (bytes.length - used < 3) {
                        break;
                    }
                    int total = ((bytes[used + 1] & 0xFF) << 8 | (bytes[used + 2] & 0xFF)) + 4;
                    if (bytes.length - used < total) {
                        break;
                    }
                    byte[] frame = new byte[total];
                    System.arraycopy(bytes, used, frame, 0, total);
                    used += total;
                    byte[] reply = device.handle(frame);
                    if (reply != null) {
                        link.write(reply);
                    }
                }
                pending.reset();
                pending.write(bytes, used, bytes.length - used);
            } catch (InterruptedException e) {
                return;
            } catch (IOException | RuntimeException e) {
                // the app closed its side; wait for the next connection
                current = null;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** The connection of the serial port the app opened, or null. */
    private static UsbDeviceConnection openedConnection() {
        Object port = UsbWireline.getPort();
        if (port == null) {
            return null;
        }
        try {
            Field field = port.getClass().getDeclaredField("connection");
            field.setAccessible(true);
            return (UsbDeviceConnection) field.get(port);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static UsbDevice cdcAcmDevice() {
        UsbInterface comm = new UsbInterface(0, 0, "CDC Control", UsbConstants.USB_CLASS_COMM, 2, 1);
        comm.setEndpoints(new Parcelable[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "Serial", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{comm, data});
        try {
            for (Constructor<?> c : UsbDevice.class.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 16 && types[0] == String.class) {
                    c.setAccessible(true);
                    return (UsbDevice) c.newInstance("/dev/bus/usb/001/002", 0x1CBE, 0x0002, 2, 0, 0,
                            "Stand-in", "PT transmitter", "1.00", new UsbConfiguration[]{configuration}, new IUsbSerialReader.Stub() {
                                @Override
                                public String getSerial(String packageName) {
                                    return "PT9-00012345";
                                }
                            },
                            false, false, false, false, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no UsbDevice constructor for this SDK");
    }
}
