/*
 * Tests the unit options screen, against the TransmitterDevice a connected Program talks to and
 * against the app's unit map when offline. Connected, the device starts with a log running, so the
 * screen warns on opening and refuses a unit change until stopRunningLogAtTheMeter hands the
 * device the stop messages; after that, OK writes the velocity unit register and closes the
 * session with save. Offline, OK only updates PtApplication.MapVnameUname. The Japanese test walks
 * language choice, transmitter choice and login by hand before opening the units screen, then
 * checks the password gate on the unit switch.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.UNITS;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.until;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainMenuActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import host.Program;
import standin.TransmitterDevice;

/** Jobs of the unit options screen (UnitOption). */
@RunWith(RobolectricTestRunner.class)
public class UnitOptionJobsTest {
    /**
     * Address of the velocity unit register and the code it holds for feet per second once the
     * switch is set to English.
     */
    private static final int VELOCITY_UNIT = 0x0526, FT_PER_S = 0x42B;

    /** The stand-in runs log LOG002; it is stopped at the meter (log name, then action 0 = stop). */
    private static void stopRunningLogAtTheMeter(Program p) {
        TransmitterDevice device = p.bluetooth.getDevice();
        byte[] name = "LOG002".getBytes(StandardCharsets.US_ASCII);
        // Message layout: bytes 0 and 1 set below, byte 2 left at zero, byte 3 the name length and
        // the name from byte 4 on, so LOG002 gives 4 + 6 = 10 bytes.
        byte[] text = new byte[4 + name.length];
        text[0] = 0x01;
        text[1] = 0x28;
        text[3] = (byte) name.length;
        System.arraycopy(name, 0, text, 4, name.length);
        // handle gives the device each message as if the meter had sent it: first the log name,
        // then the action.
        device.handle(TransmitterDevice.reply(0x12, text));
        device.handle(TransmitterDevice.reply(0x02, new byte[]{0x15, 0x40, 0, 0, 0, 0, 0, 0}));
    }

    /**
     * Confirms the dialog on top with its positive button; the dialog must be an AlertDialog or
     * the cast fails.
     */
    private static void ok(Program p) {
        ((AlertDialog) p.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.run(300);
    }

    @Test
    public void unitsCannotChangeWhileALogRuns() {
        Program p = open(UNITS);
        assertEquals(UnitOptionActivity.class, p.current().getClass());
        ok(p); // the same warning already shows on opening
        toggle(p, R.id.sw_unit);
        p.click(R.id.btn_ok);
        // The loop stops as soon as the refusal dialog shows, or after 20 s of program time.
        until(p, () -> p.dialog() instanceof AlertDialog);
        assertTrue(p.dialog() instanceof AlertDialog);
        // A null register means the device never received a velocity unit, so the refused change
        // wrote nothing.
        assertNull(p.bluetooth.getDevice().getRegister(VELOCITY_UNIT));
        assertEquals(UnitOptionActivity.class, p.current().getClass());
    }

    @Test
    public void writesTheChosenUnitsAndReturnsToTheMainMenu() {
        Program p = Program.startConnected();
        // The log has to be stopped before the screen opens, else the warning and the refusal of
        // the first test would follow.
        stopRunningLogAtTheMeter(p);
        open(p, UNITS);
        toggle(p, R.id.sw_unit); // metric -> English
        p.click(R.id.btn_ok);
        until(p, () -> p.current() instanceof MainMenuActivity);
        assertEquals(FT_PER_S, intAt(p, VELOCITY_UNIT));
        assertEquals(2, intAt(p, 0x0546)); // logged out with save
        assertEquals(MainMenuActivity.class, p.current().getClass());
    }

    @Test
    public void offlineSavesTheUnitsInTheAppAndReturnsToTheMainMenu() {
        Program p = open(Program.startOffline(), UNITS);
        toggle(p, R.id.sw_unit); // metric -> English
        p.click(R.id.btn_ok);
        until(p, () -> p.current() instanceof MainMenuActivity);
        assertEquals(MainMenuActivity.class, p.current().getClass());
        // Offline, the chosen unit name is stored in the app's map under the velocity name
        // resource.
        assertEquals("ft/s", PtApplication.MapVnameUname.get(R.string.NM_Velocity));
    }

    @Test
    public void offlineKeepsTheChosenBatchTotalTimeUnit() {
        Program p = open(Program.startOffline(), UNITS);
        MySpinnerView time = (MySpinnerView) p.view(R.id.sp_unit_bt);
        // Picks index 1 when 2 is current and 2 otherwise, so the choice is always a change of
        // index.
        time.setItemContent(time.getItemIndex() == 2 ? 1 : 2);
        p.run(300);
        // The shown content is read after the frame has run, so the assertion compares text with
        // text rather than an index.
        String chosen = time.getItemContent();
        p.click(R.id.btn_ok);
        until(p, () -> p.current() instanceof MainMenuActivity);
        assertEquals(chosen, PtApplication.MapVnameUname.get(R.string.NM_BatchTotalTime));
    }

    @Test
    public void englishUnitsInJapaneseNeedTheTransmitterPassword() {
        // From the start the two OK taps and the transmitter pick follow the login flow; the long
        // runs give the connection and the main menu time to load before the units screen opens.
        Program p = Program.start();
        p.clickItem(R.id.lv_language, 3); // Japanese
        p.click(R.id.btn_ok);
        p.click(R.id.btn_ok);
        p.clickItem(R.id.lv_transmitter, 0);
        p.run(3000);
        p.click(R.id.btn_next);
        p.run(5000);
        open(p, UNITS);
        // Confirms the running-log warning that shows on opening, as in the first test.
        ok(p);
        MySwitchView units = (MySwitchView) p.view(R.id.sw_unit);
        // a wrong password: refused, the switch goes back to metric
        toggle(p, R.id.sw_unit);
        Dialog password = p.dialog();
        ((MyEditView) password.findViewById(R.id.ed_name)).getEditView().setText("1234");
        password.findViewById(R.id.btn_save_new).performClick();
        p.run(300);
        // Left on means the switch went back to metric after the refused password.
        assertTrue(units.getIsLeftOn());
        // Dismisses the error dialog so the next tap reaches the switch.
        ok(p);
        // the password derived from the serial number PT9-00012345 (last four digits + 10)
        toggle(p, R.id.sw_unit);
        password = p.dialog();
        ((MyEditView) password.findViewById(R.id.ed_name)).getEditView().setText("2355");
        password.findViewById(R.id.btn_save_new).performClick();
        p.run(300);
        // Right on means English was accepted, and the velocity field then shows the English unit.
        assertTrue(units.getIsRightOn());
        assertEquals("ft/s", ((MyEditView) p.view(R.id.ed_unit_velocity)).getEditContent());
    }
}
