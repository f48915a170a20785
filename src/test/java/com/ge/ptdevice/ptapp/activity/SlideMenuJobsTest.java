package com.ge.ptdevice.ptapp.activity;

import static org.junit.Assert.assertEquals;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.help.AboutActivity;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramBActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The slide menu every screen shares (BluetoothBaseActivity): the quick-menu button opens it, its entries navigate. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuJobsTest {

    @Test
    public void quickMenuLeadsToAnotherScreen() {
        Program program = Program.startOffline();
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
        assertEquals(1, PtApplication.currentChannel);
    }
}
