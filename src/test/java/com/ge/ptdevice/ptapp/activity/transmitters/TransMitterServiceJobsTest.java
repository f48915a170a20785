/*
 * Tests the four pages of the transmitter service screen, which openService reaches from the
 * information screen and each test selects by clicking the page's tab label. Values are typed
 * through the same number pad a user taps, with enter; page buttons are found inside their
 * fragment with find and pressed with tap; until then runs the program while the TransmitterDevice
 * answers, and intAt and floatAt read its registers. Dialogs lying under other dialogs are found
 * through Robolectric's list of shown dialogs. The session register 0x0546 shows whether the app
 * logged in, saved or closed around the writes.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.transmitter.meter.MeterSetupFragment;
import app.transmitter.meter.TransmitterCalibrationFragment;
import app.transmitter.meter.TransmitterErrorFragment;
import app.transmitter.meter.TransmitterServiceTestingFragment;
import dialogs2.AnalogInputCalibrationDialog;
import dialogs2.AnalogOutputCalibrationDialog;
import dialogs2.PasswordDialog;
import dialogs2.TransmitterReadDialog;
import host.Program;
import standin.TransmitterDevice;

/** The transmitter service screen's jobs (Calibration, Meter setup, Testing, Error limits), from Transmitter -> Service. */
@RunWith(RobolectricTestRunner.class)
public class TransMitterServiceJobsTest {

    static Program openService() {
        // Builds on the information screen's opening, so serial, time and storage are already read
        // when the service screen starts.
        Program program = TransMitterInfoJobsTest.openTransmitterInfo();
        program.click(R.id.btn_service);
        until(program, () -> program.current() instanceof TransMitterServiceActivity);
        // The extra second lets the pages' first reads answer before a test taps anything.
        program.run(1000);
        assertEquals(TransMitterServiceActivity.class, program.current().getClass());
        return program;
    }

    // ---- Calibration ----

    @Test
    public void analogOutputCalibrationSetsPointAdjustsAndStops() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        // tap clicks and then runs 1000 ms, so the page can send its request before the wait
        // starts.
        tap(program, TransmitterCalibrationFragment.class, R.id.btn_calibration_output);
        until(program, () -> shown(AnalogOutputCalibrationDialog.class) != null);

