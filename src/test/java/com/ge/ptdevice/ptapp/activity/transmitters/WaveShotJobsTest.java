/*
 * Drives the app in Robolectric through Program, from launch to the wave-shot screen, and checks
 * three jobs there. It checks which chart series are filled once boxes are ticked, that saving
 * writes a non-empty PNG under external storage, and that back returns to the service screen. Each
 * test builds its own Program through openWaveShot, which relies on TransMitterServiceJobsTest's
 * helpers to reach the service screen first.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.transmitter.meter.TransmitterServiceTestingFragment;
import host.Program;

/** The wave-shot screen's jobs, from Transmitter -> Service -> Testing -> Take snapshot. */
@RunWith(RobolectricTestRunner.class)
public class WaveShotJobsTest {

    /**
     * Opens the Testing tab, taps Take snapshot on the testing fragment, then asserts the
     * wave-shot activity is current, so every test starts from that screen.
     */
    private static Program openWaveShot() {
        Program program = TransMitterServiceJobsTest.openService();
        program.click(R.id.tv_testing);
        TransMitterServiceJobsTest.tap(program, TransmitterServiceTestingFragment.class, R.id.btn_take_snapshot);
        // Eight seconds of the app's clock give the snapshot time to arrive and the new activity
        // time to start before the check.
        program.run(8000);
        assertEquals(WaveShotActivity.class, program.current().getClass());
        return program;
    }

    @Test
    public void tickedSeriesAreLoadedIntoTheChart() {
        Program program = openWaveShot();
        WaveShotActivity screen = (WaveShotActivity) program.current();
        program.click(R.id.cb_raw_up);
        program.click(R.id.cb_cross_correlated);

        assertEquals("file:///android_asset/wave_shot_chart/chart_wave_shot.html",
                shadowOf((WebView) program.view(R.id.wv_wave_shot)).getLastLoadedUrl());
        // what the chart page fetches through serverinterface.getRemoteData(): five series, ticked ones filled
        String[] series = screen.buildRemoteData().split("##");
        // Split on "##": series 0 and 4 each carry more than ten comma-separated values, while
        // series 1 holds only a single zero.
        assertEquals(5, series.length);
        assertTrue(series[0].split(",").length > 10);
        assertEquals("0,", series[1]);
        assertTrue(series[4].split(",").length > 10);
    }

    @Test
    public void savePictureWritesAPngToStorage() {
        Program program = openWaveShot();
        program.click(R.id.cb_raw_up);
        program.click(R.id.btn_save_to_picture);

        String toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        // The path is taken as everything after the toast's last space, so a path containing a
        // space would be cut short.
        File png = new File(toast.substring(toast.lastIndexOf(' ') + 1));
        assertTrue(toast, png.getName().endsWith(".png") && png.length() > 0);
        // on the mounted external storage, where the code means it to go
        assertTrue(png.getPath(), png.getPath().startsWith(android.os.Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void backReturnsToTheServiceScreen() {
        Program program = openWaveShot();
        program.click(R.id.btn_back);
        // One more second lets the finish and the service screen's start go through before
        // current() is read.
        program.run(1000);

        assertEquals(TransMitterServiceActivity.class, program.current().getClass());
    }
}
