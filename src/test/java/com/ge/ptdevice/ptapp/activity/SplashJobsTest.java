/*
 * Covers the two dialogs the splash shows on first run, the language chooser and then the licence
 * ConfirmDialog, and what each choice leaves in preferences, locale and the current screen.
 */
package com.ge.ptdevice.ptapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dialogs2.ConfirmDialog;
import host.Program;

/** The splash screen's jobs: the first-run language chooser and the licence. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    @Test
    public void picksTheAppLanguageOnFirstRun() {
        Program program = Program.start();
        // Row 2 of the chooser is German.
        program.clickItem(R.id.lv_language, 2);
        program.click(R.id.btn_ok);

        assertEquals("GERMAN", LanguageSetting.getInstance().getLanguage());
        assertTrue(PreferenceUtil.getBoolean2(program.app, PreferenceUtil.KEY_LANGUAGE));
        // The locale is checked on the current activity's resources, so the language must be
        // applied and not only stored.
        assertEquals("de", program.current().getResources().getConfiguration().locale.getLanguage());
        assertTrue(program.dialog() instanceof ConfirmDialog);
    }

    @Test
    public void acceptingTheLicenceKeepsItAndOpensLogin() {
        // startPastFirstRun accepts the licence on the way, so its preference is already set.
        Program program = Program.startPastFirstRun();

        assertTrue(PreferenceUtil.isLicenseAccepted(program.app));
        assertEquals(LoginActivity.class, program.current().getClass());
    }

    @Test
    public void decliningTheLicenceExitsTheApp() {
        Program program = Program.start();
        // OK with the default choice closes the chooser and brings up the licence.
        program.click(R.id.btn_ok);
        // Declining asks MainActivity to exit the process (System.exit), which the test JVM can't
        // take: the request is checked before it is handed on.
        program.view(R.id.btn_cancel).performClick();

        Intent exit = shadowOf(program.app).getNextStartedActivity();
        assertEquals("ACTION_EXIT_APP", exit.getAction());
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(PreferenceUtil.isLicenseAccepted(program.app));
    }
}
