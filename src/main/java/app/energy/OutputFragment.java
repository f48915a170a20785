/*
 * Edits a device program's output settings on one screen. These cover an analog output
 * (measurement, zero, span, error handling), a digital output that runs as pulse, frequency or
 * alarm with its own data source for each, and serial communication settings. Stored values come
 * from the shared options object PtApplication.Pt_Pro_Opt.getOptions() into fields, then into
 * spinners and edit views, and each listener writes a user change straight back to that object.
 * DeviceLookupTables supplies the name resource id groups and key maps that translate between
 * stored keys and spinner positions. buildOutputRequest turns the current state into keyed
 * records.
 */
package app.energy;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.ProgramSettings;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.base.BaseFragment;
import app.menu.SpinnerAdapter2;

/**
 * Overrides BaseFragment hooks. initRecyclerView must build the adapters before initPresenter
 * attaches them, initPresenter must find the views before any loader touches them, and onShow must
 * read stored settings before the widgets are filled.
 */
public class OutputFragment extends BaseFragment {

    TextView unitAlarmValueText;
    RelativeLayout alarmLayout;
    TextView unitFrequencyBaseValueText;
    RelativeLayout frequencyLayout;
    TextView unitFrequencyFullValueText, unitFrequencyFullText;
    RelativeLayout pulseLayout;
    TextView unitPulseWidthText;
    TextView unitSpanText;
    TextView unitPulseValueText;
    TextView unitZeroText;

    TextView frequencyErrorUnitText;
    /**
     * Display strings built from the values of DeviceLookupTables.errorOutputStopNames, so list
     * index i lines up with index i of that map.
     */
    ArrayList pulseErrorItems;

    TextView aOutputErrorUnitText;
    /**
     * Display strings from errorOutputNames. The same list backs both frequencyErrorAdapter and
     * errorAdapter, so the analog and frequency error spinners offer identical entries.
     */
    ArrayList frequencyErrorItems;

    ArrayList alarmStateItems;
    ArrayList alarmTypeItems;

    /**
     * Labels copied in SparseArray order from ProgramSettings. The spinner position itself is what
     * gets stored for baud rate and stop bits, so this order fixes the meaning of each stored
     * position.
     */
    String[] stopBitsNames;
    String[] baudRateNames;


    /**
     * Label of the chosen digital data source. The pulse, frequency and alarm unit labels are all
     * looked up from it through CUnit.findUnitByLabel.
     */
    private String dataSourceName;

    /**
     * The data source, digital measurement and alarm type adapters are nulled in initRecyclerView
     * and built on their first refresh. The rest are created in initRecyclerView and attached in
     * initPresenter.
     */
    SpinnerAdapter2 pulseErrorAdapter, frequencyErrorAdapter, alarmStateAdapter,
            alarmTypeAdapter, digitalMeasurementAdapter, errorAdapter, dataSourceAdapter,
            functionAdapter, analogOutputValueAdapter, baudRateAdapter,
            analogOutputTypeAdapter, parityAdapter, stopBitsAdapter;

    /**
     * Spinner item lists are refilled in place by UIUtils helpers, after which the owning adapter
     * is notified. digitalItems lists channel groups and digitalDataItems lists the names inside
     * the selected group.
     */
    ArrayList analogChannelItems, parityItems, measurementTypeItems, digitalItems, digitalDataItems,
            functionItems;
    /**
     * Key map of the analog output's current channel group. It turns a selected name resource id
     * back into a measurementType key and supplies the first key when the group changes.
     */
    SparseArray channelMap;
    /**
     * Key map of the digital output's current group, set by setDigitalMeasurementOne or Two.
     * applySelectedDataSource reads it to turn a chosen name into a data source key.
     */
    SparseArray digitalMap;
    /**
     * Label of the analog measurement last chosen; it drives the zero and span unit labels. Only
     * the two analog spinner listeners assign it.
     */
    private String selectedUnit;
    /**
     * Set by onShow so the next function spinner callback restores the stored mode without
     * rebuilding the data source lists.
     */
    private boolean functionChanging;
    private StringBuffer logBuffer;
    /**
     * Cleared by onShow. The first analog type callback afterwards only sets it, and later
     * callbacks reset the measurement to the first entry of the chosen group.
     */
    private boolean analogOutputReady;
    /**
     * Value of the analog error field. loadStoredSettings loads it and updateAOutputErrorValue
     * shows it formatted.
     */
    float aOutputErrorValue = 0;
    /**
     * Keys mirrored from the options object. measurementType is the analog measurement key, and
     * alarmState selects which alarm type map applies.
     */
    int measurementType = 0;
    int alarmState = 0;
    int alarmType = 0;

    MySpinnerView baudRateSpinner, stopBitsSpinner, parityBitsSpinner;
    MySpinnerView analogOutputTypeSpinner, digitalMeasurementSpinner,
            analogOutputValueSpinner, errorSpinner, functionSpinner, dataSourceSpinner,
            alarmStateSpinner, alarmTypeSpinner, pulseErrorSpinner, frequencyErrorSpinner;
    /**
     * Group indexes into the DeviceLookupTables name groups and key maps: the analog channel
     * group, then the groups for the pulse, frequency and alarm data sources.
     */
    int analogOutputPosition, digitalChannelPosition, frequencyTypePosition, alarmTypePosition;
    MyEditView zeroEdit, spanEdit, aOutputErrorEdit;
    MyEditView pulseValueEdit, pulseWidthEdit;
    MyEditView alarmValueEdit;
    MyEditView frequencyBaseEdit, frequencyFullValueEdit, frequencyFullEdit, frequencyErrorEdit;
    TextView firstTitleText, secondTitleText, sectionTitleText;
    MyEditView addressEdit;
    /**
     * Baud rate and stop bits hold plain spinner positions, while parityPosition holds a key of
     * parityNames converted with findIndexOfKey and keyAtIndex.
     */
    int baudRatePosition, stopBitsPosition, parityPosition;
    int pulseErrorPosition;
    /**
     * Key of errorOutputNames. Value 3 shows the frequency error field, but that field is sent
     * with every frequency request whatever this mode is.
     */
    int frequencyErrorMode;
    /**
     * Key of errorOutputNames for the analog output. Value 3 both shows the error value field and
     * adds it to the request.
     */
    int errorMode;
    /**
     * Output mode key from outputModeNames. Values 1, 2 and 3 choose the pulse, frequency and
     * alarm layouts and data source handling, 4 and 5 switch the section title, and any other
     * value hides the digital detail views.
     */
    int functionType;
    /**
     * One data source key per mode, each written to its own option, so switching modes keeps the
     * other modes' choices.
     */
    int pulseDataSource, frequencyDataSource, alarmDataSource;


    /**
     * Passes this screen's layout resource id to BaseFragment.
     */
    public OutputFragment() {
        super(com.ge.ptdevice.ptapp.R.layout.fragment_program_opt_outputs);
    }

