/*
 * Shows and edits a transmitter's meter-setup values, which live in the shared
 * PtApplication.Pt_Transmitter model, and turns them into address-and-value write lists handed to
 * the host activity. getChannelData copies model values into int and float fields, and
 * setUIContent pushes those fields onto spinners, switches and edit boxes. Each control's listener
 * writes the user's choice back into the model at once. Spinner and switch choices are also kept
 * in mapMySpinnerView and mapMySwitchView, and the save path builds WriteChannelObject entries
 * from those maps and from arrayMyEditView, using the Short tags set in bindAddress as addresses.
 * The four peak and threshold edit boxes join the write list only when peak detect is 0 and
 * threshold detect is 1, and their visibility follows the same rule.
 */
package com.ge.ptdevice.ptapp.fragments.transmitter_service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsTransmitterCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The host context must implement FragmentsTransmitterCallback, since onAttach casts it and every
 * save, reset and error report from this page goes through that callback.
 */
public class MeterSetupFragment extends BaseFragment {

    static final String TAG = "MeterSetupFragment";

    /**
     * Control fields are filled by setupViews from the layout and stay null until then, so the
     * listeners, bindAddress and setUIContent all depend on setupViews having run.
     */
    MySpinnerView sp_response_time;
    MySpinnerView sp_response;
    MySpinnerView sp_measurement_time;
    MySpinnerView sp_sleep_time;
    TextView tv_content1;
    TextView tv_content2;
    TextView tv_content3;
    TextView tv_unit_sp_measure_time;
    TextView tv_unit_sp_sleep_time;
    MyEditView ed_zero_cutoff;
    MyEditView ed_delta_offset;
    MyEditView ed_ave_factor_ch1;
    MyEditView ed_ave_factor_ch2;
    Button btn_save;
    Button btn_reset;
    TextView tv_unit_delta_offset;
    TextView tv_unit_zero_cutoff;
    MySwitchView sw_power_mode;
    MySpinnerView sp_com_mode_selection;
    MySwitchView sw_dev_opt;
    MySpinnerView sp_peak_detect;
    MySpinnerView sp_threshold_detect;
    MyEditView ed_peak_percentCh1;
    MyEditView ed_peak_percentCh2;
    MyEditView ed_min_threshold;
    MyEditView ed_max_threshold;
    TextView tv_unit_percent_peak;
    TextView tv_unit_percent_peak2;
    TextView tv_unit_min_threshold;
    TextView tv_unit_max_threshold;


    /**
     * Adapters are built in initData and attached in setupViews. The measurement and sleep
     * adapters list the IConstant string arrays directly; the others list strings filled from
     * IConstant keys by UIUtils.setArrayString.
     */
    ArrayAdapter<String> adapterResponse;
    ArrayAdapter<String> adapterResponseTime;
    ArrayAdapter<String> adapterMeasurementTime;
    ArrayAdapter<String> adapterSleepTime;
    ArrayAdapter<String> adapterComModeSelection;
    ArrayAdapter<String> adapterPeakDetect;
    ArrayAdapter<String> adapterThresholdDetect;

    ArrayList<String> arrayStrResponse;
    ArrayList<String> arrayStrResponseTime;
    ArrayList<String> arrayStrComModeSelection;
    ArrayList<String> arrayStrPeakDetect;
    ArrayList<String> arrayStrThresholdDetect;

    /**
     * Edit boxes whose text becomes float writes on save. It starts with the two averaging-factor
     * boxes. The save click and the write builders take the four peak and threshold boxes out,
     * then put them back at the end only for peak detect 0 and threshold detect 1, so the contents
     * change on each save.
     */
    ArrayList<MyEditView> arrayMyEditView;
    /**
     * Last chosen int value per spinner, keyed by the control. The save builders turn each entry
     * into one int write at the control's tag address. sp_threshold_detect is not a key here; it
     * is written separately, and only when peak detect is 0.
     */
    HashMap<MySpinnerView, Integer> mapMySpinnerView;
    /**
     * Only the power-mode switch is stored; the development-option switch is sent by its own
     * listener instead.
     */
    HashMap<MySwitchView, Integer> mapMySwitchView;

    /**
     * Set in onAttach from the host context. Listeners and buttons use it to hand write lists and
     * error reports to the host.
     */
    FragmentsTransmitterCallback callback;

    /**
     * The hex notes match the decimal tags set in bindAddress; for example 0x21C2 is 8642, the tag
     * on sp_response.
     */
    int response; // 0x21C2
    int responseTime; // 0x21C0
    int sleepTime; // 0x3122
    int measurementTime; // 0x3120
    int powerMode; // 0x311E
    int comModeSelection;
    private int systemDevOpt; // 1330
    int peakDetect;
    int thresholdDetect;
    int totalizar;
    /**
     * Snapshots taken from the model by getChannelData. setPeakThresholdContent shows the peak and
     * threshold ones, but the edit listeners update the model, not these fields.
     */
    float percentPeakCh1, percentPeakCh2, maxThreshold, minThreshold;
    float ave_factor_ch1, ave_factor_ch2;

    /**
     * Passes each visibility change on to setVisible right after the framework call has recorded
     * it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
    }

    /**
     * Hands the meter-setup layout resource to the base constructor.
     */
    public MeterSetupFragment() {
        super(R.layout.fragment_transmitter_service_meter_setup);
    }

