/*
 * Opens Help -> Spare parts and checks that the expandable parts list has at least one group, and
 * that tapping the first group expands it to a non-empty list of parts.
 */
package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The spare parts screen's job, from Help -> Spare parts. */
@RunWith(RobolectricTestRunner.class)
public class SparePartsJobsTest {

    @Test
    public void aPartGroupOpensToItsParts() {
        Program program = AboutJobsTest.openHelp(3, SparePartsActivity.class);
        ExpandableListView parts = (ExpandableListView) program.view(R.id.exl_spare_parts);

        assertTrue(parts.getExpandableListAdapter().getGroupCount() > 0);
        // Row 0 is always the first group's header whatever is expanded, so this click toggles
        // group 0.
        program.clickItem(R.id.exl_spare_parts, 0);
        assertTrue(parts.isGroupExpanded(0));
        assertTrue(parts.getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
