/*
 * Supplies an expandable help list of six error codes: each group row shows an error's title, and
 * each group has exactly one child row with its problem, cause and action texts. GROUP_NAME,
 * GROUP_DES and CHILD_NAME are parallel arrays read with the same group index, so they must keep
 * the same length and order, while GROUP_NAME's length alone sets the group count. Group and child
 * rows both derive their title by cutting the GROUP_NAME string after its first "1", and both use
 * one ViewHolder type, with group rows filling only tv_title.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontUtil;

public class ListHelpAdapter extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater inflater;

    FontUtil fontUtil;

    static final int[] GROUP_NAME = new int[]{
            R.string.M_ERROR_CHA_LOW_SIGNAL,
            R.string.M_ERROR_CHA_SOUND_SPEED,
            R.string.M_ERROR_CHA_VELOCITY_RANGE,
            R.string.M_ERROR_CHA_SIGNAL_QUALITY,
            R.string.M_ERROR_CHA_AMPLITUDE,
            R.string.M_ERROR_CHA_CYCLE_SKIP
    };

    /**
     * Used as the accessibility content description of each group row, matched to GROUP_NAME by
     * index.
     */
    static final String[] GROUP_DES = new String[]{
            "E1: Low Signal",
            "E2: Sound Speed Error",
            "E3: Velocity Range",
            "E4: Signal Quality",
            "E5: Amplitude Error",
            "E6: Cycle Skip"
    };

    /**
     * Indexed as [group][child][field]; each group holds a single child whose three entries are
     * the problem, cause and action strings, in the order getChildView reads them.
     */
    static final int[][][] CHILD_NAME = new int[][][]{
            {
                    {
                            R.string.e1_problem,
                            R.string.e1_cause,
                            R.string.e1_action
                    }
            },
            {
                    {
                            R.string.e2_problem,
                            R.string.e2_cause,
                            R.string.e2_action
                    }
            },
            {
                    {
                            R.string.e3_problem,
                            R.string.e3_cause,
                            R.string.e3_action
                    }
            },
            {
                    {
                            R.string.e4_problem,
                            R.string.e4_cause,
                            R.string.e4_action
                    }
            },
            {
                    {
                            R.string.e5_problem,
                            R.string.e5_cause,
                            R.string.e5_action
                    }
            },
            {
                    {
                            R.string.e6_problem,
                            R.string.e6_cause,
                            R.string.e6_action
                    }
            }
    };

    public ListHelpAdapter(Context mContext) {
        this.context = mContext;

        fontUtil = FontUtil.getInstance(this.context);

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return GROUP_NAME.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, which is why getChildView only ever reads index 0 of CHILD_NAME's
        // second dimension.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_help_group, null);
            vh.tv_title = convertView.findViewById(R.id.tv_title);

            fontUtil.changeFontsInspiraBold(vh.tv_title);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        convertView.setContentDescription(GROUP_DES[groupPosition]);

        // title is the text following the first "1" and one more character
        final String strSrcRes = context.getResources().getString(GROUP_NAME[groupPosition]);
        // The start index is the position of the first "1" plus 2: for a string "A1 Test" that is
        // 1 + 2 = 3, giving "Test". With no "1", indexOf gives -1 and the cut starts at index 1; a
        // string shorter than the start index throws StringIndexOutOfBoundsException.
        vh.tv_title.setText(strSrcRes.substring(strSrcRes.indexOf("1") + 2, strSrcRes.length()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_help_child, null);
            final ViewGroup vg = (ViewGroup) convertView;
            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.tv_problem = convertView.findViewById(R.id.tv_problem);
            vh.tv_cause = convertView.findViewById(R.id.tv_cause);
            vh.tv_action = convertView.findViewById(R.id.tv_action);

            // The font change is passed the whole inflated row rather than single text views, and
            // the cast requires the layout's root to be a ViewGroup.
            fontUtil.changeFontsInspiraBold(vg);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final String strSrcRes = context.getResources().getString(GROUP_NAME[groupPosition]);
        // Same title derivation as in getGroupView, so a child row repeats its group's title.
        vh.tv_title.setText(strSrcRes.substring(strSrcRes.indexOf("1") + 2, strSrcRes.length()));
        vh.tv_problem.setText(CHILD_NAME[groupPosition][0][0]);
        vh.tv_cause.setText(CHILD_NAME[groupPosition][0][1]);
        vh.tv_action.setText(CHILD_NAME[groupPosition][0][2]);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable; they only display text.
        return false;
    }

    /**
     * Shared by group and child rows; group rows set only tv_title and leave the other fields
     * null.
     */
    private class ViewHolder {
        TextView tv_title, tv_problem, tv_cause, tv_action;
    }

}
