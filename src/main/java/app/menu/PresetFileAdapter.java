/*
 * Lists preset files with name and formatted modification info, marking the selected row and
 * showing an icon at the end of each row. Files with state 11 get the connect icon on a dark gray
 * background and never show the select mark; all other files get the trash icon on black. A tap on
 * that icon passes the row's BasePtFile, held in the icon's tag, to the OnTrashClickListener.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.StringUtil;

import java.util.ArrayList;

public class PresetFileAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	ArrayList files;
	/**
	 * Defaults to 0, so the first row is marked until setSelectedPosition is called.
	 */
	private int selectedPosition;
	private OnTrashClickListener trashListener;
	/**
	 * Resolved once in the constructor and reused for every state 11 row.
	 */
	private int darkGray;
	
	public interface OnTrashClickListener {
		void onTrashClick(BasePtFile file);
	}
	
	public PresetFileAdapter(Context context, ArrayList files) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = files;
		this.darkGray = context.getResources().getColor(R.color.ge_gray_dark);
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	
	public void setOnTrashClickListener(OnTrashClickListener listener) {
		this.trashListener = listener;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the file itself, so list click handlers can read the tapped BasePtFile.
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresetFileViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_file_presets, null);
			holder = new PresetFileViewHolder();
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_layout);
			holder.backgroundLayout = (RelativeLayout)convertView.findViewById(R.id.rl_layout1);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.modifyText = (TextView)convertView.findViewById(R.id.tv_modify);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.iv_select);
			holder.trashIcon = (ImageView)convertView.findViewById(R.id.iv_trash);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.title);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.modifyText);
			convertView.setTag(holder);
		} else {
			holder = (PresetFileViewHolder)convertView.getTag();
		}
		BasePtFile file = (BasePtFile)files.get(position);
		holder.title.setText(file.getFileName());
		// The raw modified string is formatted by StringUtil.formatDeviceInfo before display.
		holder.modifyText.setText(StringUtil.formatDeviceInfo(file.getModified()));


		holder.trashIcon.setVisibility(View.VISIBLE);
		// Both branches set the icon and the background, so recycled rows never keep a previous
		// file's look.
		if (file.getState() == 11) {
			holder.trashIcon.setImageResource(R.mipmap.ic_connect);
			holder.backgroundLayout.setBackgroundColor(darkGray);
		} else {
			holder.trashIcon.setImageResource(R.mipmap.ic_trash);
			holder.backgroundLayout.setBackgroundColor(Color.BLACK);
		}

		// Example: if selectedPosition is 2 and the file at 2 has state 11, the select icon stays
		// hidden.
		if (selectedPosition == position) {
			if (file.getState() == 11) {
				holder.selectIcon.setVisibility(View.GONE);
			} else {
				holder.selectIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}

		// The click handler reads the file from the tag, so a recycled icon always hands over its
		// current file.
		holder.trashIcon.setTag(file);
		holder.trashIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trashListener != null) {
					trashListener.onTrashClick((BasePtFile)v.getTag());
				}
			}
		});
		
		return convertView;
	}
	
	private class PresetFileViewHolder {

		RelativeLayout rootLayout;
		RelativeLayout backgroundLayout;
		TextView title;
		TextView modifyText;
		ImageView trashIcon;
		ImageView selectIcon;
	}

}
