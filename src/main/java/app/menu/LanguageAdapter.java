/*
 * Shows the language names from the language_sort array, one row each, and highlights the row at
 * selectedIndex with a check icon and swapped background colors. Callers map a chosen row back to
 * its name with getLanguage and mark it with setSelectedIndex, which redraws the list.
 * selectedIndex starts at 0, so the first language is marked until set.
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
import com.ge.ptdevice.ptapp.utils.FontManager;

public class LanguageAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	String[] languages;
	int selectedIndex;
	/**
	 * Resolved once in the constructor, so rows do not look up colors on each bind.
	 */
	private int blackColor, midBlackColor;
	
	public LanguageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.languages = context.getResources().getStringArray(R.array.language_sort);
		blackColor = context.getResources().getColor(R.color.ge_gray_black);
		midBlackColor = context.getResources().getColor(R.color.ge_gray_mid_black);
	}
	
	public String getLanguage(int position) {
		// No bounds check: position must lie within the loaded array.
		return languages[position];
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return languages.length;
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
		LanguageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_language, null);
			holder = new LanguageViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_select);
			holder.itemLayout = convertView.findViewById(R.id.rl_item);
			holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.rl_select);
			FontManager.getInstance(this.context).applyBoldToTextView(holder.title);
			convertView.setTag(holder);
		} else {
			holder = (LanguageViewHolder)convertView.getTag();
		}
		holder.title.setText(languages[position]);
		// Both branches set the icon visibility and both backgrounds, so a recycled row never
		// keeps the look of its previous position; the selected row uses midBlackColor with a
		// transparent select area, others use blackColor with a midBlackColor select area.
		if (this.selectedIndex == position) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.checkIcon.setImageResource(R.mipmap.ic_blue_check);
			holder.itemLayout.setBackgroundColor(midBlackColor);
			holder.selectLayout.setBackgroundColor(Color.TRANSPARENT);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
			holder.itemLayout.setBackgroundColor(blackColor);
			holder.selectLayout.setBackgroundColor(midBlackColor);
		}
		return convertView;
	}
	
	private class LanguageViewHolder {
		TextView title;
		ImageView checkIcon;
		View itemLayout;
		RelativeLayout selectLayout;
	}

}
