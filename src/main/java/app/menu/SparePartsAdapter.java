/*
 * Shows a spare-parts list in which each group row is a part number and expands to exactly one
 * child row holding its description. Both texts come from parallel string-array resources loaded
 * once in the constructor, and group i's child shows partDescriptions[i], so the description array
 * must have at least as many entries as the part number array. Rows only display text; children
 * cannot be selected.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class SparePartsAdapter extends BaseExpandableListAdapter {
    Context context;
    // Group Data
    String[] partNumbers;
    // Child Data
    String[] partDescriptions;
    LayoutInflater inflater;
    FontManager utils;

    public SparePartsAdapter(Context context) {
        this.context = context;
        utils = FontManager.getInstance(this.context);
        inflater = LayoutInflater.from(this.context);
        partNumbers = context.getResources().getStringArray(R.array.array_spare_parts_number);
        partDescriptions = context.getResources().getStringArray(R.array.array_spare_parts_des);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_spare_parts_child, null);
            ViewGroup root = (ViewGroup) convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            // Applies the font to the whole inflated row tree, unlike the group row, which bolds
            // only its title.
            utils.applyTypefaceToChildren(root);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        // childPosition is ignored because each group has one child: group 2, for example, shows
        // the third description.
        holder.titleView.setText(partDescriptions[groupPosition]);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // all the children = 1
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return partNumbers.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        if (convertView == null) {
            holder = new TextViewHolder();
            // Reuses the help group row layout, so part-number rows match the help video rows.
            convertView = inflater.inflate(R.layout.item_expand_list_help_group, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            utils.applyBoldToTextView(holder.titleView);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        // The part number doubles as the content description; both are reset on each bind because
        // recycled rows may show another part.
        convertView.setContentDescription(partNumbers[groupPosition]);
        holder.titleView.setText(partNumbers[groupPosition]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False, so taps on a description row do nothing.
        return false;
    }

    private class TextViewHolder {
        TextView titleView;
    }

}
