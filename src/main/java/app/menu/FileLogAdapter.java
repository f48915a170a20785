/*
 * Lists log files, one row per BasePtFile in files, with name, formatted size, modified time, a
 * status icon chosen by the file's state and a check mark on the selected row. Rows whose state is
 * 22 also show an edit button, which reports the row position to the registered
 * OnEditClickListener. setSelectedPosition and setFiles both redraw the list through
 * notifyDataSetChanged.
 */
package app.menu;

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
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FileLogAdapter extends BaseAdapter {
	
	/**
	 * Hash map to store status icons.
	 */
	static final HashMap stateIcons = new HashMap<Byte, Integer>() {{
		put((byte) 21, R.mipmap.ic_log_run);
		put((byte) 22, R.mipmap.ic_log_pend);
		put((byte) 23, R.mipmap.ic_log_finish);
	}};
	
	Context context;
	LayoutInflater inflater;
	ArrayList files;
	/**
	 * Starts at 0, so the first row shows the select icon until setSelectedPosition is called.
	 */
	private int selectedPosition;

	private OnEditClickListener editListener;

	public interface OnEditClickListener {
		void onEditClick(int position);
	}

	
	public FileLogAdapter(Context context, ArrayList files) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = files;
	}
	
	/**
	 * Set selected position and update UI.
	 *
	 * @param selectedPosition selected position.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	public void setFiles(ArrayList files) {
		// Only the reference is stored, so later changes to the passed list appear at the next
		// redraw.
		this.files = files;
		notifyDataSetChanged();
	}

	public void setOnEditClickListener(OnEditClickListener listener) {
		this.editListener = listener;
	}
	
	@Override
	public int getCount() {
		return files.size();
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
		FileLogViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_file_logs, null);
			holder = new FileLogViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.size = (TextView)convertView.findViewById(R.id.tv_size);
			holder.time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.iv_select);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.iv_status);
			holder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
			// Bold is applied only when a row is inflated; recycled rows keep it.
			FontManager.getInstance(this.context).applyBoldToTextView(holder.title);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.size);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.time);
			convertView.setTag(holder);
		} else {
			holder = (FileLogViewHolder)convertView.getTag();
		}
		// With an empty list getCount is 0 and no rows are requested, so this guard only skips
		// binding.
		if (files.size() > 0) {
			BasePtFile file = (BasePtFile)files.get(position);
			holder.title.setText(file.getFileName());
			holder.size.setText(UIUtils.formatByteSize(file.getFileSize()) );
			// The modified string is parsed as a compact date into milliseconds, then formatted
			// with seconds.
			holder.time.setText(UIUtils.formatDateWithSeconds(UIUtils.parseCompactDateMillis(file.getModified())));
			// The state is narrowed to byte to match the map keys. A state outside the map clears
			// the icon.
			if (stateIcons.containsKey(Byte.valueOf((byte)file.getState()))) {
				holder.statusIcon.setImageResource((Integer)stateIcons.get(Byte.valueOf((byte)file.getState())));
				// The description is the numeric state, for example "21" for a running file.
				holder.statusIcon.setContentDescription(String.valueOf(file.getState()));
			} else {
				holder.statusIcon.setImageDrawable(null);
				holder.statusIcon.setContentDescription(null);
			}
			// GONE removes the button from the layout, so other rows have no empty gap where it
			// would be.
			if (file.getState() == 22) {
				holder.editButton.setVisibility(View.VISIBLE);
			} else {
				holder.editButton.setVisibility(View.GONE);
			}
			if (selectedPosition == position) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}

			// A fresh listener is set on every bind, so a recycled row reports its current
			// position rather than the position it was created for.
			holder.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editListener != null) {
						editListener.onEditClick(position);
					}
				}
			});
		}
		return convertView;
	}
	
	private class FileLogViewHolder {
		TextView title;
		TextView size;
		TextView time;
		ImageView statusIcon;
		ImageView selectIcon;
		Button editButton;
	}

}
