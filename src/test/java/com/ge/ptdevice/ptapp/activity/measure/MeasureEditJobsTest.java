/*
 * Exercises the screen that edits which measurements the Measure grid shows. The helpers open it
 * from Measure, set spinners, and add the first channel B measurement not yet listed. The screen's
 * working list is read from its measureList field, while PtApplication.arrayMeasure holds the
 * applied list. The tests check that changes reach arrayMeasure and measure_sort.txt only on OK,
 * that Back discards them, that the list stops at ten without duplicates, and that Reset writes
 * the totalizer reset to the transmitter.
 */
package com.ge.ptdevice.ptapp.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;
import measure.MeasureItem;

/** The MeasureEdit screen's jobs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MeasureEditJobsTest {

    /** Online main menu -> Measure -> Edit. */
    static Program openMeasureEdit() {
        Program p = MeasureJobsTest.openMeasure();
        p.click(R.id.btn_edit);
        assertEquals(MeasureEditActivity.class, p.current().getClass());
        return p;
    }

    static ListView list(Program p) {
        return (ListView) p.view(R.id.lv_measure);
    }

    static void select(Program p, int spinner, int position) {
        ((MySpinnerView) p.view(spinner)).getSpinnerView().setSelection(position);
        // Runs the clock so the new selection is handled before the next step.
        p.run(200);
    }

    /** Picks channel B and the first measurement of it that the list does not show yet, then Add. */
    static MeasureItem addNewMeasurementOfChannelB(Program p) {
        // Position 1 of the channel spinner is channel B, which items report as channel 1.
        select(p, R.id.sp_channel, 1);
        int count = list(p).getAdapter().getCount();
        // Tries measurement positions 0, 1, 2 and so on in turn. Add leaves the count unchanged
        // for a pair already shown, so the loop stops at the first position that grows the list.
        for (int position = 0; list(p).getAdapter().getCount() == count; position++) {
            select(p, R.id.sp_measurement, position);
            p.view(R.id.btn_add).performClick();
            p.run(100);
        }
        // The new item is appended, so it sits at the index equal to the old count.
        return shown(p).get(count);
    }

    /** The list the screen shows. */
    static java.util.List<MeasureItem> shown(Program p) {
        return ((MeasureEditActivity) p.current()).measureList;
    }

    @Test
    public void addsRemovesAndSavesTheMeasureList() {
        Program p = openMeasureEdit();
        int count = PtApplication.arrayMeasure.size();
        MeasureItem added = addNewMeasurementOfChannelB(p);
        assertEquals(1, added.getChannel());
        ListAdapter adapter = list(p).getAdapter();
        MeasureItem removed = shown(p).get(0);
        // Removes row 0 after one item was added, so the count returns to where it started.
        adapter.getView(0, null, list(p)).findViewById(R.id.rl_remove).performClick();
        p.run(200);
        assertEquals(count, list(p).getAdapter().getCount());
        // nothing changes until OK
        assertEquals(removed, PtApplication.arrayMeasure.get(0));
        p.click(R.id.btn_ok);
        p.run(1000);
        assertEquals(MeasureActivity.class, p.current().getClass());
        assertEquals(count, PtApplication.arrayMeasure.size());
        assertFalse(PtApplication.arrayMeasure.contains(removed));
        // The added item ends up last in the applied list, in the same order the screen showed.
        assertEquals(added, PtApplication.arrayMeasure.get(count - 1));
        String saved = FileUtils.readFileDataInDataFolder("measure_sort.txt", p.app);
        // Records are separated by ':', one per measurement. Each starts with the channel and the
        // address, for example "1,<address>," for the channel B item.
        String[] records = saved.split(":");
        assertEquals(count, records.length);
        assertTrue(records[count - 1].startsWith("1," + added.getAddress() + ","));
    }

    @Test
    public void backLeavesTheMeasureListAsItWas() {
        Program p = openMeasureEdit();
        // Copies the list first, because arrayMeasure is the live shared list being compared
        // afterwards.
        java.util.List<MeasureItem> before = new java.util.ArrayList<>(PtApplication.arrayMeasure);
        addNewMeasurementOfChannelB(p);
        p.click(R.id.btn_back);
        assertEquals(MeasureActivity.class, p.current().getClass());
        assertEquals(before, PtApplication.arrayMeasure);
    }

    @Test
    public void holdsAtMostTenMeasurementsEachOnce() {
        Program p = openMeasureEdit();
        // Fills the list up to ten with channel B items.
        while (list(p).getAdapter().getCount() < 10) {
            addNewMeasurementOfChannelB(p);
        }
        assertFalse(p.view(R.id.btn_add).isEnabled());
        // the same measurement of the same channel is not added twice
        MeasureItem last = shown(p).get(9);
        list(p).getAdapter().getView(9, null, list(p)).findViewById(R.id.rl_remove).performClick();
        p.run(200);
        assertTrue(p.view(R.id.btn_add).isEnabled());
        // The measurement spinner still points at the removed item's measurement, so the first Add
        // puts it back. The second Add of the same pair leaves the count as it was.
        select(p, R.id.sp_channel, last.getChannel());
        p.click(R.id.btn_add);
        int nine = list(p).getAdapter().getCount();
        p.click(R.id.btn_add);
        assertEquals(nine, list(p).getAdapter().getCount());
    }

    @Test
    public void resetsTheTotalizerOnTheTransmitter() {
        Program p = openMeasureEdit();
        p.click(R.id.btn_reset);
        // 0x0542 is 1346 in decimal, the register named in the comment below.
        assertEquals(5, MeasureJobsTest.registerWhenWritten(p, 0x0542, 5));
        // login, 1346 = 5, logout (session var 0x0546 = 2: close and save)
        assertEquals(2, MeasureJobsTest.registerWhenWritten(p, 0x0546, 2));
        p.run(500);
        assertEquals(null, p.dialog());
    }
}
