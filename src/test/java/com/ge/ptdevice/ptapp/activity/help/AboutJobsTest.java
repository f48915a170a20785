package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertEquals;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The About screen's job, from the main menu's Help entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    /** Main menu -> Help -> the help screen at this position (About, Diagnostics, Services, Spare parts, Video). */
    static Program openHelp(int child, Class<?> screen) {
        Program program = Program.startConnected();
        program.clickMenu(R.id.ex_list, 4, -1);
        program.clickMenu(R.id.ex_list, 4, child);
        program.run(1000);
        assertEquals(screen, program.current().getClass());
        return program;
    }

    @Test
    public void ossNoticesLinkOpensTheNotices() {
        Program program = openHelp(0, AboutActivity.class);
        program.click(R.id.tv_oss_notice);

        assertEquals(OSSNotices.class, program.current().getClass());
    }
}
