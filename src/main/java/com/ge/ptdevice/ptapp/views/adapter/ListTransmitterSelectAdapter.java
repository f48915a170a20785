/*
 * Backs a list of Bluetooth transmitters whose rows come straight from the shared device list in
 * PtApplication.My_BlueTooth rather than from data held by the adapter. getCount reports zero
 * while that shared object is null. getView reads the device at each position and marks a
 * connected one with a check icon and a swapped pair of background colours. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.PtBlueToothDevice;
import com.ge.ptdevice.ptapp.utils.FontUtil;

public class ListTransmitterSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Both colours are resolved once in the constructor, so getView does not look them up for
     * every row.
     */
    private int ge_gray_black;
    private int ge_gray_mid_black;

    public ListTransmitterSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        ge_gray_black = context.getResources().getColor(R.color.ge_gray_black);
        ge_gray_mid_black = context.getResources().getColor(R.color.ge_gray_mid_black);
    }


    @Override
    public int getCount() {
        // A null My_BlueTooth gives an empty list, so getView, which dereferences it without a
        // check, is not asked for rows then.
        return PtApplication.My_BlueTooth == null ? 0 : PtApplication.My_BlueTooth.getArrayDevice().size();
    }

    @Override
    public Object getItem(int position) {
        // Every row returns null here and 0 from getItemId, so callers must look devices up by
        // position in the shared list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // The row is inflated without a parent, so the root layout parameters from the item
            // XML are not applied.
            convertView = inflater.inflate(R.layout.item_list_transmitter_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            viewHolder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            // The bold font is set only when a row is first inflated, and recycled rows keep it.
            FontUtil.getInstance(context).changeFontsInspiraBold(viewHolder.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position indexes the shared list directly, so that list must not shrink between getCount
        // and this call.
        if (PtApplication.My_BlueTooth.getArrayDevice().size() > 0) {
            PtBlueToothDevice ptBlueToothDevice = PtApplication.My_BlueTooth.getArrayDevice().get(position);
            viewHolder.tv_title.setText(ptBlueToothDevice.getName());
            if (ptBlueToothDevice.isConnect()) {
                viewHolder.iv_select.setVisibility(View.VISIBLE);
                viewHolder.iv_select.setImageResource(R.mipmap.ic_blue_check);
                viewHolder.rl_item.setBackgroundColor(ge_gray_mid_black);
                // A connected row uses the mid colour for the item and a transparent (0) select
                // area, and a disconnected row uses the reverse pair. Both branches set every
                // property a recycled row may carry over.
                viewHolder.rl_select.setBackgroundColor(0);
            } else {
                viewHolder.iv_select.setVisibility(View.GONE);
                viewHolder.rl_item.setBackgroundColor(ge_gray_black);
                viewHolder.rl_select.setBackgroundColor(ge_gray_mid_black);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_title;
        RelativeLayout rl_item;
        ImageView iv_select;
        RelativeLayout rl_select;
    }

}
