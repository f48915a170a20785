/*
 * Opens Help -> Video and taps the first clip. It checks that the player is visible, that the
 * screen asked for landscape, that the player points at the raw resource for that clip, and that
 * it was told to start. It then calls the completion listener the app registered, as the player
 * would at the end of the clip, and checks that the player hides, the list layout shows again and
 * the screen asks for portrait.
 */
package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.VideoView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import host.Program;

/**
 * The videos screen's job, from Help -> Video. Robolectric's VideoView decodes nothing: the test
 * sees the clip handed to the player, the player state and the end of playback it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosJobsTest {

    @Test
    public void aVideoPlaysInLandscapeAndReturnsToTheList() {
        Program program = AboutJobsTest.openHelp(4, VideosActivity.class);
        program.clickItem(R.id.lv_video, 0);

        VideoView video = (VideoView) program.view(R.id.vv_video);
        ShadowVideoView player = shadowOf(video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // getRequestedOrientation reads what the activity asked for, not how the emulated device
        // is turned.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, program.current().getRequestedOrientation());
        assertEquals("android.resource://" + program.app.getPackageName() + "/" + R.raw.introducing_transport_pt900,
                player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(program.view(R.id.ll_layout1).getVisibility() == View.VISIBLE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, program.current().getRequestedOrientation());
    }
}
