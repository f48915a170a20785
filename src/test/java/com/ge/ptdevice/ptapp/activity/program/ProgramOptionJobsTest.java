/*
 * Covers the options screen: the energy switch, the user formula editor with its device check, and
 * the enthalpy and user function tables. Tests edit through the screen and leave by go-to-measure,
 * back or add-log, then read the device's registers. The constants name the addresses of the
 * energy enable flag, the start of the stored formula text and the formula check result.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.OPTIONS;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.back;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.floatAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.keys;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.until;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainMenuActivity;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureEditActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import channel.ChannelAlarm;
import host.Program;

/** Jobs of the program options screen (ProgramOption). */
@RunWith(RobolectricTestRunner.class)
public class ProgramOptionJobsTest {
    /**
     * FORMULA_CHECK, 0x1116, is 4374 in decimal, the var named in the formula check test's
     * comment.
     */
    private static final int ENERGY_ENABLE = 0x3100, FORMULA_1 = 0x0198, FORMULA_CHECK = 0x1116;

    @Test
    public void goToMeasureWritesTheOptionsAndOpensMeasureEdit() {
        Program p = open(OPTIONS);
        assertEquals(ProgramOptionActivity.class, p.current().getClass());
        toggle(p, R.id.sw_energy_switch);
        p.click(R.id.btn_go_to_measure);
        until(p, () -> p.current() instanceof MeasureEditActivity);
        // The switch starts off, so one toggle leaves the flag at 1.
        assertEquals(1, intAt(p, ENERGY_ENABLE));
        assertEquals(2, intAt(p, 0x0546)); // logged out with save
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }

    @Test
    public void backSavesAndReturnsToTheMainMenu() {
        Program p = open(OPTIONS);
        toggle(p, R.id.sw_energy_switch);
        back(p);
        until(p, () -> p.current() instanceof MainMenuActivity);
        assertEquals(1, intAt(p, ENERGY_ENABLE));
        assertEquals(MainMenuActivity.class, p.current().getClass());
    }

    @Test
    public void addLogSavesAndOpensLogs() {
        Program p = open(OPTIONS);
        toggle(p, R.id.sw_energy_switch);
        p.click(R.id.btn_add_log);
        until(p, () -> p.current() instanceof LogsActivity);
        assertEquals(1, intAt(p, ENERGY_ENABLE));
        assertEquals(LogsActivity.class, p.current().getClass());
    }

