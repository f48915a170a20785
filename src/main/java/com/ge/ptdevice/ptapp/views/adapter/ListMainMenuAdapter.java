/*
 * Supplies the rows of a two-level expandable main menu with five fixed groups, of which only the
 * first (program) and last (help) have children. Group titles come from the string resource ids in
 * GROUP_NAME, and subtitles come from a string array resource. Child labels come from two more
 * string arrays that the constructor loads once into childName. Each bind sets an accessibility
 * content description by looking the resource id up in a SparseArray. Taps on a group row or a
 * child label go to one ExpandClickListener, which is read when the tap happens, so it can be set
 * at any time.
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
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.utils.FontUtil;

/**
 *
 * 函数描述：扩展列表apapter
 */

public class ListMainMenuAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Subtitle per group, read by position, so the resource array needs an entry for each of the
     * five groups in GROUP_NAME.
     */
    String[] groupIntro;
    /**
     * Child labels per group; only rows 0 and 4 are filled, and the other rows stay null and
     * report no children.
     */
    String[][] childName;

    LayoutInflater inflater;
    /**
     * Fixes the order and count of groups: position 0 is program and 4 is help, and getGroupCount
     * returns this length.
     */
    static final int[] GROUP_NAME = {
            R.string.PROGRAM,
            R.string.MEASURE,
            R.string.LOGS,
            R.string.TRANSMITTER,
            R.string.HELP
    };
    /**
     * Resource ids of each group's children, used only as keys for content descriptions; each
     * filled row must match childName in length and order, because both are indexed by the same
     * childPosition.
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
     * Descriptions keyed by the group's string resource id, so the lookup goes from
     * GROUP_NAME[position] to the id and then through get(id); an id missing here yields null.
     */
    public static final SparseArray<String> SPARSE_LAYOUT_DES = new SparseArray<String>() {{
        put(R.string.PROGRAM, "program");
        put(R.string.MEASURE, "measure");
        put(R.string.LOGS, "logs");
        put(R.string.TRANSMITTER, "Transmitter");
        put(R.string.HELP, "Help");
    }};
    public static final SparseArray<String> SPARSE_LAYOUT_CHILD_DES = new SparseArray<String>() {{
        put(R.string.ch_a_intro, "Set Up Channel A");
        put(R.string.ch_b_intro, "Set Up Channel B");
        put(R.string.Program_Options, "Program Options");
        put(R.string.Unit_Option, "Unit Options");
        put(R.string.About, "About");
        put(R.string.DIAGNOSTICS, "Diagnostics");
        put(R.string.SERVICE_HELP, "Services");
        put(R.string.SPARE_PARTS, "Spare Parts");
        put(R.string.VIDEO, "Videos");
    }};

    private ExpandClickListener expandClickListener;
    FontUtil fontUtil;

    public ListMainMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.groupIntro = context.getResources().getStringArray(R.array.main_menu_list_intro);
        // Sized by GROUP_NAME, so rows 1 to 3 stay null and getChildrenCount treats them as having
        // zero children.
        childName = new String[GROUP_NAME.length][];
        childName[0] = context.getResources().getStringArray(R.array.main_menu_list_child_program);
        childName[4] = context.getResources().getStringArray(R.array.main_menu_list_child_help);
        fontUtil = FontUtil.getInstance(context);
    }

    @Override
    public int getGroupCount() {
        return GROUP_NAME.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, group 2 has a null row and returns 0, while group 4 returns the length of
        // the help string array.
        return childName[groupPosition] != null && childName[groupPosition].length > 0
                ? childName[groupPosition].length
                : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No item objects are exposed; the views read the arrays by position directly.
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
        TextView tv_title, tv_sub_title;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is built once per inflated row and stored as its tag, so recycled rows
            // skip the view lookups and font changes.
            convertView = inflater.inflate(R.layout.item_expand_list_main_menu_group_menu, null);
            holder.view_slide_line = convertView.findViewById(R.id.view_slide_line);
            holder.rl_layoutGroup = (RelativeLayout) convertView.findViewById(R.id.rl_layoutGroup);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);

            fontUtil.changeFontsInspiraBold(holder.tv_title);
            fontUtil.changeFontsInspiraReg(holder.tv_sub_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setContentDescription(SPARSE_LAYOUT_DES.get(GROUP_NAME[groupPosition]));
        // The icon array in IConstant is indexed by the same position, so it needs an entry for
        // each of the five groups.
        holder.iv_icon.setImageResource(IConstant.MAIN_MENU_ICON[groupPosition]);
        holder.tv_title.setText(GROUP_NAME[groupPosition]);
        holder.tv_sub_title.setText(groupIntro[groupPosition]);

        // Transmitter (3) and help (4) show no subtitle; visibility is set in both branches
        // because a recycled row may still carry the other state.
        if (groupPosition == 4 || groupPosition == 3) {
            holder.tv_sub_title.setVisibility(View.GONE);
        } else {
            holder.tv_sub_title.setVisibility(View.VISIBLE);
        }

        final int gPosition = groupPosition;
        // The click is caught on the inner layout and passed to expandClickListener as a group
        // click; if no listener is set, the tap does nothing.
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
            convertView = inflater.inflate(R.layout.item_expand_list_main_menu_child_menu, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            fontUtil.changeFontsInspiraBold(holder.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int gPosition = groupPosition;
        final int cPosition = childPosition;
        // Skips the description lookup for groups with no child ids, where indexing the empty row
        // would fail.
        if (CHILD_NAME[groupPosition].length > 0) {
            convertView.setContentDescription(SPARSE_LAYOUT_CHILD_DES.get(CHILD_NAME[groupPosition][childPosition]));
        }
        // Only groups 0 and 4 have children, so these two branches cover every child row that can
        // be bound.
        if (gPosition == 0) {
            holder.tv_title.setBackgroundResource(R.drawable.drawable_slidemenu_child_program);
        } else if (gPosition == 4) {
            holder.tv_title.setBackgroundResource(R.drawable.drawable_slidemenu_child_help);
        }
        holder.tv_title.setText(childName[groupPosition][childPosition]);
        // The tap is caught on the label itself and reports both the group and the child position.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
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
     * Implemented by the menu's owner; the positions it receives follow the order of GROUP_NAME
     * and CHILD_NAME.
     */
    public interface ExpandClickListener {
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }
}
