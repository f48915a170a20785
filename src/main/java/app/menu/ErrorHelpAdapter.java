/*
 * Feeds an expandable list with one group per error and exactly one child row per group. The group
 * row shows a shortened error title, and the child repeats that title above its problem, cause and
 * action texts. All content comes from the three static tables, each indexed by group position, so
 * they must keep the same length and order; getGroupCount takes its count from errorTitleIds.
 * Views are reused through a holder kept in each view's tag.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class ErrorHelpAdapter extends BaseExpandableListAdapter {

	/**
	 * Title string resources, one per group; their order sets the group positions that the other
	 * two tables must follow.
	 */
	final static int[] errorTitleIds = new int[] {
		R.string.M_ERROR_CHA_LOW_SIGNAL,
		R.string.M_ERROR_CHA_SOUND_SPEED,
		R.string.M_ERROR_CHA_VELOCITY_RANGE,
		R.string.M_ERROR_CHA_SIGNAL_QUALITY,
		R.string.M_ERROR_CHA_AMPLITUDE,
		R.string.M_ERROR_CHA_CYCLE_SKIP
	};
	/**
	 * Fixed English labels, used only as content descriptions of group rows, so the description
	 * stays the same in every locale; entry i must describe the same error as errorTitleIds[i].
	 */
	final static String[] errorTitles = new String[] {
		"E1: Low Signal",
		"E2: Sound Speed Error",
		"E3: Velocity Range",
		"E4: Signal Quality",
		"E5: Amplitude Error",
		"E6: Cycle Skip"
	};
	/**
	 * Per group, a single row of three string resources in problem, cause, action order; the
	 * middle dimension has one entry, matching getChildrenCount returning 1.
	 */
	final static int[][][] errorDetailIds = new int[][][]{
		{
			{R.string.e1_problem, R.string.e1_cause, R.string.e1_action}
		},
		{
			{R.string.e2_problem, R.string.e2_cause, R.string.e2_action}
		},
		{
			{R.string.e3_problem, R.string.e3_cause, R.string.e3_action}
		},
		{
			{R.string.e4_problem, R.string.e4_cause, R.string.e4_action}
		},
		{
			{R.string.e5_problem, R.string.e5_cause, R.string.e5_action}
		},
		{
			{R.string.e6_problem, R.string.e6_cause, R.string.e6_action}
		}
	};
	
	Context context;
	FontManager styler;
	LayoutInflater inflater;
	
	public ErrorHelpAdapter(Context context) {
		this.context = context;
		this.styler = FontManager.getInstance(context);
		this.inflater = LayoutInflater.from(this.context);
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ErrorHelpViewHolder holder;
		if (convertView == null) {
			holder = new ErrorHelpViewHolder();
			convertView = inflater.inflate(R.layout.item_expand_list_help_child, null);
			
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.problem = (TextView)convertView.findViewById(R.id.tv_problem);
			holder.cause = (TextView)convertView.findViewById(R.id.tv_cause);
			holder.action = (TextView)convertView.findViewById(R.id.tv_action);
			// The typeface is applied once, when the view is inflated; recycled views keep it.
			styler.applyTypefaceToChildren((ViewGroup)convertView);
			convertView.setTag(holder);
		} else {
			holder = (ErrorHelpViewHolder)convertView.getTag();
		}
		// The text is cut from two characters past the first '1': "CH1 Low signal" gives "Low signal".
		String temp = context.getResources().getString(errorTitleIds[groupPosition]);
		// If the title has no '1', indexOf returns -1 and the cut starts at index 1, dropping only
		// the first character.
		holder.title.setText(temp.substring(temp.indexOf("1") + 2, temp.length()));
		// childPosition is ignored because each group has a single child, so index 0 is always
		// read.
		holder.problem.setText(errorDetailIds[groupPosition][0][0]);
		holder.cause.setText(errorDetailIds[groupPosition][0][1]);
		holder.action.setText(errorDetailIds[groupPosition][0][2]);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One detail row per error, holding all three texts.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return errorTitleIds.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ErrorHelpViewHolder holder;
		if (convertView == null) {
			holder = new ErrorHelpViewHolder();
			convertView = inflater.inflate(R.layout.item_expand_list_help_group, null);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			styler.applyBoldToTextView(holder.title);
			convertView.setTag(holder);
		} else {
			holder = (ErrorHelpViewHolder)convertView.getTag();
		}
		convertView.setContentDescription(errorTitles[groupPosition]);
		String temp = context.getResources().getString(errorTitleIds[groupPosition]);
		// Same trimming as in getChildView, so the group title and child title match.
		holder.title.setText(temp.substring(temp.indexOf("1") + 2, temp.length()));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Every group and child id is 0, so ids cannot be reported as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows only display text; tapping them selects nothing.
		return false;
	}
	
	private class ErrorHelpViewHolder {
		TextView title;
		TextView problem;
		TextView cause;
		TextView action;
	}

}
