/*
 * Exercises channel A's program screen against a simulated device. Each test opens the screen with
 * ProgramScreens.open and changes fields through type, toggle, keys, clicks or dialog buttons. It
 * then checks the in-memory settings under PtApplication.Pt_Channel_A and the values that reached
 * the device, which intAt and floatAt read back by register address. A write round is detected by
 * register 0x0546 reaching 2, which the file's own comments call logging out with save. Results
 * only show after the program has run further, so checks wait with until, and fixed p.run delays
 * give dialogs time to open or close.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.CHANNEL_A;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.floatAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.keys;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.back;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.until;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.toggle;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainMenuActivity;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureEditActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import channel.ChannelSetting;
import host.Program;

/** Jobs of the channel A program screen (ProgramA / ProgramB). */
@RunWith(RobolectricTestRunner.class)
public class ProgramAJobsTest {

    @Test
    public void channelSwitchWritesTheEnableRegister() {
        Program p = open(CHANNEL_A);
        toggle(p, R.id.sw_ch_enable);
        // The end of the round is the signal; after it the enable register 0x2100 is expected to
        // hold 0 following the toggle.
        until(p, () -> intAt(p, 0x0546) == 2);
        assertEquals(0, intAt(p, 0x2100));
        assertEquals(2, intAt(p, 0x0546)); // logged out with save
    }

