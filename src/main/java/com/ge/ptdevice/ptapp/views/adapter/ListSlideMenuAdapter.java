/*
 * Supplies an expandable slide menu with the same five groups as the main menu, each drawn with
 * its own icon, coloured side line and title; only the program and help groups have children.
 * Group count and titles come from a string array resource. Icons, line colours, group ids and
 * child ids come from static arrays indexed by the same position, so the resource array must not
 * hold more entries than they do. Child labels are read once in the constructor, and content
 * descriptions come from SparseArrays keyed by string resource id. Taps on group and child rows go
 * to an ExpandClickListener.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontUtil;

/**
 *
 * 文件：ListSlideMenuAdapter.java
 * 函数描述：扩展列表apapter
 */

public class ListSlideMenuAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Drives getGroupCount and sizes childName, so it needs at least five entries for the writes
     * to rows 0 and 4.
     */
    String[] groupName;
    String[][] childName;

    int[] groupIcon;
    LayoutInflater inflater;
    int colorChildHelp;
    int colorChildProgram;
    /**
     * Colour resource ids per group position, resolved with getColor on each group bind.
     */
    static final int[] LINE_COLOR = {
            R.color.ge_blue,
            R.color.ge_orange_dark,
            R.color.ge_red_medium,
            R.color.ge_green,
            R.color.ge_purple_medium
    };
    /**
     * Icon per group position, in the same order as GROUP_NAME.
     */
    static final int[] ICON_GROUP = {
            R.mipmap.ic_slider_nav2,
            R.mipmap.ic_slider_nav1,
            R.mipmap.ic_slider_nav3,
            R.mipmap.ic_slide_menu1,
            R.mipmap.ic_slider_nav4
    };

    /**
     * Maps a group position to its string resource id, used only as the key for the group
     * description.
     */
    static final int[] GROUP_NAME = {
            R.string.PROGRAM,
            R.string.MEASURE,
            R.string.LOGS,
            R.string.TRANSMITTER,
            R.string.HELP
    };
    /**
     * Used only to pick a child's description; each filled row must match the matching resource
     * array in order and length, because both are indexed by childPosition.
     */
    static final int[][] CHILD_NAME = {
            {
                    R.string.ch_a_intro,
                    R.string.ch_b_intro,
                    R.string.Program_Options,
                    R.string.Unit_Option,
            },
            {
            },
            {
            },
            {
            },
            {
                    R.string.About,
                    R.string.DIAGNOSTICS,
                    R.string.SERVICE_HELP,
                    R.string.SPARE_PARTS,
                    R.string.VIDEO
            }
    };

    /**
     * Child descriptions keyed by string resource id; a lookup for an id missing here returns
     * null.
     */
    public static final SparseArray<String> SPARSE_LAYOUT_CHILD_DES = new SparseArray<String>() {{
        put(R.string.ch_a_intro, "Set Up Channel A");
        put(R.string.ch_b_intro, "Set Up Channel B");
        put(R.string.Program_Options, "Program Options");
        put(R.string.Unit_Option, "Unit Options");
        put(R.string.About, "About");
        put(R.string.Quick_Start_Guide, "Quick Start Guide");
        put(R.string.DIAGNOSTICS, "Diagnostics");
        put(R.string.SERVICE_HELP, "Service");
        put(R.string.SPARE_PARTS, "Spare parts");
        put(R.string.VIDEO, "Videos");
    }};

    /**
     * Group descriptions keyed by the ids in GROUP_NAME.
     */
    public static final SparseArray<String> SPARSE_LAYOUT_GROUP_DES = new SparseArray<String>() {{
        put(R.string.PROGRAM, "Program");
        put(R.string.MEASURE, "Measure");
        put(R.string.LOGS, "Logs");
        put(R.string.TRANSMITTER, "Transmitter");
        put(R.string.HELP, "Help");
    }};

    private ExpandClickListener expandClickListener;

    public ListSlideMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        groupName = context.getResources().getStringArray(R.array.slide_menu_list_name);
        // Rows 1 to 3 are left null, which getChildrenCount reports as zero children.
        childName = new String[groupName.length][];
        childName[0] = context.getResources().getStringArray(R.array.slide_menu_list_child_program);
        childName[4] = context.getResources().getStringArray(R.array.slide_menu_list_child_help);
        groupIcon = context.getResources().getIntArray(R.array.slide_menu_list_icon);
        colorChildHelp = context.getResources().getColor(R.color.ge_purple_medium);
        colorChildProgram = context.getResources().getColor(R.color.ge_blue);
    }

    @Override
    public int getGroupCount() {
        return groupName.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, group 1 (measure) has a null row and returns 0, while group 0 returns the
        // length of the program string array.
        return childName[groupPosition] != null && childName[groupPosition].length > 0
                ? childName[groupPosition].length
                : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No item objects are exposed; all binding reads the arrays by position.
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

    private class ViewHolder {
        RelativeLayout rl_layoutGroup;
        ImageView iv_icon;
        View view_slide_line;
        TextView tv_title;
        RelativeLayout rl_layoutChild;

    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is built once per inflated row and kept as its tag, so recycled rows skip
            // the lookups and the font change.
            convertView = inflater.inflate(R.layout.item_expand_list_slide_menu_group_menu, null);
            holder.rl_layoutGroup = (RelativeLayout) convertView.findViewById(R.id.rl_layoutGroup);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.view_slide_line = convertView.findViewById(R.id.view_slide_line);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looks up the id at this position in GROUP_NAME, then its description; for example,
        // position 2 gives R.string.LOGS and then "Logs".
        convertView.setContentDescription(SPARSE_LAYOUT_GROUP_DES.get(GROUP_NAME[groupPosition]));
        holder.iv_icon.setImageResource(ICON_GROUP[groupPosition]);
        holder.tv_title.setText(groupName[groupPosition]);
        // The side line colour is resolved from its resource id on every bind, so a recycled row
        // takes the colour of its new position.
        holder.view_slide_line.setBackgroundColor(context.getResources().getColor(LINE_COLOR[groupPosition]));

        final int gPosition = groupPosition;
        // The click is caught on the inner layout and passed on as a group click; if no listener
        // is set, the tap does nothing.
        holder.rl_layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandClickListener != null) {
                    expandClickListener.onGroupClick(gPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_slide_menu_child_menu, null);
            holder.rl_layoutChild = (RelativeLayout) convertView.findViewById(R.id.rl_layoutChild);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skips the description lookup for groups with no child ids, where indexing the empty row
        // would fail.
        if (CHILD_NAME[groupPosition].length > 0) {
            convertView.setContentDescription(SPARSE_LAYOUT_CHILD_DES.get(CHILD_NAME[groupPosition][childPosition]));
        }
        holder.tv_title.setText(childName[groupPosition][childPosition]);
        // Only groups 4 and 0 have children, so every child row gets one of these two backgrounds,
        // including recycled rows.
        if (groupPosition == 4) {
            holder.rl_layoutChild.setBackgroundResource(R.drawable.drawable_slidemenu_child_help);
        } else if (groupPosition == 0) {
            holder.rl_layoutChild.setBackgroundResource(R.drawable.drawable_slidemenu_child_program);
        }

        final int gPosition = groupPosition;
        final int cPosition = childPosition;
        // The whole child layout takes the tap, not just the label, and reports both positions.
        holder.rl_layoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandClickListener != null) {
                    expandClickListener.onChildClick(gPosition, cPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setExpandClickListener(ExpandClickListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }


    /**
     * Implemented by the menu's owner; the positions it receives follow the group and child order
     * above.
     */
    public interface ExpandClickListener {
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }
}
