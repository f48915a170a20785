/*
 * Each test wires a BluetoothController to a TransmitterStandIn, over Bluetooth through
 * connectBluetooth or over USB with com mode 1, and collects what the controller reports in
 * Capture. Replies reach the listener through the main looper while the link is read elsewhere, so
 * waitFor polls a condition and drives the looper between polls. idleFor moves Robolectric's clock
 * forward so the 10 s resend timers fire without real waiting. Com mode is static on
 * BluetoothController, so tearDown releases the controller, detaches the device and sets the mode
 * back to 0 before the next test.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bluetooth2.BluetoothDataManager;
import app.protocol.ByteUtils;
import app.protocol.DeviceMessage;
import app.protocol.PacketData;
import app.usb.UsbWireline;
import meter.protocol.BluetoothConnectionListener;
import standin.TransmitterDevice;
import standin.TransmitterStandIn;

/**
 * The controller talks to the transmitter stand-in over Robolectric's Bluetooth socket and USB
 * connection: replies arrive as decoded packets, the site file comes in 800-byte pieces, split and
 * joined replies are cut into frames, and a silent device is retried and then given up on.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmitterLinkTest {

    /**
     * Keeps responses in arrival order and counts connects and losses; disconnect and pair events
     * are not recorded.
     */
    private static class Capture implements BluetoothConnectionListener {
        final List<DeviceMessage> responses = new ArrayList<DeviceMessage>();
        int connects;
        int lost;

        @Override
        public void onConnect(DeviceMessage data) {
            connects++;
        }

        @Override
        public void onDisconnect(DeviceMessage data) {
        }

        @Override
        public void onResponse(DeviceMessage data) {
            responses.add(data);
        }

        @Override
        public void onPairConnect(DeviceMessage data) {
        }

        @Override
        public void onConnectionLost() {
            lost++;
        }

        /**
         * Throws on an empty list, so callers make sure at least one response has arrived first.
         */
        PacketData last() {
            return responses.get(responses.size() - 1).getPacket();
        }
    }

    private final Capture capture = new Capture();
    private BluetoothController controller;
    private TransmitterStandIn standIn;

    /**
     * Fails after 10 s of wall-clock time; each round idles the main looper so queued callbacks
     * run, then sleeps 5 ms so the reading side can deliver more bytes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * The device is attached before the controller exists so that getBoundDevices has it at index
     * 0, and the listener is set before connect so the onConnect call is counted.
     */
    private void connectBluetooth() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        standIn = TransmitterStandIn.attachBluetooth("PT900-0001", "00:11:22:33:44:55");
        BluetoothController.setComMode(0);
        controller = new BluetoothController(app);
        BluetoothDataManager.getOrCreate(app, controller);
        controller.registerReceiver2();
        controller.setResponseListener(capture);
        controller.discoverDevices();
        controller.connect((BluetoothDeviceInfo) controller.getBoundDevices().get(0));
        waitFor(() -> capture.connects == 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.release();
        }
        if (standIn != null) {
            standIn.detach();
        }
        // The USB test sets com mode to 1, and being static it would otherwise carry into the next
        // test.
        BluetoothController.setComMode(0);
    }

    @Test
    public void registerReadReachesTheControllerAsADecodedPacket() throws Exception {
        connectBluetooth();
        controller.sendCommandQ(0x2600, (short) 1);
        waitFor(() -> capture.responses.size() == 1);
        PacketData packet = capture.last();
        assertEquals(1, packet.getFunctionCode());
        assertEquals(0x2600, packet.getAddress());
        assertEquals(0x80, packet.getStatus());
        float velocity = ByteUtils.toFloat(packet.getData());
        assertTrue(velocity > 1.4f && velocity < 1.6f);
    }

    @Test
    public void siteFileIsReadIn800BytePieces() throws Exception {
        connectBluetooth();
        TransmitterDevice device = standIn.getDevice();
        int size = device.getActiveSiteFile().length;
        // Counting from here leaves out requests made while connecting; for a 2000-byte file the
        // expected count is 1 + (2000 + 799) / 800 = 1 + 3 = 4.
        int before = device.getRequestCount();
        controller.requestDefaultFile();
        // The isEmpty guard keeps last() from throwing; the read is done once a function-33 reply
        // carries a file connection that is no longer valid.
        waitFor(() -> !capture.responses.isEmpty() && capture.last().getFunctionCode() == 33
                && !capture.last().getFileConnection().isValid());
        // one 0x32 request, then one 0x21 request per 800-byte piece
        assertEquals(1 + (size + 799) / 800, device.getRequestCount() - before);
        // The map is keyed by short register addresses, so each key is cast to short; an int key
        // would find nothing.
        HashMap map = capture.last().getFileConnection().getDataMap();
        assertEquals(5930f, ByteUtils.toFloat((byte[]) map.get((short) 0x2406)), 0.01f);
        assertEquals(1, ByteUtils.toInt((byte[]) map.get((short) 0x2100)));
        assertEquals("1.2.0", ByteUtils.toAscii((byte[]) map.get((short) 0x0308)));
    }

    @Test
    public void replySplitAcrossReadsAndTwoRepliesInOneRead() throws Exception {
        connectBluetooth();
        // With the device silent, only the bytes pushed with sendRaw reach the controller.
        standIn.getDevice().setSilent(true);
        controller.sendCommandQ(0x2600, (short) 1);
        // Each payload is address, status 0x80 and a four-byte float: 3F 80 00 00 reads as 1.0 and
        // 40 00 00 00 as 2.0.
        byte[] first = TransmitterDevice.reply(1, new byte[]{0x26, 0x00, (byte) 0x80, 0x3F, (byte) 0x80, 0, 0});
        byte[] second = TransmitterDevice.reply(1, new byte[]{0x2A, 0x00, (byte) 0x80, 0x40, 0, 0, 0});
        // Five bytes do not finish a frame, and the 100 ms pause lets them arrive as a read of
        // their own, so the rest has to be joined to them.
        standIn.sendRaw(Arrays.copyOfRange(first, 0, 5));
        Thread.sleep(100);
        standIn.sendRaw(Arrays.copyOfRange(first, 5, first.length));
        waitFor(() -> capture.responses.size() == 1);
        assertEquals(1f, ByteUtils.toFloat(capture.last().getData()), 0f);

        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // Both frames come in one read; each must be cut out and reported in order, as responses 2
        // and 3.
        standIn.sendRaw(both);
        waitFor(() -> capture.responses.size() == 3);
        assertEquals(0x2600, capture.responses.get(1).getPacket().getAddress());
        assertEquals(0x2A00, capture.responses.get(2).getPacket().getAddress());
        assertEquals(2f, ByteUtils.toFloat(capture.last().getData()), 0f);
    }

    @Test
    public void silentDeviceIsRetriedThenGivenUp() throws Exception {
        connectBluetooth();
        TransmitterDevice device = standIn.getDevice();
        device.setSilent(true);
        int before = device.getRequestCount();
        controller.sendCommandQ(0x2600, (short) 1);
        // The send brings the count to before + 1, each 10 s idle adds one resend, to before + 2
        // and before + 3, and the third timeout ends in onConnectionLost.
        waitFor(() -> device.getRequestCount() == before + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> device.getRequestCount() == before + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> device.getRequestCount() == before + 3);
        // After two resends the link is still up; loss is reported only on the next timeout.
        assertEquals(0, capture.lost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> capture.lost == 1);
        // No fourth request goes out once the link is given up.
        assertEquals(before + 3, device.getRequestCount());
    }

    @Test
    public void aSendWithoutRetryLeavesOnlyTheNextSendsTimeout() throws Exception {
        connectBluetooth();
        TransmitterDevice device = standIn.getDevice();
        device.setSilent(true);
        int before = device.getRequestCount();
        controller.sendCommandQ(0x2600, (short) 1);
        // This send passes 1 as its last argument and still reaches the device, making three
        // requests in all.
        controller.sendCommandToClient(0x2600, (short) 1, ByteUtils.fromFloat(1f), (byte) 1);
        controller.sendCommandQ(0x2600, (short) 1);
        waitFor(() -> device.getRequestCount() == before + 3);
        // one timeout: resent at 10 s and 20 s, given up only at 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Two resends within 20 s bring the count to before + 5; a timer per request would resend
        // more.
        waitFor(() -> device.getRequestCount() >= before + 5);
        // The pause and idle give any further resend or loss time to show before the exact counts
        // are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, capture.lost);
        assertEquals(before + 5, device.getRequestCount());
    }

    @Test
    public void aNegativeIntegerIsWrittenAsItsFourBytes() throws Exception {
        connectBluetooth();
        // longToBytes(-2) gives the two's-complement bytes FF FF FF FE, which the device stores
        // and toInt reads back as -2.
        controller.sendCommandA2(0x2600, (short) 1, ByteUtils.longToBytes(-2), (byte) 0);
        waitFor(() -> capture.responses.size() == 1);
        assertEquals(0x80, capture.last().getStatus());
        assertEquals(-2, ByteUtils.toInt(standIn.getDevice().getRegister(0x2600)));
    }

    @Test
    public void usbWireLineReadsARegisterAndTheSiteFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIn = TransmitterStandIn.attachUsb(app);
        // Mode 1 selects the USB wire line, so there is no discovery step and connect takes null
        // for the device.
        BluetoothController.setComMode(1);
        controller = new BluetoothController(app);
        BluetoothDataManager.getOrCreate(app, controller);
        controller.registerReceiver2();
        controller.setResponseListener(capture);
        assertTrue(UsbWireline.findPort());
        assertTrue(UsbWireline.hasUsbPermission());
        assertTrue(controller.connect(null));
        controller.sendCommandQ(0x2600, (short) 1);
        waitFor(() -> capture.responses.size() == 1);
        assertEquals(0x2600, capture.last().getAddress());
        controller.requestDefaultFile();
        waitFor(() -> capture.last().getFunctionCode() == 33 && !capture.last().getFileConnection().isValid());
        // More than 300 register entries are expected in the joined map.
        assertTrue(capture.last().getFileConnection().getDataMap().size() > 300);
    }
}
