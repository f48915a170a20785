/*
 * Exercises the Logs screen against the connected transmitter, which lists LOG000, LOG001 and
 * LOG002 in states 23, 22 and 21. The helpers open the screen and wait for the first list, read
 * names and states straight from LogsActivity.logsList, select rows and confirm dialogs. The tests
 * cover the periodic refresh, which buttons each state enables, stopping, deleting, and opening a
 * log for edit or add. They also cover loading a finished log into shared storage through a small
 * Downloads provider that records the saved file's name.
 */
package com.ge.ptdevice.ptapp.activity.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Program;

/** The Logs screen's jobs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class LogsJobsTest {

    /** Online main menu -> Logs (group 2), until the first log list (R102, after 5 s) is shown. */
    static Program openLogs() {
        Program p = Program.startConnected();
        p.clickMenu(R.id.ex_list, 2, -1);
        // An empty list means the first list has not arrived, so a non-empty names() marks the
        // screen as ready.
        runUntil(p, () -> !names().isEmpty());
        assertEquals(LogsActivity.class, p.current().getClass());
        return p;
    }

    /** The names the list shows, in order. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        // A null logsList reads as no names instead of throwing.
        if (LogsActivity.logsList != null) {
            for (Object file : LogsActivity.logsList) {
                // Each entry is cast to BasePtFile; an entry of any other type throws
                // ClassCastException.
                names.add(((BasePtFile) file).getFileName());
            }
        }
        return names;
    }

    /**
     * Returns -1 for a name not in the list. Unlike names(), a null logsList throws
     * NullPointerException here.
     */
    static int state(String name) {
        for (Object file : LogsActivity.logsList) {
            if (((BasePtFile) file).getFileName().equals(name)) {
                return ((BasePtFile) file).getState();
            }
        }
        return -1;
    }

    static void select(Program p, String name) {
        // indexOf gives -1 for an unknown name, and that -1 is passed to clickItem as is.
        p.clickItem(R.id.lv_logs, names().indexOf(name));
    }

    static void confirm(Program p) {
        ((AlertDialog) p.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 500 ms of clock lets the confirmed action start before the caller waits on its result.
        p.run(500);
    }

    /** Runs the program until the condition holds (at most 15 s of its clock, three list polls). */
    static void runUntil(Program p, java.util.function.BooleanSupplier condition) {
        // Shares MeasureJobsTest's loop of 250 ms steps. It returns as soon as the condition holds
        // and does not fail when time runs out, so each caller asserts afterwards.
        com.ge.ptdevice.ptapp.activity.measure.MeasureJobsTest.runUntil(p, condition);
    }

    @Test
    public void listsTheTransmitterLogsAndKeepsThemFresh() {
        Program p = openLogs();
        assertEquals(java.util.Arrays.asList("LOG000", "LOG001", "LOG002"), names());
        assertEquals(3, ((ListView) p.view(R.id.lv_logs)).getAdapter().getCount());
        assertEquals(null, p.dialog());
        // Takes the request count now; two more within the wait show that the periodic refresh
        // ran.
        int before = p.bluetooth.getDevice().getRequestCount();
        // R102 again after 5 s: file-list info and the list file
        runUntil(p, () -> p.bluetooth.getDevice().getRequestCount() >= before + 2);
        assertTrue(p.bluetooth.getDevice().getRequestCount() >= before + 2);
    }

    @Test
    public void buttonsFollowTheStateOfTheSelectedLog() {
        Program p = openLogs();
        select(p, "LOG000"); // 23 finished
        assertEquals("23", "" + state("LOG000"));
        // The rule checked across the three states: Stop is off only when the log is finished,
        // Delete is off only while it runs, and Load is on only when it is finished.
        assertFalse(p.view(R.id.btn_stop).isEnabled());
        assertTrue(p.view(R.id.btn_delete).isEnabled());
        assertTrue(p.view(R.id.btn_load).isEnabled());
        select(p, "LOG001"); // 22 stopped
        assertTrue(p.view(R.id.btn_stop).isEnabled());
        assertTrue(p.view(R.id.btn_delete).isEnabled());
        assertFalse(p.view(R.id.btn_load).isEnabled());
        select(p, "LOG002"); // 21 running
        assertTrue(p.view(R.id.btn_stop).isEnabled());
        assertFalse(p.view(R.id.btn_delete).isEnabled());
        assertFalse(p.view(R.id.btn_load).isEnabled());
    }

    @Test
    public void stopsARunningLog() {
        Program p = openLogs();
        select(p, "LOG002");
        p.click(R.id.btn_stop);
        confirm(p);
        // 22 is the state LOG001 shows as stopped, so the running log must read 22 after a later
        // list refresh.
        runUntil(p, () -> state("LOG002") == 22);
        assertEquals(22, state("LOG002"));
        assertEquals(null, p.dialog());
    }

    @Test
    public void deletesALog() {
        Program p = openLogs();
        select(p, "LOG001");
        p.click(R.id.btn_delete);
        confirm(p);
        runUntil(p, () -> !names().contains("LOG001"));
        // The other two logs keep their order.
        assertEquals(java.util.Arrays.asList("LOG000", "LOG002"), names());
        assertEquals(null, p.dialog());
    }

    @Test
    public void opensAStoppedLogForEditing() {
        Program p = openLogs();
        ListView list = (ListView) p.view(R.id.lv_logs);
        int row = names().indexOf("LOG001");
        // Builds LOG001's row view from the adapter and clicks its edit button.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_edit).performClick();
        runUntil(p, () -> p.current() instanceof LogsAddEditActivity);
        assertEquals(LogsAddEditActivity.class, p.current().getClass());
        // Edit mode is chosen by the intent action; opensTheAddScreen checks ACTION_ADD_LOG for
        // the other mode.
        assertEquals("ACTION_EDIT_LOG", p.current().getIntent().getAction());
    }

    /**
     * The tablet's shared storage as Android provides it and Robolectric does not: mounted, with a
     * MediaStore Downloads collection (authority "media") that takes one new file.
     */
    public static class Downloads extends android.content.ContentProvider {
        /**
         * Display name from the last insert, kept static so the test can read it without holding
         * the provider instance.
         */
        static String name;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Keeps only the display name and answers every insert with id 1 appended, so each
            // saved file maps to the one URI the test gives an output stream for.
            name = values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME);
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            // Delete, query and update report nothing done; only insert and getType give answers.
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports the CSV type.
            return "text/csv";
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loadsAFinishedLogIn800BytePieces() throws Exception {
        // Registers the provider under MediaStore's authority, so the app's insert into Downloads
        // reaches it.
        org.robolectric.Robolectric.setupContentProvider(Downloads.class, android.provider.MediaStore.AUTHORITY);
        java.io.ByteArrayOutputStream stored = new java.io.ByteArrayOutputStream();
        // Bytes the app writes to Downloads item 1, the URI insert returns, go into stored for
        // checking.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(android.content.ContentUris.withAppendedId(
                        android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), stored);
        Program p = openLogs();
        select(p, "LOG000");
        // Entry 0 is LOG000 by the list order; its size is what the saved file must match byte for
        // byte.
        int size = ((BasePtFile) LogsActivity.logsList.get(0)).getFileSize();
        p.click(R.id.btn_load);
        // The dialog naming the saved file marks the end of the load.
        runUntil(p, () -> p.dialog() instanceof AlertDialog);
        assertTrue(com.ge.ptdevice.ptapp.activity.measure.MeasureJobsTest.texts(p.dialog().getWindow().getDecorView())
                .contains("LOG000.csv"));
        assertEquals("LOG000.csv", Downloads.name);
        // the 800-byte pieces joined in order: the whole file, every row whole
        String saved = stored.toString("UTF-8");
        // A single dropped or repeated 800-byte piece would change the byte count.
        assertEquals(size, stored.size());
        // trim drops the final CRLF so no empty row is counted; the 61 rows are the header plus 60
        // data rows.
        String[] rows = saved.trim().split("\r\n");
        assertEquals("Time,Velocity(m/s),Volumetric(m3/h),Fwd Total(m3)", rows[0]);
        assertEquals(61, rows.length);
        for (int i = 1; i < rows.length; i++) {
            // Each data row is a timestamp and three decimal numbers. Pieces joined out of order
            // or at the wrong place would break this pattern, and the failing row becomes the
            // assertion message.
            assertTrue(rows[i], rows[i].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,[\\d.]+,[\\d.]+,[\\d.]+"));
        }
        confirm(p);
        assertEquals(null, p.dialog());
    }

    @Test
    public void opensTheAddScreen() {
        Program p = openLogs();
        p.click(R.id.btn_add);
        assertEquals(LogsAddEditActivity.class, p.current().getClass());
        assertEquals("ACTION_ADD_LOG", p.current().getIntent().getAction());
    }
}
