/*
 * Android fragment page for the outputs program options: an analog output (measurement type,
 * measurement, zero, span, error handling), a digital output whose function picks pulse, frequency
 * or alarm sub-settings, and Modbus settings. initData loads the current values from the shared
 * PtApplication.Pt_Pro_Opt outputs object via getChannelData and builds the spinner lists and
 * adapters, setupViews binds the views and attaches those adapters, and bindAddress tags widgets
 * with numeric addresses. Listeners from setupViewsClick write each user change back to the shared
 * outputs object right away. refreshFragment reloads that object and repopulates the page, using
 * two flags to skip the first spinner callbacks. Two export methods turn the current values into
 * write objects or "address:flag:value" strings under map key 2, adding function-specific entries
 * only for functions 1, 2 and 3.
 */
package com.ge.ptdevice.ptapp.fragments.program_option;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.PtProgramOpt;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MyEditView.MyEditViewListener;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView.MySpinnerViewListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Program option 页面output界面
 */
public class OutputFragment extends BaseFragment {
	/**
	 * Log tag passed to every LogUtils.e call in this class.
	 */
	static final String TAG = "OutputFragment";
	
	// ===================自定义View================================
	MySpinnerView sp_measurement_type_analog_output,sp_digital_measurement,sp_measurement,sp_error,sp_function_digital,
	sp_data_source,sp_alarm_state,sp_alarm_type,sp_baud_rate,sp_stop_bits,sp_bits_parity,sp_error_pulse,sp_error_frequency;
	/**
	 * tv_content2 is the digital section title that setDigitalTitle switches between the inputs
	 * and outputs strings.
	 */
	TextView tv_content1,tv_content2,tv_content3;
	/**
	 * Sub-layouts for pulse, frequency and alarm; show_hiddenEditLayout shows at most one of them,
	 * chosen by function.
	 */
	RelativeLayout rl_Pulse,rl_Frequency,rl_Alarm;
	/**
	 * Each edit view has a listener that parses its text as float or int and stores it in the
	 * outputs model; text that fails to parse is ignored and the model keeps its previous value.
	 */
	MyEditView ed_zero,ed_span,ed_aOutput_error_handling,ed_pulse_value,ed_pulse_width,ed_frequency_base_value,ed_frequency_full_value,
	ed_frequency_full,ed_frequency_error_handling,ed_alarm_value,ed_address;
	/**
	 * Unit labels are filled through CUnit.getUnit, from measureAnalogOutputs for zero and span
	 * and from measureDigtalOutputsDatasource for the pulse, frequency and alarm values.
	 */
	TextView tv_unit_pulse_value,tv_unit_pulse_width,tv_unit_frequency_full,tv_unit_frequency_base_value,tv_unit_frequency_full_value,
	tv_unit_alarm_value,tv_unit_span,tv_unit_zero,tv_unit_aOutput_error_handling,tv_unit_frequency_error_handling;

	/**
	 * 输出设置的当前值
	 */
	int measurements = 0;
	/**
	 * Key from SPARSE_ARRAY_OUTPUT_ERROR; the value 3 shows the analog error handling field and
	 * adds it to the write list.
	 */
	int error;
	/**
	 * Digital function key from SPARSE_OUTPUTS_FUNC: 1 shows the pulse layout, 2 frequency, 3
	 * alarm, 4 and 5 switch the title to digital inputs, and any other value hides every
	 * sub-layout.
	 */
	int function;
	/**
	 * The data source key is kept separately per function, so switching the function back restores
	 * that function's own source.
	 */
	int dataSourcePulse;
	int dataSourceFrequency;
	int dataSourceAlarm;
	/**
	 * 0 selects the normal alarm type list and 1 the fail-safe list.
	 */
	int alarmState = 0;
	int alarmType = 0;
	/**
	 * baudRate and stopBits hold raw spinner positions, while bitsParity holds a key from
	 * SPARSE_ARRAY_BITS_PARITY.
	 */
	int baudRate,stopBits,bitsParity;
	int errorPulse;
	int errorFrequency;
	/**
	 * Read from the model in getChannelData and shown once by setEd_aOutput_error_handling; later
	 * edits go to the model directly, not here.
	 */
	float aOutputErrorHandlingValue = 0;
	int errorFrequencyHandling;
	int address;

	/**
	 * 当前测量类型的下标, 用于获取对应的key-value数组
	 */
	int mTypeAnalogOutputsPosition, mTypeFrequencyPosition, mTypePulsePosition,
			mTypeAlarmPosition;
	
	// =====================适配器=====================================
	ArrayAdapter<String> adapterMeasurement,adapterError,adapterErrorPulse,adapterErrorFrequency,adapterFunctionDigital,
	adapterDataSource,adapterAlarmState,adapterAlarmType,adapterMeasurementTypeAnalogOutput,adapterBaudRate,adapterStopBits,
	adapterBitsParity,adapterMeasurementTypeDigital;

	// ===================底层和实际逻辑值映射数据======================
	SparseArray<Integer> arrayMAnalogOutputKeyAndValue;
	/**
	 * Key-to-value map of the current digital measurement type, replaced whenever the type or
	 * function changes; setSpDataSourceValue uses it to turn the selected item back into a key.
	 */
	SparseArray<Integer> arrayMDigitalKeyAndValue;

	// ===================数据源======================================
	String[] arrayBaudRate;
	/**
	 * Filled from ARRAY_STOP_BITS in index order, so spinner position i equals index i.
	 */
	String[] arrayStopBits;
	ArrayList<String> arrayErrorPulse;
	ArrayList<String> arrayErrorFrequency;
	/**
	 * Display list behind adapterMeasurement; it is refilled in place so the adapter, which keeps
	 * this list instance, only needs notifyDataSetChanged.
	 */
	ArrayList<String> arrayMAnalogOutput;
	ArrayList<String> arrayMTypeAnalogOutput;
	ArrayList<String> arrayMDigital;
	/**
	 * One type-name list shared by all three digital functions and refilled by resetDigitalMType
	 * for the active one.
	 */
	ArrayList<String> arrayMTypeDigital;
	ArrayList<String> arrayOutputsFunction;
	ArrayList<String> arrayAlarmState;
	ArrayList<String> arrayAlarmType;
	ArrayList<String> arrayBitsParity;

	/** 当前选择的测量项, 用于获取单位 */
	private String measureAnalogOutputs;
	/**
	 * Text of the selected digital data source, used as the lookup key for the pulse, frequency
	 * and alarm units.
	 */
	private String measureDigtalOutputsDatasource;
	private StringBuffer measureDigtalOutputsDatasourceLast;

	/**
	 * Reset to false by refreshFragment; the first analog type callback after that only sets it,
	 * and later type changes reset the measurement to the first item.
	 */
	private boolean spMeasurementAOEffect;
	/**
	 * Set true by refreshFragment so the first function callback after a reload does not rebuild
	 * the digital type and data source lists.
	 */
	private boolean isSpDigitalFunctionFirstInit;


	/**
	 * Passes the layout id to BaseFragment.
	 */
	public OutputFragment() {
		super(R.layout.fragment_program_opt_outputs);
	}

	// =====================核心代码=================================================
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		setVisible(isVisibleToUser);
		// Recomputes all four unit groups from the current measurement texts whenever the page
		// becomes visible.
		if (isVisibleToUser) {
			setEd_zero_and_span_UnitName();
			setEd_alarm_value_UnitName();
			setEd_pulse_value_UnitName();
			setEd_frequency_base_full_value_UnitName();
		}
	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {

	}

