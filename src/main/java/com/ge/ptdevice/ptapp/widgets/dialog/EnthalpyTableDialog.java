/*
 * Shows an editable table of up to ten temperature and enthalpy pairs backed by the enthalpy table
 * in PtApplication.Pt_Pro_Opt's energy settings. initParams builds one EnthalpyRow per table row,
 * initListeners stores string resource ids as label tags, and initUi wires the count spinner and
 * the numeric keypad. loadValues caches the stored count and lists, and populate copies them into
 * the rows and looks up the unit labels through the tags. saveValues writes the edited text back
 * only when every row parses. The second column reuses the density-named fields and methods for
 * enthalpy values.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.text.InputType;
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
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.NumberKeyboardManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import channel.ChannelAlarm;
import channel.ChannelReading;

import java.util.ArrayList;
import java.util.Iterator;

public class EnthalpyTableDialog extends BaseDialog{

	/**
	 * Row i pairs with element i of both value lists; initParams adds the rows in index order.
	 */
	ArrayList rows;
	ArrayAdapter spinnerAdapter;

	private Button cancelButton;
	private Button okButton;

	private MySpinnerView	tableCountSpinner;
	/**
	 * Enabled row count: read from the settings in initViews and loadValues, replaced by spinner
	 * choices, and saved by saveValues.
	 */
	private int	selectedCount;
	ArrayList primaryValues;
	ArrayList secondaryValues;

	private ViewGroup dialogView;

	public EnthalpyTableDialog(Context context) {
		super(context);
	}

	private void disableAllRows()
	{
		Iterator i = rows.iterator();

		EnthalpyRow row;

		while(i.hasNext())
		{
			row = (EnthalpyRow)i.next();

			if(row == null) continue;

			row.disableRow();
		}
	}

	private void setEnabledRowCount(int n)
	{
		EnthalpyRow row;

		if(n == 0)
		{
			disableAllRows();
		}
		else
		{
			for(int i = 0; i < valueIndex; i++)
			{
				row = (EnthalpyRow) rows.get(i);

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
	 * Looks up each unit label with the resource id stored as that label's tag, so initListeners
	 * must have tagged the rows before this runs. The first column uses the Temperature id and the
	 * second uses the Custom_Cp id.
	 */
	private void initRowLabels()
	{

		Iterator i = rows.iterator();
		EnthalpyRow row;

		Object unitName;

		while(i.hasNext())
		{
			row = (EnthalpyRow) i.next();

			unitName = PtApplication.MapVnameUname.get(row.getTemperatureTag());

			row.setTemperatureLabel(unitName);

			unitName = PtApplication.MapVnameUname.get(row.getDensityTag());


			row.setDensityLabel(unitName);

			row.setTemperatureVisibility(View.VISIBLE);
			row.setDensityVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the tags that initRowLabels reads back: the Temperature id on the first label and the
	 * Custom_Cp id on the second.
	 */
	@Override
	public void initListeners() {
		for(int i = 0; i < valueIndex; i++)
		{
			EnthalpyRow row = (EnthalpyRow) rows.get(i);

			row.setTemperatureTag(R.string.Temperature);
			row.setDensityTag(R.string.Custom_Cp);
		}

	}

	@Override
	public void initViews() {
		// Reads the stored count without the lower bound of 1 that loadValues applies.
		selectedCount = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCount();
	}

	/**
	 * Builds the dialog and its rows; rowIndex and columnIndex hold the label colours for enabled
	 * and disabled rows.
	 */
	@Override
	public void initParams() {
		valueIndex = 10;

		rowIndex = -1;
		columnIndex = context.getResources().getColor(R.color.ge_gray);

		dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_enthpy_table, null);
		okButton = dialogView.findViewById(R.id.btn_ok);
		cancelButton = dialogView.findViewById(R.id.btn_cancel);

		tableCountSpinner = dialogView.findViewById(R.id.sp_table_enable_count);

		// The spinner uses the app's own item layout; each item must parse as an integer in
		// onItemSelected2.
		spinnerAdapter = new ArrayAdapter(getContext(), R.layout.item_spin_text_view, numbers1To10);
		setSpinnerDropDown(spinnerAdapter);
		tableCountSpinner.setAdapter(spinnerAdapter);

		rows = new ArrayList();

		EnthalpyRow newRow;

		// Each inherited id array needs at least valueIndex entries, one per row.
		for(int i = 0; i < valueIndex; i++)
		{
			newRow = new EnthalpyRow(dialogView, edDataSourceIds[i], edKFactorIds[i], tvTableRowIds[i],
					tvDataSourceUnitIds[i], tvKFactorUnitIds[i], rlKeyBoardDataSourceIds[i],
					rlKeyBoardKFactorIds[i], i);

			rows.add(newRow);
		}

		FontManager.getInstance(context).applyTypefaceToChildren(dialogView);

		setCanceledOnTouchOutside(false);
		super.setContentView(dialogView);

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
				// The parsed item text becomes the new row count and is applied to the row states
				// at once.
				selectedCount = Integer.parseInt(tableCountSpinner.getItemContent());

				setEnabledRowCount(selectedCount);
			}
		});

		bindRowClicks();
	}

	/**
	 * Scans every row, disabled ones too, and stops at the first failure, so one empty cell
	 * anywhere blocks saving.
	 */
	public boolean allRowsValid()
	{
		boolean allRowsValid = true;
		for(int i = 0; i < valueIndex; i++)
		{
			EnthalpyRow row = (EnthalpyRow) rows.get(i);

			allRowsValid = row.isValid();

			if(allRowsValid == false) break;
		}

		return allRowsValid;
	}

	/**
	 * Saves the count and all valueIndex rows into the enthalpy lists only when allRowsValid
	 * passes; otherwise it returns false and changes nothing.
	 */
	public boolean saveValues()
	{
		boolean allRowsValid = allRowsValid();

		if(allRowsValid)
		{
			PtApplication.Pt_Pro_Opt.getEnergy().setEnthalpyCount(selectedCount);

			for(int i = 0; i < valueIndex; i++)
			{
				EnthalpyRow row = (EnthalpyRow) rows.get(i);

				// The stored lists are read again through the getters rather than the cached
				// fields, and each needs at least valueIndex entries; parsing relies on the
				// validity check just made.
				ChannelReading primaryValue = (ChannelReading) PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyTemperatures().get(i);
				ChannelAlarm secondaryValue = (ChannelAlarm) PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyValues().get(i);

				primaryValue.setValue(Float.parseFloat(row.getTemperatureText())  );
				secondaryValue.setValue(Float.parseFloat(row.getDensityText()) );

				PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyTemperatures().set(i, primaryValue);
				PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyValues().set(i, secondaryValue);
			}

			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Must run before populate, which reads the count and lists cached here. A stored count below
	 * 1 becomes 1 and is written back immediately, so a stored 0 stays 1 even if the dialog is
	 * cancelled.
	 */
	public void loadValues()
	{
		selectedCount = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCount();

		if(selectedCount < 1)
		{
			selectedCount = 1;
			PtApplication.Pt_Pro_Opt.getEnergy().setEnthalpyCount(selectedCount);
		}

		primaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyTemperatures();
		secondaryValues = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyValues();


	}

	/**
	 * Views of one row; the density-named fields and methods hold the enthalpy column. The tag
	 * getters cast to Integer, which matches the resource ids that initListeners stores.
	 */
	private class EnthalpyRow
	{
		private EditText temperatureEdit;
		private EditText densityEdit;

		TextView indexLabel;
		TextView temperatureLabel;
		TextView densityLabel;

		private RelativeLayout temperatureContainer;
		private RelativeLayout densityContainer;

		private NumberKeyboardManager keypad;

		public EnthalpyRow(ViewGroup root, int temperatureEditId, int densityEditId, int indexLabelId, int temperatureLabelId,
                           int densityLabelId, int temperatureContainerId, int densityContainerId, int index)
		{
			temperatureEdit = root.findViewById(temperatureEditId);
			densityEdit = root.findViewById(densityEditId);
			indexLabel = root.findViewById(indexLabelId);
			temperatureLabel = root.findViewById(temperatureLabelId);
			densityLabel = root.findViewById(densityLabelId);

			temperatureContainer = root.findViewById(temperatureContainerId);
			densityContainer = root.findViewById(densityContainerId);

			temperatureEdit.setInputType(InputType.TYPE_NULL);
			densityEdit.setInputType(InputType.TYPE_NULL);

			String baseString = (String) context.getResources().getString(R.string.Temperature);

			temperatureContainer.setTag(baseString + String.valueOf(index+1));

			// The second container's tag is the ENTHALPY string plus the one-based row number.
			baseString = (String) context.getResources().getString(R.string.ENTHALPY);

			densityContainer.setTag(baseString + String.valueOf(index+1));

			keypad = new NumberKeyboardManager();
		}

		/**
		 * Returns the resource id stored by initListeners; before that the tag is null.
		 */
		public Integer getTemperatureTag()
		{
			return (Integer)temperatureLabel.getTag();
		}
		public EditText getTemperatureEdit() {
			return temperatureEdit;
		}

		public EditText getDensityEdit() {
			return densityEdit;
		}

		public String getTemperatureText(){ return temperatureEdit.getText().toString();}
		public String getDensityText() { return densityEdit.getText().toString();}

		public Integer getDensityTag()
		{
			return (Integer)densityLabel.getTag();
		}

		public RelativeLayout getTemperatureContainer() {
			return temperatureContainer;
		}

		public RelativeLayout getDensityContainer() {
			return densityContainer;
		}

		public NumberKeyboardManager getKeypad() {
			return keypad;
		}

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

		/**
		 * A disabled row keeps its text, which saveValues still validates and stores.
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

		public void setTemperatureText(Object text)
		{
			temperatureEdit.setText(String.valueOf(text));
		}

		public void setDensityText(Object text)
		{
			densityEdit.setText(String.valueOf(text));
		}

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

		public void setDensityTag(Object value)
		{
			densityLabel.setTag(value);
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
	}

	/**
	 * Passes each field's current text as showKeypad's title argument and the container tag as its
	 * oldValue argument; the keypad belongs to the row and serves both columns.
	 */
	public void bindRowClicks()
	{
		Iterator i = rows.iterator();

		while(i.hasNext())
		{
			EnthalpyRow row = (EnthalpyRow) i.next();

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
	 * A non-empty keypad result replaces the target text; an empty result or a cancel leaves it
	 * unchanged, and the keypad is released in both callbacks.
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
	 * Button behaviour comes only from the listeners the caller supplies here and in
	 * setOkListener.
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
	 * Selects spinner position selectedCount - 1, so a count of 1 selects the first item. It then
	 * fills every row, enables the first selectedCount rows and sets the unit labels through the
	 * tags.
	 */
	public void populate()
	{
		tableCountSpinner.setItemContent(selectedCount - 1);

		EnthalpyRow row;
		for(int i = 0; i < valueIndex; i++)
		{
			row = (EnthalpyRow) rows.get(i);

			ChannelReading primaryValue = (ChannelReading) primaryValues.get(i);
			ChannelAlarm secondaryValue = (ChannelAlarm) secondaryValues.get(i);

			row.setTemperatureText(primaryValue.getValue());
			row.setDensityText(secondaryValue.getValue());
		}

		setEnabledRowCount(selectedCount);
		initRowLabels();
	}
}
