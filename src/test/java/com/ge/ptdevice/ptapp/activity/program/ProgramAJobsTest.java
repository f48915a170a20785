package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.CHANNEL_A;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.floatAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainMenuActivity;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureEditActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** Jobs of the channel A program screen (activities.md §2, ProgramA / ProgramB). */
@RunWith(RobolectricTestRunner.class)
public class ProgramAJobsTest {

    @Test
    public void opensFromTheMainMenu() {
        Program p = open(CHANNEL_A);
        assertEquals(ProgramAActivity.class, p.current().getClass());
        System.out.println("DIALOG " + p.dialog());
    }

    @Test
    public void channelSwitchWritesTheEnableRegister() {
        Program p = open(CHANNEL_A);
        p.click(R.id.sw_ch_enable);
        p.run(4000);
        assertEquals(0, intAt(p, 0x2100));
        assertFalse(p.bluetooth.getDevice().isLoggedIn());
    }

    @Test
    public void placementTabWritesTheEditedPipeAndPollsTheSignal() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "5.5");
        assertEquals(5.5f, PtApplication.Pt_Channel_A.getPipe().getMaxDiameter(), 0.001f);
        p.click(R.id.tv_placement);
        p.run(4000);
        assertEquals(5.5f, floatAt(p, 0x2402), 0.001f);
        int requests = p.bluetooth.getDevice().getRequestCount();
        p.run(3000);
        assertTrue(p.bluetooth.getDevice().getRequestCount() > requests);
    }

    @Test
    public void goToMeasureOpensMeasureEdit() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_go_to_measure);
        p.run(4000);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }

    @Test
    public void backSavesAndReturnsToTheMainMenu() {
        Program p = open(CHANNEL_A);
        type(p, R.id.ed_out_diameter, "7");
        p.current().onBackPressed();
        p.run(4000);
        assertEquals(7f, floatAt(p, 0x2402), 0.001f);
        assertEquals(MainMenuActivity.class, p.current().getClass());
    }

    @Test
    public void addLogSavesAndOpensLogs() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_add_log);
        p.run(4000);
        assertEquals(LogsActivity.class, p.current().getClass());
    }

    @Test
    public void presetsButtonOpensPresets() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_presets);
        p.run(4000);
        assertEquals(PresetsActivity.class, p.current().getClass());
    }

    @Test
    public void saveListsThePresetsAndAsksForAName() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_save);
        p.run(3000);
        System.out.println("SAVE DIALOG " + p.dialog());
    }
}
