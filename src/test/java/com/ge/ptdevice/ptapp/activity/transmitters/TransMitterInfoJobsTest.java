/*
 * Tests the transmitter information screen, each test starting from openTransmitterInfo, which
 * connects, opens the main menu's Transmitter entry and waits until the storage line leaves its
 * 0MB start. Each test then taps a button, waits with the service test's until and checks either
 * the TransmitterDevice's registers and clock or which activity is current. The helpers session
 * and deviceClock read the device directly, the clock by sending it a system command and building
 * a Calendar from the answer's bytes.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.LoginActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import host.Program;
import standin.TransmitterDevice;

/** The transmitter information screen's jobs, from the main menu's Transmitter entry. */
@RunWith(RobolectricTestRunner.class)
public class TransMitterInfoJobsTest {

    /** Main menu -> Transmitter: the screen shows what the transmitter reports. */
    static Program openTransmitterInfo() {
        Program program = Program.startConnected();
        // Group 3 with child -1 taps the Transmitter header itself, which opens the screen without
        // a child entry.
        program.clickMenu(R.id.ex_list, 3, -1);
        assertEquals(TransMitterInfoActivity.class, program.current().getClass());
        // time, then information, then storage are read
        TransMitterServiceJobsTest.until(program, () -> !text(program, R.id.tv_space_status).startsWith("0MB"));
        return program;
    }

    @Test
    public void showsSerialStorageAndTimeOfTheTransmitter() {
        Program program = openTransmitterInfo();
        TransmitterDevice device = program.bluetooth.getDevice();

        // Register 0x0130 holds the serial as ASCII; trim drops padding at either end so it
        // compares with the label's text.
        String serial = new String(device.getRegister(0x0130), StandardCharsets.US_ASCII).trim();
        assertEquals(serial, text(program, R.id.tv_serial_no));
        // the stand-in reports 512 MB, 1 MB of logs and 1 MB of presets
        assertTrue(text(program, R.id.tv_space_status), text(program, R.id.tv_space_status).startsWith("510MB"));
        // The pattern checks only for two digits, two digits and four digits joined by hyphens
        // somewhere in the date label.
        assertTrue(text(program, R.id.tv_date), text(program, R.id.tv_date).matches(".*\\d\\d-\\d\\d-\\d{4}.*"));
    }

    @Test
    public void setTimeWritesThePickedTimeToTheTransmitter() {
        Program program = openTransmitterInfo();
        program.click(R.id.btn_time_set);
        DatePickerDialog date = (DatePickerDialog) program.dialog();
        date.updateDate(2030, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date dialog's OK opens the time dialog; the 500 ms run lets it show before it is
        // fetched and cast.
        program.run(500);
        TimePickerDialog time = (TimePickerDialog) program.dialog();
        time.updateTime(10, 20);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the year is polled; once it reads 2030 the write has landed and the other fields
        // are checked from a fresh read.
        TransMitterServiceJobsTest.until(program, () -> year(program.bluetooth.getDevice()) == 2030);

        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(deviceClock(program.bluetooth.getDevice()));
        assertEquals(2030, clock.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, clock.get(Calendar.MONTH));
        assertEquals(15, clock.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, clock.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void languageIsStoredAndTheScreenRebuilt() {
        Program program = openTransmitterInfo();
        // Keeps the old activity object: the rebuilt screen has the same class, so only a
        // different instance shows the rebuild.
        final Object before = program.current();
        program.click(R.id.btn_language);
        // Item 2 of the language list is the one stored as GERMAN, as the assertion below checks.
        program.clickItem(R.id.lv_language, 2);
        program.click(R.id.btn_ok);
        TransMitterServiceJobsTest.until(program, () -> program.current() != before);

        assertEquals("GERMAN", LanguageSetting.getInstance().getLanguage());
        assertEquals(TransMitterInfoActivity.class, program.current().getClass());
        assertNotSame(before, program.current());
    }

    @Test
    public void serviceOpensTheServiceScreen() {
        Program program = openTransmitterInfo();
        program.click(R.id.btn_service);
        TransMitterServiceJobsTest.until(program, () -> program.current() instanceof TransMitterServiceActivity);

        assertEquals(TransMitterServiceActivity.class, program.current().getClass());
    }

    @Test
    public void disconnectReturnsToLoginOffline() {
        Program program = openTransmitterInfo();
        program.click(R.id.btn_disconnect);
        // button1 is the positive button of the confirmation dialog that Disconnect shows.
        program.click(android.R.id.button1);
        TransMitterServiceJobsTest.until(program, () -> program.current() instanceof LoginActivity);

        assertEquals(LoginActivity.class, program.current().getClass());
        assertFalse(PtApplication.isOnLineMode);
    }

    @Test
    public void updateSoftwareLogsInAndStartsTheUpdate() {
        Program program = openTransmitterInfo();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.btn_update);
        program.click(android.R.id.button1);
        // Session value 1 means dev mode is open, which the update waits for before showing its
        // warning in the loading dialog.
        TransMitterServiceJobsTest.until(program, () -> session(device) == 1);

        assertTrue(device.isLoggedIn());
        assertEquals(1, session(device));
        TextView message = program.dialog().findViewById(R.id.tv_loading_msg);
        assertEquals(program.app.getString(R.string.dlg_msg_update_warn), message.getText().toString());
    }

    @Test
    public void factoryResetEndsTheSessionWithAReset() {
        Program program = openTransmitterInfo();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.btn_reset);
        program.click(android.R.id.button1);
        TransMitterServiceJobsTest.until(program, () -> session(device) == 4);

        // session register 0x0546 = 4: log out by restoring the factory settings
        assertEquals(4, session(device));
    }

    static String text(Program program, int id) {
        return ((TextView) program.view(id)).getText().toString();
    }

    private static int year(TransmitterDevice device) {
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(deviceClock(device));
        return clock.get(Calendar.YEAR);
    }

    /** The session register 0x0546 (1 dev mode open, 2 saved, 3 closed unsaved, 4 reset). */
    private static int session(TransmitterDevice device) {
        byte[] value = device.getRegister(0x0546);
        // -1 marks a register never written and differs from each session value 1 to 4.
        return value == null ? -1 : ByteBuffer.wrap(value).getInt();
    }

    /** Reads the stand-in's clock with system command 0x41, sub 1. */
    private static long deviceClock(TransmitterDevice device) {
        // The answer holds the year big-endian in bytes 7 and 8, then month, day, hour, minute and
        // second in bytes 9 to 13, one byte each.
        byte[] r = device.handle(TransmitterDevice.reply(0x41, new byte[]{1}));
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence r[9] - 1; fields this call does not set, such as
        // milliseconds, keep the values of the moment getInstance ran.
        c.set(((r[7] & 0xFF) << 8) | (r[8] & 0xFF), r[9] - 1, r[10], r[11], r[12], r[13]);
        return c.getTimeInMillis();
    }
}
