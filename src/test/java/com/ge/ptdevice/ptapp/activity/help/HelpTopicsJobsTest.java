/*
 * Opens Help -> Diagnostics through AboutJobsTest.openHelp, which also checks the screen class. It
 * checks that the web view loaded the bundled help page, that the expandable topic list has
 * groups, that the first group's title reads in full, and that a tap on that group expands it to
 * show children.
 */
package com.ge.ptdevice.ptapp.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.ge.ptdevice.ptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Program;

/** The help topics (Diagnostics) screen's job, from Help -> Diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class HelpTopicsJobsTest {

    @Test
    public void showsTheHelpPageAndOpensAnErrorTopic() {
        Program program = AboutJobsTest.openHelp(1, HelpTopicsActivity.class);

        assertEquals("file:///android_asset/help/help.html",
                shadowOf((WebView) program.view(R.id.wv_help)).getLastLoadedUrl());
        ExpandableListView topics = (ExpandableListView) program.view(R.id.exl_help);
        assertTrue(topics.getExpandableListAdapter().getGroupCount() > 0);
        // Inflates a fresh row for group 0 (convertView null), so its title is read from the
        // adapter and not from whatever the list happens to have laid out.
        android.widget.TextView title = topics.getExpandableListAdapter().getGroupView(0, false, null, topics)
                .findViewById(R.id.tv_title);
        assertEquals("Low signal", title.getText().toString()); // the topic's title shows whole
        // Row 0 of an expandable list is always the first group's header, since nothing sits above
        // it.
        program.clickItem(R.id.exl_help, 0);
        assertTrue(topics.isGroupExpanded(0));
        assertTrue(topics.getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