	/**
	 * Builds every spinner list and most adapters from the IConstant tables after loading the
	 * current values, since several lists depend on the loaded type positions.
	 */
	@Override
	protected void initData() {
        // Must run first: it sets mTypeAnalogOutputsPosition, which picks the initial analog
        // measurement list below.
        getChannelData();
        measureDigtalOutputsDatasourceLast = new StringBuffer();
		
		int arrayCount = 0;
        String content = null;
        // The baud rate list copies the values of ARRAY_BAUD_RATE in index order, so a spinner
        // position is stored as the baud rate value itself.
        arrayCount = PtProgramOpt.ARRAY_BAUD_RATE.size();
        arrayBaudRate  = new String[arrayCount];
        for (int i = 0; i < arrayCount; i++) {
        	content = PtProgramOpt.ARRAY_BAUD_RATE.valueAt(i);
        	arrayBaudRate[i] = content;
		}
        arrayBitsParity = new ArrayList<String>();
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_BITS_PARITY, arrayBitsParity);
        
        arrayCount = PtProgramOpt.ARRAY_STOP_BITS.size();
        arrayStopBits  = new String[arrayCount];
        for (int i = 0; i < arrayCount; i++) {
        	content = PtProgramOpt.ARRAY_STOP_BITS.valueAt(i);
        	arrayStopBits[i] = content;
		}
		