    @Test
    public void placementTabWritesTheEditedPipeAndPollsTheSignal() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "5.5");
        // Typing updates the channel's pipe model at once, before any device write happens.
        assertEquals(5.5f, PtApplication.Pt_Channel_A.getPipe().getMaxDiameter(), 0.001f);
        p.click(R.id.tv_placement);
        // Opening the placement tab is what sends the edited pipe; 0x2402 is where this diameter
        // is read back.
        until(p, () -> floatAt(p, 0x2402) == 5.5f);
        assertEquals(5.5f, floatAt(p, 0x2402), 0.001f);
        // Device requests are counted before and after three seconds on the placement tab; a
        // larger count shows the signal being polled.
        int requests = p.bluetooth.getDevice().getRequestCount();
        p.run(3000);
        assertTrue(p.bluetooth.getDevice().getRequestCount() > requests);
    }

    @Test
    public void goToMeasureWritesThePagesAndOpensMeasureEdit() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_wall_thickness, "0.5");
        p.click(R.id.btn_go_to_measure);
        until(p, () -> p.current() instanceof MeasureEditActivity);
        // 0x2404 is where the typed wall thickness is read back for channel A.
        assertEquals(0.5f, floatAt(p, 0x2404), 0f);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }

    @Test
    public void goToMeasureWritesAValidTrackingWindow() {
        Program p = open(CHANNEL_A);
        // Turns on the tracking window on the fluid tab and sets a minimum of 1200 below the
        // maximum of 2500.
        p.click(R.id.tv_fluid);
        toggle(p, R.id.sw_track_window);
        type(p, R.id.ed_min_sound_speed, "1200");
        type(p, R.id.ed_max_sound_speed, "2500");
        p.click(R.id.btn_go_to_measure);
        until(p, () -> p.current() instanceof MeasureEditActivity);
        // Only the maximum, 2500, is checked, read from register 0x2416.
        assertEquals(2500f, floatAt(p, 0x2416), 0f);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }

    @Test
    public void valuesOutsideTheDeviceLimitsAreListedAndNotWritten() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "50"); // the device allows up to ten times the present 1.0
        p.click(R.id.btn_go_to_measure);
        p.run(3000);
        // The diameter register still holds the previous 1.0, and 0x0546 stays 0, so no write
        // round started.
        assertEquals(1f, floatAt(p, 0x2402), 0f);
        assertEquals(0, intAt(p, 0x0546)); // no login/write/logout round
        assertEquals(ProgramAActivity.class, p.current().getClass());
        // The refusal shows the warning icon and lists exactly one bad field in
        // lv_error_input_list.
        assertEquals(View.VISIBLE, p.current().findViewById(R.id.iv_warn).getVisibility());
        assertEquals(1, ((ListView) p.current().findViewById(R.id.lv_error_input_list)).getAdapter().getCount());
    }

    @Test
    public void backSavesAndReturnsToTheMainMenu() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "7");
        // Back saves before leaving, so the typed 7 reaches 0x2402 even though the placement tab
        // was never opened.
        back(p);
        until(p, () -> p.current() instanceof MainMenuActivity);
        assertEquals(7f, floatAt(p, 0x2402), 0.001f);
        assertEquals(MainMenuActivity.class, p.current().getClass());
    }

    @Test
    public void addLogSavesAndOpensLogs() {
        Program p = open(CHANNEL_A);
        // No edit is made first; the test only checks that LogsActivity opens.
        p.click(R.id.btn_add_log);
        until(p, () -> p.current() instanceof LogsActivity);
        assertEquals(LogsActivity.class, p.current().getClass());
    }

    @Test
    public void calibrateOkSavesTheMeterKFactorAndCloses() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_transducers);
        p.click(R.id.btn_calibrate);
        Dialog calibration = p.dialog();
        toggle(p, R.id.sw_calibrate_factor); // calibration on: the K factor can be edited
        type(p, calibration.findViewById(R.id.ed_meter_k_factor), "1.25");
        // OK stores the factor in the channel's transducer model and closes the dialog; no device
        // register is checked in this test.
        calibration.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertEquals(1.25f, PtApplication.Pt_Channel_A.getTransducer().getMeter_k_factor(), 0f);
        assertTrue(!calibration.isShowing());
    }

    @Test
    public void transducersDialogKeepsTheWedgeAndFrequencyAndWritesThem() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_transducers);
        p.click(R.id.btn_transducers);
        Dialog transducers = p.dialog();
        type(p, transducers.findViewById(R.id.ed_wedge_angle), "2.5");
        ((MySpinnerView) transducers.findViewById(R.id.sp_frequency)).getSpinnerView().setSelection(3);
        p.run(300);
        transducers.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertTrue(!transducers.isShowing());
        assertEquals(2.5f, PtApplication.Pt_Channel_A.getTransducer().getWedge_angle(), 0f);
        assertEquals(2000000, PtApplication.Pt_Channel_A.getTransducer().getFrequency()); // 2 MHz, the fourth
        p.click(R.id.tv_placement);
        // The transducer values are written when the placement tab opens: the wedge angle to
        // 0x240C and the frequency, as an int, to 0x2506.
        until(p, () -> floatAt(p, 0x240C) == 2.5f);
        assertEquals(2.5f, floatAt(p, 0x240C), 0f);
        assertEquals(2000000, intAt(p, 0x2506));
    }

    @Test
    public void switchingAPresetTransducerToOtherShowsTheOtherFields() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_transducers);
        ((MySpinnerView) p.view(R.id.sp_transducer_content)).getSpinnerView().setSelection(1); // a preset
        p.run(300);
        // With a preset transducer selected, the wedge angle row is hidden.
        assertEquals(View.GONE, p.view(R.id.rl_wedge_angle).getVisibility());
        toggle(p, R.id.sw_transducer_type); // other
        p.run(300);
        // Switching to other sets the transducer number to 0 and shows the wedge angle row again.
        assertEquals(0, PtApplication.Pt_Channel_A.getTransducer().getTransducerNo());
        assertEquals(View.VISIBLE, p.view(R.id.rl_wedge_angle).getVisibility());
    }

    @Test
    public void transducersDialogTakesTheFrequencyOfTheChosenTransducer() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_transducers);
        p.click(R.id.btn_transducers);
        Dialog transducers = p.dialog();
        ((MySpinnerView) transducers.findViewById(R.id.sp_transducer_content)).getSpinnerView().setSelection(1); // CPT-05
        p.run(300);
        transducers.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertTrue(!transducers.isShowing());
        // Row 1 gives transducer number 10, and the frequency comes from that transducer's entry,
        // 500000 Hz, not from the dialog's frequency spinner.
        assertEquals(10, PtApplication.Pt_Channel_A.getTransducer().getTransducerNo());
        assertEquals(500000, PtApplication.Pt_Channel_A.getTransducer().getFrequency()); // 0.5 MHz, its table row
    }

    @Test
    public void presetsButtonOpensPresets() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_presets);
        until(p, () -> p.current() instanceof PresetsActivity);
        assertEquals(PresetsActivity.class, p.current().getClass());
    }

    @Test
    public void fixedTemperatureTypeReadsTheTemperatureFromTheDevice() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_fluid);
        ((MySpinnerView) p.view(R.id.sp_temperature)).getSpinnerView().setSelection(1);
        until(p, () -> Float.parseFloat(((MyEditView) p.view(R.id.ed_temperature)).getEditContent()) == floatAt(p, 0x3204));
        assertEquals(floatAt(p, 0x3204), PtApplication.Pt_Channel_A.getFluid().getFluidTemp(), 0.01f);
        assertEquals(floatAt(p, 0x3204), Float.parseFloat(((MyEditView) p.view(R.id.ed_temperature)).getEditContent()), 0.01f);
    }

    @Test
    public void spacingDialogWritesTheSpacingWithinItsLimits() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_placement);
        p.run(3000);
        p.click(R.id.tv_transducer_spacing_num);
        Dialog spacing = p.dialog();
        // over the limit the device has given (ten times the present 1.0): refused, nothing written
        type(p, R.id.ed_max_y, "50");
        // 50 is over the limit of ten times 1.0, so OK is refused and a refusal dialog opens.
        p.click(R.id.btn_ok);
        p.run(3000);
        // Register 0x241E keeps 1.0; the refusal is an AlertDialog, and it must be dismissed
        // before retrying in the same spacing dialog.
        assertEquals(1f, floatAt(p, 0x241E), 0f);
        ((AlertDialog) p.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.run(300);
        // 2.5 is within the limit, so it is written and a full round ends with 0x0546 at 2.
        type(p, spacing.findViewById(R.id.ed_max_y), "2.5");
        spacing.findViewById(R.id.btn_ok).performClick();
        until(p, () -> floatAt(p, 0x241E) == 2.5f && intAt(p, 0x0546) == 2);
        assertEquals(2.5f, floatAt(p, 0x241E), 0f);
        assertEquals(2, intAt(p, 0x0546));
    }

    @Test
    public void velocityDialogWritesTheMinimumFlowCutoffAndZeroFlow() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_placement);
        p.run(3000);
        p.click(R.id.tv_velocity_value);
        Dialog velocity = p.dialog();
        type(p, velocity.findViewById(R.id.ed_max_y), "0.3");
        velocity.findViewById(R.id.btn_ok).performClick();
        until(p, () -> floatAt(p, 0x2428) == 0.3f);
        assertEquals(0.3f, floatAt(p, 0x2428), 0f); // minimum flow cutoff (W32)
        p.click(R.id.tv_velocity_value);
        // The dialog is reopened and zero flow pressed; the test expects 2 in 0x242A, a value it
        // never types.
        p.dialog().findViewById(R.id.btn_zero_flow).performClick();
        until(p, () -> floatAt(p, 0x242A) == 2f);
        assertEquals(2f, floatAt(p, 0x242A), 0f); // zero flow (W31)
    }

    @Test
    public void copyTakesTheOtherChannelsSettings() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "5.5");
        // Copy asks for confirmation and then replaces channel A's settings with channel B's,
        // overwriting the 5.5 typed just before.
        p.click(R.id.btn_copy);
        ((AlertDialog) p.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.run(1000);
        assertEquals(PtApplication.Pt_Channel_B.getPipe().getMaxDiameter(),
                PtApplication.Pt_Channel_A.getPipe().getMaxDiameter(), 0f);
        // After the copy, the diameter field shows the value held in register 0x2802.
        assertEquals(floatAt(p, 0x2802), Float.parseFloat(((MyEditView) p.view(R.id.ed_out_diameter)).getEditContent()), 0.001f);
    }

    @Test
    public void densityTableKeepsTheEditedDensityAndWritesIt() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_fluid);
        ((MySpinnerView) p.view(R.id.sp_density)).getSpinnerView().setSelection(1); // density from the table
        p.run(300);
        p.click(R.id.btn_view_edit_table_density);
        Dialog table = p.dialog();
        keys(p, table.findViewById(R.id.rl_keyBoard_k_factor1), "7.5"); // row 1, density
        table.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertFalse(table.isShowing());
        // The edited density lands in the first entry of the energy model's channel A densities
        // list, stored as a ChannelSetting.
        assertEquals(7.5f, ((ChannelSetting) PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesA().get(0)).getValue(), 0f);
        // The table is sent to the device only when the screen is left, so back is what writes
        // 0x24E0.
        back(p);
        until(p, () -> floatAt(p, 0x24E0) == 7.5f);
        assertEquals(7.5f, floatAt(p, 0x24E0), 0f);
    }

    @Test
    public void soundSpeedLevelDialogWritesTheSoundSpeedLevel() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_placement);
        p.run(3000);
        p.click(R.id.tv_sound_level_value);
        Dialog level = p.dialog();
        type(p, level.findViewById(R.id.ed_max_y), "1480");
        level.findViewById(R.id.btn_ok).performClick();
        // The wait needs both the write to 0x242C and the dialog closing before the asserts run.
        until(p, () -> floatAt(p, 0x242C) == 1480f && !level.isShowing());
        assertEquals(1480f, floatAt(p, 0x242C), 0f); // W33
        assertFalse(level.isShowing());
    }

    @Test
    public void kFactorTableFromTheCalibrationDialogKeepsTheEditedFactorAndWritesIt() {
        Program p = open(CHANNEL_A);
        p.click(R.id.tv_transducers);
        p.click(R.id.btn_calibrate);
        // Both switches are turned on before the table button is pressed.
        toggle(p, R.id.sw_calibrate_factor);
        toggle(p, R.id.sw_k_factor);
        Dialog calibration = p.dialog();
        p.click(R.id.btn_edit_table);
        Dialog table = p.dialog();
        keys(p, table.findViewById(R.id.rl_keyBoard_k_factor1), "1.05");
        table.findViewById(R.id.btn_ok).performClick();
        p.run(300);
        assertFalse(table.isShowing());
        // The table's first factor goes into the transducer model as soon as the table closes; the
        // device sees it only after the calibration dialog closes and back saves, at 0x2460.
        assertEquals(1.05f, PtApplication.Pt_Channel_A.getTransducer().getkFactor1(), 0f);
        calibration.findViewById(R.id.btn_ok).performClick();
        assertFalse(calibration.isShowing());
        back(p);
        until(p, () -> floatAt(p, 0x2460) == 1.05f);
        assertEquals(1.05f, floatAt(p, 0x2460), 0f);
    }
}

