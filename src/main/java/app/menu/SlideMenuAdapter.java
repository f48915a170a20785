/*
 * Builds an expandable side menu of five groups whose icon, title id, divider color and content
 * description come from static arrays indexed by group position, while group names and child names
 * are string-array resources. Only groups 0 and 4 get child names; the other entries of childNames
 * stay null and report no children. Row clicks are not left to the list's own callbacks: each bind
 * attaches a click handler that forwards the row's positions to the MenuClickListener given
 * through setListener, and a null listener drops the click.
 */
package app.menu;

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
import com.ge.ptdevice.ptapp.utils.FontManager;

public class SlideMenuAdapter extends BaseExpandableListAdapter {
    Context context;
    // Group Data
    String[] groupNames;
    //Group Style
    static final int groupIcons[] = {R.mipmap.ic_slider_nav2, R.mipmap.ic_slider_nav1, R.mipmap.ic_slider_nav3, R.mipmap.ic_slide_menu1, R.mipmap.ic_slider_nav4};
    /**
     * These arrays hold five entries each, so getGroupView throws for any group position past 4
     * even if the name resource yields more groups.
     */
    static final int groupTitleIds[] = {R.string.PROGRAM, R.string.MEASURE, R.string.LOGS, R.string.TRANSMITTER, R.string.HELP};
    static final int groupColors[] = {R.color.ge_blue, R.color.ge_orange_dark, R.color.ge_red_medium, R.color.ge_green, R.color.ge_purple_medium};
    LayoutInflater inflater;

    //Child Data
    String[][] childNames;
    int[] slideIcons;//Group icon id

    public SlideMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        groupNames = context.getResources().getStringArray(R.array.slide_menu_list_name);
        // The assignment to index 4 below needs the group name resource to hold at least five
        // entries, or it throws.
        childNames = new String[groupNames.length][];
        childNames[0] = context.getResources().getStringArray(R.array.slide_menu_list_child_program);
        childNames[4] = context.getResources().getStringArray(R.array.slide_menu_list_child_help);
        slideIcons = context.getResources().getIntArray(R.array.slide_menu_list_icon);
        purpleColor = context.getResources().getColor(R.color.ge_purple_medium);
        blueColor = context.getResources().getColor(R.color.ge_blue);
    }

    // Stable content descriptions for child items, keyed by title string id
    public static final SparseArray<String> childDescriptions =
            new SparseArray<String>() {{
                // Only ids used in childTitleIds need an entry here; SparseArray.get returns null
                // for a missing key, which leaves the row with no content description.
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

    // Stable content descriptions for group items, keyed by title string id
    public static final SparseArray<String> groupDescriptions =
            new SparseArray<String>() {{
                put(R.string.PROGRAM, "Program");
                put(R.string.MEASURE, "Measure");
                put(R.string.LOGS, "Logs");
                put(R.string.TRANSMITTER, "Transmitter");
                put(R.string.HELP, "Help");
            }};



    //Child Styles
    static final int[][] childTitleIds = {{R.string.ch_a_intro, R.string.ch_b_intro, R.string.Program_Options, R.string.Unit_Option}, {}, {}, {},
            {R.string.About, R.string.DIAGNOSTICS, R.string.SERVICE_HELP, R.string.SPARE_PARTS, R.string.VIDEO}};
    int purpleColor;
    int blueColor;

    /**
     * The click handlers read this field when a row is tapped, not when it is bound, so a listener
     * set after the rows are shown still receives clicks.
     */
    public void setListener(SlideMenuAdapter.MenuClickListener listener) {
        this.listener = listener;
    }

    public interface MenuClickListener {
        public void onGroupClick(int groupPosition);

        public void onChildClick(int groupPosition, int childPosition);
    }

    private MenuClickListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MenuViewHolder holder = null;

        // Child and group rows use different layouts but the same holder class; only the child
        // fields are filled here.
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_slide_menu_child_menu, null);
            holder.childLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layoutChild);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            FontManager.getInstance(context).applyBoldToTextView(holder.title);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // Groups 1 to 3 have empty id rows and no children, so the check skips them; for groups 0
        // and 4 the id row must be at least as long as the child name row. Example: group 4, child
        // 1 gives R.string.DIAGNOSTICS and the description "Diagnostics", while the visible text
        // comes from childNames[4][1].
        final int[] ctitleIds = childTitleIds[groupPosition];
        if (ctitleIds.length > 0) {
            convertView.setContentDescription(childDescriptions.get(ctitleIds[childPosition]));
        }

        //set title
        holder.title.setText(childNames[groupPosition][childPosition]);
        //add background resource
        if (groupPosition == 4)
            holder.childLayout.setBackgroundResource(R.drawable.drawable_slidemenu_child_help);
        else if (groupPosition == 0)
            holder.childLayout.setBackgroundResource(R.drawable.drawable_slidemenu_child_program);
        //onclick listener for child item
        holder.childLayout.setOnClickListener(new View.OnClickListener() {
            // A new handler is attached on every bind, so a recycled row reports the positions it
            // now shows rather than those it was created for.
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onChildClick(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null row (groups 1 to 3) and an empty row both give 0; otherwise the resource array
        // length is the child count.
        String[] child = childNames[groupPosition];
        return (child == null || child.length <= 0) ? 0 : child.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuViewHolder holder = null;
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_slide_menu_group_menu, null);
            holder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layoutGroup);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.divider = convertView.findViewById(R.id.view_slide_line);
            FontManager.getInstance(context).applyBoldToTextView(holder.title);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        // Looks up the description by the group's title id, e.g. position 2 maps to R.string.LOGS
        // and "Logs"; the visible title comes from groupNames instead.
        convertView.setContentDescription(groupDescriptions.get(groupTitleIds[groupPosition]));

        //set icon
        holder.icon.setImageResource(groupIcons[groupPosition]);
        //set title
        holder.title.setText(groupNames[groupPosition]);
        // The color resource is resolved on each bind so a recycled divider takes the color of the
        // group now shown.
        holder.divider.setBackgroundColor(context.getResources().getColor(groupColors[groupPosition]));
        //onclick listener for group item
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGroupClick(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because getGroupId and getChildId return 0 for every row.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A holder only has the fields for the kind of row that created it set; the others stay null.
     */
    private class MenuViewHolder {
        //group
        RelativeLayout groupLayout;
        ImageView icon;
        TextView title;
        View divider;
        //child
        RelativeLayout childLayout;
    }
}
