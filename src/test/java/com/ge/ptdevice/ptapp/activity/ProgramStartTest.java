/*
 * Starts the app through Program and checks what is shown first: the splash with its first-run
 * chooser, the reaction to an empty permission result and to a go-to intent naming no screen, and
 * the online main menu reached by startConnected. MainActivity is reached through the static
 * BluetoothBaseActivity.mainContext.
 */
package com.ge.ptdevice.ptapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ge.ptdevice.ptapp.application.PtApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dialogs2.ButtonDialog;
import host.Program;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void startsWithTheSplashAndTheFirstRunLanguageChooser() {
        Program program = Program.start();

        assertTrue(program.app instanceof PtApplication);
        assertNotNull(PtApplication.My_BlueTooth);
        assertEquals(SplashActivity.class, program.current().getClass());
        assertTrue(program.dialog() instanceof ButtonDialog);
    }

    @Test
    public void anInterruptedPermissionRequestAsksAgain() {
        Program program = Program.start();
        // Android answers a cancelled request with empty arrays
        ((MainActivity) BluetoothBaseActivity.mainContext).onRequestPermissionsResult(2, new String[0], new int[0]);
        program.run(300);
        assertFalse(program.dialog() instanceof ButtonDialog);
    }

    @Test
    public void aGoToRequestWithoutAScreenIsIgnored() {
        Program program = Program.start();
        // The action alone, with nothing naming a screen; NEW_TASK is needed to start an activity
        // from the application context.
        program.app.startActivity(new Intent(program.app, MainActivity.class)
                .setAction("ACTION_GO_TO_OTHER_ACTIVITY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        program.run(300);
        assertEquals(SplashActivity.class, program.current().getClass());
    }

    @Test
    public void reachesTheMainMenuOnline() {
        Program program = Program.startConnected();
        assertEquals(MainMenuActivity.class, program.current().getClass());
        assertTrue(PtApplication.isOnLineMode);
    }
}
