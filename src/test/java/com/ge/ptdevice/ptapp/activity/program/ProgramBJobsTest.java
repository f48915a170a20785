/*
 * Repeats two of the channel A jobs on channel B and checks that edits reach channel B's model and
 * registers while channel A's keep their values. The enable switch writes 0x2102 rather than
 * 0x2100. The wall thickness goes to 0x2804 while 0x2404 keeps its 1.0.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.CHANNEL_B;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.floatAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.intAt;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.until;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.toggle;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.type;
import static org.junit.Assert.assertEquals;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.measure.MeasureEditActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** Channel B's program screen: the jobs of ProgramA on channel B's registers. */
@RunWith(RobolectricTestRunner.class)
public class ProgramBJobsTest {

    @Test
    public void channelSwitchWritesChannelBsEnableRegister() {
        Program p = open(CHANNEL_B);
        assertEquals(ProgramBActivity.class, p.current().getClass());
        toggle(p, R.id.sw_ch_enable);
        until(p, () -> intAt(p, 0x0546) == 2);
        assertEquals(0, intAt(p, 0x2102));
        // Channel A's enable register is expected to stay at 1, which shows the toggle leaves
        // channel A alone.
        assertEquals(1, intAt(p, 0x2100));
    }

    @Test
    public void goToMeasureWritesChannelBsPipe() {
        Program p = open(CHANNEL_B);
        type(p, R.id.ed_wall_thickness, "0.5");
        // The wall thickness field is stored in Pt_Channel_B's pipe under getMinDiameter, at once
        // on typing.
        assertEquals(0.5f, PtApplication.Pt_Channel_B.getPipe().getMinDiameter(), 0f);
        p.click(R.id.btn_go_to_measure);
        until(p, () -> p.current() instanceof MeasureEditActivity);
        assertEquals(0.5f, floatAt(p, 0x2804), 0f);
        assertEquals(1f, floatAt(p, 0x2404), 0f);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }
}