		// The pulse error list comes from its own table; the frequency error list is also reused
		// as the analog error spinner's list, so both are translated through
		// SPARSE_ARRAY_OUTPUT_ERROR.
		arrayErrorPulse =new ArrayList<String>();
		UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_PULSE_ERROR, arrayErrorPulse);
		arrayErrorFrequency =new ArrayList<String>();
		UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_OUTPUT_ERROR, arrayErrorFrequency);

		arrayMTypeAnalogOutput = new ArrayList<String>();
		UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_ANALOG_OUTPUT,
				arrayMTypeAnalogOutput);
		arrayMAnalogOutput = new ArrayList<String>();
		// Placeholder map; setSp_measurement and the type listener replace it with
		// SPARSE_ARRAY_M_ANALOG_OUTPUT.valueAt(type position).
		arrayMAnalogOutputKeyAndValue = IConstant.SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT;
		// put first base on source string array
		UIUtils.setArrayStringByIntArray(context, arrayMAnalogOutput,
				IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAnalogOutputsPosition]);

		arrayMTypeDigital = new ArrayList<String>();
		UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_PULSE,
				arrayMTypeDigital);
		arrayMDigital = new ArrayList<String>();
		// Nulled so setDigitalMeasurementContentArray, resetDigitalMType and
		// setSp_alarm_typeAdapter create and attach these adapters lazily on their first call.
		adapterDataSource = null;
		adapterMeasurementTypeDigital = null;
		adapterAlarmType = null;
		// Starts from the pulse table's first type list; setDigitalMeasurementContentArray refills
		// it for the real function and type.
		arrayMDigitalKeyAndValue = IConstant.SPARSE_ARRAY_M_CHA_PULSE;
		// put first base on source string array
		UIUtils.setArrayStringByIntArray(context, arrayMDigital,
				IConstant.ARRAY_POT_DATASOURCE_PULSE[0]);

		arrayOutputsFunction = new ArrayList<String>();
		UIUtils.setArrayString(context, IConstant.SPARSE_OUTPUTS_FUNC,
				arrayOutputsFunction);
		arrayAlarmState = new ArrayList<String>();
		UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_ALARM_STATE,
				arrayAlarmState);
		arrayAlarmType = new ArrayList<String>();
		UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_ALARM_TYPE_NORMAL,
				arrayAlarmType);
		
		adapterErrorPulse = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayErrorPulse);
		adapterErrorFrequency = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayErrorFrequency);
		
		adapterMeasurement = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayMAnalogOutput);

		// Only these three adapters are kept when already set; the others are built anew on every
		// call.
		if (adapterError == null) {
			adapterError = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, arrayErrorFrequency);
		}
		if (adapterFunctionDigital == null) {
			adapterFunctionDigital = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item,
					arrayOutputsFunction);
		}
		if (adapterAlarmState == null) {
			adapterAlarmState = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, arrayAlarmState);
		}
			
		adapterBaudRate = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayBaudRate);
		adapterStopBits = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayStopBits);
		adapterBitsParity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayBitsParity);
        
        adapterMeasurementTypeAnalogOutput = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayMTypeAnalogOutput);
        // Dropdown style for each adapter made here; the lazily created adapters get it where they
        // are created.
        setSpinnerDropDownStyle(adapterMeasurementTypeAnalogOutput);
        setSpinnerDropDownStyle(adapterMeasurement);
        setSpinnerDropDownStyle(adapterError);
        setSpinnerDropDownStyle(adapterFunctionDigital);
        setSpinnerDropDownStyle(adapterAlarmState);
        setSpinnerDropDownStyle(adapterBaudRate);
		setSpinnerDropDownStyle(adapterStopBits);
		setSpinnerDropDownStyle(adapterBitsParity);
		setSpinnerDropDownStyle(adapterErrorPulse);
		setSpinnerDropDownStyle(adapterErrorFrequency);
		
	}

	/**
	 * Looks up every view and attaches the adapters built in initData, which must therefore have
	 * run already; the data source, digital type and alarm type spinners get their adapters later.
	 */
	@Override
	protected void setupViews() {
		sp_measurement_type_analog_output = (MySpinnerView) findViewById(R.id.sp_measurement_type_analog_output);
		sp_digital_measurement = (MySpinnerView) findViewById(R.id.sp_digital_measurement);
		sp_measurement = (MySpinnerView) findViewById(R.id.sp_measurement);
		sp_error = (MySpinnerView) findViewById(R.id.sp_error);
		sp_function_digital = (MySpinnerView) findViewById(R.id.sp_function_digital);
		sp_data_source = (MySpinnerView) findViewById(R.id.sp_data_source);
		sp_alarm_state = (MySpinnerView) findViewById(R.id.sp_alarm_state);
		sp_alarm_type = (MySpinnerView) findViewById(R.id.sp_alarm_type);	
		
		// Hidden Layout
		rl_Pulse = (RelativeLayout) findViewById(R.id.rl_Pulse);
		rl_Frequency = (RelativeLayout) findViewById(R.id.rl_Frequency);
		rl_Alarm = (RelativeLayout) findViewById(R.id.rl_Alarm);
		// titles
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		
		// edit view
		ed_zero = (MyEditView) findViewById(R.id.ed_zero);
		ed_span = (MyEditView) findViewById(R.id.ed_span);
		ed_aOutput_error_handling = (MyEditView) findViewById(R.id.ed_aOutput_error_handling);
		ed_pulse_value = (MyEditView) findViewById(R.id.ed_pulse_value);
		ed_pulse_width = (MyEditView) findViewById(R.id.ed_pulse_width);
		sp_error_pulse = (MySpinnerView) findViewById(R.id.sp_error_pulse);
		ed_frequency_base_value = (MyEditView) findViewById(R.id.ed_frequency_base_value);
		ed_frequency_full_value = (MyEditView) findViewById(R.id.ed_frequency_full_value);
		ed_frequency_full = (MyEditView) findViewById(R.id.ed_frequency_full);
		sp_error_frequency = (MySpinnerView) findViewById(R.id.sp_error_frequency);
		ed_frequency_error_handling = (MyEditView) findViewById(R.id.ed_frequency_error_handling);
		ed_alarm_value = (MyEditView) findViewById(R.id.ed_alarm_value);
		//tv_unit
		tv_unit_pulse_value = (TextView) findViewById(R.id.tv_unit_pulse_value);
		tv_unit_pulse_width = (TextView) findViewById(R.id.tv_unit_pulse_width);
		
		tv_unit_frequency_full = (TextView) findViewById(R.id.tv_unit_frequency_full);
		tv_unit_frequency_full_value = (TextView) findViewById(R.id.tv_unit_frequency_full_value);
		tv_unit_frequency_base_value = (TextView) findViewById(R.id.tv_unit_frequency_base_value);
		
		tv_unit_alarm_value = (TextView) findViewById(R.id.tv_unit_alarm_value);
		
		tv_unit_span = (TextView) findViewById(R.id.tv_unit_span);
		tv_unit_zero = (TextView) findViewById(R.id.tv_unit_zero);
		
		// error handling units
		tv_unit_frequency_error_handling = (TextView) findViewById(R.id.tv_unit_frequency_error_handling);
		tv_unit_aOutput_error_handling = (TextView) findViewById(R.id.tv_unit_aOutput_error_handling);
		ed_address = (MyEditView) findViewById(R.id.ed_address);
		
		sp_baud_rate = (MySpinnerView) findViewById(R.id.sp_baud_rate);
		sp_bits_parity = (MySpinnerView) findViewById(R.id.sp_bits_parity);
		sp_stop_bits = (MySpinnerView) findViewById(R.id.sp_stop_bits);
		
		// set adapter
		sp_measurement_type_analog_output.setAdapter(adapterMeasurementTypeAnalogOutput);
		sp_measurement.setAdapter(adapterMeasurement);
		sp_error.setAdapter(adapterError);
		sp_error_pulse.setAdapter(adapterErrorPulse);
		sp_error_frequency.setAdapter(adapterErrorFrequency);
		sp_alarm_state.setAdapter(adapterAlarmState);
		sp_function_digital.setAdapter(adapterFunctionDigital);
		
		sp_baud_rate.setAdapter(adapterBaudRate);
		sp_bits_parity.setAdapter(adapterBitsParity);
		sp_stop_bits.setAdapter(adapterStopBits);
	}
	
	/**
	 * Applies the bold font to the three section titles and every unit label.
	 */
	@Override
	protected void setFontType() {
		FontUtil fontType = FontUtil.getInstance(context);
		fontType.changeFontsInspiraBold(tv_content1);
		fontType.changeFontsInspiraBold(tv_content2);
		fontType.changeFontsInspiraBold(tv_content3);
		fontType.changeFontsInspiraBold(tv_unit_pulse_value);
		fontType.changeFontsInspiraBold(tv_unit_pulse_width);
		fontType.changeFontsInspiraBold(tv_unit_frequency_full);
		fontType.changeFontsInspiraBold(tv_unit_frequency_base_value);
		fontType.changeFontsInspiraBold(tv_unit_frequency_full_value);
		fontType.changeFontsInspiraBold(tv_unit_alarm_value);
		fontType.changeFontsInspiraBold(tv_unit_zero);
		fontType.changeFontsInspiraBold(tv_unit_span);
		fontType.changeFontsInspiraBold(tv_unit_aOutput_error_handling);
		fontType.changeFontsInspiraBold(tv_unit_frequency_error_handling);
	}

	/**
	 * Installs listeners that convert each spinner position or edit text into a model value and
	 * store it in PtApplication.Pt_Pro_Opt.getOutputs() at once, so the model follows the UI.
	 */
	@Override
	protected void setupViewsClick() {
		
		sp_digital_measurement
		.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {

			}

			// On a digital type change, the data source list is rebuilt for the new type of the
			// current function, then its first entry is selected and stored through
			// setSpDataSourceSelect(0).
			@Override
			public void onSpinnerItemSelected(int position) {
				// 根据digital type获取测量内容数据
				setDigitalMeasurementContentArray(function, position);
				// 切换类型时选中该类型的第一个数据源
				setSpDataSourceSelect(0);
			}

		});
		
		sp_measurement_type_analog_output
		.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {

			}

			@Override
			public void onSpinnerItemSelected(int position) {
				// The type position selects both the key-value map and the list of measurement
				// string ids at the same index.
				mTypeAnalogOutputsPosition = position;
				// 测量类型变动时, 对应的key-value数组也变动
				arrayMAnalogOutputKeyAndValue = IConstant.SPARSE_ARRAY_M_ANALOG_OUTPUT
						.valueAt(mTypeAnalogOutputsPosition);
				// put new value base on mTypeAnalogOutputsPosition
				UIUtils.setArrayStringByIntArray(context, arrayMAnalogOutput,
						IConstant.ARRAY_POT_DATASOURCE_NORMAL[position]);
				// Required because arrayMAnalogOutput was refilled in place; without it the
				// spinner would show stale items.
				adapterMeasurement.notifyDataSetChanged();
				// 刷新界面时的第一次回调不重置measurement
				if (!spMeasurementAOEffect) {
					// The first callback after refreshFragment only arms the flag, so the
					// measurement loaded from the model is not overwritten.
					spMeasurementAOEffect = true;
				} else {
					// A real type change selects item 0 and stores the key at index 0 of the new
					// map as the measurement, then refreshes the zero and span units.
					sp_measurement.setItemContent(0);
					measureAnalogOutputs = arrayMAnalogOutput.get(0);
					measurements = arrayMAnalogOutputKeyAndValue.keyAt(0);
					PtApplication.Pt_Pro_Opt.getOutputs().setMeasurements(measurements);
					setEd_zero_and_span_UnitName();
				}
			}
		});

		sp_measurement
		.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {
			}

			@Override
			public void onSpinnerItemSelected(int position) {
				// Converts the position to a string id through the current type's int array, then
				// back to a key through the map; for example position 2 takes array[2] and finds
				// the key whose value equals it.
				measureAnalogOutputs = sp_measurement.getItemContent();
				int[] array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAnalogOutputsPosition];
				int currentIntValue = array[position];
				measurements = UIUtils.getArrayKeyByValueInteger(currentIntValue,
						arrayMAnalogOutputKeyAndValue);
				PtApplication.Pt_Pro_Opt.getOutputs().setMeasurements(measurements);
				setEd_zero_and_span_UnitName();
			}

		});
		
		sp_function_digital
		.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {
			}

			@Override
			public void onSpinnerItemSelected(int position) {
				// Position is translated to the function key via SPARSE_OUTPUTS_FUNC, then the
				// title and visible layout follow it.
				function = UIUtils.getArrayKey(
						IConstant.SPARSE_OUTPUTS_FUNC, position);
				PtApplication.Pt_Pro_Opt.getOutputs().setDigitalFunction(function);
				// =====set title=====
				setDigitalTitle();
				// status
				show_hiddenEditLayout();

				// Skips the rebuild once after a reload, because refreshFragment performs it
				// itself through refreshDigitalDataSource.
				if (isSpDigitalFunctionFirstInit) {
					isSpDigitalFunctionFirstInit = false;
				}else{
					// Functions 0, 4 and 5 have no data source, so the type and data source lists
					// are left untouched.
					if (function == 4 || function == 5 ||function == 0) {
						//Nothing to do here
					}else{
						// Order matters: the type position is derived from the stored data source
						// first, then the type spinner and finally the data source list are
						// rebuilt from that position.
						setSp_digital_measurement_type_content_position(function);
						// status
						resetDigitalMType(function);
						setDigitalMeasurementContentArray(function);
					}
				}
			}

		});
		
		sp_error.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {
				
			}

			@Override
			public void onSpinnerItemSelected(int position) {
				// Stores the error key and shows or hides the error handling field, which appears
				// only for key 3.
				error = UIUtils.getArrayKey(
						IConstant.SPARSE_ARRAY_OUTPUT_ERROR, position);
				PtApplication.Pt_Pro_Opt.getOutputs().setError(error);
				showHiddenAOutputErrorHandling();
			}
		});
		
		sp_data_source.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
    			// Captures the item text for logging; setSpDataSourceSelect then replaces it with
    			// the text of the resource id at this position.
    			measureDigtalOutputsDatasource = sp_data_source.getItemContent();
    			
    			LogUtils.e(TAG, "onSpinnerItemSelected measureDigtalOutputsDatasource="+measureDigtalOutputsDatasource, false);
    			setSpDataSourceSelect(position);
			}

			@Override
			public void onSpinnerNothingSelected() {
			}
		});
		
		sp_alarm_state.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				// A state change swaps the alarm type list between normal and fail-safe and
				// reselects a type valid for the new list.
				alarmState = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_ALARM_STATE,
						position);
				PtApplication.Pt_Pro_Opt.getOutputs().setAlarmState(alarmState);
				setSp_alarm_type_by_select();
			}

			@Override
			public void onSpinnerNothingSelected() {
			}
		});
		
		sp_alarm_type.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerNothingSelected() {
				
			}

			@Override
			public void onSpinnerItemSelected(int position) {
				// The key comes from the list matching the current state; for a state other than 0
				// or 1 alarmType stays unchanged but is still written.
				if (alarmState == 0) {
					alarmType = UIUtils
							.getArrayKey(IConstant.SPARSE_ARRAY_ALARM_TYPE_NORMAL, position);
				} else if (alarmState == 1) {
					alarmType = UIUtils
							.getArrayKey(IConstant.SPARSE_ARRAY_ALARM_TYPE_FAIL_SAFE,
									position);
				}
				PtApplication.Pt_Pro_Opt.getOutputs().setAlarmType(alarmType);
			}
		});
		
		ed_span.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				// Empty or malformed text throws inside parseFloat and is swallowed, so the model
				// keeps its last span.
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setSpan(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_zero.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setZero(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_aOutput_error_handling.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setaOutputErrorHandling(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_pulse_value.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setPulseValue(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_pulse_width.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					// Pulse width is parsed as an integer, so text like "1.5" is rejected and
					// ignored.
					PtApplication.Pt_Pro_Opt.getOutputs().setPulseTime(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		});
		
		sp_error_pulse.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				errorPulse = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_PULSE_ERROR,
						position);
				PtApplication.Pt_Pro_Opt.getOutputs().setPulseOnError(errorPulse);
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});
		
		sp_error_frequency.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				errorFrequency = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_OUTPUT_ERROR,
						position);
				PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyOnError(errorFrequency);
				showHiddenFrequencyErrorHandling();
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});
		
		ed_frequency_error_handling.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyErrorHandling(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_frequency_base_value.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyBaseValue(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_frequency_full_value.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyFullValue(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_frequency_full.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyFull(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_alarm_value.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setAlarmValue(Float.parseFloat(s));
				} catch (Exception e) {
				}
			}
		});
		
		ed_address.setMyEditViewListener(new MyEditViewListener() {

			@Override
			public void afterTextChanged(String s) {
				try {
					PtApplication.Pt_Pro_Opt.getOutputs().setAddress(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		});
		
	
		sp_baud_rate.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				// Stored as the raw position, matching the index-ordered list built in initData.
				baudRate = position;
				PtApplication.Pt_Pro_Opt.getOutputs().setBaudRate(baudRate);
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});
		
		sp_stop_bits.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				stopBits = position;
				PtApplication.Pt_Pro_Opt.getOutputs().setStopBits(stopBits);
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});
		
		sp_bits_parity.setMySpinnerViewListenner(new MySpinnerViewListener() {

			@Override
			public void onSpinnerItemSelected(int position) {
				// Parity, unlike baud rate and stop bits, is translated to a key through
				// SPARSE_ARRAY_BITS_PARITY.
				bitsParity = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_BITS_PARITY,
						position);
				PtApplication.Pt_Pro_Opt.getOutputs().setBitsParity(bitsParity);
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});
		
	}

	@Override
	protected void setupMyListener() {

	}

	/**
	 * Tags are boxed Short values; the export methods cast them back with (short) or print them as
	 * decimal text. The Modbus values and the data source addresses 0x0D40, 0x0D60 and 0x0D80 are
	 * also written as literals in the export methods, so a change here must be repeated there.
	 */
	@Override
	protected void bindAddress() {
		/** Measurement */
		sp_measurement.setTag((short) 0x0D20);

		/** Zero */
		ed_zero.setTag((short) 0x0C08);

		/** Span */
		ed_span.setTag((short) 0x0C0A);

		/** Error */
		sp_error.setTag((short) 0x0D22);
		
		/** aOutput error handling */
		ed_aOutput_error_handling.setTag((short) 0x0C00);
		/** DigitalFunction */
		sp_function_digital.setTag((short) 0x0D06);

		/** Data source */
		sp_data_source.setTag((short) 0x0D40);

		/** Alarm value */
		ed_alarm_value.setTag((short) 0x0C46);

		/** Alarm State */
		sp_alarm_state.setTag((short) 0x0D84);

		/** Alarm Type */
		sp_alarm_type.setTag((short) 0x0D86);
		
		// Tag for the frequency base value.
		ed_frequency_base_value.setTag((short) 0x0C42);
		
		/** Frequency full value */
		ed_frequency_full_value.setTag((short) 0x0C44);
		
		// Tag for the frequency full field, which is parsed as an integer.
		ed_frequency_full.setTag((short) 0x0D68);
		
		/** Pulse value */
		ed_pulse_value.setTag((short) 0x0C40);

		/** Pulse on time */
		ed_pulse_width.setTag((short) 0x0D46);

		// Modbus
		ed_address.setTag((short) 0x1506);
		// Parity, stop bits and baud rate tags; the export methods use the same values as
		// literals.
		sp_bits_parity.setTag((short) 0x1502);
		sp_stop_bits.setTag((short) 0x1504);
		sp_baud_rate.setTag((short) 0x1500);
	}

	/**
	 * Pushes the loaded field values into every widget, then sets the visibility of the function
	 * layouts and both error handling fields from function, error and errorFrequency.
	 */
	@Override
	protected void setUIContent() {
		setSp_measurement();
		setEd_zero_and_span_UnitName();
		setEd_zero();
		setEd_span();
		setSp_error();
		setEd_aOutput_error_handling();
		setSp_function_digital();
		setEd_pulse_value_UnitName();
		setEd_frequency_base_full_value_UnitName();
		setEd_alarm_value_UnitName();
		setDigitalOutputEditValue();
		setSpDigtalError();
		setSp_alarm_state();
		setModBus();
		// layouts by function
		show_hiddenEditLayout();
		// errorAmp
		showHiddenAOutputErrorHandling();
		// errorFrequency
		showHiddenFrequencyErrorHandling();
	}

	/**
	 * Stores the selected data source and refreshes the digital output units.
	 * 
	 * @param position
	 *            selected item position
	 */
	private void setSpDataSourceSelect(int position) {
		// Stores the data source key first, because the three unit refreshes read
		// measureDigtalOutputsDatasource, which setSpDataSourceValue updates.
		setSpDataSourceValue(position);
		setEd_pulse_value_UnitName();
		setEd_frequency_base_full_value_UnitName();
		setEd_alarm_value_UnitName();
	}
	
	/**
	 * Rebuilds the measurement list for mTypeAnalogOutputsPosition and selects the item whose
	 * string id is mapped from the current measurement key.
	 */
	private void setSp_measurement() {
		int[] array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAnalogOutputsPosition];
		arrayMAnalogOutputKeyAndValue = IConstant.SPARSE_ARRAY_M_ANALOG_OUTPUT
				.valueAt(mTypeAnalogOutputsPosition);
		UIUtils.setArrayStringByIntArray(context, arrayMAnalogOutput,
				array);
		adapterMeasurement.notifyDataSetChanged();
		// Looks up the value stored for the measurement key; a key missing from this type's map
		// falls back to value 0 before the position search.
		Integer integer = (Integer) arrayMAnalogOutputKeyAndValue
				.get(measurements);
		if (integer == null) {
			integer = 0;
		}
		int position = UIUtils.getArrayPositionByArrayListInteger(integer,
				array);
		sp_measurement_type_analog_output.setItemContent(mTypeAnalogOutputsPosition);
		sp_measurement.setItemContent(position);
	}
	
	private void setSp_error() {
		// Selects the position of the error key in SPARSE_ARRAY_OUTPUT_ERROR, the same table the
		// listener uses for the reverse lookup.
		int position = UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_OUTPUT_ERROR, error);
		sp_error.setItemContent(position);
	}
	
	private void setEd_aOutput_error_handling() {
		// Formats the stored value through getFloatRemainNum with the argument 1.
		String errorContent = UIUtils.getFloatRemainNum(aOutputErrorHandlingValue, (byte)1);
		ed_aOutput_error_handling.setEditContent(errorContent);
	}
	
	private void setSp_function_digital() {
		int position = UIUtils.getArrayPosition(IConstant.SPARSE_OUTPUTS_FUNC, function);
		sp_function_digital.setItemContent(position);
	}
	
	/**
	 * Rebuilds the digital type spinner and then the data source list for the current function, in
	 * that order, because the list uses the type position chosen by the first step.
	 */
	private void refreshDigitalDataSource() {
		//数据源也要按照顺序改变,用于匹配数据源
		resetDigitalMType(function);
		setDigitalMeasurementContentArray(function);
	}
	
	private void setSp_alarm_state() {
		int position = UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_ALARM_STATE,
				alarmState);
		sp_alarm_state.setItemContent(position);
	}
	
	private void setModBus() {
		// The address comes from the model directly, since no field copy of it is loaded.
		ed_address.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getAddress()));
		sp_baud_rate.setItemContent(baudRate);
		sp_stop_bits.setItemContent(stopBits);
		sp_bits_parity.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_BITS_PARITY,
				bitsParity));
	}
	
	/**
	 * Takes position_dig as the new type position for the current function, stores it in that
	 * function's position field, and shows the data sources of that type with the function's
	 * current source selected when present.
	 */
	private void setDigitalMeasurementContentArray(int function, int position_dig) {
		int[] array = null;
		int currentNetValue = 0;
		SparseArray<SparseArray<Integer>> arrayType = null;
		if (function == 1) {
			mTypePulsePosition = position_dig;
			arrayType = IConstant.SPARSE_ARRAY_M_PULSE;
			array = IConstant.ARRAY_POT_DATASOURCE_PULSE[mTypePulsePosition];
			currentNetValue = dataSourcePulse;
		} else if (function == 3) {
			mTypeAlarmPosition = position_dig;
			arrayType = IConstant.SPARSE_ARRAY_M_ALARM;
			array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAlarmPosition];
			currentNetValue = dataSourceAlarm;
		} else if (function == 2) {
			mTypeFrequencyPosition = position_dig;
			arrayType = IConstant.SPARSE_ARRAY_M_FREQUENCY;
			array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeFrequencyPosition];
			currentNetValue = dataSourceFrequency;
		}
		
		LogUtils.e(TAG, "setDigitalMeasurement two ref dataSource = "+currentNetValue, false);
		// The key-value map is taken by the type position itself, the same index used for the
		// string id array above.
		arrayMDigitalKeyAndValue = arrayType.valueAt(position_dig);
		// put new value base on mTypeDigitalPosition
		UIUtils.setArrayStringByIntArray(context, arrayMDigital, array);

		// The function's current data source key is looked up in the new type's map; if it belongs
		// to another type the lookup fails and value 0 is searched instead.
		Integer integerDigital = (Integer) arrayMDigitalKeyAndValue
				.get(currentNetValue);
		if (integerDigital == null) {
			// 当前数据源不属于该类型时取默认值0
			integerDigital = 0;
		}
		int positionDigital = UIUtils.getArrayPositionByArrayListInteger(
				integerDigital, array);
		// The adapter holds arrayMDigital, which was refilled in place, so a notify suffices after
		// the first call; the first call creates and attaches it.
		if (adapterDataSource != null) {
			adapterDataSource.notifyDataSetChanged();
		} else {
			adapterDataSource = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, arrayMDigital);
			sp_data_source.setAdapter(adapterDataSource);
			setSpinnerDropDownStyle(adapterDataSource);
		}
		LogUtils.e(TAG, "setDigitalMeasurement two ref position = "+positionDigital, false);
		sp_data_source.setItemContent(positionDigital);
	}

	/**
	 * Same rebuild as the two-argument form, but the map is found from the current data source key
	 * through getArrayKeyByOptionAnalogOutputMeasurement and the stored type positions are used;
	 * array stays null for other functions, so nothing happens then.
	 */
	private void setDigitalMeasurementContentArray(int function) {
		int[] array = null;
		int currentNetValue = 0;
		SparseArray<SparseArray<Integer>> arrayType = null;
		if (function == 1) {
			currentNetValue = dataSourcePulse;
			arrayType = IConstant.SPARSE_ARRAY_M_PULSE;
			array = IConstant.ARRAY_POT_DATASOURCE_PULSE[mTypePulsePosition];
		} else if (function == 3) {
			currentNetValue = dataSourceAlarm;
			arrayType = IConstant.SPARSE_ARRAY_M_ALARM;
			array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAlarmPosition];
		} else if (function == 2) {
			currentNetValue = dataSourceFrequency;
			arrayType = IConstant.SPARSE_ARRAY_M_FREQUENCY;
			array = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeFrequencyPosition];
		}

		LogUtils.e(TAG, "setDigitalMeasurement one ref dataSource = "+currentNetValue, false);
		if (array != null) {
			arrayMDigitalKeyAndValue = UIUtils
					.getArrayKeyByOptionAnalogOutputMeasurement(currentNetValue,
							arrayType);
			// put new value base on mTypeDigitalPosition
			UIUtils.setArrayStringByIntArray(context, arrayMDigital, array);
			

			Integer integerDigital = (Integer) arrayMDigitalKeyAndValue
					.get(currentNetValue);
			if (integerDigital == null) {
				// 当前数据源不属于该类型时取默认值0
				integerDigital = 0;
			}
			int positionDigital = UIUtils.getArrayPositionByArrayListInteger(
					integerDigital, array);
			if (adapterDataSource != null) {
				adapterDataSource.notifyDataSetChanged();
			} else {
				adapterDataSource = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, arrayMDigital);
				sp_data_source.setAdapter(adapterDataSource);
				setSpinnerDropDownStyle(adapterDataSource);
			}
			LogUtils.e(TAG, "setDigitalMeasurement one ref position = "+positionDigital, false);
			sp_data_source.setItemContent(positionDigital);
		}

	}

	/**
	 * Maps the selected position to a string id through the type array, then to a key through
	 * arrayMDigitalKeyAndValue, stores it for the active function and updates the unit text.
	 */
	private void setSpDataSourceValue(int position) {
		// 未匹配到时使用各功能的默认数据源
		int currentIntValue = 0;
		if (function == 1) {
			currentIntValue = IConstant.ARRAY_POT_DATASOURCE_PULSE[mTypePulsePosition][position];
			dataSourcePulse = UIUtils.getArrayKeyByValueInteger(currentIntValue,
					arrayMDigitalKeyAndValue);
			// A lookup of 0 falls back to 10 for pulse; frequency and alarm fall back to 1
			// instead.
			if (dataSourcePulse == 0) {
				dataSourcePulse = 10;
			}
			PtApplication.Pt_Pro_Opt.getOutputs().setDataSource(dataSourcePulse);
		} else if (function == 2) {
			currentIntValue = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeFrequencyPosition][position];
			dataSourceFrequency = UIUtils.getArrayKeyByValueInteger(currentIntValue,
					arrayMDigitalKeyAndValue);
			if (dataSourceFrequency == 0) {
				dataSourceFrequency = 1;
			}
			PtApplication.Pt_Pro_Opt.getOutputs().setFrequencyDataSource(dataSourceFrequency);
		} else if (function == 3) {
			currentIntValue = IConstant.ARRAY_POT_DATASOURCE_NORMAL[mTypeAlarmPosition][position];
			dataSourceAlarm = UIUtils.getArrayKeyByValueInteger(currentIntValue,
					arrayMDigitalKeyAndValue);
			if (dataSourceAlarm == 0) {
				dataSourceAlarm = 1;
			}
			PtApplication.Pt_Pro_Opt.getOutputs().setAlarmDataSource(dataSourceAlarm);
		}
		
		// The data source arrays hold string resource ids, so the selected id resolves to the text
		// used later as the unit key.
		measureDigtalOutputsDatasource = getResources().getString(currentIntValue);
		LogUtils.e(TAG, "setSpDataSourceValue mTypeFrequencyPosition="+mTypeFrequencyPosition, false);
		LogUtils.e(TAG, "setSpDataSourceValue measureDigtalOutputsDatasource="+measureDigtalOutputsDatasource, false);
	}

	/**
	 * Functions 4 and 5 title the section as digital inputs; every other value titles it as
	 * outputs.
	 */
	private void setDigitalTitle() {
		if (function == 4 || function == 5) {
			tv_content2.setText(R.string.DIGITAL_INPUTS);
		} else {
			tv_content2.setText(R.string.DIGITAL_OUTPUTS);
		}
	}

	/**
	 * Finds the type map holding the function's current data source and takes its first key as
	 * that function's type position, also refilling arrayMTypeDigital for that function.
	 */
	private void setSp_digital_measurement_type_content_position(int function) {
		SparseArray<Integer> array = null;
		if (function == 1) {
			array = UIUtils.getArrayKeyByOptionMeasurement(dataSourcePulse,
					IConstant.SPARSE_ARRAY_M_PULSE);
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_PULSE,
					arrayMTypeDigital);
			mTypePulsePosition = array.keyAt(0);
		} else if (function == 3) {
			array = UIUtils.getArrayKeyByOptionMeasurement(dataSourceAlarm,
					IConstant.SPARSE_ARRAY_M_ALARM);
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_ALARM,
					arrayMTypeDigital);
			mTypeAlarmPosition = array.keyAt(0);
		} else if (function == 2) {
			array = UIUtils.getArrayKeyByOptionMeasurement(dataSourceFrequency,
					IConstant.SPARSE_ARRAY_M_FREQUENCY);
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_FREQUENCY,
					arrayMTypeDigital);
			mTypeFrequencyPosition = array.keyAt(0);
		}
		LogUtils.e(TAG, "setSp_digital_measurement_type_content_position mTypeFrequencyPosition = "+mTypeFrequencyPosition, false);
	}

	/**
	 * Refills the shared type list for the function, creates its adapter on first use, and selects
	 * the stored type position; any other function leaves the list as is and selects position 0.
	 */
	private void resetDigitalMType(int function) {
		int position1 = 0;
		if (function == 1) {
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_PULSE,
					arrayMTypeDigital);
			position1 = mTypePulsePosition;
		} else if (function == 3) {
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_ALARM,
					arrayMTypeDigital);
			position1 = mTypeAlarmPosition;
		} else if (function == 2) {
			UIUtils.setArrayStringByKey(context, IConstant.SPARSE_ARRAY_M_FREQUENCY,
					arrayMTypeDigital);
			position1 = mTypeFrequencyPosition;
		}
		// On later calls only a notify is needed because the adapter keeps the same
		// arrayMTypeDigital instance.
		if (adapterMeasurementTypeDigital != null) {
			adapterMeasurementTypeDigital.notifyDataSetChanged();
		} else {
			adapterMeasurementTypeDigital = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					arrayMTypeDigital);
			setSpinnerDropDownStyle(adapterMeasurementTypeDigital);
			sp_digital_measurement.setAdapter(adapterMeasurementTypeDigital);
		}
		sp_digital_measurement.setItemContent(position1);
	}

	/**
	 * The list must be swapped before the selection, since the position is looked up in the new
	 * list.
	 */
	private void setSp_alarm_type_by_select() {
		setSp_alarm_typeAdapter();
		setSp_alarm_type();
	}

	/**
	 * Keeps alarmType when it exists for the current state; otherwise the stored key becomes
	 * whatever key sits at the returned position, and that value is written back to the model.
	 */
	private void setSp_alarm_type() {
		SparseArray<Integer> array = null;
		if (alarmState == 0) {
			array = IConstant.SPARSE_ARRAY_ALARM_TYPE_NORMAL;
		} else {
			array = IConstant.SPARSE_ARRAY_ALARM_TYPE_FAIL_SAFE;
		}
		int position = UIUtils.getArrayPosition(array,
				alarmType);
		sp_alarm_type.setItemContent(position);
		alarmType = UIUtils.getArrayKey(array, position);
		PtApplication.Pt_Pro_Opt.getOutputs().setAlarmType(alarmType);
	}

	private void setSp_alarm_typeAdapter() {
		// Cleared before refilling because the adapter keeps this list instance; a state other
		// than 0 or 1 leaves it empty.
		arrayAlarmType.clear();
		
		if (alarmState == 0) {
			UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_ALARM_TYPE_NORMAL,
					arrayAlarmType);
		} else if (alarmState == 1) {
			UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_ALARM_TYPE_FAIL_SAFE,
					arrayAlarmType);
		}
		
		if (adapterAlarmType == null) {
			adapterAlarmType = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, arrayAlarmType);
			sp_alarm_type.setAdapter(adapterAlarmType);
			setSpinnerDropDownStyle(adapterAlarmType);
		} else {
			adapterAlarmType.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Filled from the model, not from a field, since zero and span have no field copies.
	 */
	private void setEd_zero() {
		ed_zero.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getZero()));
	}
	
	private void setEd_span() {
		ed_span.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getSpan()));
	}
	
	/**
	 * Zero and span share the unit of the selected analog measurement text.
	 */
	private void setEd_zero_and_span_UnitName() {
		tv_unit_zero.setText(CUnit.getUnit(context, measureAnalogOutputs));
		tv_unit_span.setText(CUnit.getUnit(context, measureAnalogOutputs));
	}
	
	private void setEd_pulse_value_UnitName() {
		tv_unit_pulse_value.setText(CUnit.getUnit(context, measureDigtalOutputsDatasource));
	}
	
	private void setEd_frequency_base_full_value_UnitName() {
		LogUtils.e(TAG, "setEd_frequency_base_full_value_UnitName measureDigtalOutputsDatasource="+measureDigtalOutputsDatasource, false);
		// The full frequency label is a fixed Hz string, while base and full values follow the
		// data source unit.
		tv_unit_frequency_full.setText(R.string.unit_hz_notrans);
		tv_unit_frequency_base_value.setText(CUnit.getUnit(context, measureDigtalOutputsDatasource));
		tv_unit_frequency_full_value.setText(CUnit.getUnit(context, measureDigtalOutputsDatasource));
	}
	
	private void setEd_alarm_value_UnitName() {
		tv_unit_alarm_value.setText(CUnit.getUnit(context, measureDigtalOutputsDatasource));
	}
	
	/**
	 * All digital edit fields are filled from the model whatever the function, including those in
	 * hidden layouts.
	 */
	private void setDigitalOutputEditValue() {
		ed_frequency_base_value.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyBaseValue());
		ed_frequency_full_value.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyFullValue());
		ed_alarm_value.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getAlarmValue());
		ed_pulse_value.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getPulseValue());
		ed_pulse_width.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getPulseTime());
		ed_frequency_full.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyFull());
		ed_frequency_error_handling.setEditContent(PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyErrorHandling());
	}
	
	/**
	 * Each error spinner is positioned through the same table its listener reads.
	 */
	private void setSpDigtalError() {
		sp_error_pulse.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_PULSE_ERROR,
				errorPulse));
		sp_error_frequency.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_OUTPUT_ERROR,
				errorFrequency));
	}

	/**
	 * Copies every outputs value from the model into the fields and derives the four type
	 * positions from the stored measurement and data source keys.
	 */
	private void getChannelData() {
		measurements = PtApplication.Pt_Pro_Opt.getOutputs().getMeasurements();
		error = PtApplication.Pt_Pro_Opt.getOutputs().getError();
		errorPulse = PtApplication.Pt_Pro_Opt.getOutputs().getPulseOnError();
		errorFrequency = PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyOnError();

		function = PtApplication.Pt_Pro_Opt.getOutputs().getDigitalFunction();
		dataSourcePulse = PtApplication.Pt_Pro_Opt.getOutputs().getDataSource();
		dataSourceFrequency = PtApplication.Pt_Pro_Opt.getOutputs().getFrequencyDataSource();
		dataSourceAlarm = PtApplication.Pt_Pro_Opt.getOutputs().getAlarmDataSource();
		alarmState = PtApplication.Pt_Pro_Opt.getOutputs().getAlarmState();
		alarmType = PtApplication.Pt_Pro_Opt.getOutputs().getAlarmType();
		baudRate = PtApplication.Pt_Pro_Opt.getOutputs().getBaudRate();
		stopBits = PtApplication.Pt_Pro_Opt.getOutputs().getStopBits();
		bitsParity = PtApplication.Pt_Pro_Opt.getOutputs().getBitsParity();
		aOutputErrorHandlingValue =PtApplication.Pt_Pro_Opt.getOutputs().getaOutputErrorHandling();
		LogUtils.e(TAG, "spinner measurements = " + measurements, false);
		LogUtils.e(TAG, "spinner error = " + error, false);
		LogUtils.e(TAG, "spinner function = " + function, false);
		LogUtils.e(TAG, "spinner dataSourcePulse = " + dataSourcePulse, false);
		LogUtils.e(TAG, "spinner dataSourceFrequency = " + dataSourceFrequency, false);
		LogUtils.e(TAG, "spinner dataSourceAlarm = " + dataSourceAlarm, false);
		LogUtils.e(TAG, "spinner alarmState = " + alarmState, false);
		LogUtils.e(TAG, "spinner alarmType = " + alarmType, false);
		// get position
		SparseArray<Integer> array = UIUtils.getArrayKeyByOptionAnalogOutputMeasurement(measurements,
				IConstant.SPARSE_ARRAY_M_ANALOG_OUTPUT);
		// Finds the type map holding the measurement key and takes its index among the types; a
		// negative result falls back to type 0.
		mTypeAnalogOutputsPosition = UIUtils
				.getArrayKeyIndexByEqualArrayInteger(array,
						IConstant.SPARSE_ARRAY_M_ANALOG_OUTPUT);
		if (mTypeAnalogOutputsPosition < 0) {
			mTypeAnalogOutputsPosition = 0;
		}

		// Same search for the pulse data source, with a negative index falling back to 0;
		// frequency and alarm follow below.
		SparseArray<Integer> arrayPulseType = UIUtils
				.getArrayKeyByOptionMeasurement(dataSourcePulse,
						IConstant.SPARSE_ARRAY_M_PULSE);
		mTypePulsePosition = UIUtils.getArrayKeyIndexByEqualArrayInteger(
				arrayPulseType, IConstant.SPARSE_ARRAY_M_PULSE);
		if (mTypePulsePosition < 0) {
			mTypePulsePosition = 0;
		}
		
		LogUtils.e(TAG, "getChannelData dataSourceFrequency = " + dataSourceFrequency, false);
		SparseArray<Integer> arrayFrequencyType = UIUtils
				.getArrayKeyByOptionMeasurement(dataSourceFrequency,
						IConstant.SPARSE_ARRAY_M_FREQUENCY);
		LogUtils.e(TAG, "getChannelData arrayFrequencyType = " + arrayFrequencyType, false);
		mTypeFrequencyPosition = UIUtils.getArrayKeyIndexByEqualArrayInteger(
				arrayFrequencyType, IConstant.SPARSE_ARRAY_M_FREQUENCY);
		if (mTypeFrequencyPosition < 0) {
			mTypeFrequencyPosition = 0;
		}

		SparseArray<Integer> arrayAlarmType = UIUtils
				.getArrayKeyByOptionMeasurement(dataSourceAlarm,
						IConstant.SPARSE_ARRAY_M_ALARM);
		mTypeAlarmPosition = UIUtils.getArrayKeyIndexByEqualArrayInteger(
				arrayAlarmType, IConstant.SPARSE_ARRAY_M_ALARM);
		if (mTypeAlarmPosition < 0) {
			mTypeAlarmPosition = 0;
		}
		
		LogUtils.e(TAG, "getChannelData mTypeFrequencyPosition = " + mTypeFrequencyPosition, false);
	}
	
	/**
	 * Error key 3 shows the analog error handling field and its unit label; every other key hides
	 * both.
	 */
	private void showHiddenAOutputErrorHandling() {	
		if (error == 3) {
			ed_aOutput_error_handling.setVisibility(View.VISIBLE);
			tv_unit_aOutput_error_handling.setVisibility(View.VISIBLE);
		}else{
			ed_aOutput_error_handling.setVisibility(View.GONE);
			tv_unit_aOutput_error_handling.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The same rule applies to the frequency error key.
	 */
	private void showHiddenFrequencyErrorHandling() {
		if (errorFrequency == 3) {
			ed_frequency_error_handling.setVisibility(View.VISIBLE);
			tv_unit_frequency_error_handling.setVisibility(View.VISIBLE);
		}else{
			ed_frequency_error_handling.setVisibility(View.GONE);
			tv_unit_frequency_error_handling.setVisibility(View.GONE);
		}
	}

	/**
	 * Functions 1 to 3 each show their own sub-layout together with the data source and type
	 * spinners; any other function hides all five views.
	 */
	private void show_hiddenEditLayout() {
		if (function == 1) {
			rl_Pulse.setVisibility(View.VISIBLE);
			rl_Frequency.setVisibility(View.GONE);
			rl_Alarm.setVisibility(View.GONE);
			
			sp_data_source.setVisibility(View.VISIBLE);
			sp_digital_measurement.setVisibility(View.VISIBLE);
		} else if (function == 2) {
			rl_Pulse.setVisibility(View.GONE);
			rl_Frequency.setVisibility(View.VISIBLE);
			rl_Alarm.setVisibility(View.GONE);
			
			sp_data_source.setVisibility(View.VISIBLE);
			sp_digital_measurement.setVisibility(View.VISIBLE);
		} else if (function == 3) {
			rl_Pulse.setVisibility(View.GONE);
			rl_Frequency.setVisibility(View.GONE);
			rl_Alarm.setVisibility(View.VISIBLE);
			
			sp_data_source.setVisibility(View.VISIBLE);
			sp_digital_measurement.setVisibility(View.VISIBLE);
		} else {
			rl_Pulse.setVisibility(View.GONE);
			rl_Frequency.setVisibility(View.GONE);
			rl_Alarm.setVisibility(View.GONE);
			
			sp_data_source.setVisibility(View.GONE);
			sp_digital_measurement.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads the outputs settings and refreshes the page.
	 */
	@Override
	public void refreshFragment() {
		// Re-arms both first-callback guards before the widgets are repopulated below.
		spMeasurementAOEffect = false;
		isSpDigitalFunctionFirstInit = true;
		getChannelData();
		// Must follow getChannelData, since it reads the freshly loaded data source for the
		// function.
		setSp_digital_measurement_type_content_position(function);
		setUIContent();
		refreshDigitalDataSource();
	}

	/**
	 * Collects the write objects of this page into the map and returns the invalid entries.
	 */
	public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(
			HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
		// Write objects go to the list stored in the map, while edit values that the text overload
		// rejects are collected in errorList for the caller.
		ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<WriteChannelObject>();
		ArrayList<WriteChannelObject> errorList = new ArrayList<WriteChannelObject>();
		
		// The measurement is taken from the field, and the title shown for it is the type
		// spinner's title.
		UIUtils.addOneWriteObject((short) sp_measurement.getTag(),
				measurements, sp_measurement_type_analog_output.getTitle(), writeChannelObjectArrayList);
		UIUtils.addOneWriteObject((short) sp_error.getTag(), 
				PtApplication.Pt_Pro_Opt.getOutputs().getError(), sp_error.getTitle(), writeChannelObjectArrayList);
		
		UIUtils.addOneWriteObject((short) sp_function_digital.getTag(),
				PtApplication.Pt_Pro_Opt.getOutputs().getDigitalFunction(), sp_function_digital.getTitle(), writeChannelObjectArrayList);

		// The byte argument is 1 for fields whose listeners use Float.parseFloat and 0 for those
		// using Integer.parseInt, as with the address below.
		UIUtils.addOneWriteObject((short) ed_zero.getTag(),
				ed_zero.getEditContent(), (byte) 1, ed_zero.getTitle(), 
				writeChannelObjectArrayList, errorList);
		UIUtils.addOneWriteObject((short) ed_span.getTag(),
				ed_span.getEditContent(), (byte) 1, ed_span.getTitle(), 
				writeChannelObjectArrayList, errorList);
		// Modbus
		UIUtils.addOneWriteObject((short) 0x1506,
				ed_address.getEditContent(), (byte)0, ed_address.getTitle(), 
				writeChannelObjectArrayList, errorList);
		UIUtils.addOneWriteObject((short) 0x1504,
				stopBits, sp_stop_bits.getTitle(), writeChannelObjectArrayList);
		UIUtils.addOneWriteObject((short) 0x1500,
				baudRate, sp_baud_rate.getTitle(), writeChannelObjectArrayList);
		UIUtils.addOneWriteObject((short) 0x1502,
				bitsParity, sp_bits_parity.getTitle(), writeChannelObjectArrayList);
		
		// Written only when the error handling field is visible.
		if (error == 3) {
			UIUtils.addOneWriteObject((short) ed_aOutput_error_handling.getTag(),
					ed_aOutput_error_handling.getEditContent(), (byte)1, ed_aOutput_error_handling.getTitle(), 
					writeChannelObjectArrayList, errorList);
		}
		
		//如果是pulse类型
		if (function == 1) {
			// Pulse entries: data source, value, width and pulse error key; 0x0D44 has no widget
			// tag.
			UIUtils.addOneWriteObject((short) 0x0D40,
					dataSourcePulse, sp_data_source.getTitle(), writeChannelObjectArrayList);
			UIUtils.addOneWriteObject((short) ed_pulse_value.getTag(),
					ed_pulse_value.getEditContent(), (byte)1, ed_pulse_value.getTitle(), 
					writeChannelObjectArrayList, errorList);
			
			UIUtils.addOneWriteObject((short) ed_pulse_width.getTag(),
					ed_pulse_width.getEditContent(), (byte)0, ed_pulse_width.getTitle(), 
					writeChannelObjectArrayList, errorList);
			//spinner error
			UIUtils.addOneWriteObject((short) 0x0D44,
					errorPulse, sp_error_pulse.getTitle(), writeChannelObjectArrayList);
		}else if (function == 2) {
			//如果是frequency类型
			UIUtils.addOneWriteObject((short) 0x0D60
					,dataSourceFrequency, sp_data_source.getTitle(), writeChannelObjectArrayList);
			UIUtils.addOneWriteObject((short) ed_frequency_base_value.getTag(),
					ed_frequency_base_value.getEditContent(), (byte)1, ed_frequency_base_value.getTitle(), 
					writeChannelObjectArrayList, errorList);
			
			UIUtils.addOneWriteObject((short) ed_frequency_full_value.getTag(),
					ed_frequency_full_value.getEditContent(), (byte)1, ed_frequency_full_value.getTitle(), 
					writeChannelObjectArrayList, errorList);
			
			//ed_frequency_full
			UIUtils.addOneWriteObject((short) ed_frequency_full.getTag(),
					ed_frequency_full.getEditContent(), (byte)0, ed_frequency_full.getTitle(), 
					writeChannelObjectArrayList, errorList);
			
			//spinner error
			UIUtils.addOneWriteObject((short) 0x0D64,
					errorFrequency, sp_error_frequency.getTitle(), writeChannelObjectArrayList);
			
			//frequency_error_handling
			UIUtils.addOneWriteObject((short) 0x0D66,
					ed_frequency_error_handling.getEditContent(), (byte)0, ed_frequency_error_handling.getTitle(),
					writeChannelObjectArrayList, errorList);
		}else if (function == 3) {
			//如果是alarm类型
			UIUtils.addOneWriteObject((short) 0x0D80
					,dataSourceAlarm, sp_data_source.getTitle(), writeChannelObjectArrayList);
			
			UIUtils.addOneWriteObject((short) ed_alarm_value.getTag(),
					ed_alarm_value.getEditContent(), (byte)1, ed_alarm_value.getTitle(), 
					writeChannelObjectArrayList, errorList);
			
			UIUtils.addOneWriteObject((short) sp_alarm_state.getTag(),
					alarmState, sp_alarm_state.getTitle(), writeChannelObjectArrayList);
			
			UIUtils.addOneWriteObject((short) sp_alarm_type.getTag(),
					alarmType, sp_alarm_type.getTitle(), writeChannelObjectArrayList);
			
		}
		// Any earlier entry under key 2 in the map is replaced.
		mapFragmentObjectArray.put((byte) 2, writeChannelObjectArrayList);
		return errorList;
	}

	/**
	 * Collects "address:flag:value" strings of this page into the map.
	 */
	public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
		// Builds strings in the form "tag:flag:value", with the tag printed in decimal and the
		// same float/int flag rule as the object export; Modbus and error handling entries are not
		// included here.
		ArrayList<String> array_address_and_value = new ArrayList<String>();
		
		// For example a measurement key of 5 gives "<tag>:0:5"; values are read from the model,
		// not from the fields.
		String av1 = sp_measurement.getTag() + ":"
				+ "0" + ":"
				+ String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getMeasurements());
		String av2 = sp_error.getTag() + ":"
				+ "0" + ":"
				+ String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getError());
		
		String av4 = sp_function_digital.getTag() + ":"
				+ "0" + ":"
				+ String.valueOf(PtApplication.Pt_Pro_Opt.getOutputs().getDigitalFunction());

		String av5 = ed_zero.getTag() + ":"
				+ "1" + ":"
				+ ed_zero.getEditContent();
		String av6 = ed_span.getTag() + ":"
				+ "1" + ":"
				+ ed_span.getEditContent();

		array_address_and_value.add(av1);
		array_address_and_value.add(av2);
		array_address_and_value.add(av4);
		array_address_and_value.add(av5);
		array_address_and_value.add(av6);
		
		//如果是pulse类型
		if (function == 1) {
			// String.valueOf on the int literal prints it in decimal, the same form the tag Shorts
			// give.
			String content1 = String.valueOf(0x0D40)
					+ ":" + "0" + ":"
					+ String.valueOf(dataSourcePulse);
			
			//Pulse Value
			String content2 = ed_pulse_value.getTag() 
					+ ":" + "1" + ":"
					+ ed_pulse_value.getEditContent();
			//Pulse width
			String content3 = ed_pulse_width.getTag() 
					+ ":" + "0" + ":"
					+ ed_pulse_width.getEditContent();
			
			array_address_and_value.add(content1);
			array_address_and_value.add(content2);
			array_address_and_value.add(content3);
		}else if (function == 2) {
			String content1 = String.valueOf(0x0D60)
					+ ":" + "0" + ":"
					+ String.valueOf(dataSourceFrequency);
			
			//Base Value
			String content2 = ed_frequency_base_value.getTag() 
					+ ":" + "1" + ":"
					+ ed_frequency_base_value.getEditContent();
			String content3 = ed_frequency_full_value.getTag() 
					+ ":" + "1" + ":"
					+ ed_frequency_full_value.getEditContent();
			
			String content4 = ed_frequency_full.getTag() 
					+ ":" + "0" + ":"
					+ ed_frequency_full.getEditContent();
			
			array_address_and_value.add(content1);
			array_address_and_value.add(content2);
			array_address_and_value.add(content3);
			array_address_and_value.add(content4);
			
		}else if (function == 3) {
			String content1 = String.valueOf(0x0D80)
					+ ":" + "0" + ":"
					+ String.valueOf(dataSourceAlarm);
			
			//Alarm Value
			String content2 = ed_alarm_value.getTag() 
					+ ":" + "1" + ":"
					+ ed_alarm_value.getEditContent();
			
			String content3 = sp_alarm_state.getTag() 
					+ ":" + "0" + ":"
					+ String.valueOf(alarmState);
			
			String content4 = sp_alarm_type.getTag() 
					+ ":" + "0" + ":"
					+ String.valueOf(alarmType);
			
			array_address_and_value.add(content1);
			array_address_and_value.add(content2);
			array_address_and_value.add(content3);
			array_address_and_value.add(content4);
		}
		// Replaces any earlier entry under key 2, the same key used by the object export.
		mapFragmentArray.put((byte) 2, array_address_and_value);
	}

}