    /** The device checks a saved formula (var 4374): an incomplete one is refused after three reads, a complete one accepted. */
    @Test
    public void savedUserFunctionIsCheckedByTheDevice() {
        Program p = open(OPTIONS);
        p.click(R.id.tv_user_function);
        p.click(R.id.btn_select); // the operator chooser starts at "+"
        // Requests are counted from here so the reads made during the check can be measured.
        int before = p.bluetooth.getDevice().getRequestCount();
        p.click(R.id.btn_save);
        until(p, () -> p.dialog() instanceof AlertDialog);
        // The formula ends in an operator, so the device leaves FORMULA_CHECK at 0, and the screen
        // shows the invalid-formula message after at least three requests.
        assertEquals("CH1_Volumetric+CH2_Volumetric+", formula(p));
        assertEquals(0, intAt(p, FORMULA_CHECK));
        assertEquals(p.app.getString(R.string.DLG_USER_FORMULA_INVALID),
                ((TextView) p.dialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(p.bluetooth.getDevice().getRequestCount() - before >= 3);
        // android.R.id.button1 is the positive button of the refusal dialog, which closes it.
        p.click(android.R.id.button1);

        // Appending digits 1 and 2 completes the formula, which the device then accepts by setting
        // FORMULA_CHECK to 1.
        p.click(R.id.btn_num1);
        p.click(R.id.btn_num2);
        p.click(R.id.btn_save);
        until(p, () -> intAt(p, FORMULA_CHECK) == 1 && p.dialog() == null); // checked, the wait ends
        assertEquals("CH1_Volumetric+CH2_Volumetric+12", formula(p));
        // Four more seconds confirm that no refusal appears late.
        p.run(4000);
        assertNull(p.dialog());
    }

    /** A hold on the formula's delete key that the screen takes back (ACTION_CANCEL) stops deleting. */
    @Test
    public void aCancelledHoldOnDeleteStopsDeleting() {
        Program p = open(OPTIONS);
        p.click(R.id.tv_user_function);
        // Sixteen digits leave enough text that a repeat still running after the cancel would
        // visibly shorten it.
        for (int i = 0; i < 16; i++) {
            p.click(R.id.btn_num1);
        }
        View delete = p.view(R.id.btn_delete);
        // Touch events are sent directly so the hold can end with ACTION_CANCEL instead of
        // ACTION_UP.
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        p.run(1000); // held past the 700 ms repeat delay
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The text just after the cancel is kept and compared three seconds later; any deleting
        // still running would change it.
        String left = ((TextView) p.view(R.id.tv_formation)).getText().toString();
        p.run(3000);
        assertTrue(left.length() > 0);
        assertEquals(left, ((TextView) p.view(R.id.tv_formation)).getText().toString());
    }

    private static String formula(Program p) {
        // Reads the register as ASCII bytes, removes NUL padding and trims whitespace, leaving the
        // formula as typed.
        return new String(p.bluetooth.getDevice().getRegister(FORMULA_1), StandardCharsets.US_ASCII).replace("\0", "").trim();
    }

    @Test
    public void enthalpyTableKeepsTheEditedValueAndWritesIt() {
        Program p = open(OPTIONS);
        toggle(p, R.id.sw_energy_switch);
        ((MySpinnerView) p.view(R.id.sp_specific_heat)).getSpinnerView().setSelection(1); // from the table
        p.run(300);
        p.click(R.id.btn_view_edit_table_enthalpy);
        Dialog table = p.dialog();
        keys(p, table.findViewById(R.id.rl_keyBoard_k_factor1), "4.2"); // row 1, value
        table.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertFalse(table.isShowing());
        // The value is stored as a ChannelAlarm in the first entry of the enthalpy values.
        assertEquals(4.2f, ((ChannelAlarm) PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyValues().get(0)).getValue(), 0f);
        back(p);
        until(p, () -> floatAt(p, 0x30E0) == 4.2f);
        assertEquals(4.2f, floatAt(p, 0x30E0), 0f);
    }

    /** The same on a device whose language writes a decimal comma. */
    @Test
    public void enthalpyTableIsWrittenUnderADecimalCommaLocale() {
        // The default locale is saved and restored in finally, so a failure does not leave later
        // tests running under GERMANY.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Runs the whole enthalpy test again under German formatting, where 4.2 is shown as
            // "4,2".
            enthalpyTableKeepsTheEditedValueAndWritesIt();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void userFunctionTableIsKeptAndSavedToTheDevice() {
        Program p = open(OPTIONS);
        p.click(R.id.tv_user_function);
        p.click(R.id.btn_edit_table);
        Dialog table = p.dialog();
        ((MySpinnerView) table.findViewById(R.id.sp_table_enable_count)).getSpinnerView().setSelection(2); // two points
        p.run(300);
        keys(p, table.findViewById(R.id.rl_keyBoard_k_factor2), "2.5"); // table 1, y2
        table.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertFalse(table.isShowing());
        // OK stores y2 in the first function setting's point Y2, before any device write.
        assertEquals(2.5f, PtApplication.Pt_Pro_Opt.getNetworkSettings().getFunctionSettings().get(0).getPointY2(), 0f);
        p.click(R.id.btn_save_tables); // W5
        // Saving the tables writes y2 to 0x1022 and the chosen point count, 2, to 0x110A.
        until(p, () -> floatAt(p, 0x1022) == 2.5f && intAt(p, 0x110A) == 2);
        assertEquals(2.5f, floatAt(p, 0x1022), 0f);
        assertEquals(2, intAt(p, 0x110A));
    }
}
