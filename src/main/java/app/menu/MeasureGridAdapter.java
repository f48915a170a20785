/*
 * Binds the shared measurement list in PtApplication.arrayMeasure to grid cells, one cell per
 * MeasureItem, showing its channel name, measurement name, formatted value and unit. getView
 * inflates a cell once, caches its child views in a ViewHolder and applies the bold font only at
 * that time. Every later call just rebinds text, text size and enabled state, and each of those is
 * set on both branches so a recycled cell never keeps the previous item's look. Enabled state is
 * set in two passes: first the item's own channel state, then the average-channel rule, which
 * overrides it for channel 2.
 */
package app.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.jjoe64.graphview.GraphView;

import measure.MeasureItem;

public class MeasureGridAdapter extends BaseAdapter {

    final static String TAG = "MeasureGridAdapter";

    Context context;
    LayoutInflater inflater;

    /**
     * Both sizes come from getDimension, which returns pixels already scaled for the screen, so
     * they are later applied with COMPLEX_UNIT_PX despite the Dp in their names.
     */
    float fontDefaultSizeDp;
    float fontTotalizarSizeDp;

    FontManager fontUtil;

    public MeasureGridAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(this.context);
        fontDefaultSizeDp = mContext.getResources().getDimension(R.dimen.font_60dp);
        fontTotalizarSizeDp = mContext.getResources().getDimension(R.dimen.font_30dp);

        fontUtil = FontManager.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells until the list exists; getView
        // indexes the same list directly.
        return PtApplication.arrayMeasure == null ? 0 : PtApplication.arrayMeasure.size();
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_grid_measure, null);
            vh.tv_channel = convertView.findViewById(R.id.tv_channel);
            vh.tv_measure_type = convertView.findViewById(R.id.tv_measure_type);
            vh.tv_measure_type_value = convertView.findViewById(R.id.tv_measure_type_value);
            vh.tv_unit = convertView.findViewById(R.id.tv_unit);
            vh.rl_num = convertView.findViewById(R.id.rl_num);
            vh.rl_graph = convertView.findViewById(R.id.rl_graph);
            vh.graphView = convertView.findViewById(R.id.graphView);

            fontUtil.applyBoldToTextView(vh.tv_channel);
            fontUtil.applyBoldToTextView(vh.tv_measure_type);
            fontUtil.applyBoldToTextView(vh.tv_measure_type_value);
            fontUtil.applyBoldToTextView(vh.tv_unit);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MeasureItem me = PtApplication.arrayMeasure.get(position);

        vh.tv_channel.setText(MeasureItem.channelNames.get(me.getChannel()));
        vh.tv_measure_type.setText(me.getNameResId());

        // format type 0: plain decimal, otherwise scientific notation
        if (me.getDisplayStyle() == 0) {
            vh.tv_measure_type_value.setText(UIUtils.formatFloatFixed(me.getValue(), me.getPrecision()));
        } else {
            final String result = UIUtils.formatScientific(me.getValue(), me.getPrecision());
            vh.tv_measure_type_value.setText(result);
        }
        vh.tv_unit.setText(me.getUnitName());

        // Values longer than 8 characters switch to the smaller font_30dp size: for example
        // "12345.678" has 9 characters and gets it, while "1234.567" has 8 and keeps the font_60dp
        // size.
        if (vh.tv_measure_type_value.getText().length() > 8) {
            vh.tv_measure_type_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontTotalizarSizeDp);
        } else {
            vh.tv_measure_type_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontDefaultSizeDp);
        }

        if (UIUtils.isChannelDisabled(me)) {
            setChannelDisable(vh);
        } else {
            setChannelEnable(vh);
        }

        // Must run after the enable/disable step above, since for channel 2 it replaces whatever
        // that step decided.
        setAVEEnableDisable(me, vh);

        return convertView;
    }

    // the average channel (2) is only enabled when both channel A and B are enabled
    private void setAVEEnableDisable(MeasureItem me, ViewHolder vh) {
        if (me.getChannel() == 2) {
            if (PtApplication.Pt_Channel_A.getEnable() == 1
                    && PtApplication.Pt_Channel_B.getEnable() == 1) {
                setChannelEnable(vh);
            } else {
                setChannelDisable(vh);
            }
        }
    }

    private void setChannelDisable(ViewHolder vh) {
        vh.tv_channel.setEnabled(false);
        vh.tv_measure_type.setEnabled(false);
        vh.tv_measure_type_value.setEnabled(false);
        vh.tv_unit.setEnabled(false);
    }

    private void setChannelEnable(ViewHolder vh) {
        vh.tv_channel.setEnabled(true);
        vh.tv_measure_type.setEnabled(true);
        vh.tv_measure_type_value.setEnabled(true);
        vh.tv_unit.setEnabled(true);
    }

    /**
     * Flips the item's show mode first and then reads it back: mode 0 shows the numeric layout and
     * hides the graph, and any other mode does the reverse.
     */
    private void changeViewType(MeasureItem me, ViewHolder vh) {
        me.changeViewType();
        if (me.getShowMode() == 0) {
            vh.rl_num.setVisibility(View.VISIBLE);
            vh.rl_graph.setVisibility(View.GONE);
        } else {
            vh.rl_num.setVisibility(View.GONE);
            vh.rl_graph.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds a cell's child views so rebinding skips findViewById; it is stored as the cell's tag
     * and read back when the cell is recycled.
     */
    private class ViewHolder {
        TextView tv_channel, tv_measure_type, tv_measure_type_value, tv_unit;
        ImageView iv_show_type;
        RelativeLayout rl_num, rl_graph;
        GraphView graphView;
    }

}
