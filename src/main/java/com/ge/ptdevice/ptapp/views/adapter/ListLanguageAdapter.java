/*
 * Lists the language names from the language_sort string array and marks one row as selected. The
 * selected index lives in the position field, which starts at 0, and setCurrentPosition changes it
 * and asks the list to redraw. getView compares each row against it to show the check icon and
 * swap the two background colors.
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
import com.ge.ptdevice.ptapp.utils.FontUtil;

public class ListLanguageAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Selected row index; it defaults to 0, so the first language is highlighted until
     * setCurrentPosition is called.
     */
    int position;

    private int ge_gray_black, ge_gray_mid_black;

    String[] arrayLanguage;

    public ListLanguageAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(this.context);

        arrayLanguage = context.getResources().getStringArray(R.array.language_sort);
        ge_gray_black = context.getResources().getColor(R.color.ge_gray_black);
        ge_gray_mid_black = context.getResources().getColor(R.color.ge_gray_mid_black);
    }

    public void setCurrentPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Reads straight from the array, so an index outside 0..getCount()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getCurrentLanguage(int position) {
        return arrayLanguage[position];
    }

    @Override
    public int getCount() {
        return arrayLanguage.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_language, null);
            vh = new ViewHolder();

            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.iv_select = convertView.findViewById(R.id.iv_select);
            vh.rl_item = convertView.findViewById(R.id.rl_item);
            vh.rl_select = convertView.findViewById(R.id.rl_select);

            FontUtil.getInstance(context).changeFontsInspiraBold(vh.tv_title);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_title.setText(arrayLanguage[position]);

        // Both branches set the icon visibility and both backgrounds so a recycled row never keeps
        // the selection look of the row it last showed. The selected row gets ge_gray_mid_black on
        // the row and a transparent select area, and other rows get ge_gray_black on the row and
        // ge_gray_mid_black on the select area.
        if (this.position == position) {
            vh.iv_select.setVisibility(View.VISIBLE);
            vh.iv_select.setImageResource(R.mipmap.ic_blue_check);
            vh.rl_item.setBackgroundColor(ge_gray_mid_black);
            vh.rl_select.setBackgroundColor(Color.TRANSPARENT);
        } else {
            vh.iv_select.setVisibility(View.GONE);
            vh.rl_item.setBackgroundColor(ge_gray_black);
            vh.rl_select.setBackgroundColor(ge_gray_mid_black);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_title;
        ImageView iv_select;
        RelativeLayout rl_item, rl_select;
    }

}
