/*
 * Shows the preset files, each row with its name and modified time, marks one row as the current
 * selection and offers a trash action per row. The owner moves the selection with setCurrentSelect
 * and replaces the data with setArrayList, and both redraw the list. Files in state 11 get a
 * connect icon and grey background and never show the selection mark. Tapping the trash or connect
 * icon passes that row's BasePtFile to OnTrashClick.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.StringUtils;

import java.util.ArrayList;

/**
 *
 * 函数描述：presets list
 */

public class ListPresetsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<BasePtFile> arrayList;
    /**
     * Background colour for state-11 rows, resolved once in the constructor.
     */
    private int ge_gray;

    public ListPresetsAdapter(Context context, ArrayList<BasePtFile> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.arrayList = arrayList;
        this.ge_gray = context.getResources().getColor(R.color.ge_gray_dark);
    }

    /**
     * Only the index is stored, so after the list is replaced the same index marks whatever file
     * now sits at that position.
     */
    public void setCurrentSelect(int position) {
        this.position = position;
        this.notifyDataSetChanged();
    }

    public void setArrayList(ArrayList<BasePtFile> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list would fail here, so the constructor and setArrayList need a non-null list.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        RelativeLayout rl_layout;
        RelativeLayout rl_layout1;
        TextView tv_title;
        TextView tv_modify;
        ImageView iv_select;
        ImageView iv_trash;
    }

    /**
     * Index of the selected row; it starts at 0, so the first row shows the mark before
     * setCurrentSelect is ever called.
     */
    private int position;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_file_presets, null);
            holder = new ViewHolder();

            holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            holder.rl_layout1 = (RelativeLayout) convertView.findViewById(R.id.rl_layout1);
            holder.tv_title = (TextView) convertView.findViewById((R.id.tv_title));
            holder.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.iv_trash = (ImageView) convertView.findViewById(R.id.iv_trash);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_title);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_modify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BasePtFile basePtFile = arrayList.get(position);
        holder.tv_title.setText(basePtFile.getFileName());
        holder.tv_modify.setText(StringUtils.getPTFileTime(basePtFile.getModified()));
        holder.iv_trash.setVisibility(View.VISIBLE);

        // files in state 11 show the connect icon instead of the trash icon and cannot be selected
        if (basePtFile.getState() == 11) {
            // Icon and background are set in both branches because a recycled row keeps whatever
            // the last file set.
            holder.iv_trash.setImageResource(R.mipmap.ic_connect);
            holder.rl_layout1.setBackgroundColor(ge_gray);

        } else {
            holder.iv_trash.setImageResource(R.mipmap.ic_trash);
            holder.rl_layout1.setBackgroundColor(Color.BLACK);
        }

        // Example: with position 2 selected, row 2 shows the mark unless its file is in state 11,
        // and every other row hides it.
        if (this.position == position) {
            if (basePtFile.getState() == 11) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }

        // The tag carries the file itself, so the listener gets the BasePtFile rather than a
        // position, and state-11 rows report through the same callback.
        holder.iv_trash.setTag(basePtFile);

        holder.iv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTrashClick != null) {
                    onTrashClick.onTrashClick((BasePtFile) v.getTag());
                }
            }
        });
        return convertView;
    }

    /**
     * Null until set, and taps are ignored while it is null.
     */
    private OnTrashClick onTrashClick;

    public void setOnTrashClick(OnTrashClick onTrashClick) {
        this.onTrashClick = onTrashClick;
    }

    public interface OnTrashClick {
        void onTrashClick(BasePtFile basePtFile);
    }
}