    /**
     * Fills the data source list for mode type 1, 2 or 3 from the group already chosen and selects
     * the entry for the stored data source key. digitalMap is found by searching the mode's map
     * for the nested map that contains the key, not by the group position. Any other type leaves
     * items null and changes nothing.
     */
    private void setDigitalMeasurementOne(int type) {
        int[] items = null;
        int digitalRef = 0;
        SparseArray measurementMap = null;
        if (type == 1) {
            digitalRef = pulseDataSource;
            measurementMap = DeviceLookupTables.channelBatchMaps;
            items = DeviceLookupTables.batchNameGroups[digitalChannelPosition];
        } else if (type == 3) {
            digitalRef = alarmDataSource;
            measurementMap = DeviceLookupTables.alarmChannelMaps;
            items = DeviceLookupTables.measurementNameGroups[alarmTypePosition];
        } else if (type == 2) {
            digitalRef = frequencyDataSource;
            measurementMap = DeviceLookupTables.channelMeasurementMapsById;
            items = DeviceLookupTables.measurementNameGroups[frequencyTypePosition];
        }
        LogUtil.error("OutputFragment", "setDigitalMeasurement one ref dataSource = " + digitalRef, false);
        if (items != null) {
            // The key decides which nested map is used. Its value for the key is the name resource
            // id to look for in items.
            digitalMap = UIUtils.findNestedArrayContainingKey(digitalRef, measurementMap);
            UIUtils.fillStringsFromResIds(context, digitalDataItems, items);
            // A key missing from the map yields 0. For example, a stored key absent from
            // digitalMap leads to indexOfInt(0, items).
            int digitalOutputsDatasourceRef = digitalMap.get(digitalRef) == null ? 0 : (int) digitalMap.get(digitalRef);
            int digitalOutputsDatasourceIndex = UIUtils.indexOfInt(digitalOutputsDatasourceRef, items);
            // The adapter is built once over digitalDataItems. Later calls only notify it, because
            // the list is refilled in place.
            if (dataSourceAdapter != null) {
                dataSourceAdapter.notifyDataSetChanged();
            } else {
                dataSourceAdapter = new SpinnerAdapter2(getActivity(), digitalDataItems);
                dataSourceSpinner.setAdapter(dataSourceAdapter);
            }
            LogUtil.error("OutputFragment", "setDigitalMeasurement one ref position = " + digitalOutputsDatasourceIndex, false);
            dataSourceSpinner.setItemContent(digitalOutputsDatasourceIndex);

        }
    }

    /**
     * Runs when the user picks a channel group. It stores typePosition as that mode's group, takes
     * the group's map by position with valueAt instead of searching, refills the data source names
     * and selects the stored key's entry. Callers pass type 1, 2 or 3, since the valueAt call
     * needs a map from one of those branches.
     */
    private void setDigitalMeasurementTwo(int type, int typePosition) {
        SparseArray measurementMap = null;
        int digitalRef = 0;
        int[] digitalOutputsDatasource = null;
        if (type == 1) {
            digitalChannelPosition = typePosition;
            measurementMap = DeviceLookupTables.channelBatchMaps;
            digitalOutputsDatasource = DeviceLookupTables.batchNameGroups[digitalChannelPosition];
            digitalRef = pulseDataSource;
        } else if (type == 3) {
            alarmTypePosition = typePosition;
            measurementMap = DeviceLookupTables.alarmChannelMaps;
            digitalOutputsDatasource = DeviceLookupTables.measurementNameGroups[alarmTypePosition];
            digitalRef = alarmDataSource;
        } else if (type == 2) {
            frequencyTypePosition = typePosition;
            measurementMap = DeviceLookupTables.channelMeasurementMapsById;
            digitalOutputsDatasource = DeviceLookupTables.measurementNameGroups[frequencyTypePosition];
            digitalRef = frequencyDataSource;
        }
        LogUtil.error("OutputFragment", "setDigitalMeasurement two ref dataSource = " + digitalRef, false);
        // Position-based lookup. The value order of the map must match the order of the name
        // groups and of the group names listed in digitalItems.
        digitalMap = (SparseArray) measurementMap.valueAt(typePosition);

        UIUtils.fillStringsFromResIds(context, digitalDataItems, digitalOutputsDatasource);
        // As in setDigitalMeasurementOne, an absent key is searched as 0 within the group's name
        // ids.
        int digitalOutputsDatasourceRef = digitalMap.get(digitalRef) == null ? 0 : (int) digitalMap.get(digitalRef);
        int digitalOutputsDatasourceIndex = UIUtils.indexOfInt(digitalOutputsDatasourceRef, digitalOutputsDatasource);
        if (dataSourceAdapter != null) {
            dataSourceAdapter.notifyDataSetChanged();
        } else {
            dataSourceAdapter = new SpinnerAdapter2(getActivity(), digitalDataItems);
            dataSourceSpinner.setAdapter(dataSourceAdapter);
        }
        LogUtil.error("OutputFragment", "setDigitalMeasurement two ref position = " + digitalOutputsDatasourceIndex, false);
        dataSourceSpinner.setItemContent(digitalOutputsDatasourceIndex);

    }


