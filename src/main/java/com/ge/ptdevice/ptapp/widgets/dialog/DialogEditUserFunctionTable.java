/*
 * Edits a user-function table of up to ten X/Y point pairs in a dialog. setCustomDialog inflates
 * the layout and builds one ViewHolder per row. setupClickListener wires the count spinner and
 * each row's tap-to-open numeric keypad. setCurrentTable copies the table's point count and value
 * lists into fields, and setUIContent pushes them into the rows, so that call order matters. The
 * count lives in enable_count and is shared by the spinner callback, the enable/disable pass and
 * the save, and setEditUserFunctionData writes the count and all ten pairs back into the same
 * Table only when every row parses as a number.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.Table;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UtilKeyBoard;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;

public class DialogEditUserFunctionTable extends BaseDialog {
	static final String TAG = "DialogEditUserFunctionTable";

	private ViewGroup viewLayout;
	/**
	 * Number of leading rows that are editable; it comes from the table in setCurrentTable, from
	 * the spinner position afterwards, and is saved as the table's point count.
	 */
	private int enable_count;
	private MySpinnerView sp_table_enable_count;

	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout ll_table;

	ArrayAdapter<String> adapterEnableCount;
	private Table currentTable;

	/**
	 * One holder per row, index 0 to 9 in screen order; filled once in setCustomDialog and read by
	 * index everywhere else, so it must hold max_table_count entries before any other method runs.
	 */
	ArrayList<ViewHolder> arrayRowView;
	/**
	 * X values of the table as returned by getArrayNameValue, read by index 0 to 9 in
	 * setUIContent; arrayYValue plays the same role for the Y column.
	 */
	ArrayList<Float> arrayTableName;
	ArrayList<Float> arrayYValue;

	public DialogEditUserFunctionTable(Context context) {
		super(context);
	}

	public DialogEditUserFunctionTable(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected DialogEditUserFunctionTable(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	public void setCustomDialog() {
		// Fixes the row count at ten; the ID_* arrays are indexed 0 to max_table_count-1 below, so
		// each needs at least this many entries, and the ten setName_/setY calls in
		// setEditUserFunctionData assume the same count.
		max_table_count = 10;
		colorEnable = Color.WHITE;
		colorDisable = mContext.getResources().getColor(R.color.ge_gray);

		// Inflated first because every findViewById here and in ViewHolder searches this tree.
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_user_function_table, null);
		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

		sp_table_enable_count = (MySpinnerView) viewLayout
				.findViewById(R.id.sp_table_enable_count);

		adapterEnableCount = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, ARRAY_USER_ENABLE_COUNT_10);
		setSpinnerDropDownStyle(adapterEnableCount);
		sp_table_enable_count.setAdapter(adapterEnableCount);

		arrayRowView = new ArrayList<ViewHolder>();
		// Row i is bound to the i-th entry of each id array, and passing i lets the holder number
		// its keypad titles from 1.
		for (int i = 0; i < max_table_count; i++) {
			ViewHolder holder = new ViewHolder(viewLayout, ID_DATA_SOURCE[i],
					ID_K_FACTOR[i], ID_TV_NUM[i], ID_TV_DATA_SOURCE_UNIT[i],
					ID_TV_K_FACTOR_UNIT[i], ID_RL_KEYBOARD_DATASOURCE[i],
					ID_RL_KEYBOARD_K_FACTOR[i], i);
			arrayRowView.add(holder);
		}

		FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
		setCanceledOnTouchOutside(false);

		super.setContentView(viewLayout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 不自动打开
	}

	@Override
	public void setKeyBoardParentView() {

	}

	@Override
	public void bindAddress() {

	}

	@Override
	public void getChannelData() {

	}

	@Override
	public void setupClickListener() {
		sp_table_enable_count
				.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

					@Override
					public void onSpinnerItemSelected(int position) {
						// The spinner position doubles as the count: position 3 enables rows 0 to
						// 2 and disables rows 3 to 9.
						enable_count = position;
						setMyEKFatctorRowView_Enable_Disable(enable_count);
					}

					@Override
					public void onSpinnerNothingSelected() {

					}
				});
		// Reads arrayRowView, so setCustomDialog must already have run.
		setKeyBoardParentViewClick();
	}

	public void setKeyBoardParentViewClick() {
		for (int i = 0; i < max_table_count; i++) {
			final ViewHolder holder = arrayRowView.get(i);
			RelativeLayout rl_keyBoard_dataSource = holder
					.getRl_keyBoard_dataSource();
			RelativeLayout rl_keyBoard_k_factor = holder
					.getRl_keyBoard_k_factor();
			final UtilKeyBoard utilKeyBoard = holder.getUtilKeyBoard();
			final EditText ed_dataSource = holder.getEd_DataSource();
			final EditText ed_k_factor = holder.getEd_K_Factor();

			// Taps go to the surrounding layout rather than the EditText, which takes no soft
			// input; the layout's tag is the keypad title, such as the X string followed by 1 for
			// the first row.
			rl_keyBoard_dataSource.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setKeyBoardView(utilKeyBoard, holder.getEd_data_source(),
							0, 0, String.valueOf(v.getTag()), ed_dataSource);
				}
			});

			rl_keyBoard_k_factor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setKeyBoardView(utilKeyBoard, holder.getEd_k_factor(), 0,
							0, String.valueOf(v.getTag()), ed_k_factor);
				}
			});

		}

	}

	/**
	 * Opens the row's numeric keypad preloaded with the field's current text and titled with data;
	 * a and b go straight to setMyKeyboardNumData and are 0 from both callers. On OK a non-empty
	 * result replaces the EditText's text while an empty one leaves it untouched, and the keypad
	 * is released on both OK and cancel.
	 */
	public void setKeyBoardView(final UtilKeyBoard utilKeyBoard, String value,
			float a, float b, String data, final EditText editText) {
		utilKeyBoard.initKeyBoardNum(mContext, 8);
		utilKeyBoard.setMyKeyboardNumData(value, a, b);
		utilKeyBoard.setMyKeyboardNumTitle(data);
		utilKeyBoard.setKeyListener(new UtilKeyBoard.KeyListener() {

			@Override
			public void keyOkListener(String str) {
				if (str.length() > 0)
					editText.setText(str);
				utilKeyBoard.release();
			}

			@Override
			public void keyCancelListener() {
				utilKeyBoard.release();
			}
		});

		utilKeyBoard.showKeyBoardNum(viewLayout, false);
	}

	public Table getCurrentTable() {
		return currentTable;
	}

	/**
	 * Keeps a reference to the table for the later save and copies its point count and value lists
	 * into fields; no views change here, so setUIContent must follow to show them.
	 */
	public void setCurrentTable(Table currentTable) {
		this.currentTable = currentTable;
		enable_count = currentTable.getNumber_data_points();

		arrayTableName = currentTable.getArrayNameValue();
		arrayYValue = currentTable.getArrayYValue();
	}

	public void setUIContent() {
		// Selects the spinner item whose position equals the stored count before the rows are
		// filled.
		sp_table_enable_count.setItemContent(enable_count);

		for (int i = 0; i < max_table_count; i++) {
			ViewHolder holder = arrayRowView.get(i);
			// Both lists must hold at least ten values or get(i) throws; each Float is shown
			// through String.valueOf, so 2.5f appears as "2.5".
			holder.setEd_data_source(arrayTableName.get(i));
			holder.setEd_k_factor(arrayYValue.get(i));
		}

		// Applied after filling, so rows past the count still show their values but greyed and not
		// tappable.
		setMyEKFatctorRowView_Enable_Disable(enable_count);
	}

	private void setMyEKFatctorRowView_Enable_Disable(int point) {
		// Zero disables every row; otherwise rows with index below point are enabled, e.g. point 4
		// enables rows 0 to 3 and disables rows 4 to 9.
		if (point == 0) {
			disableAllMyEKFatctorRowView();
		} else {
			for (int i = 0; i < max_table_count; i++) {
				ViewHolder holder = arrayRowView.get(i);
				if (holder != null) {
					if (i < point)
						holder.setEnable();
					else
						holder.setDisable();
				}
			}
		}
	}

	private void disableAllMyEKFatctorRowView() {
		for (ViewHolder holder : arrayRowView) {
			if (holder != null)
				holder.setDisable();
		}
	}

	public boolean setEditUserFunctionData() {
		// Stays false, leaving the table unchanged, when any row fails validation.
		boolean result = false;
		if (isValidData()) {
			result = true;
			// The count and all ten X and Y pairs are written, rows beyond the count included;
			// isValidData has already checked every row's text with UIUtils.isNumberValue before
			// these Float.parseFloat calls.
			currentTable.setNumber_data_points(enable_count);

			currentTable.setName_1(Float.parseFloat(arrayRowView.get(0)
					.getEd_data_source()));
			currentTable.setName_2(Float.parseFloat(arrayRowView.get(1)
					.getEd_data_source()));
			currentTable.setName_3(Float.parseFloat(arrayRowView.get(2)
					.getEd_data_source()));
			currentTable.setName_4(Float.parseFloat(arrayRowView.get(3)
					.getEd_data_source()));
			currentTable.setName_5(Float.parseFloat(arrayRowView.get(4)
					.getEd_data_source()));
			currentTable.setName_6(Float.parseFloat(arrayRowView.get(5)
					.getEd_data_source()));
			currentTable.setName_7(Float.parseFloat(arrayRowView.get(6)
					.getEd_data_source()));
			currentTable.setName_8(Float.parseFloat(arrayRowView.get(7)
					.getEd_data_source()));
			currentTable.setName_9(Float.parseFloat(arrayRowView.get(8)
					.getEd_data_source()));
			currentTable.setName_10(Float.parseFloat(arrayRowView.get(9)
					.getEd_data_source()));

			currentTable.setY1(Float.parseFloat(arrayRowView.get(0)
					.getEd_k_factor()));
			currentTable.setY2(Float.parseFloat(arrayRowView.get(1)
					.getEd_k_factor()));
			currentTable.setY3(Float.parseFloat(arrayRowView.get(2)
					.getEd_k_factor()));
			currentTable.setY4(Float.parseFloat(arrayRowView.get(3)
					.getEd_k_factor()));
			currentTable.setY5(Float.parseFloat(arrayRowView.get(4)
					.getEd_k_factor()));
			currentTable.setY6(Float.parseFloat(arrayRowView.get(5)
					.getEd_k_factor()));
			currentTable.setY7(Float.parseFloat(arrayRowView.get(6)
					.getEd_k_factor()));
			currentTable.setY8(Float.parseFloat(arrayRowView.get(7)
					.getEd_k_factor()));
			currentTable.setY9(Float.parseFloat(arrayRowView.get(8)
					.getEd_k_factor()));
			currentTable.setY10(Float.parseFloat(arrayRowView.get(9)
					.getEd_k_factor()));

		}
		return result;
	}

	public void setOnPositiveListener(View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(onClickListener);
	}

	public void setOnNegativeListener(View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(onClickListener);
	}

	/**
	 * Bundles the views of one table row: the X and Y edit fields, the row number and unit labels,
	 * the two tappable containers that open the keypad, and a keypad helper owned by this row
	 * alone.
	 */
	private class ViewHolder {

		private RelativeLayout rl_keyBoard_dataSource;
		private RelativeLayout rl_keyBoard_k_factor;
		private EditText ed_data_source;
		private EditText ed_k_factor;

		TextView tv_number;
		TextView tv_data_source_unit;
		TextView tv_k_factor_unit;

		private UtilKeyBoard utilKeyBoard;

		public ViewHolder(ViewGroup viewLayout, int data_source,
				int k_factor, int tv_number, int tv_data_source_unit,
				int tv_k_factor_unit, int rl_keyBoard_dataSource,
				int rl_keyBoard_k_factor, int index) {
			this.ed_data_source = (EditText) viewLayout
					.findViewById(data_source);
			this.ed_k_factor = (EditText) viewLayout.findViewById(k_factor);

			this.tv_number = (TextView) viewLayout.findViewById(tv_number);
			this.tv_data_source_unit = (TextView) viewLayout
					.findViewById(tv_data_source_unit);
			this.tv_k_factor_unit = (TextView) viewLayout
					.findViewById(tv_k_factor_unit);
			this.rl_keyBoard_dataSource = (RelativeLayout) viewLayout
					.findViewById(rl_keyBoard_dataSource);
			this.rl_keyBoard_k_factor = (RelativeLayout) viewLayout
					.findViewById(rl_keyBoard_k_factor);

			// TYPE_NULL keeps the system keyboard from editing the fields, so values arrive only
			// through the numeric keypad opened from the containers.
			ed_data_source.setInputType(InputType.TYPE_NULL);
			ed_k_factor.setInputType(InputType.TYPE_NULL);

			String titleKeyBoardDataSource = mContext.getResources().getString(
					R.string.X);
			String titleKeyBoardKFactor = mContext.getResources().getString(
					R.string.Y);
			// Titles are 1-based: index 0 gets the X string plus "1" and index 9 gets it plus
			// "10"; setKeyBoardParentViewClick reads these tags back as keypad titles.
			this.rl_keyBoard_dataSource.setTag(titleKeyBoardDataSource
					+ String.valueOf(index + 1));
			this.rl_keyBoard_k_factor.setTag(titleKeyBoardKFactor
					+ String.valueOf(index + 1));

			utilKeyBoard = new UtilKeyBoard();

		}

		/**
		 * Turns on both fields and both containers' clicks and paints the labels in colorEnable;
		 * setDisable mirrors every step with false and colorDisable.
		 */
		public void setEnable() {
			ed_data_source.setEnabled(true);
			ed_k_factor.setEnabled(true);

			tv_number.setTextColor(colorEnable);
			tv_data_source_unit.setTextColor(colorEnable);
			tv_k_factor_unit.setTextColor(colorEnable);

			rl_keyBoard_dataSource.setClickable(true);
			rl_keyBoard_k_factor.setClickable(true);
		}

		public void setDisable() {
			ed_data_source.setEnabled(false);
			ed_k_factor.setEnabled(false);

			tv_number.setTextColor(colorDisable);
			tv_data_source_unit.setTextColor(colorDisable);
			tv_k_factor_unit.setTextColor(colorDisable);

			rl_keyBoard_dataSource.setClickable(false);
			rl_keyBoard_k_factor.setClickable(false);
		}

		public void setDataSourceAddress(Object value) {
			this.ed_data_source.setTag(value);
		}

		/**
		 * Casts the tag back to Short, so setDataSourceAddress must have stored a Short; the
		 * k-factor address pair follows the same rule.
		 */
		public short getDataSourceAddress() {
			return (Short) this.ed_data_source.getTag();
		}

		public void setKFactorAddress(Object value) {
			this.ed_k_factor.setTag(value);
		}

		public short getKFactorAddress() {
			return (Short) this.ed_k_factor.getTag();
		}

		public void setEd_data_source(Object data) {
			this.ed_data_source.setText(String.valueOf(data));
		}

		public String getEd_data_source() {
			return this.ed_data_source.getText().toString();
		}

		public void setEd_k_factor(Object data) {
			this.ed_k_factor.setText(String.valueOf(data));
		}

		public String getEd_k_factor() {
			return this.ed_k_factor.getText().toString();
		}

		public void setDataSourceUnitTag(Object data) {
			tv_data_source_unit.setTag(data);
		}

		/**
		 * Unit tags are read back as Integer, so the stored object must be an Integer.
		 */
		public Integer getDataSourceUnitTag() {
			return (Integer) tv_data_source_unit.getTag();
		}

		public void setKFactorUnitTag(Object data) {
			tv_k_factor_unit.setTag(data);
		}

		public Integer getKFactorUnitTag() {
			return (Integer) tv_k_factor_unit.getTag();
		}

		public void setTv_k_factor_unit(Object data) {
			this.tv_k_factor_unit.setText(String.valueOf(data));
		}

		public void setTv_data_source_unit(Object data) {
			this.tv_data_source_unit.setText(String.valueOf(data));
		}

		public void setTv_data_source_unitVisible(int visibale) {
			tv_data_source_unit.setVisibility(visibale);
		}

		public void setTv_k_factor_unitVisible(int visibale) {
			tv_k_factor_unit.setVisibility(visibale);
		}

		/**
		 * A row is valid only when both its X and its Y text pass UIUtils.isNumberValue.
		 */
		public boolean isValidData() {
			boolean result = true;
			if (!UIUtils.isNumberValue(getEd_data_source())
					|| !UIUtils.isNumberValue(getEd_k_factor())) {
				result = false;
			}

			return result;
		}

		public RelativeLayout getRl_keyBoard_dataSource() {
			return rl_keyBoard_dataSource;
		}

		public RelativeLayout getRl_keyBoard_k_factor() {
			return rl_keyBoard_k_factor;
		}

		public EditText getEd_DataSource() {
			return this.ed_data_source;
		}

		public EditText getEd_K_Factor() {
			return this.ed_k_factor;
		}

		public UtilKeyBoard getUtilKeyBoard() {
			return utilKeyBoard;
		}

	}

	/**
	 * Checks rows in order and stops at the first invalid one; all ten rows are checked whatever
	 * enable_count is, so a disabled row with non-numeric text also blocks the save.
	 */
	public boolean isValidData() {
		boolean isValidData = true;
		for (int i = 0; i < max_table_count; i++) {
			ViewHolder holder = arrayRowView.get(i);
			isValidData = holder.isValidData();
			if (!isValidData) {
				break;
			}
		}
		return isValidData;
	}
}
