/*
 * Walks Help -> About -> the OSS notices link, checks that the notices web view loaded the bundled
 * HTML asset, then checks that the back button returns to the About screen.
 */
package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The OSS notices screen's job, from Help -> About. */
@RunWith(RobolectricTestRunner.class)
public class OSSNoticesJobsTest {

    @Test
    public void showsTheBundledNoticesAndGoesBack() {
        Program program = AboutJobsTest.openHelp(0, AboutActivity.class);
        program.click(R.id.tv_oss_notice);

        // The WebView shadow records the URL it was given rather than rendering it, so the last
        // loaded URL is what gets compared.
        assertEquals("file:///android_asset/oss_notices.html",
                shadowOf((WebView) program.view(R.id.wv_oss_notice)).getLastLoadedUrl());
        program.click(R.id.btn_oss_back);
        assertEquals(AboutActivity.class, program.current().getClass());
    }
}
