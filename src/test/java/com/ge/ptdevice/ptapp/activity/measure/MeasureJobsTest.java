/*
 * Exercises the Measure screen against the connected transmitter it polls. The shared helpers open
 * the screen after the first poll and run the program's clock until a condition holds. They also
 * read register values back from the transmitter, let the transmitter change a register itself,
 * and gather every text in a view tree for dialog checks. The tests cover live values and battery,
 * error status, the totalizer and diagnostics views, cell number format, the big-view graph's Y
 * axis and its validation, totalizer start, stop and reset, and reconnection after the link drops.
 */
package com.ge.ptdevice.ptapp.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.measure.MeasureBigShowFragment;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogGraphYSetting;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogMeasureSortSet;
import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.MeasurePagerAdapter;
import host.Program;
import measure.MeasureItem;

/** The Measure screen's jobs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {

    /** Online main menu -> Measure (group 1 of the main menu), until the first poll has answered. */
    static Program openMeasure() {
        Program p = Program.startConnected();
        p.clickMenu(R.id.ex_list, 1, -1);
        runUntil(p, () -> p.current() instanceof MeasureActivity);
        // 2500 ms more after the screen appears, which the tests rely on for the first poll's
        // answer.
        p.run(2500);
        assertEquals(MeasureActivity.class, p.current().getClass());
        return p;
    }

    /** Runs the program until the condition holds, at most 15 s of its clock. */
    public static void runUntil(Program p, java.util.function.BooleanSupplier condition) {
        // Checks before each step, so a condition already true costs no clock. It gives up
        // silently after 60 steps of 250 ms, leaving the caller's assertion to fail.
        for (int t = 0; t < 15000 && !condition.getAsBoolean(); t += 250) {
            p.run(250);
        }
    }

    static String text(Program p, int id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void showsTheLiveValuesPolledEverySecond() {
        Program p = openMeasure();
        // R82 (the list and the status) every second, every 10th time R94 (plus the battery)
        runUntil(p, () -> text(p, R.id.tv_battery_percent).equals("87%"));
        assertEquals("87%", text(p, R.id.tv_battery_percent));
        // Takes the request count now. The wait below needs more than one request per listed
        // measurement beyond this count, and a changed first value.
        int before = p.bluetooth.getDevice().getRequestCount();
        MeasureItem first = PtApplication.arrayMeasure.get(0);
        float value = first.getValue();
        runUntil(p, () -> p.bluetooth.getDevice().getRequestCount() > before + PtApplication.arrayMeasure.size()
                && first.getValue() != value);
        assertTrue(p.bluetooth.getDevice().getRequestCount() > before + PtApplication.arrayMeasure.size());
        // A delta of 0 makes this an exact float inequality.
        assertNotEquals(value, first.getValue(), 0f);
        GridView grid = (GridView) p.view(R.id.grid_measure);
        TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_measure_type_value);
        // The cell shows three decimals in the US locale; for example, 1.23456 shows as 1.235.
        assertEquals(String.format(java.util.Locale.US, "%.3f", first.getValue()), cell.getText().toString());
    }

    /** The transmitter itself changes a register (as its firmware would), not through the app. */
    static void deviceSets(Program p, int address, int value) {
        // Packs the address as two big-endian bytes, then 0 and 1, then the value as four
        // big-endian bytes. For example, address 0x0724 with value 15 gives 07 24 00 01 00 00 00
        // 0F.
        p.bluetooth.getDevice().handle(standin.TransmitterDevice.reply(0x02, new byte[]{(byte) (address >> 8),
                (byte) address, 0, 1, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value}));
    }

    @Test
    public void showsTheTransmitterErrorsAndALowBattery() {
        Program p = openMeasure();
        // status 0x0700: kind 2 (channel errors), channel A code 1, channel B code 3
        deviceSets(p, 0x0700, 0x02010300);
        // Register 0x0724 set to 15 is expected to show as 15%.
        deviceSets(p, 0x0724, 15);
        String errors = p.app.getString(R.string.M_ERROR_CHA_LOW_SIGNAL) + ", "
                + p.app.getString(R.string.M_ERROR_CHB_VELOCITY_RANGE);
        runUntil(p, () -> text(p, R.id.tv_measure_error).equals(errors));
        // the battery is read every 10th poll only
        runUntil(p, () -> text(p, R.id.tv_battery_percent).equals("15%"));
        // Two waits allow up to 30 s of clock, since one stops at 15 s.
        runUntil(p, () -> text(p, R.id.tv_battery_percent).equals("15%"));
        assertEquals(errors, text(p, R.id.tv_measure_error));
        assertEquals("15%", text(p, R.id.tv_battery_percent));
        // Status 0 must bring back the no-error text.
        deviceSets(p, 0x0700, 0);
        runUntil(p, () -> text(p, R.id.tv_measure_error).equals(p.app.getString(R.string.M_ERROR_NO_ERROR)));
        assertEquals(p.app.getString(R.string.M_ERROR_NO_ERROR), text(p, R.id.tv_measure_error));
    }

    @Test
    public void switchesToTheTotalizerAndDiagnosticsViews() {
        Program p = openMeasure();
        p.click(R.id.img_tot);
        runUntil(p, () -> !text(p, R.id.tv_BTT_CHA).equals("0.000"));
        assertEquals(View.VISIBLE, p.view(R.id.layout_totalizer).getVisibility());
        // R100: the batch total time counts up with the transmitter's clock
        assertNotEquals("0.000", text(p, R.id.tv_BTT_CHA));
        p.click(R.id.img_diagnostics);
        runUntil(p, () -> !text(p, R.id.tv_diagnostics_ss_CHA).equals("--"));
        assertEquals(View.VISIBLE, p.view(R.id.layout_diagnostics).getVisibility());
        // R91: the sound speed of channel A
        assertNotEquals("--", text(p, R.id.tv_diagnostics_ss_CHA));
    }

    @Test
    public void setsTheNumberFormatOfAGridCell() {
        Program p = openMeasure();
        // Tapping cell 0 opens the format dialog for the first measurement.
        p.clickItem(R.id.grid_measure, 0);
        Dialog dialog = p.dialog();
        assertTrue(dialog instanceof DialogMeasureSortSet);
        ((MySpinnerView) p.view(R.id.sp_decimal)).getSpinnerView().setSelection(1);
        p.run(200);
        p.click(R.id.btn_ok);
        MeasureItem first = PtApplication.arrayMeasure.get(0);
        assertEquals(1, first.getPrecision());
        assertTrue(!dialog.isShowing());
        // 2 s lets the cell be redrawn with one decimal; for example, 1.23456 then shows as 1.2.
        p.run(2000);
        GridView grid = (GridView) p.view(R.id.grid_measure);
        TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_measure_type_value);
        assertEquals(String.format(java.util.Locale.US, "%.1f", first.getValue()), cell.getText().toString());
    }

    @Test
    public void setsTheYAxisOfTheBigViewGraph() {
        Program p = openMeasure();
        p.click(R.id.img_pager);
        p.run(2000);
        ViewPager pager = (ViewPager) p.view(R.id.v_pager);
        MeasureBigShowFragment page = (MeasureBigShowFragment) ((MeasurePagerAdapter) pager.getAdapter()).getFragment(0);
        // Switches page 0 to its graph; rl_big_graph must then be visible.
        page.getView().findViewById(R.id.iv_big_show_type).performClick();
        p.run(500);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_big_graph).getVisibility());
        page.getView().findViewById(R.id.btn_setting).performClick();
        p.run(500);
        assertTrue(p.dialog() instanceof DialogGraphYSetting);
        // Manual bounds 0 to 50, read back from the viewport with the non-completing getMinY and
        // getMaxY.
        setYAxis(p, p.dialog(), "0", "50");
        GraphView graph = page.getView().findViewById(R.id.graphViewBig);
        assertEquals(50.0, graph.getViewport().getMaxY(false), 0.0);
        assertEquals(0.0, graph.getViewport().getMinY(false), 0.0);
        assertTrue(PtApplication.arrayMeasure.get(0).isYAxisBoundManual());
    }

    @Test
    public void rejectsAManualYAxisWhoseMinimumIsNotBelowItsMaximum() {
        Program p = openMeasure();
        p.click(R.id.img_pager);
        p.run(2000);
        ViewPager pager = (ViewPager) p.view(R.id.v_pager);
        MeasureBigShowFragment page = (MeasureBigShowFragment) ((MeasurePagerAdapter) pager.getAdapter()).getFragment(0);
        page.getView().findViewById(R.id.btn_setting).performClick();
        p.run(500);
        Dialog settings = p.dialog();
        // Equal bounds count as a minimum not below the maximum.
        setYAxis(p, settings, "50", "50");
        assertWarning(p, R.string.DLG_GRAPH_Y_MIN_OVER_MAX);
        // A non-numeric minimum gets its own message.
        setYAxis(p, settings, "x", "50");
        assertWarning(p, R.string.DLG_GRAPH_Y_MIN_INVALID);
        setYAxis(p, settings, "150000", "200000"); // the maximum is cut to 99999, below the minimum
        assertWarning(p, R.string.DLG_GRAPH_Y_MIN_OVER_MAX);
        // Every refusal leaves the settings dialog open and the axis not manual.
        assertTrue(settings.isShowing());
        assertTrue(!PtApplication.arrayMeasure.get(0).isYAxisBoundManual());
    }

    private static void assertWarning(Program p, int message) {
        Dialog warning = p.dialog();
        assertTrue(warning != null);
        assertTrue(texts(warning.getWindow().getDecorView()).contains(p.app.getString(message)));
        ((android.app.AlertDialog) warning).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        p.run(300);
    }

    /** The texts a view tree shows. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Any TextView, buttons included, adds its text and a newline. ViewGroups then recurse in
        // child order, so the result is depth-first.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** In the Y-axis dialog: manual, these bounds, OK. */
    private static void setYAxis(Program p, Dialog dialog, String min, String max) {
        MySwitchView mode = dialog.findViewById(R.id.sw_graph_y_axis_mode);
        // Moves the switch only while the minimum field is disabled, that is, while the axis is
        // not yet manual.
        if (!((MyEditView) dialog.findViewById(R.id.ed_min_y)).getEnable()) {
            mode.switchToRight();
        }
        ((MyEditView) dialog.findViewById(R.id.ed_min_y)).getEditView().setText(min);
        ((MyEditView) dialog.findViewById(R.id.ed_max_y)).getEditView().setText(max);
        dialog.findViewById(R.id.btn_ok).performClick();
        p.run(500);
    }

    @Test
    public void startsStopsAndResetsTheTotalizer() {
        Program p = openMeasure();
        p.click(R.id.img_tot);
        p.run(2000);
        // Start writes 1 to 0x0540, Stop writes 2 and Reset writes 0; the button label follows
        // with STOP and then START.
        p.click(R.id.btn_start_and_stop_tot);
        assertEquals(1, registerWhenWritten(p, 0x0540, 1));
        runUntil(p, () -> text(p, R.id.btn_start_and_stop_tot).equals(p.app.getString(R.string.STOP)));
        assertEquals(p.app.getString(R.string.STOP), text(p, R.id.btn_start_and_stop_tot));
        p.click(R.id.btn_start_and_stop_tot);
        assertEquals(2, registerWhenWritten(p, 0x0540, 2));
        runUntil(p, () -> text(p, R.id.btn_start_and_stop_tot).equals(p.app.getString(R.string.START)));
        p.click(R.id.btn_reset_tot);
        assertEquals(0, registerWhenWritten(p, 0x0540, 0));
        // After the reset the transmitter reports no open login.
        assertTrue(!p.bluetooth.getDevice().isLoggedIn());
    }

    /**
     * Runs the program until the register holds the value, 15 s of its clock and five seconds of real time
     * (the app's write thread waits for the poll in whole real seconds); returns what it holds.
     */
    static int registerWhenWritten(Program p, int address, int value) {
        long end = System.currentTimeMillis() + 5000;
        // Keeps stepping while either bound remains, which is at least 150 steps of 100 ms of
        // clock and at least 5 s of wall time. It stops early once the register holds the value.
        for (int t = 0; (t < 15000 || System.currentTimeMillis() < end) && register(p, address) != value; t += 100) {
            p.run(100);
        }
        return register(p, address);
    }

    public static int register(Program p, int address) {
        byte[] b = p.bluetooth.getDevice().getRegister(address);
        // Joins the four bytes big-endian; for example, 00 00 01 2C gives 300. The & 0xFF keeps a
        // negative byte from spreading sign bits.
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
    }

    @Test
    public void reconnectsWhenTheLinkDropsAndPollsAgain() {
        Program p = openMeasure();
        // the system reports the transmitter's link gone
        p.app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE,
                        android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Program.DEVICE_ADDRESS)));
        p.run(1000);
        // The link error must appear as a dialog within a second of the broadcast.
        assertTrue(texts(p.dialog().getWindow().getDecorView()).contains(p.app.getString(R.string.dlg_msg_bluetooth_error)));
        int stopped = p.bluetooth.getDevice().getRequestCount();
        // the transmitter is in range again: a new RFCOMM socket can be opened
        org.robolectric.shadows.ShadowBluetoothDevice.reset();
        // After 1 s plus 20 s of clock, the request count must not have moved.
        p.run(20000);
        assertEquals(stopped, p.bluetooth.getDevice().getRequestCount());
        // 35 s after the drop Measure reconnects and the poll resumes
        runUntil(p, () -> p.bluetooth.getDevice().getRequestCount() > stopped + PtApplication.arrayMeasure.size());
        assertTrue(p.bluetooth.getDevice().getRequestCount() > stopped + PtApplication.arrayMeasure.size());
        assertEquals(null, p.dialog());
        assertEquals(MeasureActivity.class, p.current().getClass());
    }

    @Test
    public void opensTheEditScreen() {
        Program p = openMeasure();
        p.click(R.id.btn_edit);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
    }
}
