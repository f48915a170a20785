/*
 * Lists MeasureItem entries for editing, one row each with name, channel label, unit and a remove
 * area. A row is first enabled or disabled by UIUtils.isChannelDisabled; for items whose channel
 * is 2, updateEnabledState then overrides that choice based on whether both Pt_Channel_A and
 * Pt_Channel_B are enabled. Remove taps go to OnRemoveClickListener with the remove view, whose
 * tag holds the row position.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.List;

import measure.MeasureItem;

public class MeasureEditAdapter extends BaseAdapter {

	private OnRemoveClickListener listener;
	Context context;
	LayoutInflater inflater;
	List items;

	public interface OnRemoveClickListener {
		void onRemoveClick(View view);
	}

	public MeasureEditAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	// Items of type 2 are only editable while both channels are enabled
	private void updateEnabledState(MeasureItem item, MeasureEditViewHolder holder) {
		// Other types keep the state already set from UIUtils.isChannelDisabled in getView.
		if (item.getChannel() != 2) {
			// Items on any other channel keep the enabled state already chosen in getView.
			return;
		}
		if (PtApplication.Pt_Channel_A.getEnable() == 1 
				&& PtApplication.Pt_Channel_B.getEnable() == 1) {
			// Both enable flags must equal 1; any other value on either channel disables the row.
			enableViews(holder);
		} else {
			disableViews(holder);
		}
	}
	
	public void setItems(List items) {
		this.items = items;
		// Only the reference is kept, so the adapter reads the caller's list from here on.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Only the three text views change; the remove area stays clickable in both states.
	 */
	public void disableViews(MeasureEditViewHolder holder) {
		holder.title.setEnabled(false);
		holder.channel.setEnabled(false);
		holder.unit.setEnabled(false);
	}

	public void enableViews(MeasureEditViewHolder holder) {
		holder.title.setEnabled(true);
		holder.channel.setEnabled(true);
		holder.unit.setEnabled(true);
	}
	
	public void setOnRemoveClickListener(OnRemoveClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		MeasureEditViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_measure_edit, null);
			holder = new MeasureEditViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.unit = (TextView)convertView.findViewById(R.id.tv_unit);
			holder.channel = (TextView)convertView.findViewById(R.id.tv_channel);
			holder.removeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_remove);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.title);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.unit);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.channel);
			convertView.setTag(holder);
		} else {
			holder = (MeasureEditViewHolder)convertView.getTag();
		}
		final MeasureItem item = (MeasureItem)items.get(position);
		holder.title.setText(item.getName());
		// The channel byte is looked up in MeasureItem.channelNames to get the label's string
		// resource id.
		holder.channel.setText(((Integer)MeasureItem.channelNames.get(Byte.valueOf(item.getChannel()))).intValue());
		// The listener receives only the view, so the row position travels in its tag; it is reset
		// on every bind because views are recycled.
		holder.removeLayout.setTag(Integer.valueOf(position));
		holder.removeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemoveClick(v);
				}
			}
		});
		holder.unit.setText(item.getUnitName());
		// When isChannelDisabled returns true the row is disabled.
		if (UIUtils.isChannelDisabled(item)) {
			disableViews(holder);
		} else {
			enableViews(holder);
		}
		// Runs after the general check so that, for channel 2 items, the state of both channels
		// decides.
		updateEnabledState(item, holder);
		return convertView;
	}
	
	private class MeasureEditViewHolder {
		TextView title;
		TextView unit;
		TextView channel;
		RelativeLayout removeLayout;
	}

}
