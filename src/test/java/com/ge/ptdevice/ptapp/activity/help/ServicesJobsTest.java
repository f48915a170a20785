/*
 * Opens Help -> Services and checks that the email, phone and website text views each carry link
 * spans.
 */
package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The services screen's job, from Help -> Services: the support contacts are links. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    @Test
    public void supportContactsAreLinked() {
        Program program = AboutJobsTest.openHelp(2, ServicesActivity.class);

        // getUrls()[0] throws on an empty span array, so a missing link fails as an exception. The
        // phone line only checks that some span exists.
        assertTrue(((TextView) program.view(R.id.tv_ts)).getUrls()[0].getURL().startsWith("mailto:"));
        assertTrue(((TextView) program.view(R.id.tv_phone)).getUrls().length > 0);
        assertTrue(((TextView) program.view(R.id.tv_website)).getUrls()[0].getURL().startsWith("http"));
    }
}
