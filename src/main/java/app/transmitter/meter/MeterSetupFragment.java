/*
 * Shows and edits a transmitter's meter setup: response and response time, power mode with
 * measurement and sleep times, communication mode, a device option switch, peak and threshold
 * detection, and several numeric fields. Each control writes its change straight into the shared
 * PtApplication.Pt_Transmitter.getMeterSetup() model, and loadMeterSetup plus initListeners copy
 * that model back into the fields and views when the fragment is shown. Spinner and switch values
 * are also kept in two maps keyed by view, and each view's short tag serves as the id of the item
 * built from it. Save validates the edits, builds typed items from the edits, maps and threshold
 * fields, and hands them to the host's MeterSetupCallback. Reset and the device option switch send
 * one fixed item each through the same callback.
 */
package app.transmitter.meter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import app.ui.base.BaseFragment;
import callback.MeterSetupCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MeterSetupFragment extends BaseFragment

{

    /**
     * Copied from the model's getMode() in loadMeterSetup; nothing else in this class reads it.
     */
    int setupType;

    /**
     * Model values, not adapter positions: the response, response time, communication mode and
     * peak and threshold values are table keys, and measurement and sleep times are the parsed
     * numbers shown in their spinners.
     */
    int commModeIndex, responseIndex, responseTimeIndex, measurementTimeIndex, sleepTimeIndex;
    ArrayAdapter responseAdapter, responseTimeAdapter, measurementTimeAdapter, sleepTimeAdapter, commModeAdapter;
    ArrayAdapter peakDetectAdapter, thresholdDetectAdapter;
    /**
     * Display strings filled from DeviceLookupTables in initRecyclerView; measurement and sleep
     * times use the tables' string arrays directly.
     */
    ArrayList responseList, responseTimeList, commModeList;
    ArrayList peakDetectList, thresholdDetectList;

    MySpinnerView responseTimeSpinner, responseSpinner, measurementTimeSpinner, sleepTimeSpinner, commModeSpinner,
            peakDetectSpinner, thresholdDetectSpinner;

    MySwitchView powerModeSwitch, devOptSwitch;

    MyEditView deltaOffsetEdit, zeroCutoffEdit, aveFactorCh1Edit, aveFactorCh2Edit, percentPeakEdit, percentPeak2Edit,
            minThresholdEdit, maxThresholdEdit;




    /**
     * Edits checked by UIUtils.allEditsValid and written as float items on save. It always holds
     * the two averaging-factor edits; the four threshold edits are added only while peak detect is
     * 0 and threshold detect is 1.
     */
    ArrayList editViews;
    /**
     * Keys are views and values are Integer model values, updated by the listeners. They are
     * HashMaps, so the order in which saved items are built from them is not fixed. The threshold
     * spinner and device option switch are not in them and are handled separately.
     */
    HashMap spinnerValues, switchValues;

    TextView measureTimeUnit, sleepTimeUnit, deltaOffsetUnit, zeroCutoffUnit,
            content1Text, content2Text, content3Text, percentPeakUnit, percentPeak2Unit, minThresholdUnit,
            maxThresholdUnit;


    Button resetButton, saveButton;
    MeterSetupCallback callback;


    /**
     * The layout id goes to BaseFragment; the views are looked up in initPresenter.
     */
    public MeterSetupFragment() {

        super(R.layout.fragment_transmitter_service_meter_setup);
    }







    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement MeterSetupCallback, or this cast throws
        // ClassCastException when the fragment attaches.
        callback = (MeterSetupCallback) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        setLoaded(hidden);
    }

    @Override
    protected void initWidgets() {

        // Each tag is a short that buildSaveItems and collectSaveItems cast back with (short)
        // getTag() and use as the item id. These views are assigned in initPresenter, so this must
        // run after it or it throws NullPointerException.
        responseSpinner.setTag((short) 8642);
        responseTimeSpinner.setTag((short) 8640);
        measurementTimeSpinner.setTag((short) 12576);
        sleepTimeSpinner.setTag((short) 12578);

        powerModeSwitch.setTag((short) 12574);
        deltaOffsetEdit.setTag((short) 8418);
        zeroCutoffEdit.setTag((short) 8416);
        // The unit resource set here is read back in updateUnits through getTagUnit to look up the
        // zero cutoff unit label.
        zeroCutoffEdit.setTagUnit(R.string.NM_Velocity);

        commModeSpinner.setTag((short) 1332);
        devOptSwitch.setTag((short) 1330);
        peakDetectSpinner.setTag((short) 8456);
        thresholdDetectSpinner.setTag((short) 8458);
        percentPeakEdit.setTag((short) 9262);
        percentPeak2Edit.setTag((short) 10286);
        minThresholdEdit.setTag((short) 8408);
        maxThresholdEdit.setTag((short) 8406);
        aveFactorCh1Edit.setTag((short) 8192);
        aveFactorCh2Edit.setTag((short) 8194);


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

    @Override
    protected void initRecyclerView() {
        // Fills the index and value fields from the model before the lists and maps are built, so
        // the values that initPresenter puts into spinnerValues and switchValues are current ones
        // rather than 0.
        loadMeterSetup();
        responseList = new ArrayList();
        responseTimeList = new ArrayList();
        commModeList = new ArrayList();
        peakDetectList = new ArrayList();
        thresholdDetectList = new ArrayList();

        // Response and response time strings come from value resource ids; the three mode tables
        // are sparse lists, so their positions are turned into keys with getFirstKeyAt and back
        // with indexOfFirstKey.
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.RESPONSE_VALUES, responseList);
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.RESPONSE_TIME_VALUES, responseTimeList);
        UIUtils.fillStringsFromSparseList(context, DeviceLookupTables.COM_MODES, commModeList);
        UIUtils.fillStringsFromSparseList(context, DeviceLookupTables.PEAK_DETECT_MODES, peakDetectList);
        UIUtils.fillStringsFromSparseList(context, DeviceLookupTables.THRESHOLD_DETECT_MODES, thresholdDetectList);

        responseAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, responseList);
        responseTimeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, responseTimeList);
        measurementTimeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, DeviceLookupTables.MEASUREMENT_TIMES);
        sleepTimeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, DeviceLookupTables.SLEEP_TIMES);
        commModeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, commModeList);
        peakDetectAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, peakDetectList);
        thresholdDetectAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, thresholdDetectList);

        setSpinnerDropdown(responseAdapter);
        setSpinnerDropdown(responseTimeAdapter);
        setSpinnerDropdown(measurementTimeAdapter);
        setSpinnerDropdown(sleepTimeAdapter);
        setSpinnerDropdown(commModeAdapter);
        setSpinnerDropdown(peakDetectAdapter);
        setSpinnerDropdown(thresholdDetectAdapter);


        // Created here because initPresenter adds to these collections and to the adapters built
        // above; calling initPresenter first would throw NullPointerException.
        spinnerValues = new HashMap();
        switchValues = new HashMap();
        editViews = new ArrayList();

    }


    @Override
    public void onShow() {
        super.onShow();
        // Rereads the model on every show and reapplies it to the views, so changes made elsewhere
        // while the fragment was hidden appear here.
        loadMeterSetup();
        initListeners();
    }

    /**
     * Pushes the four threshold values captured by loadMeterSetup into their edits; the other
     * edits are filled from the model in initListeners.
     */
    private void refreshEditContents() {
        percentPeakEdit.setEditContent(percentPeak);
        percentPeak2Edit.setEditContent(percentPeak2);
        minThresholdEdit.setEditContent(minThreshold);
        maxThresholdEdit.setEditContent(maxThreshold);
    }

    /**
     * Copies of the model taken in loadMeterSetup. The switch and spinner listeners update
     * powerMode, devOptMode and the two detect indexes; the float fields stay as loaded because
     * the edit listeners write only to the model.
     */
    float percentPeak, percentPeak2, maxThreshold, minThreshold;
    float aveFactorCh1, aveFactorCh2;
    int powerMode;
    private int devOptMode;
    int peakDetectIndex, thresholdDetectIndex;


    @Override
    protected void initAdapters() {

        FontManager fontManager = FontManager.getInstance(context);

        fontManager.applyBoldToButton(resetButton);
        fontManager.applyBoldToButton(saveButton);
        fontManager.applyBoldToTextView(deltaOffsetUnit);
        fontManager.applyBoldToTextView(zeroCutoffUnit);
        fontManager.applyBoldToTextView(measureTimeUnit);
        fontManager.applyBoldToTextView(sleepTimeUnit);
        fontManager.applyBoldToTextView(content1Text);
        fontManager.applyBoldToTextView(content2Text);
        fontManager.applyBoldToTextView(content3Text);

        fontManager.applyBoldToTextView(percentPeakUnit);
        fontManager.applyBoldToTextView(minThresholdUnit);
        fontManager.applyBoldToTextView(maxThresholdUnit);


    }

    @Override
    protected void initListeners() {

        // Fills the views from the fields loaded by loadMeterSetup. Response values are turned
        // into spinner positions with findIndexOfKey on the same table that keyAtIndex uses in the
        // listener, so a stored key lands on its own entry.
        responseSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.RESPONSE_VALUES, responseIndex));

        responseTimeSpinner.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.RESPONSE_TIME_VALUES, responseTimeIndex));

        // These four edits are filled straight from the model rather than from the fields copied
        // in loadMeterSetup.
        deltaOffsetEdit.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getScale());
        zeroCutoffEdit.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getRatio());
        aveFactorCh1Edit.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getAveFactorCh1());
        aveFactorCh2Edit.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getAveFactorCh2());

        // Measurement and sleep times are stored as the number itself, so the position is found by
        // matching its string form in the array; if the sleep array held "10" at position 2, a
        // stored 10 selects position 2.
        sleepTimeSpinner.setItemContent(UIUtils.indexOfString(DeviceLookupTables.SLEEP_TIMES, String.valueOf(sleepTimeIndex)));
        measurementTimeSpinner.setItemContent(
                UIUtils.indexOfString(DeviceLookupTables.MEASUREMENT_TIMES, String.valueOf(measurementTimeIndex)));
        updateCommMode();
        peakDetectSpinner.setItemContent((UIUtils.indexOfFirstKey(DeviceLookupTables.PEAK_DETECT_MODES, peakDetectIndex)));
        thresholdDetectSpinner.setItemContent((UIUtils.indexOfFirstKey(DeviceLookupTables.THRESHOLD_DETECT_MODES, thresholdDetectIndex)));

        // Switch positions, visibility and units are set after the spinners and edits;
        // updateMeasureVisibility reads powerMode, which loadMeterSetup has already set.
        updatePowerModeSwitch();
        updateDevOptSwitch();
        updateMeasureVisibility();
        refreshEditContents();
        updateUnits();

    }



    @Override
    protected void initObservers() {

    }

    @Override
    protected void initPresenter() {
        // Finds every view and attaches the adapters made in initRecyclerView, so that method must
        // have run first.
        responseTimeSpinner = (MySpinnerView) findView(R.id.sp_response_time);
        responseSpinner = (MySpinnerView) findView(R.id.sp_response);
        measurementTimeSpinner = (MySpinnerView) findView(R.id.sp_measurement_time);
        sleepTimeSpinner = (MySpinnerView) findView(R.id.sp_sleep_time);
        powerModeSwitch = (MySwitchView) findView(R.id.sw_power_mode);

        measureTimeUnit = (TextView) findView(R.id.tv_unit_sp_measure_time);
        sleepTimeUnit = (TextView) findView(R.id.tv_unit_sp_sleep_time);
        content1Text = (TextView) findView(R.id.tv_content1);
        content2Text = (TextView) findView(R.id.tv_content2);
        content3Text = (TextView) findView(R.id.tv_content3);

        zeroCutoffEdit = (MyEditView) findView(R.id.ed_zero_cutoff);
        deltaOffsetEdit = (MyEditView) findView(R.id.ed_delta_offset);
        aveFactorCh1Edit = (MyEditView) findView(R.id.ed_ave_factor_ch1);
        aveFactorCh2Edit = (MyEditView) findView(R.id.ed_ave_factor_ch2);
        saveButton = (Button) findView(R.id.btn_save);
        resetButton = (Button) findView(R.id.btn_reset);
        deltaOffsetUnit = (TextView) findView(R.id.tv_unit_delta_offset);
        zeroCutoffUnit = (TextView) findView(R.id.tv_unit_zero_cutoff);

        commModeSpinner = (MySpinnerView) findView(R.id.sp_com_mode_selection);
        devOptSwitch = (MySwitchView) findView(R.id.sw_dev_opt);
        peakDetectSpinner = (MySpinnerView) findView(R.id.sp_peak_detect);
        thresholdDetectSpinner = (MySpinnerView) findView(R.id.sp_threshold_detect);
        percentPeakEdit = (MyEditView) findView(R.id.ed_percent_peak);
        percentPeak2Edit = (MyEditView) findView(R.id.ed_percent_peak2);
        minThresholdEdit = (MyEditView) findView(R.id.ed_min_threshold);
        maxThresholdEdit = (MyEditView) findView(R.id.ed_max_threshold);

        percentPeakUnit = (TextView) findView(R.id.tv_unit_percent_peak);
        percentPeak2Unit = (TextView) findView(R.id.tv_unit_percent_peak2);
        minThresholdUnit = (TextView) findView(R.id.tv_unit_min_threshold);
        maxThresholdUnit = (TextView) findView(R.id.tv_unit_max_threshold);


        responseSpinner.setAdapter(responseAdapter);
        responseTimeSpinner.setAdapter(responseTimeAdapter);
        measurementTimeSpinner.setAdapter(measurementTimeAdapter);
        sleepTimeSpinner.setAdapter(sleepTimeAdapter);
        commModeSpinner.setAdapter(commModeAdapter);
        peakDetectSpinner.setAdapter(peakDetectAdapter);
        thresholdDetectSpinner.setAdapter(thresholdDetectAdapter);

        // Only the averaging-factor edits are always validated and saved; the delta offset and
        // zero cutoff edits have tags but are not added to editViews.
        editViews.add(aveFactorCh1Edit);
        editViews.add(aveFactorCh2Edit);

        // Stores the values as they are now; from here on each listener replaces its own entry
        // when the selection changes.
        spinnerValues.put(responseSpinner, responseIndex);
        spinnerValues.put(responseTimeSpinner, responseTimeIndex);
        spinnerValues.put(measurementTimeSpinner, measurementTimeIndex);
        spinnerValues.put(sleepTimeSpinner, sleepTimeIndex);
        spinnerValues.put(commModeSpinner, commModeIndex);
        spinnerValues.put(peakDetectSpinner, peakDetectIndex);
        switchValues.put(powerModeSwitch, powerMode);


    }

    @Override
    protected void initToolbar() {
        // Despite the name, this method attaches all change and click listeners; every listener
        // writes to the shared model at once rather than waiting for save.
        powerModeSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {



            @Override
            public void onStateChanged(boolean isOnLeft, boolean isOnRight) {
                // If neither side is reported the previous powerMode is kept; 0 hides the
                // measurement and sleep controls and 1 shows them.
                if (isOnLeft) {
                    powerMode = 0;
                } else if (isOnRight) {
                    powerMode = 1;
                }
                updateMeasureVisibility();
                PtApplication.Pt_Transmitter.getMeterSetup().setPowerMode(powerMode);
                switchValues.put(powerModeSwitch, powerMode);
            }
        });



        measurementTimeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The stored value is the number parsed from the chosen string, not the position;
                // if MEASUREMENT_TIMES were {"5","10"}, picking position 1 would store 10.
                // Integer.parseInt throws on a non-numeric entry.
                measurementTimeIndex = Integer.parseInt(DeviceLookupTables.MEASUREMENT_TIMES[position]);
                PtApplication.Pt_Transmitter.getMeterSetup().setMeasurementTime(measurementTimeIndex);
                spinnerValues.put(measurementTimeSpinner, measurementTimeIndex);
            }
        });
        sleepTimeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // Same parsing as the measurement time: the sleep time field gets the number
                // written in the chosen entry.
                sleepTimeIndex = Integer.parseInt(DeviceLookupTables.SLEEP_TIMES[position]);
                PtApplication.Pt_Transmitter.getMeterSetup().setSleepTime(sleepTimeIndex);
                spinnerValues.put(sleepTimeSpinner, sleepTimeIndex);
            }
        });
        responseSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {

                // Turns the spinner position into the response table's key, stores it, and then
                // shows or hides the response time spinner based on the new key.
                responseIndex = UIUtils.keyAtIndex(DeviceLookupTables.RESPONSE_VALUES, position);


                PtApplication.Pt_Transmitter.getMeterSetup().setResponse(responseIndex);


                spinnerValues.put(responseSpinner, responseIndex);
                updateResponseTimeVisibility();
            }
        });
        responseTimeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {

                responseTimeIndex = UIUtils.keyAtIndex(DeviceLookupTables.RESPONSE_TIME_VALUES, position);


                // The response time value goes through setHeight, and loadMeterSetup reads it back
                // through getHeight.
                PtApplication.Pt_Transmitter.getMeterSetup().setHeight(responseTimeIndex);
                spinnerValues.put(responseTimeSpinner, responseTimeIndex);
            }
        });
        /*------Edit Listener------*/

        percentPeakEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                // A string that does not parse as a float throws NumberFormatException, which is
                // swallowed here, so the model keeps its previous value. Every edit listener below
                // works the same way.
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setPercentPeak(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        percentPeak2Edit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setPercentPeak2(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        maxThresholdEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setMaxThreshold(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        minThresholdEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setMinThreshold(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });



        zeroCutoffEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setRatio(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        deltaOffsetEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setScale(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        aveFactorCh1Edit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setAveFactorCh1(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });
        aveFactorCh2Edit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String string) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setAveFactorCh2(Float.parseFloat(string));
                } catch (Exception ignored) {
                }
            }
        });

        commModeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }
            @Override
            public void onItemSelected2(int position) {
                // Stores the table key at the chosen position, and initListeners turns it back
                // into a position with indexOfFirstKey.
                commModeIndex = UIUtils.getFirstKeyAt(DeviceLookupTables.COM_MODES, position);
                PtApplication.Pt_Transmitter.getMeterSetup().setComMode(commModeIndex);
                spinnerValues.put(commModeSpinner, commModeIndex);
            }
        });
        devOptSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isOnLeft, boolean isOnRight) {
                if (isOnLeft) {
                    devOptMode = 0;
                } else if (isOnRight) {
                    devOptMode = 1;
                }
                // The device option is stored in the model but is not in switchValues, so save
                // does not send it. In online mode it is sent at once as a one-item list from
                // buildPowerItems.
                PtApplication.Pt_Transmitter.getMeterSetup().setDevOptMode(devOptMode);

                if (PtApplication.isOnLineMode) {
                    ArrayList toolUpdateList =  buildPowerItems(devOptMode);
                    callback.onTransmitterItemsSubmitted(toolUpdateList);
                }
            }
        });
        peakDetectSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }
            @Override
            public void onItemSelected2(int position) {
                // Changing peak detect first sets the threshold spinner's visibility and then the
                // threshold fields', because the second method reads the first one's result.
                peakDetectIndex = UIUtils.getFirstKeyAt(DeviceLookupTables.PEAK_DETECT_MODES, position);
                PtApplication.Pt_Transmitter.getMeterSetup().setPeakDetect(peakDetectIndex);
                updateThresholdSpinnerVisibility();
                updateThresholdFieldsVisibility();
                spinnerValues.put(peakDetectSpinner, peakDetectIndex);

            }
        });
        thresholdDetectSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }
            @Override
            public void onItemSelected2(int position) {
                // thresholdDetectSpinner has no entry in spinnerValues; its value is read from
                // thresholdDetectIndex when the save items are built.
                thresholdDetectIndex = UIUtils.getFirstKeyAt(DeviceLookupTables.THRESHOLD_DETECT_MODES, position);
                PtApplication.Pt_Transmitter.getMeterSetup().setThresholdDetect(thresholdDetectIndex);
                updateThresholdFieldsVisibility();
            }
        });
        saveButton.setOnClickListener(v -> {
            // Removes and then conditionally re-adds the four threshold edits, so they are
            // validated only when peak detect is 0 and threshold detect is 1, and never appear
            // twice in the list.
            editViews.removeAll(Arrays.asList(percentPeakEdit, percentPeak2Edit, minThresholdEdit, maxThresholdEdit));
            if (peakDetectIndex == 0 && thresholdDetectIndex == 1) {
                editViews.addAll(Arrays.asList(percentPeakEdit, percentPeak2Edit, minThresholdEdit, maxThresholdEdit));
            }
            if (UIUtils.allEditsValid(editViews)) {

                // The min/max order is enforced only when the thresholds are active
                // (peak detect 0 and threshold detect 1).
                if (peakDetectIndex == 0 && thresholdDetectIndex == 1) {
                    // isRangeValid returns true when the stored minimum is at or above the
                    // maximum, and that case goes to onMinMaxError without building any items; for
                    // example, min 5 and max 3 gives true.
                    if (isRangeValid()) {
                        callback.onMinMaxError();
                    } else {
                        // Items are built first and then passed to filterByRange; a non-empty
                        // result goes to onOverLimitItems and nothing is applied.
                        ArrayList itemsToSave = buildSaveItems();
                        ArrayList invalidItems = filterByRange(itemsToSave);
                        if (invalidItems.size() > 0) {
                            callback.onOverLimitItems(invalidItems);
                        } else {
                            callback.onItemsApplied(itemsToSave);
                        }
                    }
                } else {
                    // Without active thresholds the min/max comparison is skipped; the build,
                    // range check and callback steps are the same as above.
                    ArrayList itemsToSave = buildSaveItems();
                    ArrayList invalidItems = filterByRange(itemsToSave);
                    if (invalidItems.size() > 0) {
                        callback.onOverLimitItems(invalidItems);
                    } else {
                        callback.onItemsApplied(itemsToSave);
                    }
                }
            } else {
                // Reached when allEditsValid rejects any edit in editViews; no items are built, so
                // Float.parseFloat in buildSaveItems only runs after validation passes.
                callback.onDialogInputNumberCheckError();
            }
        });
        // Reset does not validate or read any field; it always applies the single item from
        // buildResetItems.
        resetButton.setOnClickListener(v ->
                callback.onItemsApplied(buildResetItems())
        );
    }

    /**
     * Compares the values stored in the model, which the edit listeners update on each parsed
     * change, not the text currently in the edits.
     */
    public boolean isRangeValid() {
        float maxThresholdVal, minThresholdVal;
        maxThresholdVal = PtApplication.Pt_Transmitter.getMeterSetup().getMaxThreshold();
        minThresholdVal = PtApplication.Pt_Transmitter.getMeterSetup().getMinThreshold();
        if (minThresholdVal >= maxThresholdVal) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the communication mode from the model and selects it. The spinner is locked when the
     * testing model reports a wired-only state of 1 and unlocked for any other value.
     */
    public void updateCommMode() {
        commModeIndex = PtApplication.Pt_Transmitter.getMeterSetup().getComMode();
        int usbWiredOnly = PtApplication.Pt_Transmitter.getTesting().getWiredOnlyState();
        LogUtil.info("MeterSetupFragment", "usbWiredOnly = " + usbWiredOnly + ", comMode = " + commModeIndex, false);
        commModeSpinner.setItemContent(UIUtils.indexOfFirstKey(DeviceLookupTables.COM_MODES, commModeIndex));
        if (usbWiredOnly == 1) {
            commModeSpinner.setEnable(false);
        }
        else {
            commModeSpinner.setEnable(true);
        }
    }

    /**
     * 0 selects the left side and any other value the right, matching the 0/1 that the switch
     * listener writes.
     */
    private void updatePowerModeSwitch() {
        if (powerMode == 0) {
            powerModeSwitch.switchToLeft();
        } else {
            powerModeSwitch.switchToRight();
        }
    }

    /**
     * Same mapping as the power mode switch: 0 selects left and anything else selects right.
     */
    private void updateDevOptSwitch() {
        if (devOptMode == 0) {
            devOptSwitch.switchToLeft();
        } else {
            devOptSwitch.switchToRight();
        }

    }

    /**
     * Copies every meter setup value this screen uses from the shared model into fields. It is
     * called from initRecyclerView and onShow, so reopening the screen replaces any field changes
     * made by listeners with what the model holds.
     */
    private void loadMeterSetup() {
        setupType = PtApplication.Pt_Transmitter.getMeterSetup().getMode();
        responseIndex = PtApplication.Pt_Transmitter.getMeterSetup().getResponse();
        responseTimeIndex = PtApplication.Pt_Transmitter.getMeterSetup().getHeight();
        sleepTimeIndex = PtApplication.Pt_Transmitter.getMeterSetup().getSleepTime();
        measurementTimeIndex = PtApplication.Pt_Transmitter.getMeterSetup().getMeasurementTime();

        powerMode = PtApplication.Pt_Transmitter.getMeterSetup().getPowerMode();

        commModeIndex = PtApplication.Pt_Transmitter.getMeterSetup().getComMode();
        devOptMode = PtApplication.Pt_Transmitter.getMeterSetup().getDevOptMode();

        peakDetectIndex = PtApplication.Pt_Transmitter.getMeterSetup().getPeakDetect();
        thresholdDetectIndex = PtApplication.Pt_Transmitter.getMeterSetup().getThresholdDetect();
        percentPeak = PtApplication.Pt_Transmitter.getMeterSetup().getPercentPeak();
        percentPeak2 = PtApplication.Pt_Transmitter.getMeterSetup().getPercentPeak2();
        maxThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getMaxThreshold();
        minThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getMinThreshold();
        aveFactorCh1= PtApplication.Pt_Transmitter.getMeterSetup().getAveFactorCh1();
        aveFactorCh2= PtApplication.Pt_Transmitter.getMeterSetup().getAveFactorCh2();
    }

    /**
     * The zero cutoff unit is looked up by the resource id set in initWidgets, so that must have
     * run first; the delta offset unit is a fixed string.
     */
    private void updateUnits() {
        deltaOffsetUnit.setText("ns");
        zeroCutoffUnit.setText(PtApplication.MapVnameUname.get(zeroCutoffEdit.getTagUnit()));
    }

    /**
     * The threshold spinner appears only when peak detect is 0; GONE also removes its space from
     * the layout.
     */
    private void updateThresholdSpinnerVisibility() {
        if (peakDetectIndex == 0) {
            thresholdDetectSpinner.setVisibility(View.VISIBLE);
        } else {
            thresholdDetectSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * The four threshold edits and their units appear only while the threshold spinner is visible
     * and threshold detect is 1; every other case hides all eight views.
     */
    private void updateThresholdFieldsVisibility() {
        if (thresholdDetectSpinner.getVisibility() == View.VISIBLE) {
            if (thresholdDetectIndex == 1) {
                percentPeakEdit.setVisibility(View.VISIBLE);
                percentPeak2Edit.setVisibility(View.VISIBLE);
                minThresholdEdit.setVisibility(View.VISIBLE);
                maxThresholdEdit.setVisibility(View.VISIBLE);

                percentPeakUnit.setVisibility(View.VISIBLE);
                percentPeak2Unit.setVisibility(View.VISIBLE);
                minThresholdUnit.setVisibility(View.VISIBLE);
                maxThresholdUnit.setVisibility(View.VISIBLE);
            } else {
                percentPeakEdit.setVisibility(View.GONE);
                percentPeak2Edit.setVisibility(View.GONE);
                minThresholdEdit.setVisibility(View.GONE);
                maxThresholdEdit.setVisibility(View.GONE);

                percentPeakUnit.setVisibility(View.GONE);
                percentPeak2Unit.setVisibility(View.GONE);
                minThresholdUnit.setVisibility(View.GONE);
                maxThresholdUnit.setVisibility(View.GONE);
            }
        } else {
            percentPeakEdit.setVisibility(View.GONE);
            percentPeak2Edit.setVisibility(View.GONE);
            minThresholdEdit.setVisibility(View.GONE);
            maxThresholdEdit.setVisibility(View.GONE);

            percentPeakUnit.setVisibility(View.GONE);
            percentPeak2Unit.setVisibility(View.GONE);
            minThresholdUnit.setVisibility(View.GONE);
            maxThresholdUnit.setVisibility(View.GONE);
        }
    }

    /**
     * A response value of 1 uses INVISIBLE, which hides the response time spinner but keeps its
     * space, while other values show it.
     */
    private void updateResponseTimeVisibility() {
        if (responseIndex == 1) {
            responseTimeSpinner.setVisibility(View.INVISIBLE);
        } else {
            responseTimeSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Power mode 0 hides both time spinners and their units with GONE; any other value shows them.
     */
    private void updateMeasureVisibility() {
        if (powerMode == 0) {
            measurementTimeSpinner.setVisibility(View.GONE);
            sleepTimeSpinner.setVisibility(View.GONE);
            measureTimeUnit.setVisibility(View.GONE);
            sleepTimeUnit.setVisibility(View.GONE);
        } else {
            measurementTimeSpinner.setVisibility(View.VISIBLE);
            sleepTimeSpinner.setVisibility(View.VISIBLE);
            measureTimeUnit.setVisibility(View.VISIBLE);
            sleepTimeUnit.setVisibility(View.VISIBLE);
        }
    }

    // Puts the items to write into taskData and returns the entries that failed validation
    public ArrayList collectSaveItems(HashMap taskData) {
        // Builds the same set of entries as buildSaveItems, but checks each edit's text through
        // UIUtils.validateAndAddValue and collects the failures in invalidItems. The items go
        // under key (byte) 1 in taskData.
        ArrayList invalidItems = new ArrayList();
        ArrayList items = new ArrayList();
        // Threshold edits are removed first so the loop below covers only the always-saved edits;
        // they are checked again further down only when thresholds are active.
        if (editViews.contains(percentPeakEdit)) {
            editViews.remove(percentPeakEdit);
        }

        if (editViews.contains(percentPeak2Edit)) {
            editViews.remove(percentPeak2Edit);
        }
        if (editViews.contains(minThresholdEdit)) {
            editViews.remove(minThresholdEdit);
        }
        if (editViews.contains(maxThresholdEdit)) {
            editViews.remove(maxThresholdEdit);
        }

        Iterator it = editViews.iterator();

        MyEditView positiveEdit;
        while (it.hasNext()) {
            positiveEdit = (MyEditView) it.next();
            UIUtils.validateAndAddValue((short)positiveEdit.getTag(),positiveEdit.getEditContent(),(byte) 1,positiveEdit.getTitle(),items,invalidItems);

        }
        //fill data from spinner and switch
        MySpinnerView mySpinner;
        int dataValue;
        Set set = spinnerValues.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry spinnerPair = (Map.Entry) iterator.next();
            mySpinner = (MySpinnerView) spinnerPair.getKey();
            // Unboxing to int is safe because every value put into spinnerValues is an int field.
            dataValue = (int) spinnerPair.getValue();
            UIUtils.addIntRecord((short) mySpinner.getTag(),dataValue,mySpinner.getTitle(),items);
        }

        MySwitchView mySwitch;
        Set switchset = switchValues.entrySet();
        Iterator switchfordata = switchset.iterator();
        while (switchfordata.hasNext()) {
            Map.Entry switchDataPair = (Map.Entry) switchfordata.next();
            mySwitch = (MySwitchView) switchDataPair.getKey();
            dataValue = (int) switchDataPair.getValue();
            UIUtils.addIntRecord((short) mySwitch.getTag(),dataValue,mySwitch.getTitle(),items);
        }


        // The threshold detect value is written only when peak detect is 0, which matches when its
        // spinner is visible.
        if (peakDetectIndex == 0) {
            UIUtils.addIntRecord((short) thresholdDetectSpinner.getTag(),thresholdDetectIndex,thresholdDetectSpinner.getTitle(),items);

            if (thresholdDetectIndex == 1) {
                // Puts the four threshold edits back into editViews before checking them, so after
                // this call the list matches what the save handler expects when thresholds are
                // active.
                editViews.add(percentPeakEdit);
                editViews.add(percentPeak2Edit);
                editViews.add(minThresholdEdit);
                editViews.add(maxThresholdEdit);
                Iterator items2 = Arrays.asList(percentPeakEdit, percentPeak2Edit, minThresholdEdit, maxThresholdEdit).iterator();
                MyEditView positiveEdit2;
                while (items2.hasNext()) {
                    positiveEdit2 = (MyEditView) items2.next();
                    UIUtils.validateAndAddValue((short)positiveEdit2.getTag(),positiveEdit2.getEditContent(),(byte) 1,positiveEdit2.getTitle(),items,invalidItems);

                }
            }
        } // end add threshold values
        taskData.put((byte) 1, items);
        return invalidItems;
    }

    /**
     * Builds a single int item with id 1346 and value 5, labelled from the TOTALIZAR string; the
     * reset button sends it through onItemsApplied.
     */
    private ArrayList buildResetItems() {
        ArrayList items = new ArrayList();
        TypedMeasureValue totalizerReset = new DataParam();
        totalizerReset.setId(1346);
        totalizerReset.setValueType((byte) 0);
        totalizerReset.setIntValue(5);
        totalizerReset.setLabel(getResources().getString(R.string.TOTALIZAR));
        items.add(totalizerReset);
        return items;
    }

    /**
     * The id 1330 is the same value initWidgets gives devOptSwitch as its tag; the item carries
     * the switch position as an int and the switch title as its label.
     */
    private ArrayList buildPowerItems(int mode) {
        ArrayList toolUpdateList = new ArrayList();

        TypedMeasureValue warmup = new DataParam();
        warmup.setId(1330);
        warmup.setValueType((byte) 0);
        warmup.setIntValue(mode);
        warmup.setLabel(devOptSwitch.getTitle());
        toolUpdateList.add(warmup);
        return toolUpdateList;
    }

    /**
     * Builds the save list in the following order: float items from editViews, int items from
     * spinnerValues, int items from switchValues, and then the threshold items when peak detect is
     * 0. Value type 0 marks int values and 1 marks float values.
     */
    private ArrayList buildSaveItems() {
        ArrayList items = new ArrayList<>();
        // Threshold edits are removed first so the loop below only covers the always-saved
        // averaging-factor edits; they are added once, near the end, when thresholds are active.
        if (editViews.contains(percentPeakEdit)) {
            editViews.remove(percentPeakEdit);
        }

        if (editViews.contains(percentPeak2Edit)) {
            editViews.remove(percentPeak2Edit);
        }
        if (editViews.contains(minThresholdEdit)) {
            editViews.remove(minThresholdEdit);
        }
        if (editViews.contains(maxThresholdEdit)) {
            editViews.remove(maxThresholdEdit);
        }



        for (Object editView : editViews) {
            MyEditView positiveEdit = (MyEditView) editView;
            TypedMeasureValue param = new DataParam();
            param.setId((short) positiveEdit.getTag());
            param.setValueType((byte) 1);
            // Float.parseFloat throws on text that does not parse; the save handler calls this
            // only after allEditsValid has passed for these edits.
            param.setFloatValue(Float.parseFloat(positiveEdit.getEditContent()));
            param.setLabel(positiveEdit.getTitle());
            items.add(param);
        }


        // Each spinner's tag is its item id and its map value is the model value set by its
        // listener, not its position.
        Set set = spinnerValues.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry spinnerPair = (Map.Entry) iterator.next();
            MySpinnerView mySpinner = (MySpinnerView) spinnerPair.getKey();
            int value = (int) spinnerPair.getValue();
            TypedMeasureValue param = new DataParam();
            param.setId((short) mySpinner.getTag());
            param.setValueType((byte) 0);
            param.setIntValue(value);
            param.setLabel(mySpinner.getTitle());
            items.add(param);
        }
        Set switchset = switchValues.entrySet();
        Iterator switchfordata = switchset.iterator();
        while (switchfordata.hasNext()) {
            Map.Entry switchDataPair = (Map.Entry) switchfordata.next();
            MySwitchView mySwitch = (MySwitchView) switchDataPair.getKey();
            int switchValue = (int) switchDataPair.getValue();
            TypedMeasureValue param = new DataParam();
            param.setId((short) mySwitch.getTag());
            param.setValueType((byte) 0);
            param.setIntValue(switchValue);
            param.setLabel(mySwitch.getTitle());
            items.add(param);
        }

        // After this block, editViews keeps the threshold edits when they were added.
        if (peakDetectIndex == 0) {
            // Threshold detect is written as its own int item because its spinner is not in
            // spinnerValues.
            TypedMeasureValue thresholdDetect = new DataParam();
            thresholdDetect.setId((short) thresholdDetectSpinner.getTag());
            thresholdDetect.setValueType((byte) 0);
            thresholdDetect.setIntValue(thresholdDetectIndex);
            thresholdDetect.setLabel(thresholdDetectSpinner.getTitle());
            items.add(thresholdDetect);

            if (thresholdDetectIndex == 1) {
                // Adding the edits back here leaves editViews holding them after the save,
                // matching the list the save handler built before validation.
                editViews.add(percentPeakEdit);
                editViews.add(percentPeak2Edit);
                editViews.add(minThresholdEdit);
                editViews.add(maxThresholdEdit);
                Iterator items2 = Arrays.asList(percentPeakEdit, percentPeak2Edit, minThresholdEdit, maxThresholdEdit).iterator();
                while (items2.hasNext()) {
                    MyEditView positiveEdit2 = (MyEditView) items2.next();
                    TypedMeasureValue param = new DataParam();
                    param.setId((short) positiveEdit2.getTag());
                    param.setValueType((byte) 1);
                    param.setFloatValue(Float.parseFloat(positiveEdit2.getEditContent()));
                    param.setLabel(positiveEdit2.getTitle());
                    items.add(param);
                }
            }
        }
        return items;
    }
}
