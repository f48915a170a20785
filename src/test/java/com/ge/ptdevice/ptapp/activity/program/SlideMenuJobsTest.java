/*
 * Drives the slide menu shared by the app's screens through a Program run by Robolectric: each
 * test taps the quick-menu button, picks a group or child of the same ex_list and then checks
 * which activity is current. The second test also reads device registers after leaving a program
 * screen, showing that the typed edit reached the device before the new screen opened.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.CHANNEL_A;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.floatAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.type;
import static org.junit.Assert.assertEquals;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.help.AboutActivity;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/**
 * The slide menu every screen shares (BluetoothBaseActivity): the quick-menu button opens it, its
 * entries navigate; from a program or service screen the edits are saved to the device first.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuJobsTest {

    @Test
    public void quickMenuLeadsToAnotherScreen() {
        Program program = Program.startOffline();
        // clickMenu with child -1 taps a group header; the next call with child 0 picks that
        // group's first entry, here the About screen.
        program.clickMenu(R.id.ex_list, 4, -1);
        program.clickMenu(R.id.ex_list, 4, 0);
        assertEquals(AboutActivity.class, program.current().getClass());

        program.click(R.id.imgbtn_quick_menu);
        program.clickMenu(R.id.ex_list, 2, -1);
        program.run(2000);
        assertEquals(LogsActivity.class, program.current().getClass());

        program.click(R.id.imgbtn_quick_menu);
        program.clickMenu(R.id.ex_list, 0, -1);
        program.clickMenu(R.id.ex_list, 0, 1);
        assertEquals(ProgramBActivity.class, program.current().getClass());
        // Child 1 of group 0 opens the channel B program screen and sets the app-wide current
        // channel to 1, so the screens that follow work on channel B.
        assertEquals(1, PtApplication.currentChannel);
    }

    @Test
    public void fromAProgramScreenTheEditsAreSavedBeforeLeaving() {
        Program program = open(CHANNEL_A);
        type(program, R.id.ed_out_diameter, "7");
        program.click(R.id.imgbtn_quick_menu);
        program.clickMenu(R.id.ex_list, 2, -1);
        // The 4000 ms of program time cover writing the edit, closing the session and starting the
        // Logs screen, each a device round.
        program.run(4000);

        assertEquals(7f, floatAt(program, 0x2402), 0.001f);
        assertEquals(2, intAt(program, 0x0546)); // logged out with save
        assertEquals(LogsActivity.class, program.current().getClass());
    }
}
