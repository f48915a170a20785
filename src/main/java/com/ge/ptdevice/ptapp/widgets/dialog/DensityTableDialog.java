/*
 * Shows an editable table of up to ten temperature and density pairs for one of two channels,
 * backed by the energy settings in PtApplication.Pt_Pro_Opt. initParams inflates the layout and
 * builds one DensityRow per table row from the inherited id arrays, and initListeners tags each
 * row's labels. initUi wires the count spinner and each row's tap targets to a numeric keypad. A
 * caller chooses the channel with loadChannel, which caches that channel's count and value lists,
 * and then calls populate to copy them into the rows. saveChannel writes the edited text back only
 * when every row parses, and the spinner count decides how many leading rows are enabled.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.NumberKeyboardManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import channel.ChannelReading;
import channel.ChannelSetting;

import java.util.ArrayList;
import java.util.Iterator;

public class DensityTableDialog extends BaseDialog{

	/**
	 * One DensityRow per table row, added in index order by initParams, so rows.get(i) lines up
	 * with element i of each value list.
	 */
	ArrayList  rows;
	ArrayAdapter spinnerAdapter;

	private Button		cancelButton;
	private Button		okButton;

	private MySpinnerView	tableCountSpinner;

	/**
	 * Number of enabled rows: set by loadChannel (never below 1 there), replaced by each spinner
	 * choice, and stored back by saveChannel.
	 */
	private int selectedCount;
	/**
	 * Temperature entries for the loaded channel, read by index in populate; only loadChannel
	 * assigns this and secondaryValues, so populate needs loadChannel to have run first.
	 */
	ArrayList primaryValues;
	ArrayList secondaryValues;

	private ViewGroup dialogView;

	/**
	 * Channel chosen by loadChannel; only 0 (the A set) and 1 (the B set) select any settings in
	 * loadChannel and saveChannel.
	 */
	private byte	channel;

	public DensityTableDialog(Context context) {
		super(context);
	}

	private void disableAllRows()
	{
		Iterator i = rows.iterator();

		DensityRow row;

		while(i.hasNext())
		{
			row = (DensityRow)i.next();

			if(row == null) continue;

			row.disableRow();
		}
	}

	/**
	 * Enables rows 0 to n-1 and disables the rest, so n = 3 enables rows 0, 1 and 2 and disables
	 * rows 3 to 9. n = 0 takes the separate all-disabled path, a negative n also disables every
	 * row, and an n above valueIndex enables them all.
	 */
	private void setEnabledRowCount(int n)
	{
		DensityRow row;

		if(n == 0)
		{
			disableAllRows();
		}
		else
		{
			for(int i = 0; i < valueIndex; i++)
			{
				row = (DensityRow) rows.get(i);

				if(row == null) continue;

				if(i < n)
				{
					row.enableRow();
				}
				else
				{
					row.disableRow();
				}
			}
		}
	}
	
	/**
	 * Sets both unit labels of every row from PtApplication.MapVnameUname, looked up directly with
	 * the Temperature and Density string resource ids, and makes the labels visible.
	 */
	private void initRowLabels()
	{

		Iterator i = rows.iterator();
		DensityRow row;

		Object unitName;

		while(i.hasNext())
		{
			row = (DensityRow) i.next();

			unitName = PtApplication.MapVnameUname.get(R.string.Temperature);

			row.setTemperatureLabel(unitName);

			unitName = PtApplication.MapVnameUname.get(R.string.Density);

			row.setDensityLabel(unitName);
			row.setTemperatureVisibility(View.VISIBLE);
			row.setDensityVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the string resource id of each column's quantity as the tag of that label; this needs
	 * the rows built by initParams.
	 */
	@Override
	public void initListeners() {
		for(int i = 0; i < valueIndex; i++)
		{
			DensityRow row = (DensityRow) rows.get(i);

			row.setTemperatureTag(R.string.Temperature);
			row.setDensityTag(R.string.Density);
		}
	}

	@Override
	public void initViews() {

	}

	/**
	 * Builds the dialog: the inherited row count and the two label colours, the inflated layout,
	 * one row per index and the content view. rowIndex and columnIndex are used as text colours,
	 * the first for enabled rows and the gray resource for disabled rows.
	 */
	@Override
	public void initParams() {
		valueIndex = 10;

		rowIndex = -1;
		columnIndex = context.getResources().getColor(R.color.ge_gray);

		dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_density_active, null);
		okButton = dialogView.findViewById(R.id.btn_ok);
		cancelButton = dialogView.findViewById(R.id.btn_cancel);

		tableCountSpinner = dialogView.findViewById(R.id.sp_table_enable_count);

		// onItemSelected2 parses the chosen item as an integer, so every entry of numbers1To10
		// must be a numeric string.
		spinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, numbers1To10);
		setSpinnerDropDown(spinnerAdapter);
		tableCountSpinner.setAdapter(spinnerAdapter);

		rows = new ArrayList();

		DensityRow newRow;

		// Row i takes the i-th id from each inherited id array, so each array needs at least
		// valueIndex entries.
		for(int i = 0; i < valueIndex; i++)
		{
			newRow = new DensityRow(dialogView, edDataSourceIds[i], edKFactorIds[i], tvTableRowIds[i],
					tvDataSourceUnitIds[i], tvKFactorUnitIds[i], rlKeyBoardDataSourceIds[i],
					rlKeyBoardKFactorIds[i], i);

			rows.add(newRow);
		}

		// The app typeface is applied to every child of the inflated layout before it becomes the
		// content view.
		FontManager.getInstance(context).applyTypefaceToChildren(dialogView);

		setCanceledOnTouchOutside(false);
		super.setContentView(dialogView);

		// The fields use TYPE_NULL and a custom keypad, so the system soft keyboard is kept hidden
		// when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initUi() {

		tableCountSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

			@Override
			public void onNothingSelected2() {

			}

			@Override
			public void onItemSelected2(int position) {
				// The item text, not its position, becomes the row count; choosing an item reading
				// 4 enables rows 0 to 3 at once.
				selectedCount = Integer.parseInt(tableCountSpinner.getItemContent());

				setEnabledRowCount(selectedCount);
			}
		});

		bindRowClicks();
	}

	/**
	 * Checks all valueIndex rows, including disabled ones past the selected count, and stops at
	 * the first row whose temperature or density text is not a float string. With rows 0 to 2
	 * filled and row 3 empty, it returns false after checking row 3.
	 */
	public boolean allRowsValid()
	{
		boolean allRowsValid = true;
		for(int i = 0; i < valueIndex; i++)
		{
			DensityRow row = (DensityRow) rows.get(i);

			allRowsValid = row.isValid();

			if(allRowsValid == false) break;
		}

		return allRowsValid;
	}

	/**
	 * Caches the chosen channel's count and value lists for populate and logs both stored counts.
	 * A stored count below 1 is raised to 1 and written back to the shared settings at once, even
	 * if the dialog is later cancelled. A channel other than 0 or 1 leaves the earlier count and
	 * lists in place.
	 */
	public void loadChannel(byte channel)
	{
		this.channel = channel;

		LogUtil.error("DialogEditTableDensity", "this.channel = " + this.channel, false );

		Log.e("DialogEditTableDensity", "Density A = " + PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountA());
		Log.e("DialogEditTableDensity", "Density B = " + PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountB());

		if(this.channel == 0)
		{
			selectedCount = PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountA();

			if(selectedCount < 1)
			{
				selectedCount = 1;
				PtApplication.Pt_Pro_Opt.getEnergy().setDensityCountA(selectedCount);
			}

			primaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesA();
			secondaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesA();
		}
		else if(this.channel == 1)
		{
			selectedCount = PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountB();

			if(selectedCount < 1)
			{
				selectedCount = 1;
				PtApplication.Pt_Pro_Opt.getEnergy().setDensityCountB(selectedCount);
			}

			primaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesB();
			secondaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesB();
		}
	}

	/**
	 * Writes the count and every row into the loaded channel's settings, but only after
	 * allRowsValid accepts every row; otherwise nothing is written and false is returned. With a
	 * channel other than 0 or 1 and valid rows, nothing is written but true is still returned.
	 */
	public boolean saveChannel()
	{
		boolean allRowsValid = allRowsValid();

		if(allRowsValid)
		{
			if(channel == 0)
			{
				PtApplication.Pt_Pro_Opt.getEnergy().setDensityCountA(selectedCount);

				for(int i = 0; i < valueIndex; i++)
				{
					DensityRow row = (DensityRow) rows.get(i);

					// The stored lists are indexed like rows, so each needs at least valueIndex
					// entries; the parses below run only after allRowsValid has accepted every
					// row's text.
					ChannelReading primaryValue = (ChannelReading) PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesA().get(i);
					ChannelSetting secondaryValue = (ChannelSetting) PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesA().get(i);

					primaryValue.setValue(Float.parseFloat(row.getTemperatureText())   );
					secondaryValue.setValue(Float.parseFloat(row.getDensityText())  );

					// The updated objects are put back at index i of the lists the getters return.
					PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesA().set(i, primaryValue);
					PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesA().set(i, secondaryValue);
				}

			}
			else if(channel == 1)
			{
				PtApplication.Pt_Pro_Opt.getEnergy().setDensityCountB(selectedCount);

				for(int i = 0; i < valueIndex; i++)
				{
					DensityRow row = (DensityRow) rows.get(i);

					ChannelReading primaryValue = (ChannelReading) PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesB().get(i);
					ChannelSetting secondaryValue = (ChannelSetting) PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesB().get(i);

					primaryValue.setValue(Float.parseFloat(row.getTemperatureText())  );
					secondaryValue.setValue(Float.parseFloat(row.getDensityText()) );

					PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesB().set(i, primaryValue);
					PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesB().set(i, secondaryValue);
				}
			}

			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Holds the views of one table row: a temperature field and a density field, their labels, the
	 * tappable containers that open the keypad, and one keypad shared by both fields.
	 */
	private class DensityRow
	{
		private EditText temperatureEdit;
		private EditText densityEdit;

		TextView indexLabel;
		TextView temperatureLabel;
		TextView densityLabel;

		private RelativeLayout temperatureContainer;
		private RelativeLayout densityContainer;

		private NumberKeyboardManager keypad;

		public DensityRow(ViewGroup root, int temperatureEditId, int densityEditId, int indexLabelId, int temperatureLabelId,
						  int densityLabelId, int temperatureContainerId, int densityContainerId, int index)
		{
			temperatureEdit = root.findViewById(temperatureEditId);
			densityEdit = root.findViewById(densityEditId);
			indexLabel = root.findViewById(indexLabelId);
			temperatureLabel = root.findViewById(temperatureLabelId);
			densityLabel = root.findViewById(densityLabelId);

			temperatureContainer = root.findViewById(temperatureContainerId);
			densityContainer = root.findViewById(densityContainerId);

			// TYPE_NULL keeps the system keyboard from editing the fields, so values arrive only
			// through the keypad callback or setText.
			temperatureEdit.setInputType(InputType.TYPE_NULL);
			densityEdit.setInputType(InputType.TYPE_NULL);

			String baseString = (String) context.getResources().getString(R.string.Temperature);

			// Each container tag is the resource string followed by the one-based row number, so
			// index 0 gets the suffix 1; the click handlers hand this tag to showKeypad.
			temperatureContainer.setTag(baseString + String.valueOf(index+1));

			baseString = (String) context.getResources().getString(R.string.Density);

			densityContainer.setTag(baseString + String.valueOf(index+1));

			keypad = new NumberKeyboardManager();
		}

		public EditText getTemperatureEdit() {
			return temperatureEdit;
		}

		public EditText getDensityEdit() {
			return densityEdit;
		}

		public String getTemperatureText(){ return temperatureEdit.getText().toString();}
		public String getDensityText() { return densityEdit.getText().toString();}

		public RelativeLayout getTemperatureContainer() {
			return temperatureContainer;
		}

		public RelativeLayout getDensityContainer() {
			return densityContainer;
		}

		public NumberKeyboardManager getKeypad() {
			return keypad;
		}

		/**
		 * A row is valid only when both texts pass UIUtils.isFloatString; an empty field fails the
		 * check if isFloatString rejects it.
		 */
		public boolean isValid()
		{
			boolean valueFilled = UIUtils.isFloatString(getTemperatureText()) && 
												UIUtils.isFloatString(getDensityText());
			return valueFilled;
		}

		public void setTemperatureTag(Object value)
		{
			temperatureLabel.setTag(value);
		}

		public void setDensityTag(Object value)
		{
			densityLabel.setTag(value);
		}
		/**
		 * A disabled row turns gray and ignores taps, but its text is kept and is still validated
		 * and saved.
		 */
		public void disableRow()
		{
			temperatureEdit.setEnabled(false);
			densityEdit.setEnabled(false);
			indexLabel.setTextColor(columnIndex);
			temperatureLabel.setTextColor(columnIndex);
			densityLabel.setTextColor(columnIndex);

			temperatureContainer.setClickable(false);
			densityContainer.setClickable(false);
		}

		/**
		 * An enabled row colours its labels with the value in rowIndex and accepts taps again.
		 */
		public void enableRow()
		{

			temperatureEdit.setEnabled(true);
			densityEdit.setEnabled(true);

			indexLabel.setTextColor(rowIndex);
			temperatureLabel.setTextColor(rowIndex);
			densityLabel.setTextColor(rowIndex);

			temperatureContainer.setClickable(true);
			densityContainer.setClickable(true);
		}

		public void setTemperatureLabel(Object text)
		{
			temperatureLabel.setText(String.valueOf(text));
		}

		public void setTemperatureVisibility(int visibility)
		{
			temperatureLabel.setVisibility(visibility);
		}

		public void setDensityLabel(Object text)
		{
			densityLabel.setText(String.valueOf(text));
		}

		public void setDensityVisibility(int visibility)
		{
			densityLabel.setVisibility(visibility);
		}

		public void setTemperatureText(Object text)
		{
			temperatureEdit.setText(String.valueOf(text));
		}

		public void setDensityText(Object text)
		{
			densityEdit.setText(String.valueOf(text));
		}
	}

	/**
	 * Binds each row's two containers to that row's keypad. The field's current text goes into
	 * showKeypad's title argument and the container tag into its oldValue argument, and the field
	 * itself is the target.
	 */
	public void bindRowClicks()
	{
		Iterator i = rows.iterator();

		while(i.hasNext())
		{
			DensityRow row = (DensityRow) i.next();

			RelativeLayout temperatureButton = row.getTemperatureContainer();
			RelativeLayout densityButton = row.getDensityContainer();

			final NumberKeyboardManager keyboard = row.getKeypad();
			final EditText temperatureEdit = row.getTemperatureEdit();
			final EditText densityEdit = row.getDensityEdit();

			temperatureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String channel = String.valueOf(view.getTag());
					showKeypad(keyboard, row.getTemperatureText(), 0, 0, channel, temperatureEdit);
				}
			});

			densityButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String channel = String.valueOf(view.getTag());
					showKeypad(keyboard, row.getDensityText(), 0, 0, channel, densityEdit);
				}
			});
		}
	}

	/**
	 * Initialises the keypad before showing it and giving it a value, and sets the callback before
	 * anchoring it to the dialog view. A non-empty input replaces the target text, an empty one
	 * leaves it unchanged, and the keypad is released after either input or cancel.
	 */
	public void showKeypad(final NumberKeyboardManager keyboard, String title, float x, float y, String oldValue, final EditText target) {
		keyboard.initKeyboard(context, 8 );
		keyboard.showKeyboard( title, x, y );
		keyboard.setValue(oldValue);
		keyboard.setCallback( new NumberKeyboardManager.KeyboardCallback() {
			@Override
			public void onInput( String value ) {
				if( value.length() > 0 )
					target.setText(value);
				keyboard.release();
			}

			@Override
			public void onCancel() {
				keyboard.release();
			}
		} );
		keyboard.showAnchored( dialogView, false );
	}


	/**
	 * This class sets no handler of its own on either button, so the caller's listeners decide
	 * what cancel and OK do.
	 */
	public void setCancelListener(View.OnClickListener listener)
	{
		cancelButton.setOnClickListener(listener);
	}

	public void setOkListener(View.OnClickListener listener)
	{
		okButton.setOnClickListener(listener);
	}

	/**
	 * Copies the cached lists into the rows, then applies the count and the labels; it needs
	 * loadChannel for the count and lists and initParams for the rows. The spinner gets position
	 * selectedCount - 1, so a count of 3 selects the third item. All valueIndex rows receive text,
	 * including those that setEnabledRowCount then disables.
	 */
	public void populate()
	{
		tableCountSpinner.setItemContent(selectedCount - 1);

		DensityRow row;
		for(int i = 0; i < valueIndex; i++)
		{
			row = (DensityRow) rows.get(i);

			ChannelReading primaryValue = (ChannelReading) primaryValues.get(i);
			ChannelSetting secondaryValue = (ChannelSetting) secondaryValues.get(i);

			row.setTemperatureText(primaryValue.getValue());
			row.setDensityText(secondaryValue.getValue());
		}

		setEnabledRowCount(selectedCount);
		initRowLabels();
	}
}
