/*
 * Builds the slide menu as an expandable list of five fixed groups whose title, icon, subtitle and
 * children are all looked up by group position. Only groups 0 and 4 have children; their texts
 * come from string arrays loaded in the constructor, while the other slots stay null and report no
 * children. Taps on a group's background layout or on a child title go to the OnMenuClickListener
 * with the positions, so the caller decides what each entry opens. The order of menuTitleIds must
 * match childTitleIds, introTexts and DeviceLookupTables.menuIcons.
 */
package app.menu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class MainMenuAdapter extends BaseExpandableListAdapter {
	
	public interface OnMenuClickListener {
		void onGroupClick(int index);
		void onChildClick(int groupIndex, int index);
	}
	
	/**
	 * Group order; index 0 is the program group and index 4 the help group, which the position
	 * checks below rely on.
	 */
	final static int[] menuTitleIds = new int[] {
		R.string.PROGRAM, R.string.MEASURE, R.string.LOGS, R.string.TRANSMITTER, R.string.HELP
	};
	/**
	 * Child title resources per group, used only to find each child's content description; the
	 * shown text comes from childTexts.
	 */
	final static int[][] childTitleIds = new int[][] {
		{R.string.ch_a_intro, R.string.ch_b_intro, R.string.Program_Options, R.string.Unit_Option}, /* program */
		{}, /* measure */
		{}, /* logs */
		{}, /* transmitter */
		{R.string.About, R.string.DIAGNOSTICS, R.string.SERVICE_HELP, R.string.SPARE_PARTS, R.string.VIDEO} /* help */
	};
	/**
	 * Keyed by group title resource id; the values become content descriptions of group rows.
	 */
	public final static SparseArray groupKeys = new SparseArray<String>() {{
		put(R.string.PROGRAM, "program");
		put(R.string.MEASURE, "measure");
		put(R.string.LOGS, "logs");
		put(R.string.TRANSMITTER, "Transmitter");
		put(R.string.HELP, "Help");
	}};
	/**
	 * Keyed by child title resource id; the values become content descriptions of child rows.
	 */
	public final static SparseArray childDescriptions = new SparseArray<String>() {{
		put(R.string.ch_a_intro, "Set Up Channel A");
		put(R.string.ch_b_intro, "Set Up Channel B");
		put(R.string.Program_Options, "Program Options");
		put(R.string.Unit_Option, "Unit Options");
		put(R.string.About, "About");
		put(R.string.DIAGNOSTICS, "Diagnostics");
		put(R.string.SERVICE_HELP, "Services");
		put(R.string.SPARE_PARTS, "Spare Parts");
		put(R.string.VIDEO, "Videos");
	}};
	
	Context context;
	LayoutInflater inflater;
	String[] introTexts;
	String[][] childTexts;
	FontManager styler;
	private OnMenuClickListener listener;
	
	public MainMenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.introTexts = context.getResources().getStringArray(R.array.main_menu_list_intro);
		// Only slots 0 and 4 are filled; each loaded array must have no more entries than the
		// matching row of childTitleIds, since getChildView indexes that row by child position.
		this.childTexts = new String[menuTitleIds.length][];
		this.childTexts[0] = context.getResources().getStringArray(R.array.main_menu_list_child_program);
		this.childTexts[4] = context.getResources().getStringArray(R.array.main_menu_list_child_help);
		this.styler = FontManager.getInstance(context);
	}
	
	public void setListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final MainMenuViewHolder holder;
		if (convertView == null) {
			holder = new MainMenuViewHolder();
			convertView = inflater.inflate(R.layout.item_expand_list_main_menu_child_menu, null);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			styler.applyBoldToTextView(holder.title);
			convertView.setTag(holder);
		} else {
			holder = (MainMenuViewHolder)convertView.getTag();
		}
		
		int[] tempIds = childTitleIds[groupPosition];
		// Groups with an empty row in childTitleIds get no description, which keeps
		// tempIds[childPosition] in range.
		if (tempIds.length > 0) {
			convertView.setContentDescription((CharSequence)childDescriptions.get(tempIds[childPosition]));
		}
		
		// Only groups 0 and 4 can have children, so only they need a child background.
		if (groupPosition == 0) {
			holder.title.setBackgroundResource(R.drawable.drawable_slidemenu_child_program);
		} else if (groupPosition == 4) {
			holder.title.setBackgroundResource(R.drawable.drawable_slidemenu_child_help);
		}
		holder.title.setText(childTexts[groupPosition][childPosition]);
		// Reset on each bind so a recycled child view reports its current group and child
		// positions.
		holder.title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChildClick(groupPosition, childPosition);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Slots 1 to 3 are null, so those groups report 0; group 4 reports the length of
		// main_menu_list_child_help.
		if (childTexts[groupPosition] != null && childTexts[groupPosition].length > 0) {
			return childTexts[groupPosition].length;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return menuTitleIds.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MainMenuViewHolder holder;
		if (convertView == null) {
			holder = new MainMenuViewHolder();
			convertView = inflater.inflate(R.layout.item_expand_list_main_menu_group_menu, null);
			holder.divider = convertView.findViewById(R.id.view_slide_line);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_layoutGroup);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.subtitle = (TextView)convertView.findViewById(R.id.tv_sub_title);
			styler.applyBoldToTextView(holder.title);
			styler.applyRegularToTextView(holder.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (MainMenuViewHolder)convertView.getTag();
		}
		// Example: group 2 gives R.string.LOGS, whose entry in groupKeys is "logs".
		convertView.setContentDescription((CharSequence)groupKeys.get(menuTitleIds[groupPosition]));
		holder.icon.setImageResource(DeviceLookupTables.menuIcons[groupPosition]);
		holder.title.setText(MainMenuAdapter.menuTitleIds[groupPosition]);
		holder.subtitle.setText(introTexts[groupPosition]);
		// Groups 3 and 4 show a title only; every other group shows its intro text.
		if (groupPosition == 4 || groupPosition == 3) {
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		// The click is taken on the background layout and forwarded with the group position.
		holder.background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGroupClick(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class MainMenuViewHolder {
		RelativeLayout background;
		ImageView icon;
		View divider;
		TextView title;
		TextView subtitle;
	}

}
