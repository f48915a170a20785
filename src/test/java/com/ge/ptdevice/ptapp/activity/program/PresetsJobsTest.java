/*
 * Drives the presets screen end to end under Robolectric. Each test opens channel A's program
 * screen through ProgramScreens.open and presses the presets button. It then acts on the list, the
 * load, save and delete buttons and their dialogs. names reads the preset file names straight from
 * the ListView's adapter, so each assertion checks what the screen shows. The tests expect the
 * device behind Program to start with "Default" as the active preset and "Boiler_Feed" as a second
 * one.
 */
package com.ge.ptdevice.ptapp.activity.program;

import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.CHANNEL_A;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.open;
import static com.ge.ptdevice.ptapp.activity.program.ProgramScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Program;

/** Jobs of the presets screen (Presets), reached from Program ▸ Channel A. */
@RunWith(RobolectricTestRunner.class)
public class PresetsJobsTest {

    /**
     * The list can still be empty when PresetsActivity first appears, so the wait also requires at
     * least one row; without it the first names call could read an empty adapter.
     */
    private static Program openPresets() {
        Program p = open(CHANNEL_A);
        p.click(R.id.btn_presets);
        until(p, () -> p.current() instanceof PresetsActivity && names(p).size() > 0);
        return p;
    }

    /**
     * Casts every adapter item to BasePtFile, so the adapter must hold only preset files; the
     * order follows adapter positions, which the list-equality asserts depend on.
     */
    private static List<String> names(Program p) {
        ListAdapter adapter = ((ListView) p.current().findViewById(R.id.lv_presets)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((BasePtFile) adapter.getItem(i)).getFileName());
        }
        return names;
    }

    /**
     * Presses the positive button of the dialog now shown; it must be an AlertDialog, and a null
     * or other dialog fails the test with an exception.
     */
    private static void confirm(Program p) {
        ((AlertDialog) p.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsTheDevicePresets() {
        Program p = openPresets();
        assertEquals(PresetsActivity.class, p.current().getClass());
        assertEquals(List.of("Default", "Boiler_Feed"), names(p));
    }

    @Test
    public void loadingAPresetMakesItActiveAndRefreshesTheChannel() {
        Program p = openPresets();
        // Selects row 1, "Boiler_Feed", before loading, since load acts on the selected row.
        p.clickItem(R.id.lv_presets, 1);
        p.click(R.id.btn_load);
        confirm(p);
        // Loading returns to ProgramAActivity, and the wait also covers the channel's sound speed
        // field being refreshed to 5800, the value this test expects Boiler_Feed to carry.
        until(p, () -> p.current() instanceof ProgramAActivity
                && Float.parseFloat(((MyEditView) p.view(R.id.ed_pipe_sound_speed)).getEditContent()) == 5800f);
        assertEquals("Boiler_Feed", p.bluetooth.getDevice().getActivePreset());
        assertEquals(ProgramAActivity.class, p.current().getClass());
        assertEquals(5800f, Float.parseFloat(((MyEditView) p.view(R.id.ed_pipe_sound_speed)).getEditContent()), 0f);
    }

    @Test
    public void savingUnderANewNameAddsAPreset() {
        Program p = openPresets();
        p.click(R.id.btn_save);
        Dialog save = p.dialog();
        ((MyEditView) save.findViewById(R.id.ed_name)).getEditView().setText("Site_2");
        save.findViewById(R.id.btn_save_new).performClick();
        // The new preset is appended after the two existing ones, giving three names.
        until(p, () -> names(p).size() == 3);
        assertEquals(List.of("Default", "Boiler_Feed", "Site_2"), names(p));
    }

    @Test
    public void overwritingTheCurrentPresetSavesItUnderItsName() {
        Program p = openPresets();
        p.click(R.id.btn_save);
        p.dialog().findViewById(R.id.btn_overwrite).performClick();
        // The short run lets the confirmation dialog appear before confirm looks it up; the longer
        // run after it lets the save finish.
        p.run(300);
        confirm(p);
        p.run(3000);
        assertNull(p.dialog()); // saved: no refusal shown, the save dialog closed
        assertEquals(List.of("Default", "Boiler_Feed"), names(p));
    }

    @Test
    public void deletesAPresetButNotTheActiveOne() {
        Program p = openPresets();
        ListView list = (ListView) p.current().findViewById(R.id.lv_presets);
        // Builds row 0's view from the adapter and clicks its trash icon; row 0 is "Default".
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_trash).performClick();
        p.run(300);
        assertNull(p.dialog()); // "Default" is the active preset
        // Row 1, "Boiler_Feed", is not active, so deleting it asks for confirmation first.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_trash).performClick();
        confirm(p);
        until(p, () -> names(p).size() == 1);
        assertEquals(List.of("Default"), names(p));
    }
}
