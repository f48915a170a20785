/*
 * Lists the measurements chosen for display, one row each with variable name, channel name, unit
 * and a remove control. Rows are bound straight from the MeasurementSort list, which
 * refreshArraySort swaps in and redraws. A remove tap hands the tapped view to an
 * OnItemRemoveListener, and the row position stored in that view's tag tells the owner which entry
 * to remove. Each bind greys out or enables the row's text by channel state, with an extra rule
 * for the averaging channel that reads both channel settings from PtApplication.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.measurement.MeasurementSort;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.List;

public class ListMeasureEditAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The owner's list itself, not a copy, so later edits to it show only after a redraw such as
     * refreshArraySort.
     */
    List<MeasurementSort> arraySort;
    private OnItemRemoveListener onItemRemoveListener;
    private int position;

    public ListMeasureEditAdapter(Context context, List<MeasurementSort> arraySort) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.arraySort = arraySort;
    }

    public void refreshArraySort(List<MeasurementSort> arraySort) {
        this.arraySort = arraySort;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list would fail here, so the constructor and refreshArraySort need a non-null
        // list.
        return arraySort.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_unit;
        TextView tv_channel;
        RelativeLayout rl_remove;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The holder is created once per inflated row and kept as its tag, so recycled rows
            // reuse the lookups and font changes.
            convertView = inflater.inflate(R.layout.item_list_measure_edit, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_channel = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.rl_remove = (RelativeLayout) convertView.findViewById(R.id.rl_remove);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_title);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_unit);
            FontUtil.getInstance(context).changeFontsInspiraBold(holder.tv_channel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeasurementSort measurementSort = arraySort.get(position);

        holder.tv_title.setText(measurementSort.getVariableName());
        //must specify the resource id
        holder.tv_channel.setText(MeasurementSort.MAP_CHANNEL_NAME.get(measurementSort.getChannel()));
        // The position travels as the remove view's tag, so the listener, which only gets the
        // view, can read which row was tapped; it is rewritten on each bind because a recycled row
        // moves to a new position.
        holder.rl_remove.setTag(position);
        holder.rl_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemRemoveListener != null)
                    onItemRemoveListener.onItemRemoveListener(v);

            }
        });
        holder.tv_unit.setText(measurementSort.getUnit());

        //set disable/enable
        if (UIUtils.isChannelDisable(measurementSort)) {
            // Both branches set the state, since a recycled row may still hold the previous row's
            // enabled state.
            setChannelStatusDisable(holder);
        } else {
            setChannelStatusEnable(holder);
        }
        // Runs after the general check so that, for channel 2, its result replaces the one set
        // just above; for example, with channel A enabled (1) and B disabled, the average row is
        // greyed even if isChannelDisable returned false.
        setAVEEnableDisable(measurementSort, holder);
        return convertView;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    public interface OnItemRemoveListener {
        void onItemRemoveListener(View view);
    }


    // channel 2 is the average channel; it is only enabled when channels A and B are both enabled
    private void setAVEEnableDisable(MeasurementSort sort, ViewHolder holder) {
        // Rows on other channels keep the state getView already set.
        if (sort.getChannel() == 2) {

            if (PtApplication.Pt_Channel_A.getEnable() == 1
                    && PtApplication.Pt_Channel_B.getEnable() == 1) {
                setChannelStatusEnable(holder);
            } else {
                setChannelStatusDisable(holder);
            }
        }
    }

    /**
     * Title, channel and unit always change together, so a row is never partly greyed.
     */
    public void setChannelStatusDisable(ViewHolder holder) {
        holder.tv_title.setEnabled(false);
        holder.tv_channel.setEnabled(false);
        holder.tv_unit.setEnabled(false);
    }

    public void setChannelStatusEnable(ViewHolder holder) {
        holder.tv_title.setEnabled(true);
        holder.tv_channel.setEnabled(true);
        holder.tv_unit.setEnabled(true);
    }
}
