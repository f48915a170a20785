/*
 * Drives the login screen through Program, which starts the app and advances time with run, then
 * checks the static state left in PtApplication and BluetoothController. Rows of lv_transmitter
 * are the bonded devices followed by two footer rows, so tapFooter works out a footer's position
 * from the bonded count. Online tests first click row 0 and run 3 s so the connection completes.
 * program.bluetooth and program.usb expose the two devices, whose request counts show which link
 * was used.
 */
package com.ge.ptdevice.ptapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.measure.MeasureActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.BluetoothController;
import app.usb.UsbWireline;
import com.ge.ptdevice.ptapp.widgets.dialog.UnitSwitchDialog;
import dialogs2.BluetoothScanDialog;
import host.Program;

/** The login screen's jobs: the transmitter list (Bluetooth, USB wired, work offline), scan, Next, Back. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The footer rows after the bonded transmitters: 0 = USB wired, 1 = work offline. */
    private static void tapFooter(Program program, int footer) {
        ListView list = (ListView) program.view(R.id.lv_transmitter);
        // With one bonded device, footer 1 sits at position 1 + 1 = 2.
        int position = PtApplication.My_BlueTooth.getBoundDevices().size() + footer;
        // getView builds the row itself, and performClick on it runs the same handler a tap would.
        list.getAdapter().getView(position, null, list).performClick();
        program.run(1000);
    }

    private static BluetoothDeviceInfo bonded() {
        return (BluetoothDeviceInfo) PtApplication.My_BlueTooth.getBoundDevices().get(0);
    }

    @Test
    public void workOfflineDropsTheLinkAndNextOpensTheMainMenuOffline() {
        Program program = Program.startPastFirstRun();
        program.clickItem(R.id.lv_transmitter, 0);
        // Three seconds give the connection time to complete before it is checked.
        program.run(3000);
        assertTrue(bonded().isConnected());

        tapFooter(program, 1);
        assertFalse(bonded().isConnected());
        program.click(R.id.btn_next);

        assertEquals(MainMenuActivity.class, program.current().getClass());
        assertFalse(PtApplication.isOnLineMode);
    }

    @Test
    public void nextWithoutAChoiceOnlyGivesAHint() {
        Program program = Program.startPastFirstRun();
        program.click(R.id.btn_next);

        assertEquals(program.app.getString(R.string.tip_user_to_select), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, program.current().getClass());
    }

    @Test
    public void usbWiredConnectsOverTheWireLine() {
        Program program = Program.startPastFirstRun();
        tapFooter(program, 0);

        assertTrue(PtApplication.isOnLineMode);
        assertEquals(1, BluetoothController.getComMode());
        assertNotNull(UsbWireline.getPort());
        assertFalse(bonded().isConnected());
    }

    @Test
    public void usbWiredNextReadsTheTransmitterOverTheWireLineAndMeasures() {
        Program program = Program.startPastFirstRun();
        tapFooter(program, 0);
        program.click(R.id.btn_next);
        program.run(5000);
        assertEquals(MainMenuActivity.class, program.current().getClass());

        program.clickMenu(R.id.ex_list, 1, -1);
        program.run(3000);
        // Sampled after Measure has been open 3 s; the count must still rise over the next 3 s, so
        // Measure keeps reading over USB.
        int before = program.usb.getDevice().getRequestCount();
        program.run(3000);

        assertEquals(MeasureActivity.class, program.current().getClass());
        assertTrue(program.usb.getDevice().getRequestCount() > before);
        // The Bluetooth device got no request at all during the USB run.
        assertEquals(0, program.bluetooth.getDevice().getRequestCount());
    }

    @Test
    public void aTransmitterThatStopsAnsweringAtNextIsGivenUpWithAnError() {
        Program program = Program.startPastFirstRun();
        program.clickItem(R.id.lv_transmitter, 0);
        program.run(3000);
        // Silenced only after the connection is made, so the failure comes at Next.
        program.bluetooth.getDevice().setSilent(true);
        program.click(R.id.btn_next);
        // the request is sent again after 10 s and 20 s, and given up at 30 s
        program.run(31000);

        assertEquals(3, program.bluetooth.getDevice().getRequestCount());
        assertEquals(program.app.getString(R.string.dlg_msg_bluetooth_error),
                String.valueOf(shadowOf((AlertDialog) program.dialog()).getMessage()));
        assertEquals(LoginActivity.class, program.current().getClass());
        assertFalse(PtApplication.isOnLineMode);
        assertFalse(bonded().isConnected());
    }

    /** Login ▸ Unit Options: English units, OK. */
    private static void switchToEnglishUnits(Program program) {
        program.click(R.id.btn_unit_opt);
        assertTrue(program.dialog() instanceof UnitSwitchDialog);
        ((ViewGroup) program.view(R.id.sw_unit)).getChildAt(0).performClick();
        program.click(R.id.btn_ok);
        program.run(5000);
    }

    @Test
    public void unitOptionsWritesTheUnitsToTheTransmitterOnline() {
        Program program = Program.startPastFirstRun();
        program.clickItem(R.id.lv_transmitter, 0);
        program.run(3000);
        switchToEnglishUnits(program);

        byte[] velocityUnit = program.bluetooth.getDevice().getRegister(0x0526);
        // ByteBuffer reads big-endian by default, so the four stored bytes are compared as one
        // int.
        assertEquals(0x042B, java.nio.ByteBuffer.wrap(velocityUnit).getInt());
        // logged out, the site file read again, on to the main menu
        assertEquals(MainMenuActivity.class, program.current().getClass());
    }

    @Test
    public void unitOptionsOfflineSavesTheUnitsInTheApp() {
        Program program = Program.startPastFirstRun();
        tapFooter(program, 1);
        switchToEnglishUnits(program);

        assertEquals("ft/s", PtApplication.MapVnameUname.get(R.string.NM_Velocity));
        // Offline the choice goes into the app's unit map and nothing is sent to the device.
        assertEquals(0, program.bluetooth.getDevice().getRequestCount());
    }

    @Test
    public void scanOpensTheSystemBluetoothSettings() {
        Program program = Program.startPastFirstRun();
        program.click(R.id.btn_scan);
        assertTrue(program.dialog() instanceof BluetoothScanDialog);
        // Robolectric records the started activity instead of opening system settings, so the
        // intent can be read back.
        program.view(R.id.btn_ok).performClick();

        Intent settings = shadowOf(program.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
    }

    @Test
    public void backAsksAndThenClosesTheApp() {
        Program program = Program.startPastFirstRun();
        program.back();
        // button1 is the dialog's positive button; with no activity left, current() is null.
        program.click(android.R.id.button1);

        assertNull(program.current());
    }
}
