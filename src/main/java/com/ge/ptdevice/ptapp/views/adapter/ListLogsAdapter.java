/*
 * Shows a list of BasePtFile log entries, each row with file name, formatted size, modified time,
 * a state icon, a selection mark and an edit button. The adapter holds the list reference and a
 * selected index, and setLogsArray and setCurrentSelect replace them and trigger a redraw. Only
 * pending files, state 22, show the edit button, and a tap on it is passed by row position to the
 * OnEditListener registered through setOnEditListener.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ListLogsAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Selected row index, 0 until setCurrentSelect is called; getView shows the selection mark
     * only on the row whose position equals it.
     */
    private int position;

    // file state (21 run, 22 pending, 23 finished) -> status icon
    static final HashMap<Byte, Integer> MAP_ICON_STATE = new HashMap<Byte, Integer>() {{
        put((byte) 21, R.mipmap.ic_log_run);
        put((byte) 22, R.mipmap.ic_log_pend);
        put((byte) 23, R.mipmap.ic_log_finish);
    }};

    private OnEditListener onEditListener;

    public interface OnEditListener {
        void onEdit(int position);
    }

    /**
     * Held by reference, so changes made elsewhere to the same list object appear after the next
     * notifyDataSetChanged.
     */
    ArrayList<BasePtFile> arrayList;

    public ListLogsAdapter(Context mContext, ArrayList<BasePtFile> arrayList) {
        this.context = mContext;
        inflater = LayoutInflater.from(this.context);
        this.arrayList = arrayList;
    }

    public void setCurrentSelect(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void setLogsArray(ArrayList<BasePtFile> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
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
            convertView = inflater.inflate(R.layout.item_list_file_logs, null);
            vh = new ViewHolder();

            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.tv_size = convertView.findViewById(R.id.tv_size);
            vh.tv_time = convertView.findViewById(R.id.tv_time);
            vh.iv_select = convertView.findViewById(R.id.iv_select);
            vh.iv_status = convertView.findViewById(R.id.iv_status);
            vh.btn_edit = convertView.findViewById(R.id.btn_edit);

            FontUtil.getInstance(context).changeFontsInspiraBold(vh.tv_title);
            FontUtil.getInstance(context).changeFontsInspiraBold(vh.tv_size);
            FontUtil.getInstance(context).changeFontsInspiraBold(vh.tv_time);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (arrayList.size() > 0) {
            BasePtFile file = arrayList.get(position);

            vh.tv_title.setText(file.getFileName());
            vh.tv_size.setText(UIUtils.formatFileSize(file.getFileSize()));
            // The modified value is first turned into milliseconds by getMillisByLogTime and then
            // formatted for display by getTime.
            vh.tv_time.setText(UIUtils.getTime(UIUtils.getMillisByLogTime(file.getModified())));

            // The state is cast to byte so it boxes to Byte and matches the map keys; an int would
            // box to Integer and never match. A state with no entry clears the status icon.
            if (MAP_ICON_STATE.containsKey((byte) file.getState())) {
                vh.iv_status.setImageResource(MAP_ICON_STATE.get((byte) file.getState()));
                vh.iv_status.setContentDescription(String.valueOf(file.getState()));
            } else {
                vh.iv_status.setImageDrawable(null);
                vh.iv_status.setContentDescription(null);
            }

            // Set on both branches because rows are recycled; a pending file's row reused for a
            // finished file would otherwise keep its edit button.
            if (file.getState() == 22) {
                vh.btn_edit.setVisibility(View.VISIBLE);
            } else {
                vh.btn_edit.setVisibility(View.GONE);
            }

            if (this.position == position) {
                vh.iv_select.setVisibility(View.VISIBLE);
            } else {
                vh.iv_select.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this call's position, and a
            // recycled button therefore reports the row it now shows. The listener field is read
            // at click time, so registering it after the rows are drawn still works.
            vh.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onEditListener != null) onEditListener.onEdit(position);
                }
            });
        }

        return convertView;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    private class ViewHolder {
        TextView tv_title, tv_size, tv_time;
        ImageView iv_select, iv_status;
        Button btn_edit;
    }

}
