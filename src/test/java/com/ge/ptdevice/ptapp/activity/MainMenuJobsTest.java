/*
 * Each test starts the app at a set point through Program, walks the expandable ex_list menu with
 * clickMenu (group, then child, -1 for the group row itself), and checks the screen and
 * PtApplication's static channel and mode fields. The clock and version tests change the
 * TransmitterDevice directly with handle before connecting, so the app meets those values during
 * login, and read the clock back the same way. Because these helpers bypass the app, they change
 * no request the app makes.
 */
package com.ge.ptdevice.ptapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.help.AboutActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramBActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;
import com.ge.ptdevice.ptapp.model.constant.CModBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import host.Program;
import standin.TransmitterDevice;

/** The main menu's jobs: the Program, Measure and Help entries, the login notices (time sync, meter update) and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

    @Test
    public void programChannelBOpensChannelBSetup() {
        Program program = Program.startOffline();
        // Row 0 opens the group; its child 1 is channel B.
        program.clickMenu(R.id.ex_list, 0, -1);
        program.clickMenu(R.id.ex_list, 0, 1);

        assertEquals(ProgramBActivity.class, program.current().getClass());
        assertEquals(1, PtApplication.currentChannel);
        assertSame(PtApplication.Pt_Channel_B, PtApplication.Pt_Current_Channel);
        // The map is looked up by a Byte key, 1 cast to byte; an Integer key would not match.
        assertSame(CModBus.channelAddressMaps.get((byte) 1), PtApplication.Map_Address);
    }

    @Test
    public void measureOpensTheMeasureScreen() {
        Program program = Program.startOffline();
        program.clickMenu(R.id.ex_list, 1, -1);

        assertEquals(MeasureActivity.class, program.current().getClass());
    }

    @Test
    public void helpAboutOpensTheAboutScreen() {
        Program program = Program.startOffline();
        program.clickMenu(R.id.ex_list, 4, -1);
        program.clickMenu(R.id.ex_list, 4, 0);

        assertEquals(AboutActivity.class, program.current().getClass());
    }

    @Test
    public void aDeviceClockOffByMoreThanTwoMinutesIsSynchronized() {
        Program program = Program.startPastFirstRun();
        TransmitterDevice device = program.bluetooth.getDevice();
        // Ten minutes ahead is beyond the two-minute limit, so the prompt must appear.
        setDeviceClock(device, System.currentTimeMillis() + 10 * 60_000L);
        connectAndNext(program);

        assertEquals(MainMenuActivity.class, program.current().getClass());
        assertEquals(program.app.getString(R.string.dlg_title_check_time), dialogTitle(program));
        // android.R.id.button3 is the dialog's neutral button.
        program.click(android.R.id.button3); // synchronize
        program.run(2000);

        // The device keeps whole seconds only, and 5 s of slack covers that and the time the write
        // takes.
        assertTrue(Math.abs(deviceClock(device) - System.currentTimeMillis()) < 5000);
        assertNull(program.dialog());
    }

    @Test
    public void meterSoftwareBelow113GivesTheUpdateNoticeBeforeTheTimeSyncPrompt() {
        Program program = Program.startPastFirstRun();
        TransmitterDevice device = program.bluetooth.getDevice();
        // Padded with zeros to eight bytes to match the 8 in the header; toAscii strips the
        // padding, as meterVersion shows.
        byte[] version = "1.1.2\0\0\0".getBytes(StandardCharsets.US_ASCII);
        // 03 08 is the register that holds the version text, the same one TransmitterLinkTest
        // reads as "1.2.0" from the site file.
        device.handle(TransmitterDevice.reply(0x12, concat(new byte[]{0x03, 0x08, 0, 8}, version)));
        // Five minutes behind is past the two-minute limit, so a time-sync prompt is due as well.
        setDeviceClock(device, System.currentTimeMillis() - 5 * 60_000L);
        connectAndNext(program);

        assertEquals(MainMenuActivity.class, program.current().getClass());
        assertEquals("1.1.2", PtApplication.meterVersion);
        assertEquals(program.app.getString(R.string.dlg_title_warn), dialogTitle(program));
        program.click(android.R.id.button1);
        // the time-sync prompt waited for the notice; "OK" on it leaves the clock as it is
        assertEquals(program.app.getString(R.string.dlg_title_check_time), dialogTitle(program));
        program.click(android.R.id.button2);
        assertNull(program.dialog());
        // Declining left the clock more than four minutes behind.
        assertTrue(System.currentTimeMillis() - deviceClock(device) > 4 * 60_000L);
    }

    @Test
    public void backOnlineDisconnectsAndReturnsToLogin() {
        Program program = Program.startConnected();
        program.click(R.id.btn_back);
        // The positive button confirms the disconnect.
        program.click(android.R.id.button1);

        assertEquals(LoginActivity.class, program.current().getClass());
        assertFalse(PtApplication.isOnLineMode);
        assertFalse(((BluetoothDeviceInfo) PtApplication.My_BlueTooth.getBoundDevices().get(0)).isConnected());
    }

    @Test
    public void backOfflineReturnsToLogin() {
        Program program = Program.startOffline();
        // Offline, Back needs no confirmation before Login returns.
        program.back();

        assertEquals(LoginActivity.class, program.current().getClass());
    }

    private static void connectAndNext(Program program) {
        program.clickItem(R.id.lv_transmitter, 0);
        program.run(3000);
        program.click(R.id.btn_next);
        program.run(5000);
    }

    private static String dialogTitle(Program program) {
        return String.valueOf(shadowOf((AlertDialog) program.dialog()).getTitle());
    }

    /** Sets the stand-in's clock the way the app's "synchronize" does: system command 0x41, sub 2. */
    private static void setDeviceClock(TransmitterDevice device, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int year = c.get(Calendar.YEAR);
        // Sub-command 2 comes first, then the year as high byte and low byte; the Calendar month
        // is 0-based, so 1 is added.
        device.handle(TransmitterDevice.reply(0x41, new byte[]{2, (byte) (year >> 8), (byte) year,
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)}));
    }

    /** Reads the stand-in's clock with system command 0x41, sub 1. */
    private static long deviceClock(TransmitterDevice device) {
        // Sub-command 1 asks for the time; bytes 7 to 13 of the reply are year high, year low,
        // month, day, hour, minute and second.
        byte[] r = device.handle(TransmitterDevice.reply(0x41, new byte[]{1}));
        Calendar c = Calendar.getInstance();
        // The year's bytes are masked because the low one can exceed 127 and would sign-extend;
        // the month goes back to 0-based, and c.set leaves the current milliseconds in place.
        c.set(((r[7] & 0xFF) << 8) | (r[8] & 0xFF), r[9] - 1, r[10], r[11], r[12], r[13]);
        return c.getTimeInMillis();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
