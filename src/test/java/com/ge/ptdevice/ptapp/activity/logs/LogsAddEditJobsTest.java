/*
 * Drives the log add and edit screen from a connected start. The helpers open it from the Logs
 * list, set the name, pick dates through the date dialog and then the time dialog, and save
 * expecting a warning. The tests check that a new log is created on the transmitter and that a
 * stopped log's settings load for editing and are written back. They also check that a missing
 * name, a reused name, unset dates or an end before the start are each refused with no register
 * write. Results come from LogsJobsTest's list and from transmitter registers read via
 * MeasureJobsTest.register.
 */
package com.ge.ptdevice.ptapp.activity.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.measure.MeasureJobsTest;
import com.ge.ptdevice.ptapp.views.views.MyEditTimeView;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import host.Program;

/** The LogsAddEdit screen's jobs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class LogsAddEditJobsTest {

    /** Online main menu -> Logs -> Add. */
    static Program openAdd() {
        // Starts from a shown log list, which already holds LOG000, LOG001 and LOG002.
        Program p = LogsJobsTest.openLogs();
        p.click(R.id.btn_add);
        assertEquals(LogsAddEditActivity.class, p.current().getClass());
        return p;
    }

    /**
     * Writes through the inner EditText, as typing into the field would, so the field's own
     * handling of the text applies.
     */
    static void name(Program p, String name) {
        ((MyEditView) p.view(R.id.ed_log_name)).getEditView().setText(name);
    }

    /** Taps the date-time field and picks the day, then the time, as the user does. */
    static void pick(Program p, int field, Calendar when) {
        ((MyEditTimeView) p.view(field)).findViewById(R.id.tv_edit_time).performClick();
        // Each run(300) gives the previous click time to take effect before p.dialog() is read. OK
        // on the date dialog leads to the time dialog.
        p.run(300);
        DatePickerDialog date = (DatePickerDialog) p.dialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate takes, so it is
        // passed unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        p.run(300);
        TimePickerDialog time = (TimePickerDialog) p.dialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        p.run(300);
    }

    /**
     * Relative to the host clock, minutes kept. For example, inHours(1) at 10:20 gives 11:20, and
     * at 23:30 it gives 00:30 the next day.
     */
    static Calendar inHours(int hours) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, hours);
        return when;
    }

    /** Save, then the warning shown must carry this message; OK closes it. */
    static void saveRejected(Program p, int message) {
        p.click(R.id.btn_save);
        Dialog warning = p.dialog();
        assertTrue(warning instanceof AlertDialog);
        // Gathers every text in the dialog's view tree, so the message is found whichever view
        // shows it.
        assertTrue(MeasureJobsTest.texts(warning.getWindow().getDecorView()).contains(p.app.getString(message)));
        ((AlertDialog) warning).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dismissal settle before the caller's next step reads the screen or the dialog.
        p.run(300);
    }

    @Test
    public void addsALogOnTheTransmitter() {
        Program p = openAdd();
        // names hold at most 11 characters
        name(p, "TESTLOG12345678");
        // 15 characters go in and the first 11 are kept, so TESTLOG12345678 becomes TESTLOG1234.
        assertEquals("TESTLOG1234", ((MyEditView) p.view(R.id.ed_log_name)).getEditContent());
        MySpinnerView interval = (MySpinnerView) p.view(R.id.sp_log_interval);
        // The seconds shown for position 1 are parsed and later compared with register 0x1542, so
        // the test does not fix the interval's value.
        interval.getSpinnerView().setSelection(1);
        p.run(200);
        int seconds = Integer.parseInt(interval.getItemContent());
        // Start one hour ahead and end three hours ahead, so the end follows the start and both
        // lie in the future.
        pick(p, R.id.ed_log_start_date, inHours(1));
        pick(p, R.id.ed_log_end_date, inHours(3));
        p.click(R.id.btn_save);
        // Waits both for the return to Logs and for a list that includes the new name.
        LogsJobsTest.runUntil(p, () -> p.current() instanceof LogsActivity && LogsJobsTest.names().contains("TESTLOG1234"));
        assertEquals(LogsActivity.class, p.current().getClass());
        assertTrue(LogsJobsTest.names().contains("TESTLOG1234"));
        // W16 ends with the state entry 5440 = 4 (create)
        assertEquals(4, MeasureJobsTest.register(p, 0x1540));
        // Register 0x1542 is read as a big-endian 32-bit value and must equal the chosen interval
        // in seconds.
        assertEquals(seconds, MeasureJobsTest.register(p, 0x1542));
    }

    @Test
    public void editsAStoppedLog() {
        Program p = LogsJobsTest.openLogs();
        android.widget.ListView list = (android.widget.ListView) p.view(R.id.lv_logs);
        // Builds the row for LOG001, the stopped log, and clicks its own edit button rather than
        // selecting the row.
        list.getAdapter().getView(LogsJobsTest.names().indexOf("LOG001"), null, list).findViewById(R.id.btn_edit).performClick();
        LogsJobsTest.runUntil(p, () -> p.current() instanceof LogsAddEditActivity);
        // R89 until the log state is 2, then R88 reads the log's settings into the screen
        MyEditTimeView start = (MyEditTimeView) p.view(R.id.ed_log_start_date);
        // Done once no dialog is shown and the start field no longer shows the DATE_AND_TIME
        // placeholder, that is, once the log's settings have been read in.
        LogsJobsTest.runUntil(p, () -> p.dialog() == null && !start.getTimeContent().equals(p.app.getString(R.string.DATE_AND_TIME)));
        assertEquals(p.app.getString(R.string.EDIT_LOG), ((android.widget.TextView) p.view(R.id.tv_title)).getText().toString());
        assertEquals("LOG001", ((MyEditView) p.view(R.id.ed_log_name)).getEditContent());
        MySpinnerView interval = (MySpinnerView) p.view(R.id.sp_log_interval);
        // The spinner shows LOG001's stored interval, 30.
        assertEquals("30", interval.getItemContent());
        // Only the shape dd-dd-dddd dd:dd is checked, not the actual start time.
        assertTrue(start.getTimeContent().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        // Position 0 is read back as seconds and compared with register 0x1542 after the update.
        interval.getSpinnerView().setSelection(0);
        p.run(200);
        int seconds = Integer.parseInt(interval.getItemContent());
        // Only the end moves, to five hours ahead; the start read from the log is kept.
        pick(p, R.id.ed_log_end_date, inHours(5));
        p.click(R.id.btn_save);
        // W17, then W15 ending with 5440 = 6 (update); the success message leads back to Logs
        LogsJobsTest.runUntil(p, () -> p.dialog() instanceof AlertDialog);
        assertEquals(6, MeasureJobsTest.register(p, 0x1540));
        assertEquals(seconds, MeasureJobsTest.register(p, 0x1542));
        // Presses OK on the success message; the run after it gives the return to Logs time to
        // finish.
        LogsJobsTest.confirm(p);
        p.run(1000);
        assertEquals(LogsActivity.class, p.current().getClass());
    }

    @Test
    public void rejectsANamelessUndatedReusedOrBackwardLog() {
        Program p = openAdd();
        // The checks are reached in this order: an empty name, a name already listed, unset dates,
        // then an end before the start. Each later step corrects only the cause of the warning
        // before it.
        saveRejected(p, R.string.dlg_msg_log_name_null);
        name(p, "LOG001");
        // LOG001 is on the transmitter's list, so the name counts as reused.
        saveRejected(p, R.string.dlg_msg_log_file_exist_error);
        name(p, "TEST02");
        saveRejected(p, R.string.dlg_msg_input_wrong_date_time);
        pick(p, R.id.ed_log_start_date, inHours(3));
        pick(p, R.id.ed_log_end_date, inHours(1));
        saveRejected(p, R.string.dlg_msg_endDate_after_startDate);
        assertEquals(LogsAddEditActivity.class, p.current().getClass());
        assertTrue(!LogsJobsTest.names().contains("TEST02"));
        // Register 0x1540 stays 0, so no refused save wrote a state entry.
        assertEquals(0, MeasureJobsTest.register(p, 0x1540));
    }
}