    /**
     * Left empty; setup happens in initData, setupViews and the other hooks.
     */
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
     * Reads the model into fields first, then builds the string lists and adapters and creates the
     * empty maps and edit list. setupViews needs all of these, so this must run before it.
     */
    @Override
    protected void initData() {
        // Must come before setupViews, which copies response, responseTime and the other fields
        // into mapMySpinnerView as starting values.
        getChannelData();

        arrayStrResponse = new ArrayList<>();
        arrayStrResponseTime = new ArrayList<>();
        arrayStrComModeSelection = new ArrayList<>();
        arrayStrPeakDetect = new ArrayList<>();
        arrayStrThresholdDetect = new ArrayList<>();

        // The constants become display strings, one per spinner position. The listeners later map
        // a position back to the stored key with the matching UIUtils lookup, so these lists and
        // those lookups must use the same constant.
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE, arrayStrResponse);
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE_TIME, arrayStrResponseTime);
        UIUtils.setArrayString(context, IConstant.ARRAY_COM_MODE_SELECTION, arrayStrComModeSelection);
        UIUtils.setArrayString(context, IConstant.ARRAY_PEAK_DETECT, arrayStrPeakDetect);
        UIUtils.setArrayString(context, IConstant.ARRAY_THRESHOLD_DETECT, arrayStrThresholdDetect);

        adapterResponse = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrResponse);
        adapterResponseTime = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrResponseTime);
        // These two spinners show the raw IConstant strings, and their listeners parse the strings
        // as integers, so each entry must be a decimal integer string.
        adapterMeasurementTime = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, IConstant.MEASUREMENT_TIME);
        adapterSleepTime = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, IConstant.SLEEP_TIME);
        adapterComModeSelection = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrComModeSelection);
        adapterPeakDetect = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrPeakDetect);
        adapterThresholdDetect = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayStrThresholdDetect);

        // Applies the shared drop-down look to each adapter before setupViews attaches it.
        this.setSpinnerDropDownStyle(adapterResponse);
        this.setSpinnerDropDownStyle(adapterResponseTime);
        this.setSpinnerDropDownStyle(adapterMeasurementTime);
        this.setSpinnerDropDownStyle(adapterSleepTime);
        this.setSpinnerDropDownStyle(adapterComModeSelection);
        this.setSpinnerDropDownStyle(adapterPeakDetect);
        this.setSpinnerDropDownStyle(adapterThresholdDetect);

        // Left empty here because the controls are the keys. setupViews fills the maps and the
        // edit list once the views exist.
        mapMySpinnerView = new HashMap<>();
        mapMySwitchView = new HashMap<>();
        arrayMyEditView = new ArrayList<>();

    }

    /**
     * The cast throws ClassCastException if the host does not implement
     * FragmentsTransmitterCallback, so a wrong host fails at attach time rather than on the first
     * click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (FragmentsTransmitterCallback) context;
    }

    /**
     * Finds each control, attaches the adapters from initData, and seeds the edit list and the
     * spinner and switch maps. The maps start with the values read by getChannelData, so a save
     * with no changes writes those values back.
     */
    @Override
    protected void setupViews() {
        sp_response_time = (MySpinnerView) this.findViewById(R.id.sp_response_time);
        sp_response = (MySpinnerView) this.findViewById(R.id.sp_response);
        sp_measurement_time = (MySpinnerView) this.findViewById(R.id.sp_measurement_time);
        sp_sleep_time = (MySpinnerView) this.findViewById(R.id.sp_sleep_time);
        sw_power_mode = (MySwitchView) this.findViewById(R.id.sw_power_mode);
        tv_unit_sp_measure_time = (TextView) this.findViewById(R.id.tv_unit_sp_measure_time);
        tv_unit_sp_sleep_time = (TextView) this.findViewById(R.id.tv_unit_sp_sleep_time);
        tv_content1 = (TextView) this.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) this.findViewById(R.id.tv_content2);
        tv_content3 = (TextView) this.findViewById(R.id.tv_content3);
        ed_zero_cutoff = (MyEditView) this.findViewById(R.id.ed_zero_cutoff);
        ed_delta_offset = (MyEditView) this.findViewById(R.id.ed_delta_offset);
        ed_ave_factor_ch1 = (MyEditView) this.findViewById(R.id.ed_ave_factor_ch1);
        ed_ave_factor_ch2 = (MyEditView) this.findViewById(R.id.ed_ave_factor_ch2);
        btn_save = (Button) this.findViewById(R.id.btn_save);
        btn_reset = (Button) this.findViewById(R.id.btn_reset);
        tv_unit_delta_offset= (TextView) this.findViewById(R.id.tv_unit_delta_offset);
        tv_unit_zero_cutoff= (TextView) this.findViewById(R.id.tv_unit_zero_cutoff);

        sp_com_mode_selection = (MySpinnerView) this.findViewById(R.id.sp_com_mode_selection);
        sw_dev_opt = (MySwitchView) this.findViewById(R.id.sw_dev_opt);
        sp_peak_detect = (MySpinnerView) this.findViewById(R.id.sp_peak_detect);
        sp_threshold_detect = (MySpinnerView) this.findViewById(R.id.sp_threshold_detect);
        ed_peak_percentCh1 = (MyEditView) this.findViewById(R.id.ed_percent_peak);
        ed_peak_percentCh2 = (MyEditView) this.findViewById(R.id.ed_percent_peak2);
        ed_min_threshold = (MyEditView) this.findViewById(R.id.ed_min_threshold);
        ed_max_threshold = (MyEditView) this.findViewById(R.id.ed_max_threshold);

        tv_unit_percent_peak = (TextView) this.findViewById(R.id.tv_unit_percent_peak);
        tv_unit_percent_peak2 = (TextView) this.findViewById(R.id.tv_unit_percent_peak2);
        tv_unit_min_threshold = (TextView) this.findViewById(R.id.tv_unit_min_threshold);
        tv_unit_max_threshold = (TextView) this.findViewById(R.id.tv_unit_max_threshold);

        sp_response.setAdapter(adapterResponse);
        sp_response_time.setAdapter(adapterResponseTime);
        sp_measurement_time.setAdapter(adapterMeasurementTime);
        sp_sleep_time.setAdapter(adapterSleepTime);
        sp_com_mode_selection.setAdapter(adapterComModeSelection);
        sp_peak_detect.setAdapter(adapterPeakDetect);
        sp_threshold_detect.setAdapter(adapterThresholdDetect);

        // Only the averaging-factor boxes start in the list; the peak and threshold boxes are
        // added per save, depending on peak and threshold detect.
        arrayMyEditView.add(ed_ave_factor_ch1);
        arrayMyEditView.add(ed_ave_factor_ch2);

        /*actual init value for map*/
        mapMySpinnerView.put(sp_response, response);
        mapMySpinnerView.put(sp_response_time, responseTime);
        mapMySpinnerView.put(sp_measurement_time, measurementTime);
        mapMySpinnerView.put(sp_sleep_time, sleepTime);
        mapMySpinnerView.put(sp_com_mode_selection, comModeSelection);
        mapMySpinnerView.put(sp_peak_detect, peakDetect);
        // Only the power-mode switch goes in the switch map; sw_dev_opt is sent straight away by
        // its listener instead of on save.
        mapMySwitchView.put(sw_power_mode, powerMode);
    }

    /**
     * Needs setupViews first, since every target here is a control field.
     */
    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);

        fontUtil.changeFontsInspiraBold(btn_reset);
        fontUtil.changeFontsInspiraBold(btn_save);
        fontUtil.changeFontsInspiraBold(tv_unit_delta_offset);
        fontUtil.changeFontsInspiraBold(tv_unit_zero_cutoff);
        fontUtil.changeFontsInspiraBold(tv_unit_sp_measure_time);
        fontUtil.changeFontsInspiraBold(tv_unit_sp_sleep_time);
        fontUtil.changeFontsInspiraBold(tv_content1);
        fontUtil.changeFontsInspiraBold(tv_content2);
        fontUtil.changeFontsInspiraBold(tv_content3);
        fontUtil.changeFontsInspiraBold(tv_unit_percent_peak);
        fontUtil.changeFontsInspiraBold(tv_unit_min_threshold);
        fontUtil.changeFontsInspiraBold(tv_unit_max_threshold);

    }

    /**
     * Wires each control so a user change updates the model in PtApplication.Pt_Transmitter at
     * once. For the mapped spinners and the power switch it also updates the value held in the
     * save maps. The save and reset buttons then build write lists and pass them to the callback.
     */
    @Override
    protected void setupViewsClick() {

        sw_power_mode.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                // Left maps to 0 and right to 1. If the listener reports neither side, powerMode
                // keeps its previous value, and that value is still written back.
                if (leftCheck)
                    powerMode = 0;
                else if (rightCheck)
                    powerMode = 1;

                // Mode 0 hides the sleep and measurement spinners; any other value shows them as
                // soon as the switch flips.
                showHidePowerModeContent();

                PtApplication.Pt_Transmitter.getMeterSetup().setPower_mode(powerMode);
                // Keeps the save map in step, since getWriteArray reads the map and not powerMode.
                mapMySwitchView.put(sw_power_mode, powerMode);
            }
        });

        sp_measurement_time.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The spinner shows the raw strings, so the position indexes
                // IConstant.MEASUREMENT_TIME and the text is parsed back to an int. A non-numeric
                // entry would throw NumberFormatException here.
                measurementTime = Integer.parseInt(IConstant.MEASUREMENT_TIME[position]);
                PtApplication.Pt_Transmitter.getMeterSetup().setMeasurement_time(measurementTime);
                mapMySpinnerView.put(sp_measurement_time, measurementTime);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_sleep_time.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                sleepTime = Integer.parseInt(IConstant.SLEEP_TIME[position]);
                PtApplication.Pt_Transmitter.getMeterSetup().setSleep_time(sleepTime);
                mapMySpinnerView.put(sp_sleep_time, sleepTime);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        // The chosen position is mapped to its key, stored in the model and the save map, and then
        // the response-time spinner is shown or hidden according to the new value.
        sp_response.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {

                // getArrayKey maps the spinner position back to a key of the response sparse
                // array. The same array filled this adapter's strings in initData, so the
                // positions line up.
                response = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE, position);

                PtApplication.Pt_Transmitter.getMeterSetup().setResponse(response);
                mapMySpinnerView.put(sp_response, response);

                 /*response 1 hides Response Time*/
                showHideSpResponseTime();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_response_time.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Uses the same position-to-key lookup as the response spinner, but against the
                // response-time sparse array that filled this adapter; the two must stay matched.
                responseTime = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE_TIME, position);

                PtApplication.Pt_Transmitter.getMeterSetup().setResponseTimeSecond(responseTime);
                mapMySpinnerView.put(sp_response_time, responseTime);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        // Each edit box writes straight into the model on every text change. Text that
        // Float.parseFloat rejects, such as an empty box or a lone minus sign, throws and is
        // dropped by the empty catch, so the model keeps its last parsed value.
        ed_peak_percentCh1.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setPeak_percent_ch1(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        ed_peak_percentCh2.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setPeak_percent_ch2(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        ed_max_threshold.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setThreshold_max(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        ed_min_threshold.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setThreshold_min(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        // Uses the same parse-or-ignore pattern as the peak boxes; the model keeps the last value
        // that parsed.
        ed_zero_cutoff.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {

                try{
                    PtApplication.Pt_Transmitter.getMeterSetup().setZeroCutOff(Float.parseFloat(str));
                } catch (Exception e){

                }

            }
        });

        ed_delta_offset.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setDeltaTOffset(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        ed_ave_factor_ch1.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setAve_factor_ch1(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });

        ed_ave_factor_ch2.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String str) {
                try {
                    PtApplication.Pt_Transmitter.getMeterSetup().setAve_factor_ch2(Float.parseFloat(str));
                } catch (Exception e) {

                }
            }
        });


        sp_com_mode_selection.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {

                // getMySelfMapIntValue turns the position into the int value for this IConstant
                // array; refreshSpComMode uses the reverse lookup to place the spinner.
                comModeSelection = UIUtils.getMySelfMapIntValue(IConstant.ARRAY_COM_MODE_SELECTION,position);
                PtApplication.Pt_Transmitter.getMeterSetup().setComMode_Selection(comModeSelection);
                mapMySpinnerView.put(sp_com_mode_selection, comModeSelection);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        // Unlike the other controls, this switch has no save-map entry. Each flip is sent at once
        // as a single write through clickSystemDevOpt.
        sw_dev_opt.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {

                if (leftCheck)
                    systemDevOpt = 0;
                else if (rightCheck)
                    systemDevOpt = 1;

                // The model is updated in both modes; only the immediate send depends on
                // PtApplication.isOnLineMode.
                PtApplication.Pt_Transmitter.getMeterSetup().setSystemDevOpt(systemDevOpt);

                if(PtApplication.isOnLineMode){
                    callback.clickSystemDevOpt(getSystemDevOpt(systemDevOpt));
                }
            }
        });


        sp_peak_detect.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                peakDetect = UIUtils.getMySelfMapIntValue(IConstant.ARRAY_PEAK_DETECT,position);
                PtApplication.Pt_Transmitter.getMeterSetup().setPeak_detect(peakDetect);
                // showThreshold must run first: showThresholdManualContent decides from the
                // threshold spinner's visibility, which showThreshold has just set from
                // peakDetect.
                showThreshold();
                showThresholdManualContent();

                mapMySpinnerView.put(sp_peak_detect, peakDetect);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_threshold_detect.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                thresholdDetect = UIUtils.getMySelfMapIntValue(IConstant.ARRAY_THRESHOLD_DETECT,position);
                // Threshold detect goes to the model and its field but not to mapMySpinnerView;
                // getWriteArray adds its write only while peakDetect is 0.
                PtApplication.Pt_Transmitter.getMeterSetup().setThreshold_detect(thresholdDetect);
                showThresholdManualContent();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });


        // Rebuilds arrayMyEditView for the current peak and threshold modes and checks its boxes
        // with UIUtils.checkNumberValueByMyEditView. When those boxes take part, it compares the
        // min threshold against the max. It then builds the write list and either reports
        // out-of-limit entries or passes the list to clickSaveMeterSetup.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing first keeps the four boxes from being added twice across repeated
                // saves, since removeAll drops every copy. For example, after a save with peak
                // detect 0 and threshold detect 1 the list holds ave1, ave2 and the four boxes. If
                // threshold detect is then set to 0, this call leaves only ave1 and ave2.
                arrayMyEditView.removeAll(Arrays.asList(ed_peak_percentCh1, ed_peak_percentCh2, ed_min_threshold, ed_max_threshold));
                // Only this combination puts the four boxes into the check and the min-max
                // compare; every other mode saves without them.
                if (peakDetect == 0 && thresholdDetect == 1)
                    arrayMyEditView.addAll(Arrays.asList(ed_peak_percentCh1, ed_peak_percentCh2, ed_min_threshold, ed_max_threshold));
                // A false result goes to onDialogInputNumberCheckError, and nothing is written.
                if (UIUtils.checkNumberValueByMyEditView(arrayMyEditView)) {
                    // arrayMyEditView holds the peak edits only while peak detect is 0 and threshold
                    // detect is manual. Only then does this compare min and max. The compare reads the model values
                    // set by the edit listeners, not the edit boxes.
                    if((arrayMyEditView.contains(ed_peak_percentCh1) || arrayMyEditView.contains(ed_peak_percentCh2))
                            && isMinThresholdOverMaxThreshold() ){
                        /*threshold fields are in use and min-threshold is not below max-threshold*/
                        callback.onMinThresholdOverMaxThreshold();
                    } else {
                        ArrayList<WriteChannelObject> arrayWrite;
                        // getWriteArray removes and re-adds the four boxes again, so
                        // arrayMyEditView ends in the same state this click set up.
                        arrayWrite = getWriteArray();
                        ArrayList<WriteChannelObject> errorLimitArray = getErrorLimitArray(arrayWrite);
                        // Any entry returned by getErrorLimitArray goes to onInputNumLimitError in
                        // place of the save.
                        if (errorLimitArray.size() > 0)
                            callback.onInputNumLimitError(errorLimitArray);
                        else
                            callback.clickSaveMeterSetup(arrayWrite);
                    }
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the fixed totalizer write from getTotalizerWriteArray, through the
                // same clickSaveMeterSetup path as save but with no input checks.
                callback.clickSaveMeterSetup(getTotalizerWriteArray());
            }
        });
    }

    @Override
    protected void setupMyListener() {

    }

    /**
     * Stores each control's write address as a Short tag. The write builders cast getTag() back to
     * short, so a control without a Short tag would fail there. The decimal tags match the field
     * notes: 8642 is 0x21C2 for response, and 12574 is 0x311E for power mode.
     */
    @Override
    protected void bindAddress() {
        sp_response.setTag(Short.valueOf((short) 8642));
        sp_response_time.setTag(Short.valueOf((short) 8640));
        sp_measurement_time.setTag(Short.valueOf((short) 12576));
        sp_sleep_time.setTag(Short.valueOf((short) 12578));
        sw_power_mode.setTag(Short.valueOf((short) 12574));

        ed_delta_offset.setTag(Short.valueOf((short) 8418));
        ed_zero_cutoff.setTag(Short.valueOf((short) 8416));
        // setUnitContent reads this unit key back to look up the zero-cutoff label in
        // PtApplication.MapVnameUname.
        ed_zero_cutoff.setTagUnit(R.string.NM_Velocity);

        sp_com_mode_selection.setTag(Short.valueOf((short) 1332));
        // 1330 is 0x0532, the same address getSystemDevOpt writes directly.
        sw_dev_opt.setTag(Short.valueOf((short) 1330));
        sp_peak_detect.setTag(Short.valueOf((short) 8456));
        sp_threshold_detect.setTag(Short.valueOf((short) 8458));
        ed_peak_percentCh1.setTag(Short.valueOf((short) 9262));
        ed_peak_percentCh2.setTag(Short.valueOf((short) 10286));
        ed_min_threshold.setTag(Short.valueOf((short) 8408));
        ed_max_threshold.setTag(Short.valueOf((short) 8406));


        // These two boxes are always in arrayMyEditView, so their addresses appear in every save.
        ed_ave_factor_ch1.setTag(Short.valueOf((short) 8192));
        ed_ave_factor_ch2.setTag(Short.valueOf((short) 8194));


    }

    /**
     * Re-reads the model and redraws. getChannelData must come first because setUIContent draws
     * from the fields it sets.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        getChannelData();
        setUIContent();
    }

    /**
     * Spinners are positioned by reverse lookups from stored value to list position, and edit
     * boxes are filled from model values. Visibility is then set for power mode and the peak and
     * threshold boxes.
     */
    @Override
    protected void setUIContent() {

        // getArrayPosition is the inverse of the getArrayKey lookup in the listeners; it turns a
        // stored key back into a spinner position.
        sp_response.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE, response));
        sp_response_time.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_METER_SETUP_RESPONSE_TIME, responseTime));
        ed_delta_offset.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getDeltaTOffset());
        ed_zero_cutoff.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getZeroCutOff());

        ed_ave_factor_ch1.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getAve_factor_ch1());
        ed_ave_factor_ch2.setEditContent(PtApplication.Pt_Transmitter.getMeterSetup().getAve_factor_ch2());

        // Sleep and measurement spinners are located by the decimal string of the stored value,
        // matching how their listeners parse the strings.
        sp_sleep_time.setItemContent(UIUtils.getStringArrayPosition(IConstant.SLEEP_TIME, String.valueOf(sleepTime)));
        sp_measurement_time.setItemContent(UIUtils.getStringArrayPosition(IConstant.MEASUREMENT_TIME, String.valueOf(measurementTime)));
        // Also re-reads com mode from the model and sets whether the spinner is enabled.
        refreshSpComMode();
        sp_peak_detect.setItemContent(UIUtils.getMySelfMapPositionByIntValue(IConstant.ARRAY_PEAK_DETECT, peakDetect));
        sp_threshold_detect.setItemContent(UIUtils.getMySelfMapPositionByIntValue(IConstant.ARRAY_THRESHOLD_DETECT, thresholdDetect));
        setSw_power_mode();
        setSw_dev_opt();
        showHidePowerModeContent();
        setPeakThresholdContent();

        setUnitContent();

    }

    /**
     * Any value other than 0 turns the right side on, so a stored 2 would show the same as 1.
     */
    private void setSw_dev_opt() {
        if (systemDevOpt == 0)
            sw_dev_opt.setLeftOn();
        else
            sw_dev_opt.setRightOn();
    }

    /**
     * Same rule as the dev-option switch: 0 is left, and any other value is right.
     */
    private void setSw_power_mode() {
        if (powerMode == 0)
            sw_power_mode.setLeftOn();
        else
            sw_power_mode.setRightOn();
    }

    /**
     * Uses GONE, so the hidden spinners and unit labels give up their layout space.
     */
    private void showHidePowerModeContent() {
        if (powerMode == 0) {

            sp_sleep_time.setVisibility(View.GONE);
            sp_measurement_time.setVisibility(View.GONE);

            tv_unit_sp_measure_time.setVisibility(View.GONE);
            tv_unit_sp_sleep_time.setVisibility(View.GONE);

        } else {

            sp_sleep_time.setVisibility(View.VISIBLE);
            sp_measurement_time.setVisibility(View.VISIBLE);

            tv_unit_sp_measure_time.setVisibility(View.VISIBLE);
            tv_unit_sp_sleep_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The threshold spinner is offered only while peak detect is 0, which matches getWriteArray
     * writing threshold detect only in that case.
     */
    private void showThreshold() {
        if(peakDetect == 0)
            sp_threshold_detect.setVisibility(View.VISIBLE);
        else
            sp_threshold_detect.setVisibility(View.GONE);
    }

    /**
     * The four peak and threshold boxes and their units show only when the threshold spinner is
     * visible and thresholdDetect is 1; every other case hides them with GONE. This depends on
     * showThreshold having set the spinner's visibility first.
     */
    private void showThresholdManualContent(){
        if (sp_threshold_detect.getVisibility() == View.VISIBLE){
            if(thresholdDetect == 1){ //manual
                ed_peak_percentCh1.setVisibility(View.VISIBLE);
                ed_peak_percentCh2.setVisibility(View.VISIBLE);
                ed_min_threshold.setVisibility(View.VISIBLE);
                ed_max_threshold.setVisibility(View.VISIBLE);
                tv_unit_percent_peak.setVisibility(View.VISIBLE);
                tv_unit_percent_peak2.setVisibility(View.VISIBLE);
                tv_unit_min_threshold.setVisibility(View.VISIBLE);
                tv_unit_max_threshold.setVisibility(View.VISIBLE);
            }
            else {
                ed_peak_percentCh1.setVisibility(View.GONE);
                ed_peak_percentCh2.setVisibility(View.GONE);
                ed_min_threshold.setVisibility(View.GONE);
                ed_max_threshold.setVisibility(View.GONE);
                tv_unit_percent_peak.setVisibility(View.GONE);
                tv_unit_percent_peak2.setVisibility(View.GONE);
                tv_unit_min_threshold.setVisibility(View.GONE);
                tv_unit_max_threshold.setVisibility(View.GONE);
            }
        }
        else{
            ed_peak_percentCh1.setVisibility(View.GONE);
            ed_peak_percentCh2.setVisibility(View.GONE);
            ed_min_threshold.setVisibility(View.GONE);
            ed_max_threshold.setVisibility(View.GONE);
            tv_unit_percent_peak.setVisibility(View.GONE);
            tv_unit_percent_peak2.setVisibility(View.GONE);
            tv_unit_min_threshold.setVisibility(View.GONE);
            tv_unit_max_threshold.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the boxes from the snapshot taken by getChannelData, not straight from the model.
     */
    private void setPeakThresholdContent() {
        ed_peak_percentCh1.setEditContent(percentPeakCh1);
        ed_peak_percentCh2.setEditContent(percentPeakCh2);
        ed_min_threshold.setEditContent(minThreshold);
        ed_max_threshold.setEditContent(maxThreshold);
    }

    /**
     * Response 1 uses INVISIBLE, so the response-time spinner keeps its place in the layout while
     * hidden.
     */
    private void showHideSpResponseTime() {
        if (response == 1)
            sp_response_time.setVisibility(View.INVISIBLE);
        else
            sp_response_time.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the meter-setup values out of the shared model into fields. It runs from initData and
     * refreshFragment; after that, the listeners update the fields and the model separately.
     */
    private void getChannelData() {
        totalizar = PtApplication.Pt_Transmitter.getMeterSetup().getTotalizer();
        response = PtApplication.Pt_Transmitter.getMeterSetup().getResponse();
        responseTime = PtApplication.Pt_Transmitter.getMeterSetup().getResponseTimeSecond();
        sleepTime = PtApplication.Pt_Transmitter.getMeterSetup().getSleep_time();
        measurementTime = PtApplication.Pt_Transmitter.getMeterSetup().getMeasurement_time();
        powerMode = PtApplication.Pt_Transmitter.getMeterSetup().getPower_mode();
        comModeSelection = PtApplication.Pt_Transmitter.getMeterSetup().getComMode_Selection();
        systemDevOpt = PtApplication.Pt_Transmitter.getMeterSetup().getSystemDevOpt();
        peakDetect = PtApplication.Pt_Transmitter.getMeterSetup().getPeak_detect();
        thresholdDetect = PtApplication.Pt_Transmitter.getMeterSetup().getThreshold_detect();
        percentPeakCh1 = PtApplication.Pt_Transmitter.getMeterSetup().getPeak_percent_ch1();
        percentPeakCh2 = PtApplication.Pt_Transmitter.getMeterSetup().getPeak_percent_ch2();
        maxThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getThreshold_max();
        minThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getThreshold_min();

        ave_factor_ch1 = PtApplication.Pt_Transmitter.getMeterSetup().getAve_factor_ch1();
        ave_factor_ch2 = PtApplication.Pt_Transmitter.getMeterSetup().getAve_factor_ch2();
    }

    /**
     * Delta offset always shows a fixed ns label. The zero-cutoff label is looked up from the unit
     * key set in bindAddress, so bindAddress must run before this.
     */
    private void setUnitContent() {

        tv_unit_delta_offset.setText("ns");
        tv_unit_zero_cutoff.setText(PtApplication.MapVnameUname.get(ed_zero_cutoff.getTagUnit()));

    }

    /**
     * Builds the write list in this order: float edits from arrayMyEditView, then one int write
     * per mapped spinner and switch, then threshold detect and, for manual threshold, the four
     * peak and threshold floats. Edits use value type 1 and the rest use value type 0. The order
     * among spinners and switches follows HashMap iteration, which is not fixed.
     */
    private ArrayList<WriteChannelObject> getWriteArray() {

        ArrayList<WriteChannelObject> array = new ArrayList<>();

        // Strips the four boxes so the first loop covers only the always-written ones; they are
        // re-added below if needed. ArrayList.remove drops only the first match, which suffices
        // because the save click has already removed any duplicates.
        if(arrayMyEditView.contains(ed_peak_percentCh1)){
            arrayMyEditView.remove(ed_peak_percentCh1);
        }
        if(arrayMyEditView.contains(ed_peak_percentCh2)){
            arrayMyEditView.remove(ed_peak_percentCh2);
        }
        if(arrayMyEditView.contains(ed_min_threshold)){
            arrayMyEditView.remove(ed_min_threshold);
        }
        if(arrayMyEditView.contains(ed_max_threshold)){
            arrayMyEditView.remove(ed_max_threshold);
        }

        for(MyEditView myEditView : arrayMyEditView){    // edit
            WriteChannelObject writeChannelObject = new WriteChannelObject();
            // Unboxes the Short tag set in bindAddress; it becomes the address written with the
            // value.
            short address = (short) myEditView.getTag();

            writeChannelObject.setAddress(address);
            writeChannelObject.setValueType((byte) 1);
            // Throws NumberFormatException if a box holds text that does not parse; the save click
            // checks the boxes before calling this.
            writeChannelObject.setFloatValue(Float.parseFloat(myEditView.getEditContent()));
            writeChannelObject.setUiControlName(myEditView.getTitle());
            array.add(writeChannelObject);
        }

        for (Map.Entry<MySpinnerView, Integer> entry : mapMySpinnerView.entrySet()) {   // spinner
            MySpinnerView myEditView = entry.getKey();
            int value = entry.getValue();
            short address = (short) myEditView.getTag();
            WriteChannelObject writeChannelObject = new WriteChannelObject();
            writeChannelObject.setAddress(address);
            writeChannelObject.setValueType((byte) 0);
            writeChannelObject.setIntValue(value);
            writeChannelObject.setUiControlName(myEditView.getTitle());
            array.add(writeChannelObject);
        }

        for (Map.Entry<MySwitchView, Integer> entry : mapMySwitchView.entrySet()) { // switch
            MySwitchView mySwitchView = entry.getKey();
            int value = entry.getValue();

            short address = (short) mySwitchView.getTag();
            WriteChannelObject writeChannelObject = new WriteChannelObject();
            writeChannelObject.setAddress(address);
            writeChannelObject.setValueType((byte) 0);
            writeChannelObject.setIntValue(value);
            writeChannelObject.setUiControlName(mySwitchView.getTitle());
            array.add(writeChannelObject);
        }

        // Threshold detect is written only when peak detect is 0, matching the spinner being shown
        // only then.
        if(peakDetect == 0){
            WriteChannelObject writeChannelObject = new WriteChannelObject();
            writeChannelObject.setAddress((short) sp_threshold_detect.getTag());
            writeChannelObject.setValueType((byte) 0);
            writeChannelObject.setIntValue(thresholdDetect);
            writeChannelObject.setUiControlName(sp_threshold_detect.getTitle());
            array.add(writeChannelObject);

            if(thresholdDetect == 1){ //add 4 controls
                arrayMyEditView.add(ed_peak_percentCh1);
                arrayMyEditView.add(ed_peak_percentCh2);
                arrayMyEditView.add(ed_min_threshold);
                arrayMyEditView.add(ed_max_threshold);

                // The four boxes were just appended, so the last four entries are exactly those
                // boxes. Example: with ave1 and ave2 already present the size is 6, and subList(2,
                // 6) yields the peak 1, peak 2, min and max boxes. The list keeps them afterwards.
                for(MyEditView myEditView : arrayMyEditView.subList(arrayMyEditView.size() - 4, arrayMyEditView.size())){    // edit
                    WriteChannelObject writeChannelObjectEdit = new WriteChannelObject();
                    short address = (short) myEditView.getTag();

                    writeChannelObjectEdit.setAddress(address);
                    writeChannelObjectEdit.setValueType((byte) 1);
                    writeChannelObjectEdit.setFloatValue(Float.parseFloat(myEditView.getEditContent()));
                    writeChannelObjectEdit.setUiControlName(myEditView.getTitle());
                    array.add(writeChannelObjectEdit);
                }

            }
        }

        return array;
    }

    /**
     * Builds the one write used by reset: int value 5 at address 0x0542, titled with the totalizer
     * string.
     */
    private ArrayList<WriteChannelObject> getTotalizerWriteArray() {

        ArrayList<WriteChannelObject> array = new ArrayList<>();

        WriteChannelObject writeChannelObject = new WriteChannelObject();

        short address = 0x0542; // 1346 totalizar
        writeChannelObject.setAddress(address);
        writeChannelObject.setValueType((byte) 0);
        writeChannelObject.setIntValue(5);
        writeChannelObject.setUiControlName(getResources().getString(R.string.TOTALIZAR));

        array.add(writeChannelObject);

        return array;
    }

    /**
     * Reads both limits from the model, which the edit listeners keep current, so the result
     * reflects the last text in each box that parsed as a float. Equal values count as over: min
     * 10 and max 10 gives true.
     */
    public boolean isMinThresholdOverMaxThreshold(){
        float minThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getThreshold_min();
        float maxThreshold = PtApplication.Pt_Transmitter.getMeterSetup().getThreshold_max();

        return minThreshold >= maxThreshold ? true : false;
    }

    /**
     * Follows the same walk as getWriteArray, but each entry goes through
     * UIUtils.addOneWriteObject. Edit boxes pass their raw text and errorList; spinners and
     * switches pass an int and no error list. The write list is stored in the caller's map under
     * key 1, and the error list is returned, so one call yields two outputs.
     */
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray){
        ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
        ArrayList<WriteChannelObject> errorList;
        errorList = new ArrayList<>();

        if(arrayMyEditView.contains(ed_peak_percentCh1)){
            arrayMyEditView.remove(ed_peak_percentCh1);
        }
        if(arrayMyEditView.contains(ed_peak_percentCh2)){
            arrayMyEditView.remove(ed_peak_percentCh2);
        }
        if(arrayMyEditView.contains(ed_min_threshold)){
            arrayMyEditView.remove(ed_min_threshold);
        }
        if(arrayMyEditView.contains(ed_max_threshold)){
            arrayMyEditView.remove(ed_max_threshold);
        }

        for(MyEditView myEditView : arrayMyEditView){    // edit
            UIUtils.addOneWriteObject(
                    (short)myEditView.getTag(), myEditView.getEditContent(), (byte) 1,myEditView.getTitle(), writeChannelObjectArrayList,errorList);
        }

        // Spinner and switch values use the int overload of addOneWriteObject, which gets no error
        // list.
        for (Map.Entry<MySpinnerView, Integer> entry : mapMySpinnerView.entrySet()) {   // spinner
            MySpinnerView myEditView = entry.getKey();
            int value = entry.getValue();
            UIUtils.addOneWriteObject(
                    (short)myEditView.getTag(), value,myEditView.getTitle(), writeChannelObjectArrayList);
        }

        for (Map.Entry<MySwitchView, Integer> entry : mapMySwitchView.entrySet()) { // switch
            MySwitchView mySwitchView = entry.getKey();
            int value = entry.getValue();

            UIUtils.addOneWriteObject(
                    (short)mySwitchView.getTag(), value,mySwitchView.getTitle(), writeChannelObjectArrayList);
        }

        // Uses the same threshold rule as getWriteArray: threshold detect only for peak detect 0,
        // and the four boxes only for threshold detect 1.
        if(peakDetect == 0){

            UIUtils.addOneWriteObject(
                    (short) sp_threshold_detect.getTag(), thresholdDetect,sp_threshold_detect.getTitle(), writeChannelObjectArrayList);

            if(thresholdDetect == 1){ //add 4 controls

                arrayMyEditView.add(ed_peak_percentCh1);
                arrayMyEditView.add(ed_peak_percentCh2);
                arrayMyEditView.add(ed_min_threshold);
                arrayMyEditView.add(ed_max_threshold);

                for(MyEditView myEditView : arrayMyEditView.subList(arrayMyEditView.size() - 4, arrayMyEditView.size())){    // edit
                    UIUtils.addOneWriteObject(
                            (short)myEditView.getTag(), myEditView.getEditContent(), (byte) 1,myEditView.getTitle(), writeChannelObjectArrayList,errorList);
                }

            }
        }
        // Key 1 holds this page's writes in the shared map; any list already under that key is
        // replaced.
        mapFragmentObjectArray.put((byte) 1, writeChannelObjectArrayList);
        return errorList;
    }

    /**
     * Wraps one int write of the switch value, 0 or 1, at 0x0532, the same address as sw_dev_opt's
     * tag, for the immediate online send.
     */
    private ArrayList<WriteChannelObject> getSystemDevOpt(int value){
        ArrayList<WriteChannelObject> array = new ArrayList<>();
        WriteChannelObject writeChannelObject = new WriteChannelObject();
        writeChannelObject.setAddress(0x0532);
        writeChannelObject.setValueType((byte) 0);
        writeChannelObject.setIntValue(value);
        writeChannelObject.setUiControlName(sw_dev_opt.getTitle());
        array.add(writeChannelObject);
        return array;
    }

    /**
     * Re-reads com mode from the model and places the spinner, then disables it when the testing
     * flag usbWiredOnly is 1 and enables it for any other value. It is public and also runs from
     * setUIContent.
     */
    public void refreshSpComMode(){
        this.comModeSelection = PtApplication.Pt_Transmitter.getMeterSetup().getComMode_Selection();
        int usbWiredOnly = PtApplication.Pt_Transmitter.getTesting().getUsbWiredOnly();
        LogUtils.i(TAG,"usbWiredOnly = "+usbWiredOnly+", comMode = "+this.comModeSelection,false);
        this.sp_com_mode_selection.setItemContent(UIUtils.getMySelfMapPositionByIntValue(IConstant.ARRAY_COM_MODE_SELECTION, comModeSelection));
        if(usbWiredOnly == 1){
            sp_com_mode_selection.setEnable(false);
        }
        else{
            sp_com_mode_selection.setEnable(true);
        }
    }
}
