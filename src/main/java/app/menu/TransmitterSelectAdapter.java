/*
 * Lists the Bluetooth devices held by the application-wide PtApplication.My_BlueTooth object and
 * marks connected ones. The adapter keeps no copy of the devices: getCount and getView read
 * getBoundDevices() on every call, so each row reflects the list as it is when bound, and getCount
 * gives 0 while My_BlueTooth is null. Each row shows the device name, and its check icon and two
 * background areas change with whether the device is connected.
 */
package app.menu;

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
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class TransmitterSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Resolved once in the constructor; connected and disconnected rows swap which of the two
     * colors goes to the row and which to the select area.
     */
    private int grayBlackColor, grayMidBlackColor;

    public TransmitterSelectAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        grayBlackColor = context.getResources().getColor(R.color.ge_gray_black);
        grayMidBlackColor = context.getResources().getColor(R.color.ge_gray_mid_black);
    }

    @Override
    public int getCount() {
        // With no Bluetooth helper the list is empty, so getView, which reads My_BlueTooth without
        // a null check, is not reached in that state.
        return null != PtApplication.My_BlueTooth ?
                PtApplication.My_BlueTooth.getBoundDevices().size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TransmitterItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_transmitter_select, null);
            holder = new TransmitterItemHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            FontManager.getInstance(context).applyBoldToTextView(holder.title);
            convertView.setTag(holder);
        } else {
            holder = (TransmitterItemHolder) convertView.getTag();
        }
        if (PtApplication.My_BlueTooth.getBoundDevices().size() > 0) {
            // The list is read by position and each element is cast, so it must hold only
            // BluetoothDeviceInfo objects and position must be below its current size.
            BluetoothDeviceInfo dev = (BluetoothDeviceInfo) PtApplication.My_BlueTooth.getBoundDevices().get(position);
            holder.title.setText(dev.getName());
            // connected device: show the check mark and highlight the row
            if (dev.isConnected()) {
                // Connected row: check shown, row in the lighter gray and select area transparent.
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.mipmap.ic_blue_check);
                holder.rowLayout.setBackgroundColor(grayMidBlackColor);
                holder.selectLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Both branches set the icon and both backgrounds, so a recycled row never keeps
                // the other state; GONE also frees the icon's space.
                holder.checkIcon.setVisibility(View.GONE);
                holder.rowLayout.setBackgroundColor(grayBlackColor);
                holder.selectLayout.setBackgroundColor(grayMidBlackColor);
            }
        }
        return convertView;
    }

    private class TransmitterItemHolder {
        TextView title;
        ImageView checkIcon;
        RelativeLayout rowLayout, selectLayout;
    }
}