    /**
     * Copies the stored pulse, frequency and alarm values into their edit views for every mode,
     * visible or not, so a later mode switch shows stored values.
     */
    private void loadEditFields() {
        frequencyBaseEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getFrequencyBaseValue());
        frequencyFullValueEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getFrequencyFullValue());
        alarmValueEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getAlarmValue());
        pulseValueEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getPulseValue());
        pulseWidthEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getPulseWidth());
        frequencyFullEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getFrequencyFull());
        frequencyErrorEdit.setEditContent(PtApplication.Pt_Pro_Opt.getOptions().getFrequencyError());
    }

    /**
     * Modes 4 and 5 use the inputs title and every other mode the outputs title. It is called from
     * the function spinner listener, so it follows the spinner's last selection.
     */
    private void updateTitleText() {
        if (functionType == 4 || functionType == 5) {
            secondTitleText.setText(R.string.DIGITAL_INPUTS);
        } else {
            secondTitleText.setText(R.string.DIGITAL_OUTPUTS);
        }
    }

    /**
     * formatFloatFixed gets 1 as its second argument, the same byte buildOutputRequest passes when
     * validating this field.
     */
    private void updateAOutputErrorValue() {
        String value = UIUtils.formatFloatFixed(aOutputErrorValue, (byte) 1);
        aOutputErrorEdit.setEditContent(value);
    }

    /**
     * The alarm value unit follows the digital data source label, not the analog measurement.
     */
    private void updateSelectedUnit() {
        unitAlarmValueText.setText(CUnit.findUnitByLabel(context, dataSourceName));
    }

    /**
     * Full frequency is always labelled in hertz, while the base and full values take the data
     * source's unit.
     */
    private void updateFrequencyUnits() {
        LogUtil.error("OutputFragment", "setEd_frequency_base_full_value_UnitName measureDigtalOutputsDatasource=" + dataSourceName, false);
        unitFrequencyFullText.setText(R.string.unit_hz_notrans);
        unitFrequencyBaseValueText.setText(CUnit.findUnitByLabel(context, dataSourceName));
        unitFrequencyFullValueText.setText(CUnit.findUnitByLabel(context, dataSourceName));
    }

    private void updatePulseValueUnit() {
        unitPulseValueText.setText(CUnit.findUnitByLabel(context, dataSourceName));
    }

    /**
     * The stored number is shown with String.valueOf, unformatted.
     */
    private void loadSpanValue() {
        spanEdit.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOptions().getSpan()));
    }

    private void loadZeroValue() {
        zeroEdit.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOptions().getZero()));
    }

    /**
     * Zero and span share one unit, derived from the analog measurement label in selectedUnit.
     */
    private void updateZeroSpanUnits() {
        unitZeroText.setText(CUnit.findUnitByLabel(context, selectedUnit));
        unitSpanText.setText(CUnit.findUnitByLabel(context, selectedUnit));
    }

    /**
     * Baud rate and stop bits are stored as positions and go straight to setItemContent. Parity is
     * stored as a key and must be turned into a list index first.
     */
    private void loadCommunicationSettings() {
        addressEdit.setEditContent(String.valueOf(PtApplication.Pt_Pro_Opt.getOptions().getAddress()));

        int baudRatePositionIndex = baudRatePosition;
        baudRateSpinner.setItemContent(baudRatePositionIndex);

        int stopBitPositionIndex = stopBitsPosition;
        stopBitsSpinner.setItemContent(stopBitPositionIndex);

        parityBitsSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.parityNames, parityPosition));

    }

    /**
     * Order matters: applySelectedDataSource sets dataSourceName, which the three unit updates
     * then read.
     */
    private void refreshDataSourceUnits(int position) {
        applySelectedDataSource(position);
        updatePulseValueUnit();
        updateFrequencyUnits();
        updateSelectedUnit();
    }

    /**
     * Maps a data source list position to a key. The position indexes the current group's name
     * resource ids, findKeyByValue finds that id in digitalMap, and the key is stored for the
     * current mode. A lookup result of 0 becomes 10 for pulse and 1 for frequency and alarm.
     * dataSourceName is then set from the name resource.
     */
    private void applySelectedDataSource(int position) {
        int digtalOutputName = 0;
        if (functionType == 1) {
            // For example, digitalChannelPosition 2 with position 0 reads batchNameGroups[2][0]
            // and looks up the key whose value is that id.
            digtalOutputName = DeviceLookupTables.batchNameGroups[digitalChannelPosition][position];
            pulseDataSource = UIUtils.findKeyByValue(digtalOutputName, digitalMap);
            if (pulseDataSource == 0)
                pulseDataSource = 10;
            PtApplication.Pt_Pro_Opt.getOptions().setDataSource(pulseDataSource);
        } else if (functionType == 2) {
            digtalOutputName = DeviceLookupTables.measurementNameGroups[frequencyTypePosition][position];
            frequencyDataSource = UIUtils.findKeyByValue(digtalOutputName, digitalMap);
            if (frequencyDataSource == 0)
                frequencyDataSource = 1;
            PtApplication.Pt_Pro_Opt.getOptions().setFrequencyDataSource(frequencyDataSource);
        } else if (functionType == 3) {
            digtalOutputName = DeviceLookupTables.measurementNameGroups[alarmTypePosition][position];
            alarmDataSource = UIUtils.findKeyByValue(digtalOutputName, digitalMap);
            if (alarmDataSource == 0)
                alarmDataSource = 1;
            PtApplication.Pt_Pro_Opt.getOptions().setAlarmDataSource(alarmDataSource);
        }
        // Replaces any label taken from the spinner, so unit lookups use this resource string.
        dataSourceName = getResources().getString(digtalOutputName);
        LogUtil.error("OutputFragment", "setSpDataSourceValue mTypeFrequencyPosition=" + frequencyTypePosition, false);
        LogUtil.error("OutputFragment", "setSpDataSourceValue measureDigtalOutputsDatasource=" + dataSourceName, false);

    }

    /**
     * Both error spinners hold keys, each converted to a list index in its own map:
     * errorOutputStopNames for pulse, errorOutputNames for frequency.
     */
    private void loadPulseErrorSettings() {
        pulseErrorSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.errorOutputStopNames, pulseErrorPosition));
        frequencyErrorSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.errorOutputNames, frequencyErrorMode));
    }

    /**
     * alarmState is a key, turned into a position in alarmStateNames.
     */
    private void loadAlarmStateSpinner() {
        int index = UIUtils.findIndexOfKey(DeviceLookupTables.alarmStateNames, alarmState);
        alarmStateSpinner.setItemContent(index);
    }

    /**
     * Picks the type map for the current state: 0 uses alarmTypeNames and any other value uses
     * alarmFaultNames. It selects the stored type's index, then writes back the key at that index.
     * After a state change the stored type is therefore re-derived from what the list shows.
     */
    private void applyAlarmType() {
        SparseArray array;
        if (alarmState == 0) {
            array = DeviceLookupTables.alarmTypeNames;
        } else {
            array = DeviceLookupTables.alarmFaultNames;
        }
        int spAlarmType = UIUtils.findIndexOfKey(array, alarmType);
        alarmTypeSpinner.setItemContent(spAlarmType);
        alarmType = UIUtils.keyAtIndex(array, spAlarmType);
        PtApplication.Pt_Pro_Opt.getOptions().setAlarmType(alarmType);
    }

    /**
     * Refills alarmTypeItems in place for state 0 or 1; any other state leaves it empty. The
     * adapter is created on the first call after initRecyclerView nulls it.
     */
    private void rebuildAlarmTypeList() {
        alarmTypeItems.clear();
        if (alarmState == 0) {
            UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.alarmTypeNames, alarmTypeItems);
        } else if (alarmState == 1) {
            UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.alarmFaultNames, alarmTypeItems);
        }


        if (alarmTypeAdapter == null) {
            alarmTypeAdapter = new SpinnerAdapter2(getActivity(), alarmTypeItems);
            alarmTypeSpinner.setAdapter(alarmTypeAdapter);
        } else {
            alarmTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list must be rebuilt before applyAlarmType selects an index in it.
     */
    private void refreshAlarmState() {
        rebuildAlarmTypeList();
        applyAlarmType();
    }

    /**
     * For mode 1, 2 or 3, refills digitalItems with the group names of that mode's map. It sets
     * the mode's group position to the first key of the map buildIndexMap returns for the stored
     * data source, replacing the position loadStoredSettings computed. Other modes change nothing
     * here.
     */
    private void loadDataSourceSelections(int mTypeFunction) {
        if (mTypeFunction == 1) {
            int refDataSource = pulseDataSource;
            SparseArray measurementMap = DeviceLookupTables.channelBatchMaps;
            SparseArray resultIndex;
            resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);
            UIUtils.fillResourceNamesFromKeys(context, measurementMap, digitalItems);
            refDataSource = resultIndex.keyAt(0);
            digitalChannelPosition = refDataSource;
        } else if (mTypeFunction == 3) {
            int refDataSource = alarmDataSource;
            SparseArray measurementMap = DeviceLookupTables.alarmChannelMaps;
            SparseArray resultIndex;
            resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);
            UIUtils.fillResourceNamesFromKeys(context, measurementMap, digitalItems);
            refDataSource = resultIndex.keyAt(0);
            alarmTypePosition = refDataSource;
        } else if (mTypeFunction == 2) {
            int refDataSource = frequencyDataSource;
            SparseArray measurementMap = DeviceLookupTables.channelMeasurementMapsById;
            SparseArray resultIndex;
            resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);

            UIUtils.fillResourceNamesFromKeys(context, measurementMap, digitalItems);
            refDataSource = resultIndex.keyAt(0);
            frequencyTypePosition = refDataSource;
        }
        LogUtil.error("OutputFragment", "setSp_digital_measurement_type_content_position mTypeFrequencyPosition = " + frequencyTypePosition, false);
    }

    /**
     * errorMode is a key, converted to its position in errorOutputNames.
     */
    private void loadErrorHandlingSpinner() {
        int index = UIUtils.findIndexOfKey(DeviceLookupTables.errorOutputNames, errorMode);
        errorSpinner.setItemContent(index);
    }

    /**
     * functionType is a key, converted to its position in outputModeNames.
     */
    private void loadFunctionSpinner() {
        int index = UIUtils.findIndexOfKey(DeviceLookupTables.outputModeNames, functionType);
        functionSpinner.setItemContent(index);
    }

    /**
     * Restores the analog pair. analogOutputPosition picks the name group and channelMap,
     * analogChannelItems is refilled and its adapter notified, and the stored measurementType is
     * mapped to its name id, whose index selects the value spinner. Needs analogOutputValueAdapter
     * from initRecyclerView.
     */
    private void loadAnalogOutputChannel() {
        int position = analogOutputPosition;
        int[] items = DeviceLookupTables.measurementNameGroups[position];
        channelMap = (SparseArray) DeviceLookupTables.channelMeasurementMapsByName.valueAt(position);
        UIUtils.fillStringsFromResIds(context, analogChannelItems, items);
        analogOutputValueAdapter.notifyDataSetChanged();
        // A measurementType absent from channelMap is searched as 0 in the group's name ids.
        int possitionIn = UIUtils.indexOfInt(channelMap.get(measurementType) == null
                ? 0
                : (int) channelMap.get(measurementType), items);
        analogOutputTypeSpinner.setItemContent(analogOutputPosition);
        analogOutputValueSpinner.setItemContent(possitionIn);
    }


    /**
     * Mode 3 is the only analog error mode with a value field. The unit text is toggled with it,
     * so the two are always shown or hidden together.
     */
    private void updateAOutputErrorVisibility() {
        if (errorMode == 3) {
            aOutputErrorEdit.setVisibility(View.VISIBLE);
            aOutputErrorUnitText.setVisibility(View.VISIBLE);
        } else {
            aOutputErrorEdit.setVisibility(View.GONE);
            aOutputErrorUnitText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the frequency error field and its unit text.
     */
    private void updateFrequencyErrorVisibility() {
        if (frequencyErrorMode == 3) {
            frequencyErrorEdit.setVisibility(View.VISIBLE);
            frequencyErrorUnitText.setVisibility(View.VISIBLE);
        } else {
            frequencyErrorEdit.setVisibility(View.GONE);
            frequencyErrorUnitText.setVisibility(View.GONE);
        }
    }

    /**
     * Modes 1 to 3 each show one detail layout and keep the data source and channel spinners.
     * Every other value hides all five views.
     */
    private void updateFunctionLayouts() {
        if (functionType == 1) {
            pulseLayout.setVisibility(View.VISIBLE);
            frequencyLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
            dataSourceSpinner.setVisibility(View.VISIBLE);
            digitalMeasurementSpinner.setVisibility(View.VISIBLE);
        } else if (functionType == 2) {
            pulseLayout.setVisibility(View.GONE);
            frequencyLayout.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.GONE);
            dataSourceSpinner.setVisibility(View.VISIBLE);
            digitalMeasurementSpinner.setVisibility(View.VISIBLE);
        } else if (functionType == 3) {
            pulseLayout.setVisibility(View.GONE);
            frequencyLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);
            dataSourceSpinner.setVisibility(View.VISIBLE);
            digitalMeasurementSpinner.setVisibility(View.VISIBLE);
        } else {
            pulseLayout.setVisibility(View.GONE);
            frequencyLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
            dataSourceSpinner.setVisibility(View.GONE);
            digitalMeasurementSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every stored output setting into fields, then resolves each stored key to the index
     * of the group that contains it. This covers the analog measurement in
     * channelMeasurementMapsByName and the pulse, frequency and alarm sources in their own maps.
     * All loaders read these fields, so this must run first.
     */
    private void loadStoredSettings() {
        measurementType = PtApplication.Pt_Pro_Opt.getOptions().getMeasurementType();
        errorMode = PtApplication.Pt_Pro_Opt.getOptions().getErrorMode();
        pulseErrorPosition = PtApplication.Pt_Pro_Opt.getOptions().getPulseErrorPosition();
        frequencyErrorMode = PtApplication.Pt_Pro_Opt.getOptions().getFrequencyErrorMode();
        functionType = PtApplication.Pt_Pro_Opt.getOptions().getFunctionType();
        pulseDataSource = PtApplication.Pt_Pro_Opt.getOptions().getDataSource();
        frequencyDataSource = PtApplication.Pt_Pro_Opt.getOptions().getFrequencyDataSource();
        alarmDataSource = PtApplication.Pt_Pro_Opt.getOptions().getAlarmDataSource();
        alarmState = PtApplication.Pt_Pro_Opt.getOptions().getAlarmState();
        alarmType = PtApplication.Pt_Pro_Opt.getOptions().getAlarmType();
        baudRatePosition = PtApplication.Pt_Pro_Opt.getOptions().getBaudRate();
        stopBitsPosition = PtApplication.Pt_Pro_Opt.getOptions().getStopBits();
        parityPosition = PtApplication.Pt_Pro_Opt.getOptions().getParity();
        aOutputErrorValue = PtApplication.Pt_Pro_Opt.getOptions().getRegister0C00();

        LogUtil.error("OutputFragment", "spinner measurements = " + measurementType, false);
        LogUtil.error("OutputFragment", "spinner error = " + errorMode, false);
        LogUtil.error("OutputFragment", "spinner function = " + functionType, false);
        LogUtil.error("OutputFragment", "spinner dataSourcePulse = " + pulseDataSource, false);
        LogUtil.error("OutputFragment", "spinner dataSourceFrequency = " + frequencyDataSource, false);
        LogUtil.error("OutputFragment", "spinner dataSourceAlarm = " + alarmDataSource, false);
        LogUtil.error("OutputFragment", "spinner alarmState = " + alarmState, false);
        LogUtil.error("OutputFragment", "spinner alarmType = " + alarmType, false);

        int refDataSource = measurementType;
        SparseArray measurementMap = DeviceLookupTables.channelMeasurementMapsByName;
        SparseArray resultIndex;
        // The analog lookup uses findNestedArrayContainingKey while the digital ones use
        // buildIndexMap. Each result then goes to indexOfMatchingArray to get a group index.
        SparseArray findNestedArrayContainingKey = UIUtils.findNestedArrayContainingKey(refDataSource, measurementMap);
        int channelDataIndex = UIUtils.indexOfMatchingArray(findNestedArrayContainingKey, measurementMap);
        // A negative index falls back to group 0. For example, a measurementType found in no group
        // shows the first group's names.
        if (channelDataIndex < 0) {
            channelDataIndex = 0;
        }
        analogOutputPosition = channelDataIndex;

        refDataSource = pulseDataSource;
        measurementMap = DeviceLookupTables.channelBatchMaps;
        resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);
        channelDataIndex = UIUtils.indexOfMatchingArray(resultIndex, measurementMap);
        if (channelDataIndex < 0) {
            channelDataIndex = 0;
        }
        digitalChannelPosition = channelDataIndex;

        LogUtil.error("OutputFragment", "getChannelData dataSourceFrequency = " + frequencyDataSource, false);
        refDataSource = frequencyDataSource;
        measurementMap = DeviceLookupTables.channelMeasurementMapsById;
        resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);
        LogUtil.error("OutputFragment", "getChannelData arrayFrequencyType = " + resultIndex, false);
        channelDataIndex = UIUtils.indexOfMatchingArray(resultIndex, measurementMap);
        if (channelDataIndex < 0) {
            channelDataIndex = 0;
        }
        frequencyTypePosition = channelDataIndex;

        refDataSource = alarmDataSource;
        measurementMap = DeviceLookupTables.alarmChannelMaps;
        resultIndex = UIUtils.buildIndexMap(refDataSource, measurementMap);
        channelDataIndex = UIUtils.indexOfMatchingArray(resultIndex, measurementMap);
        if (channelDataIndex < 0) {
            channelDataIndex = 0;
        }
        alarmTypePosition = channelDataIndex;

        LogUtil.error("OutputFragment", "getChannelData mTypeFrequencyPosition = " + frequencyTypePosition, false);

    }

    /**
     * Fills the channel group list first, then the data source list inside the chosen group, for
     * the current functionType.
     */
    private void refreshOutputSelections() {
        refreshDigitalMeasurementList(functionType);
        setDigitalMeasurementOne(functionType);
    }

    /**
     * Refills digitalItems with the group names of the mode's map and selects that mode's stored
     * group position. For any type other than 1 to 3 the list is left as it was and position 0 is
     * selected.
     */
    private void refreshDigitalMeasurementList(int type) {
        int position = 0;
        if (type == 1) {
            UIUtils.fillResourceNamesFromKeys(context, DeviceLookupTables.channelBatchMaps, digitalItems);
            position = digitalChannelPosition;
        } else if (type == 3) {
            UIUtils.fillResourceNamesFromKeys(context, DeviceLookupTables.alarmChannelMaps, digitalItems);
            position = alarmTypePosition;
        } else if (type == 2) {
            UIUtils.fillResourceNamesFromKeys(context, DeviceLookupTables.channelMeasurementMapsById, digitalItems);
            position = frequencyTypePosition;
        }


        if (digitalMeasurementAdapter != null) {
            digitalMeasurementAdapter.notifyDataSetChanged();
        } else {
            digitalMeasurementAdapter = new SpinnerAdapter2(getActivity(), digitalItems);
            digitalMeasurementSpinner.setAdapter(digitalMeasurementAdapter);
        }
        digitalMeasurementSpinner.setItemContent(position);
    }

    /**
     * setLoaded passes visibility to BaseFragment. On becoming visible, all unit labels are
     * recomputed from the current selectedUnit and dataSourceName.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setLoaded(isVisibleToUser);
        if (isVisibleToUser) {
            updateZeroSpanUnits();
            updateSelectedUnit();
            updatePulseValueUnit();
            updateFrequencyUnits();
        }
    }

    /**
     * Tags each sendable widget with a short key. buildOutputRequest reads these back with getTag
     * as record keys, so changing a tag here changes what that field is sent under. Some of the
     * same keys also appear there as literals.
     */
    @Override
    protected void initWidgets() {
        analogOutputValueSpinner.setTag((short) 0x0D20);
        zeroEdit.setTag((short) 0x0C08);
        spanEdit.setTag((short) 0x0C0A);
        errorSpinner.setTag((short) 0x0D22);
        aOutputErrorEdit.setTag((short) 0x0C00);
        functionSpinner.setTag((short) 0x0D06);
        dataSourceSpinner.setTag((short) 0x0D40);
        alarmValueEdit.setTag((short) 0x0C46);
        alarmStateSpinner.setTag((short) 0x0D84);
        alarmTypeSpinner.setTag((short) 0x0D86);
        frequencyBaseEdit.setTag((short) 0x0C42);
        frequencyFullValueEdit.setTag((short) 0x0C44);
        frequencyFullEdit.setTag((short) 0x0D68);
        pulseValueEdit.setTag((short) 0x0C40);
        pulseWidthEdit.setTag((short) 0x0D46);
        addressEdit.setTag((short) 0x1506);
        parityBitsSpinner.setTag((short) 0x1502);
        stopBitsSpinner.setTag((short) 0x1504);
        baudRateSpinner.setTag((short) 0x1500);
    }

    @Override
    protected void onViewDestroyed() {

    }

    @Override
    protected void initFromBundle(Bundle bundle) {

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Builds every spinner item list and the adapters that do not depend on the output mode.
     * loadStoredSettings runs first because analogChannelItems is seeded from
     * analogOutputPosition.
     */
    @Override
    protected void initRecyclerView() {
        loadStoredSettings();
        logBuffer = new StringBuffer();
        int baudRateCount = ProgramSettings.BAUD_RATES.size();
        baudRateNames = new String[baudRateCount];
        // Values are copied in SparseArray index order, so index i here is exactly the position
        // later stored as the baud rate.
        for (int i = 0; i < baudRateCount; i++) {
            String name = (String) ProgramSettings.BAUD_RATES.valueAt(i);
            baudRateNames[i] = name;
        }


        parityItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.parityNames, parityItems);

        int stopBitCount = ProgramSettings.STOP_BITS.size();
        stopBitsNames = new String[stopBitCount];
        for (int i = 0; i < stopBitCount; i++) {
            String name = (String) ProgramSettings.STOP_BITS.valueAt(i);
            stopBitsNames[i] = name;
        }

        pulseErrorItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.errorOutputStopNames, pulseErrorItems);

        frequencyErrorItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.errorOutputNames, frequencyErrorItems);

        measurementTypeItems = new ArrayList();
        UIUtils.fillResourceNamesFromKeys(context, DeviceLookupTables.channelMeasurementMapsByName, measurementTypeItems);

        analogChannelItems = new ArrayList();
        // channelMap is replaced by loadAnalogOutputChannel once the stored group is applied.
        channelMap = DeviceLookupTables.channelAMeasurementNames;
        UIUtils.fillStringsFromResIds(context, analogChannelItems,
                DeviceLookupTables.measurementNameGroups[analogOutputPosition]);

        digitalItems = new ArrayList();
        UIUtils.fillResourceNamesFromKeys(context, DeviceLookupTables.channelBatchMaps, digitalItems);

        digitalDataItems = new ArrayList();
        // Cleared so the lazy branches in setDigitalMeasurementOne, setDigitalMeasurementTwo,
        // refreshDigitalMeasurementList and rebuildAlarmTypeList build fresh adapters over the
        // lists created here and attach them.
        dataSourceAdapter = null;
        digitalMeasurementAdapter = null;
        alarmTypeAdapter = null;
        digitalMap = DeviceLookupTables.channelABatchNames;
        // The list starts with group 0's names, and setDigitalMeasurementOne refills it for the
        // stored mode in onShow.
        UIUtils.fillStringsFromResIds(context, digitalDataItems,
                DeviceLookupTables.batchNameGroups[0]);

        functionItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.outputModeNames, functionItems);

        alarmStateItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.alarmStateNames, alarmStateItems);

        alarmTypeItems = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.alarmTypeNames, alarmTypeItems);

        pulseErrorAdapter = new SpinnerAdapter2(getActivity(), pulseErrorItems);
        frequencyErrorAdapter = new SpinnerAdapter2(getActivity(), frequencyErrorItems);
        analogOutputValueAdapter = new SpinnerAdapter2(getActivity(), analogChannelItems);
        // These three are created only when absent, so a repeated call keeps the existing adapter.
        if (errorAdapter == null) {
            errorAdapter = new SpinnerAdapter2(getActivity(), frequencyErrorItems);
        }
        if (functionAdapter == null) {
            functionAdapter = new SpinnerAdapter2(getActivity(), functionItems);
        }
        if (alarmStateAdapter == null) {
            alarmStateAdapter = new SpinnerAdapter2(getActivity(), alarmStateItems);
        }
        // These adapters wrap String arrays rather than ArrayLists.
        baudRateAdapter = new SpinnerAdapter2(getActivity(), baudRateNames);
        stopBitsAdapter = new SpinnerAdapter2(getActivity(), stopBitsNames);
        parityAdapter = new SpinnerAdapter2(getActivity(), parityItems);
        analogOutputTypeAdapter = new SpinnerAdapter2(getActivity(), measurementTypeItems);


    }

    /**
     * Reload sequence: clear both restore flags, reread the stored settings, fix the group
     * position for the current mode, push all values into the widgets, then fill the digital
     * channel and data source lists.
     */
    @Override
    public void onShow() {
        analogOutputReady = false;
        functionChanging = true;
        loadStoredSettings();
        loadDataSourceSelections(functionType);
        initListeners();
        refreshOutputSelections();

    }

    /**
     * Applies bold text through FontManager to the titles and unit labels. The views must already
     * have been found in initPresenter.
     */
    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToTextView(firstTitleText);
        fontManager.applyBoldToTextView(secondTitleText);
        fontManager.applyBoldToTextView(sectionTitleText);
        fontManager.applyBoldToTextView(unitPulseValueText);
        fontManager.applyBoldToTextView(unitPulseWidthText);
        fontManager.applyBoldToTextView(unitFrequencyFullText);
        fontManager.applyBoldToTextView(unitFrequencyBaseValueText);
        fontManager.applyBoldToTextView(unitFrequencyFullValueText);
        fontManager.applyBoldToTextView(unitAlarmValueText);
        fontManager.applyBoldToTextView(unitZeroText);
        fontManager.applyBoldToTextView(unitSpanText);
        fontManager.applyBoldToTextView(aOutputErrorUnitText);
        fontManager.applyBoldToTextView(frequencyErrorUnitText);
    }

    /**
     * Loads stored values into every widget and sets visibility; the listeners themselves are
     * registered in initToolbar. It runs from onShow after loadStoredSettings and
     * loadDataSourceSelections, whose fields it reads.
     */
    @Override
    protected void initListeners() {
        loadAnalogOutputChannel();
        updateZeroSpanUnits();
        loadZeroValue();
        loadSpanValue();
        loadErrorHandlingSpinner();
        updateAOutputErrorValue();
        loadFunctionSpinner();
        updatePulseValueUnit();
        updateFrequencyUnits();
        updateSelectedUnit();
        loadEditFields();
        loadPulseErrorSettings();
        loadAlarmStateSpinner();
        loadCommunicationSettings();
        updateFunctionLayouts();
        updateAOutputErrorVisibility();
        updateFrequencyErrorVisibility();
    }

    @Override
    protected void initObservers() {

    }

    /**
     * Finds the views and attaches the mode-independent adapters built in initRecyclerView. The
     * data source, digital measurement and alarm type spinners get adapters when their lists are
     * first refreshed.
     */
    @Override
    protected void initPresenter() {

        analogOutputTypeSpinner = (MySpinnerView) findView(R.id.sp_measurement_type_analog_output);
        digitalMeasurementSpinner = (MySpinnerView) findView(R.id.sp_digital_measurement);
        analogOutputValueSpinner = (MySpinnerView) findView(R.id.sp_measurement);
        errorSpinner = (MySpinnerView) findView(R.id.sp_error);
        functionSpinner = (MySpinnerView) findView(R.id.sp_function_digital);
        dataSourceSpinner = (MySpinnerView) findView(R.id.sp_data_source);
        alarmStateSpinner = (MySpinnerView) findView(R.id.sp_alarm_state);
        alarmTypeSpinner = (MySpinnerView) findView(R.id.sp_alarm_type);

        firstTitleText = (TextView) findView(R.id.tv_content1);
        secondTitleText = (TextView) findView(R.id.tv_content2);
        sectionTitleText = (TextView) findView(R.id.tv_content3);
        pulseLayout = (RelativeLayout) findView(R.id.rl_Pulse);
        frequencyLayout = (RelativeLayout) findView(R.id.rl_Frequency);
        alarmLayout = (RelativeLayout) findView(R.id.rl_Alarm);
        zeroEdit = (MyEditView) findView(R.id.ed_zero);
        spanEdit = (MyEditView) findView(R.id.ed_span);
        aOutputErrorEdit = (MyEditView) findView(R.id.ed_aOutput_error_handling);
        pulseValueEdit = (MyEditView) findView(R.id.ed_pulse_value);
        pulseWidthEdit = (MyEditView) findView(R.id.ed_pulse_width);
        pulseErrorSpinner = (MySpinnerView) findView(R.id.sp_error_pulse);
        frequencyBaseEdit = (MyEditView) findView(R.id.ed_frequency_base_value);
        frequencyFullValueEdit = (MyEditView) findView(R.id.ed_frequency_full_value);
        frequencyFullEdit = (MyEditView) findView(R.id.ed_frequency_full);
        frequencyErrorSpinner = (MySpinnerView) findView(R.id.sp_error_frequency);
        frequencyErrorEdit = (MyEditView) findView(R.id.ed_frequency_error_handling);
        alarmValueEdit = (MyEditView) findView(R.id.ed_alarm_value);
        unitPulseValueText = (TextView) findView(R.id.tv_unit_pulse_value);
        unitPulseWidthText = (TextView) findView(R.id.tv_unit_pulse_width);
        unitFrequencyFullText = (TextView) findView(R.id.tv_unit_frequency_full);
        unitFrequencyFullValueText = (TextView) findView(R.id.tv_unit_frequency_full_value);
        unitFrequencyBaseValueText = (TextView) findView(R.id.tv_unit_frequency_base_value);
        unitAlarmValueText = (TextView) findView(R.id.tv_unit_alarm_value);
        unitSpanText = (TextView) findView(R.id.tv_unit_span);
        unitZeroText = (TextView) findView(R.id.tv_unit_zero);
        frequencyErrorUnitText = (TextView) findView(R.id.tv_unit_frequency_error_handling);
        aOutputErrorUnitText = (TextView) findView(R.id.tv_unit_aOutput_error_handling);
        addressEdit = (MyEditView) findView(R.id.ed_address);
        baudRateSpinner = (MySpinnerView) findView(R.id.sp_baud_rate);
        parityBitsSpinner = (MySpinnerView) findView(R.id.sp_bits_parity);
        stopBitsSpinner = (MySpinnerView) findView(R.id.sp_stop_bits);
        analogOutputTypeSpinner.setAdapter(analogOutputTypeAdapter);
        analogOutputValueSpinner.setAdapter(analogOutputValueAdapter);
        errorSpinner.setAdapter(errorAdapter);
        pulseErrorSpinner.setAdapter(pulseErrorAdapter);
        frequencyErrorSpinner.setAdapter(frequencyErrorAdapter);
        alarmStateSpinner.setAdapter(alarmStateAdapter);
        functionSpinner.setAdapter(functionAdapter);
        baudRateSpinner.setAdapter(baudRateAdapter);
        parityBitsSpinner.setAdapter(parityAdapter);
        stopBitsSpinner.setAdapter(stopBitsAdapter);

    }

    /**
     * Registers every selection and edit listener. Spinner listeners convert the position to a key
     * where a lookup map exists and write it to the options store immediately. Edit listeners
     * parse and write the text; text that fails to parse, such as an empty string, is ignored and
     * the stored value stays.
     */
    @Override
    protected void initToolbar() {

        digitalMeasurementSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // Stores the picked group as this mode's position and rebuilds the data source
                // list for that group.
                setDigitalMeasurementTwo(functionType, position);

                // The group's first data source becomes the selection and its key is stored. For
                // pulse, that is the key mapped from batchNameGroups[group][0].
                refreshDataSourceUnits(0);
            }
        });

        analogOutputTypeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // A group change refills the value list in place for the new group.
                analogOutputPosition = position;
                channelMap = (SparseArray) DeviceLookupTables.channelMeasurementMapsByName.valueAt(position);
                UIUtils.fillStringsFromResIds(context, analogChannelItems, DeviceLookupTables.measurementNameGroups[position]);
                analogOutputValueAdapter.notifyDataSetChanged();
                // the first selection after onShow only restores the stored value
                if (analogOutputReady) {
                    // Later group changes select the group's first measurement and store
                    // channelMap's first key, so measurementType stays inside the shown group.
                    analogOutputValueSpinner.setItemContent(0);
                    selectedUnit = (String) analogChannelItems.get(0);
                    measurementType = channelMap.keyAt(0);
                    PtApplication.Pt_Pro_Opt.getOptions().setMeasurementType(measurementType);
                    updateZeroSpanUnits();
                } else {
                    analogOutputReady = true;

                }
            }
        });
        analogOutputValueSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                String selectedItem = analogOutputValueSpinner.getItemContent();
                selectedUnit = selectedItem;
                // The position indexes the current group's name ids, and findKeyByValue maps the
                // id back to its key in channelMap.
                int selectedValueRes = DeviceLookupTables.measurementNameGroups[analogOutputPosition][position];
                measurementType = UIUtils.findKeyByValue(selectedValueRes, channelMap);
                PtApplication.Pt_Pro_Opt.getOptions().setMeasurementType(measurementType);
                updateZeroSpanUnits();
            }
        });
        functionSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {

                // The mode is stored and the title and layouts are updated even on the restoring
                // callback.
                functionType = UIUtils.keyAtIndex(DeviceLookupTables.outputModeNames, position);
                PtApplication.Pt_Pro_Opt.getOptions().setFunctionType(functionType);
                updateTitleText();
                updateFunctionLayouts();
                // the first selection after onShow only restores the stored value
                if (functionChanging) {
                    functionChanging = false;
                    return;
                }

                // Modes 0, 4 and 5 have no data source, so no list is rebuilt.
                if (functionType == 4 || functionType == 5 || functionType == 0)
                    return;

                // Same sequence as onShow: group position, then channel group list, then data
                // source list.
                loadDataSourceSelections(functionType);

                refreshDigitalMeasurementList(functionType);
                setDigitalMeasurementOne(functionType);


            }
        });
        errorSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {

                // Converts the position to an error mode key; key 3 reveals the value field.
                errorMode = UIUtils.keyAtIndex(DeviceLookupTables.errorOutputNames, position);
                PtApplication.Pt_Pro_Opt.getOptions().setErrorMode(errorMode);
                updateAOutputErrorVisibility();
            }
        });
        dataSourceSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // refreshDataSourceUnits replaces this label with the resource string for the
                // selected name.
                dataSourceName = dataSourceSpinner.getItemContent();
                LogUtil.error("OutputFragment", "onSpinnerItemSelected measureDigtalOutputsDatasource=" + dataSourceName, false);
                refreshDataSourceUnits(position);
            }
        });

        alarmStateSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // A state change rebuilds the type list and re-derives alarmType for it.
                alarmState = UIUtils.keyAtIndex(DeviceLookupTables.alarmStateNames, position);

                PtApplication.Pt_Pro_Opt.getOptions().setAlarmState(alarmState);
                refreshAlarmState();
            }
        });
        alarmTypeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // States other than 0 and 1 leave alarmType as it was, yet it is still written to
                // the store.
                if (alarmState == 0) {
                    alarmType = UIUtils.keyAtIndex(DeviceLookupTables.alarmTypeNames, position);
                } else if (alarmState == 1) {
                    alarmType = UIUtils.keyAtIndex(DeviceLookupTables.alarmFaultNames, position);
                }

                PtApplication.Pt_Pro_Opt.getOptions().setAlarmType(alarmType);
            }
        });


        spanEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    // A value that does not parse as a float leaves the stored span unchanged.
                    float span = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setSpan(span);
                } catch (Exception ex) {
                }
            }
        });
        zeroEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float zero = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setZero(zero);
                } catch (Exception ex) {
                }
            }
        });
        aOutputErrorEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float zero = Float.parseFloat(value);
                    // The analog error value is stored through setRegister0C00.
                    PtApplication.Pt_Pro_Opt.getOptions().setRegister0C00(zero);
                } catch (Exception ex) {
                }
            }
        });
        pulseValueEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float pulse = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setPulseValue(pulse);
                } catch (Exception ex) {
                }
            }
        });
        pulseWidthEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    // Integer field: a decimal entry such as 1.5 throws and is ignored.
                    int width = Integer.parseInt(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setPulseWidth(width);
                } catch (Exception ex) {
                }
            }
        });
        pulseErrorSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The pulse error spinner stores a key of errorOutputStopNames, not the position.
                pulseErrorPosition = UIUtils.keyAtIndex(DeviceLookupTables.errorOutputStopNames, position);
                PtApplication.Pt_Pro_Opt.getOptions().setPulseErrorPosition(pulseErrorPosition);

            }
        });
        frequencyErrorSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                frequencyErrorMode = UIUtils.keyAtIndex(DeviceLookupTables.errorOutputNames, position);
                PtApplication.Pt_Pro_Opt.getOptions().setFrequencyErrorMode(frequencyErrorMode);
                updateFrequencyErrorVisibility();
            }
        });
        frequencyErrorEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    // Integer field; decimal or empty text is ignored.
                    int error = Integer.parseInt(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setFrequencyError(error);
                } catch (Exception ex) {
                }
            }
        });
        frequencyBaseEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float frequencyBase = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setFrequencyBaseValue(frequencyBase);
                } catch (Exception ex) {
                }
            }
        });
        frequencyFullValueEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float full = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setFrequencyFullValue(full);
                } catch (Exception ex) {
                }
            }
        });
        frequencyFullEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    int full = Integer.parseInt(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setFrequencyFull(full);
                } catch (Exception ex) {
                }
            }
        });
        alarmValueEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    float alarm = Float.parseFloat(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setAlarmValue(alarm);
                } catch (Exception ex) {
                }
            }
        });
        addressEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    int address = Integer.parseInt(value);
                    PtApplication.Pt_Pro_Opt.getOptions().setAddress(address);
                } catch (Exception ex) {
                }
            }
        });
        baudRateSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // Stored as the raw position, matching the index order of baudRateNames.
                baudRatePosition = position;
                PtApplication.Pt_Pro_Opt.getOptions().setBaudRate(baudRatePosition);

            }
        });
        stopBitsSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // Stored as the raw position, matching the index order of stopBitsNames.
                stopBitsPosition = position;
                PtApplication.Pt_Pro_Opt.getOptions().setStopBits(stopBitsPosition);
            }
        });
        parityBitsSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {

                // Parity is stored as a key of parityNames, unlike baud rate and stop bits.
                parityPosition = UIUtils.keyAtIndex(DeviceLookupTables.parityNames, position);
                PtApplication.Pt_Pro_Opt.getOptions().setParity(parityPosition);
            }
        });

    }

    /**
     * Builds the write request from current state. Analog, error, function, zero, span and
     * communication records are always added, the analog error value only in error mode 3, and the
     * data source plus detail fields only for the active digital mode. Spinner values go through
     * addIntRecord and edit text through validateAndAddValue, which also receives edits. The
     * records are put into localSaveContent under byte key 2 and edits is returned.
     */
    public ArrayList buildOutputRequest(HashMap localSaveContent) {
        ArrayList edits = new ArrayList();
        ArrayList records = new ArrayList();

        // The record key comes from the value spinner's tag, but its title comes from the type
        // spinner.
        UIUtils.addIntRecord((Short) analogOutputValueSpinner.getTag(), measurementType, analogOutputTypeSpinner.getTitle(), records);
        UIUtils.addIntRecord((Short) errorSpinner.getTag(), PtApplication.Pt_Pro_Opt.getOptions().getErrorMode(), errorSpinner.getTitle(), records);
        UIUtils.addIntRecord((Short) functionSpinner.getTag(), PtApplication.Pt_Pro_Opt.getOptions().getFunctionType(), functionSpinner.getTitle(), records);
        // The byte argument is 1 for fields the listeners parse as float (zero, span, pulse value,
        // frequency base and full value, alarm value, analog error) and 0 for those parsed as int.
        UIUtils.validateAndAddValue((Short) zeroEdit.getTag(), zeroEdit.getEditContent(), (byte) 1, zeroEdit.getTitle(), records, edits);
        UIUtils.validateAndAddValue((Short) spanEdit.getTag(), spanEdit.getEditContent(), (byte) 1, spanEdit.getTitle(), records, edits);
        // Communication records use literal keys equal to the tags set in initWidgets.
        UIUtils.validateAndAddValue((short) 0x1506, addressEdit.getEditContent(), (byte) 0, addressEdit.getTitle(), records, edits);
        UIUtils.addIntRecord((short) 0x1504, stopBitsPosition, stopBitsSpinner.getTitle(), records);
        UIUtils.addIntRecord((short) 0x1500, baudRatePosition, baudRateSpinner.getTitle(), records);
        UIUtils.addIntRecord((short) 0x1502, parityPosition, parityBitsSpinner.getTitle(), records);

        if (errorMode == 3)
            UIUtils.validateAndAddValue((Short) aOutputErrorEdit.getTag(), aOutputErrorEdit.getEditContent(), (byte) 1, aOutputErrorEdit.getTitle(), records, edits);

        // The data source is sent under a mode-specific literal key. The data source spinner's own
        // tag equals only the pulse key.
        if (functionType == 1) {
            UIUtils.addIntRecord((short) 0x0D40, pulseDataSource, dataSourceSpinner.getTitle(), records);
            UIUtils.validateAndAddValue((Short) pulseValueEdit.getTag(), pulseValueEdit.getEditContent(), (byte) 1, pulseValueEdit.getTitle(), records, edits);
            UIUtils.validateAndAddValue((Short) pulseWidthEdit.getTag(), pulseWidthEdit.getEditContent(), (byte) 0, pulseWidthEdit.getTitle(), records, edits);
            UIUtils.addIntRecord((short) 0x0D44, pulseErrorPosition, pulseErrorSpinner.getTitle(), records);

        } else if (functionType == 2) {
            UIUtils.addIntRecord((short) 0x0D60, frequencyDataSource, dataSourceSpinner.getTitle(), records);
            UIUtils.validateAndAddValue((Short) frequencyBaseEdit.getTag(), frequencyBaseEdit.getEditContent(), (byte) 1, frequencyBaseEdit.getTitle(), records, edits);
            UIUtils.validateAndAddValue((Short) frequencyFullValueEdit.getTag(), frequencyFullValueEdit.getEditContent(), (byte) 1, frequencyFullValueEdit.getTitle(), records, edits);
            UIUtils.validateAndAddValue((Short) frequencyFullEdit.getTag(), frequencyFullEdit.getEditContent(), (byte) 0, frequencyFullEdit.getTitle(), records, edits);

            UIUtils.addIntRecord((short) 0x0D64, frequencyErrorMode, frequencyErrorSpinner.getTitle(), records);
            // The frequency error field is sent in frequency mode whether or not
            // frequencyErrorMode is 3.
            UIUtils.validateAndAddValue((short) 0x0D66, frequencyErrorEdit.getEditContent(), (byte) 0, frequencyErrorEdit.getTitle(), records, edits);

        } else if (functionType == 3) {
            UIUtils.addIntRecord((short) 0x0D80, alarmDataSource, dataSourceSpinner.getTitle(), records);
            UIUtils.validateAndAddValue((Short) alarmValueEdit.getTag(), alarmValueEdit.getEditContent(), (byte) 1, alarmValueEdit.getTitle(), records, edits);
            UIUtils.addIntRecord((Short) alarmStateSpinner.getTag(), alarmState, alarmStateSpinner.getTitle(), records);
            UIUtils.addIntRecord((Short) alarmTypeSpinner.getTag(), alarmType, alarmTypeSpinner.getTitle(), records);

        }


        // HashMap.put replaces any records the caller already stored under key 2.
        localSaveContent.put((byte) 2, records);

        return edits;
    }
}