        // The calibration register reads 1 once the dialog has opened; the set-point switch,
        // adjust and stop then move it to 2, 4 and 0, each awaited below.
        assertEquals(1, intAt(device, 3328));
        Dialog calibration = shown(AnalogOutputCalibrationDialog.class);
        // the 20 mA point (set point W20), then its measured value adjusted (W21)
        calibration.findViewById(R.id.sw_set_point).findViewById(R.id.sw_button).performClick();
        until(program, () -> intAt(device, 3328) == 2);
        // enter also works on a field inside a dialog, as it taps the field's own keyboard cell
        // and then the latest popup.
        enter(program, (MyEditView) calibration.findViewById(R.id.ed_actual_20mA), "19.8");
        calibration.findViewById(R.id.btn_ao_adjust).performClick();
        until(program, () -> intAt(device, 3328) == 4);
        // 0x0C06 receives the measured 20 mA value as float bits.
        assertEquals(19.8f, floatAt(device, 0x0C06), 0.0001f);
        calibration.findViewById(R.id.btn_transmit_stop).performClick();
        until(program, () -> shown(AnalogOutputCalibrationDialog.class) == null);
        assertEquals(0, intAt(device, 3328));
        assertNull(shown(AnalogOutputCalibrationDialog.class));
    }

    @Test
    public void analogInputCalibrationStartsAndStops() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        tap(program, TransmitterCalibrationFragment.class, R.id.btn_calibration_input);
        until(program, () -> shown(AnalogInputCalibrationDialog.class) != null);

        assertEquals(1, intAt(device, 0x0546)); // session open for the calibration commands
        shown(AnalogInputCalibrationDialog.class).findViewById(R.id.btn_transmit_stop).performClick();
        until(program, () -> shown(AnalogInputCalibrationDialog.class) == null);
        assertNull(shown(AnalogInputCalibrationDialog.class));
        // Any value other than 1 passes, so both a saved and an unsaved close count as closed.
        assertTrue(intAt(device, 0x0546) != 1); // session closed
    }

    // ---- Meter setup ----

    @Test
    public void meterSetupSaveWritesTheSetup() {
        Program program = openService();
        program.click(R.id.tv_meter_setup);
        // The channel 1 average factor is saved to register 8192 as float bits.
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_ave_factor_ch1), "2.5");
        tap(program, MeterSetupFragment.class, R.id.btn_save);
        // An exact float comparison works here because 2.5 has an exact binary form.
        until(program, () -> floatAt(program.bluetooth.getDevice(), 8192) == 2.5f);

        assertEquals(2.5f, floatAt(program.bluetooth.getDevice(), 8192), 0.0001f);
    }

    @Test
    public void meterSetupResetResetsTheTotalizers() {
        Program program = openService();
        program.click(R.id.tv_meter_setup);
        tap(program, MeterSetupFragment.class, R.id.btn_reset);
        // The reset shows on the device as register 1346 reaching 5.
        until(program, () -> intAt(program.bluetooth.getDevice(), 1346) == 5);

        assertEquals(5, intAt(program.bluetooth.getDevice(), 1346));
    }

    @Test
    public void devOptSwitchIsWrittenAtOnce() {
        Program program = openService();
        program.click(R.id.tv_meter_setup);
        View devOpt = find(program, MeterSetupFragment.class, R.id.sw_dev_opt);
        devOpt.findViewById(R.id.sw_button).performClick();
        // The switch is written on the tap itself, without pressing Save.
        until(program, () -> intAt(program.bluetooth.getDevice(), 1330) == 1);

        assertEquals(1, intAt(program.bluetooth.getDevice(), 1330));
    }

    /** Min threshold must stay below max threshold once the threshold fields are in use (peak detect 0, threshold detect 1). */
    @Test
    public void thresholdMinNotBelowMaxIsRefused() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_meter_setup);
        ((MySpinnerView) find(program, MeterSetupFragment.class, R.id.sp_threshold_detect)).getSpinnerView().setSelection(1);
        program.run(1000);
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_min_threshold), "2");
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_max_threshold), "8");
        tap(program, MeterSetupFragment.class, R.id.btn_save);
        until(program, () -> intAt(device, 0x0546) == 2); // written and saved
        // The min lands at 8408 and the max at 8406.
        assertEquals(2f, floatAt(device, 8408), 0.0001f);
        assertEquals(8f, floatAt(device, 8406), 0.0001f);

        // min above max, then min equal to max: refused, nothing written
        for (String min : new String[]{"9", "8"}) {
            enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_min_threshold), min);
            tap(program, MeterSetupFragment.class, R.id.btn_save);
            // The 2000 ms give a refusal time to show; min still at 2 proves the refused save
            // wrote nothing.
            program.run(2000);
            assertEquals(2f, floatAt(device, 8408), 0.0001f);
            assertNotNull(program.dialog());
            // Closing the refusal gives the screen's window the focus back for the next round's
            // pad.
            program.click(android.R.id.button1);
        }
    }

    /** The min/max order is checked on the first save after the thresholds come into use, too. */
    @Test
    public void thresholdMinAboveMaxIsRefusedOnTheFirstSave() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_meter_setup);
        ((MySpinnerView) find(program, MeterSetupFragment.class, R.id.sp_threshold_detect)).getSpinnerView().setSelection(1);
        program.run(1000);
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_min_threshold), "9");
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_max_threshold), "8");
        tap(program, MeterSetupFragment.class, R.id.btn_save);
        until(program, () -> floatAt(device, 8408) == 9f);

        // The min register keeps the device's own value 20, and the refusal dialog stays on
        // screen.
        assertEquals(20f, floatAt(device, 8408), 0.0001f);
        assertNotNull(program.dialog());
    }

    // ---- Testing ----

    @Test
    public void transmitWritesTheTestAndShowsTheTransmitterTime() {
        Program program = openService();
        program.click(R.id.tv_testing);
        // The gain typed here is written to register 8404 when Transmit is tapped.
        enter(program, (MyEditView) find(program, TransmitterServiceTestingFragment.class, R.id.ed_percent_gain), "40");
        tap(program, TransmitterServiceTestingFragment.class, R.id.btn_transmit_stop);
        until(program, () -> floatAt(program.bluetooth.getDevice(), 8404) == 40f);

        assertEquals(40f, floatAt(program.bluetooth.getDevice(), 8404), 0.0001f);
        // Transmit also opens the read dialog that shows the transmitter time.
        assertNotNull(shown(TransmitterReadDialog.class));
    }

    @Test
    public void wiredOnlyGoesOffWithTheTransmitterPassword() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_testing);
        View wired = find(program, TransmitterServiceTestingFragment.class, R.id.sw_usb_wired_only);
        wired.findViewById(R.id.sw_button).performClick();
        // Turning wired-only on needs no password: register 1334 becomes 1 on the tap.
        until(program, () -> intAt(device, 1334) == 1);
        assertEquals(1, intAt(device, 1334));

        // Turning it off opens the password dialog instead of writing.
        wired.findViewById(R.id.sw_button).performClick();
        program.run(500);
        assertTrue(program.dialog() instanceof PasswordDialog);
        typePassword(program, password(device));
        until(program, () -> intAt(device, 1334) == 0);

        assertEquals(0, intAt(device, 1334));
    }

    /** A wrong password keeps wired-only on: an error is shown, the switch goes back, nothing is written. */
    @Test
    public void wiredOnlyStaysOnWithAWrongPassword() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_testing);
        View wired = find(program, TransmitterServiceTestingFragment.class, R.id.sw_usb_wired_only);
        wired.findViewById(R.id.sw_button).performClick();
        until(program, () -> intAt(device, 1334) == 1);

        // Three wrong entries: all zeros, the right password with an extra digit and text that is
        // not a number.
        for (String wrong : new String[]{"0000", password(device) + "1", "PT900"}) {
            wired.findViewById(R.id.sw_button).performClick();
            program.run(500);
            typePassword(program, wrong);
            // The run lets the check answer; the register stays 1 and the error dialog's message
            // is compared.
            program.run(1000);
            assertEquals(wrong, 1, intAt(device, 1334));
            assertEquals(program.app.getString(R.string.dlg_msg_pswd_error),
                    ((TextView) program.dialog().findViewById(android.R.id.message)).getText().toString());
            // Dismisses the error so the next round can tap the switch again.
            program.click(android.R.id.button1);
        }
    }

    @Test
    public void waveSnapshotOpensTheWaveScreenWithTheTransmitterWaves() {
        Program program = openService();
        program.click(R.id.tv_testing);
        tap(program, TransmitterServiceTestingFragment.class, R.id.btn_take_snapshot);
        until(program, () -> program.current() instanceof WaveShotActivity);

        assertEquals(WaveShotActivity.class, program.current().getClass());
        // The wave screen gets channel 1's raw up-wave data in its intent extras.
        assertNotNull(program.current().getIntent().getByteArrayExtra("ch1RawUp.data"));
    }

    @Test
    public void channelWaveSwitchTakesTheChannelBWaves() {
        Program program = openService();
        program.click(R.id.tv_testing);
        // The channel-wave switch moves the snapshot to channel B, so only channel 2 extras reach
        // the wave screen.
        find(program, TransmitterServiceTestingFragment.class, R.id.sw_channel_wave).findViewById(R.id.sw_button).performClick();
        program.run(500);
        tap(program, TransmitterServiceTestingFragment.class, R.id.btn_take_snapshot);
        until(program, () -> program.current() instanceof WaveShotActivity);

        assertNotNull(program.current().getIntent().getByteArrayExtra("ch2RawUp.data"));
        assertNull(program.current().getIntent().getByteArrayExtra("ch1RawUp.data"));
    }

    @Test
    public void watchdogTestIsSentAfterConfirming() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_testing);
        tap(program, TransmitterServiceTestingFragment.class, R.id.btn_run_test);
        // Counted after the first tap, so only the requests sent after confirming are counted.
        int requests = device.getRequestCount();
        program.click(android.R.id.button1);
        until(program, () -> device.getRequestCount() >= requests + 3);

        assertTrue(device.getRequestCount() >= requests + 3); // login, dev mode, watchdog command
        assertEquals(program.app.getString(R.string.dlg_msg_watch_dog_test_warn),
                ((TextView) program.dialog().findViewById(R.id.tv_loading_msg)).getText().toString());
    }

    /** The system-test options show only after the fifth tap on the system-test label; then save-factory is written. */
    @Test
    public void fiveTapsShowSaveFactory() {
        Program program = openService();
        program.click(R.id.tv_testing);
        View options = find(program, TransmitterServiceTestingFragment.class, R.id.ll_opt);
        // Four taps leave the options hidden; the fifth shows them.
        for (int i = 0; i < 4; i++) {
            tap(program, TransmitterServiceTestingFragment.class, R.id.tv_system_test_no);
        }
        assertEquals(View.GONE, options.getVisibility());
        tap(program, TransmitterServiceTestingFragment.class, R.id.tv_system_test_no);
        assertEquals(View.VISIBLE, options.getVisibility());

        tap(program, TransmitterServiceTestingFragment.class, R.id.btn_commit);
        program.click(android.R.id.button1);
        // Commit with confirmation writes 100 to register 15616.
        until(program, () -> intAt(program.bluetooth.getDevice(), 15616) == 100);
        assertEquals(100, intAt(program.bluetooth.getDevice(), 15616));
    }

    // ---- Error limits ----

    @Test
    public void errorLimitsSaveWritesTheLimits() {
        Program program = openService();
        program.click(R.id.tv_error_limit);
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_min_velocity), "0.5");
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_max_velocity), "9");
        tap(program, TransmitterErrorFragment.class, R.id.btn_save);
        // The max velocity at 8390 is polled; the min at 8388 is checked after.
        until(program, () -> floatAt(program.bluetooth.getDevice(), 8390) == 9f);

        assertEquals(0.5f, floatAt(program.bluetooth.getDevice(), 8388), 0.0001f);
        assertEquals(9f, floatAt(program.bluetooth.getDevice(), 8390), 0.0001f);
    }

    @Test
    public void errorLimitsSaveWritesTheSosRatio() {
        Program program = openService();
        program.click(R.id.tv_error_limit);
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_sos_ratio), "2.5");
        tap(program, TransmitterErrorFragment.class, R.id.btn_save);
        until(program, () -> floatAt(program.bluetooth.getDevice(), 8402) == 2.5f);

        assertEquals(2.5f, floatAt(program.bluetooth.getDevice(), 8402), 0.0001f);
    }

    /** The transmitter's own limits pass the page's checks: Save without a change is written. */
    @Test
    public void errorLimitsSaveWithoutAChangeIsAccepted() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_error_limit);
        int requests = device.getRequestCount();
        tap(program, TransmitterErrorFragment.class, R.id.btn_save);
        until(program, () -> program.dialog() == null); // a refusal stays on screen
        assertNull(program.dialog());
        assertTrue(device.getRequestCount() >= requests + 10); // login, the eight limits, logout
        // Session 2 means the page logged out with save.
        assertEquals(2, intAt(device, 0x0546));
    }

    /** Each min/max pair (velocity, amplitude) needs min below max; the first pair out of order is named. */
    @Test
    public void errorLimitPairsOutOfOrderAreRefused() {
        Program program = openService();
        TransmitterDevice device = program.bluetooth.getDevice();
        program.click(R.id.tv_error_limit);
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_min_velocity), "5");
        // Equal min and max are refused too, not only min above max.
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_max_velocity), "5");
        tap(program, TransmitterErrorFragment.class, R.id.btn_save);
        program.run(1000);
        assertTrue(message(program).contains(program.app.getString(R.string.VELOCITY)));
        program.click(android.R.id.button1);

        // The velocity pair is put in order first, so the next refusal can only come from the
        // amplitude pair.
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_max_velocity), "10");
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_min_amplitude), "30");
        enter(program, (MyEditView) find(program, TransmitterErrorFragment.class, R.id.ed_max_amplitude), "20");
        tap(program, TransmitterErrorFragment.class, R.id.btn_save);
        program.run(1000);
        assertTrue(message(program).contains(program.app.getString(R.string.AMPLITUDE)));
        program.click(android.R.id.button1);

        // nothing of the refused saves reached the transmitter
        assertEquals(0f, floatAt(device, 8388), 0.0001f);
        assertEquals(24f, floatAt(device, 8392), 0.0001f);
    }

    // ---- Back ----

    @Test
    public void backSavesThePagesAndReturnsToTheTransmitterInfo() {
        Program program = openService();
        program.click(R.id.tv_meter_setup);
        enter(program, (MyEditView) find(program, MeterSetupFragment.class, R.id.ed_ave_factor_ch1), "3.5");
        // Back with an unsaved edit saves the pages before leaving, so 3.5 is on the device once
        // the information screen shows.
        program.back();
        until(program, () -> program.current() instanceof TransMitterInfoActivity);

        assertEquals(TransMitterInfoActivity.class, program.current().getClass());
        assertEquals(3.5f, floatAt(program.bluetooth.getDevice(), 8192), 0.0001f);
    }

    // ---- helpers ----

    /** The transmitter password a service person derives from the serial number: its last four digits plus 10. */
    private static String password(TransmitterDevice device) {
        String serial = new String(device.getRegister(0x0130), StandardCharsets.US_ASCII).trim();
        // A serial ending 2345 gives 2345 + 10 = 2355; %04d pads to four digits, so an ending of
        // 0003 gives 0013.
        return String.format("%04d", Integer.parseInt(serial.substring(serial.length() - 4)) + 10);
    }

    private static void typePassword(Program program, String password) {
        ((MyEditView) program.dialog().findViewById(R.id.ed_name)).getEditView().setText(password);
        // btn_save_new is the password dialog's confirm button.
        program.click(R.id.btn_save_new);
    }

    /** Runs the program until done (the transmitter's answers take their time). */
    static void until(Program program, BooleanSupplier done) {
        // at least 15 s of the app's clock and 5 s of real time (a fast host runs the clock ahead)
        long end = System.currentTimeMillis() + 5000;
        // On a fast host 15000 ms of program time can pass in under 5 s of wall time, so the loop
        // goes on until both limits pass, unless done holds first.
        for (int t = 0; (t < 15000 || System.currentTimeMillis() < end) && !done.getAsBoolean(); t += 200) {
            program.run(200);
        }
    }

    /** The showing dialog of this kind (on top or under another), or null. */
    private static Dialog shown(Class<? extends Dialog> kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs that Robolectric still lists but that have been dismissed;
            // the first match in list order is returned.
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static String message(Program program) {
        return ((TextView) program.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static View find(Program program, Class<? extends Fragment> page, int id) {
        // Searches the fragments held by the current activity's manager; the first fragment of the
        // class asked for wins.
        for (Fragment fragment : ((FragmentActivity) program.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // The id is looked up only inside that page, so ids the pages share, such as
                // btn_save, cannot clash.
                return fragment.getView().findViewById(id);
            }
        }
        // Fails the test with the page's name when no such fragment is attached.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    static void tap(Program program, Class<? extends Fragment> page, int id) {
        find(program, page, id).performClick();
        program.run(1000);
    }

    /** Types a number as the user does: tap the field, clear it on the number pad, key the digits, OK. */
    static void enter(Program program, MyEditView field, String number) {
        // the screen's window has the focus again once its dialogs are gone (the pad needs it)
        program.current().onWindowFocusChanged(true);
        field.findViewById(R.id.rl_keyBoard_click).performClick();
        program.run(200);
        PopupWindow pad = shadowOf(program.app).getLatestPopupWindow();
        View keys = pad.getContentView();
        TextView shown = keys.findViewById(R.id.tv_keyboard_input_content);
        View delete = keys.findViewById(R.id.key_back_del);
        // One delete per character shown empties the field whatever it held; each delete is a down
        // and an up at the current uptime.
        for (int i = shown.getText().length(); i > 0; i--) {
            long now = SystemClock.uptimeMillis();
            delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // The empty display proves the deletes took effect before any key is typed.
        assertEquals("", shown.getText().toString());
        for (char c : number.toCharArray()) {
            // Dot and minus have their own keys; each digit is looked up by resource name, so 7
            // resolves to key_7.
            int key = c == '.' ? R.id.key_dot : c == '-' ? R.id.key_minus
                    : program.app.getResources().getIdentifier("key_" + c, "id", program.app.getPackageName());
            keys.findViewById(key).performClick();
            program.run(20); // one key per frame
        }
        // The pad's display has to match the whole number before OK is pressed.
        assertEquals(number, shown.getText().toString());
        keys.findViewById(R.id.key_ok).performClick();
        program.run(200);
    }

    /** The register as an integer, -1 while the transmitter has never held it. */
    private static int intAt(TransmitterDevice device, int address) {
        byte[] value = device.getRegister(address);
        // -1 tells a register never written apart from any value the device holds.
        return value == null ? -1 : ByteBuffer.wrap(value).getInt();
    }

    private static float floatAt(TransmitterDevice device, int address) {
        // The four bytes are read big-endian as int bits and turned into a float, so 2.5 comes
        // back exactly.
        return Float.intBitsToFloat(ByteBuffer.wrap(device.getRegister(address)).getInt());
    }
}
