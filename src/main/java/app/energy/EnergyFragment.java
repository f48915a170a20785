/*
 * Shows and edits the energy-measurement settings kept in the shared PtApplication.Pt_Pro_Opt
 * energy object, with switches, spinners, edit boxes and an enthalpy table dialog. loadConfig
 * copies the stored values into fields, and initListeners, which onShow calls, pushes them into
 * the widgets and then sets which rows are visible or enabled. Each control listener writes the
 * user's change straight back to the shared object and refreshes the views that depend on it.
 * buildConfigItems then reads that object, plus the visible edit boxes, into records keyed by each
 * widget's Short tag. Those records are placed in the caller's map, and the error list filled
 * while they are validated is returned.
 */
package app.energy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.menu.SpinnerAdapter2;
import app.ui.base.BaseFragment;
import callback.DialogCallback2;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.EnthalpyTableDialog;
import channel.ChannelAlarm;
import channel.ChannelReading;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The layout comes from the constructor, and the BaseFragment hooks below find the views, build
 * the adapters, register the listeners and sync the widgets.
 */
public class EnergyFragment extends BaseFragment {
    ScrollView scrollView;

    /**
     * Mirrors whether the stored enable flag equals 1. Only updateEnergySwitch writes it.
     */
    boolean energyEnabled = true;

    // 跳过初始化时触发的第一次选择回调
    boolean supplyTempInitializing;
    /**
     * Both flags are set to true in initRecyclerView. Each spinner listener clears its own flag
     * and returns on its first callback, so only later selections write a supply or return choice
     * back to the shared object.
     */
    boolean returnTempInitializing;

    SpinnerAdapter2 specificHeatAdapter;
    SpinnerAdapter2 supplyTempAdapter;
    SpinnerAdapter2 returnTempAdapter;
    SpinnerAdapter2 energyChannelAdapter;

    /**
     * Key of the chosen energy channel. updateFixedSpecificHeatVisibility treats the value 2 as
     * channel B and any other value as channel A.
     */
    int energyChannel;
    /**
     * Limits shown in the supply and return edit boxes, loaded from getRegister3000 and
     * getRegister3004. Edits write them back through the matching setters.
     */
    float supplyTempLimit;
    float returnTempLimit;
    /**
     * Loaded and logged by loadConfig but not otherwise read here.
     */
    int density;
    int densityChannelB;
    /**
     * Keys from DeviceLookupTables.spChoiceNames. A key of 0 enables the matching edit box, and
     * any other key disables it.
     */
    int supplyTemp;
    int returnTemp;
    /**
     * Spinner position of the specific-heat choice, stored unchanged as the setting. Position 0
     * selects the fixed value edit box, and any other position selects the enthalpy table button.
     */
    int specificHeatIndex;
    float fixedSpecificHeat;
    /**
     * One list instance, shared with energyChannelAdapter and indexed by position in the channel
     * spinner listener. initAdapters2 clears and refills it rather than replacing it.
     */
    ArrayList channelNames = new ArrayList<String>();
    byte pendingType = -1;

    TextView supplyTempHighUnit, supplyTempLowUnit, returnTempHighUnit, returnTempLowUnit, fixedSpecificHeatUnit;

    Button enthalpyTableButton;
    MySwitchView energyChannelSwitch;
    MySwitchView energySwitch;
    MySwitchView systemSwitch;
    MySwitchView flowMeasurementSwitch;
    MySpinnerView spinnerSpecificHeat;
    EnthalpyTableDialog specificHeatDialog;
    MySpinnerView spinnerEnergyChannel;
    MySpinnerView spinnerSupplyTemp;
    MySpinnerView spinnerReturnTemp;

    MyEditView editSupplyTemp;
    MyEditView editReturnTemp;
    MyEditView editFixedSpecificHeat;
    TextView contentText3;
    TextView contentText1;
    TextView contentText4;
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * DialogCallback2 fails there with a ClassCastException.
     */
    DialogCallback2 dialogCallback;


    public EnergyFragment() {
        super(R.layout.fragment_program_opt_energy);
    }

    /**
     * Passes the visibility hint on to setLoaded, so the base class knows when the page is
     * actually on screen.
     */
    @Override
    public void setUserVisibleHint(boolean condition) {
        super.setUserVisibleHint(condition);
        setLoaded(condition);
    }

    /**
     * Gives each control a Short tag. buildConfigItems casts getTag back to Short and uses it as
     * that control's record key, so each tag must stay a Short. The two temperature edit boxes
     * also get a unit tag, which updateUnitTexts uses to look up their unit label. The channel
     * switch listener calls this method again.
     */
    @Override
    protected void initWidgets() {
        spinnerEnergyChannel.setTag(Short.valueOf((short) 0x3114));
        energySwitch.setTag(Short.valueOf((short) 12544));

        systemSwitch.setTag(Short.valueOf((short) 12546));
        flowMeasurementSwitch.setTag(Short.valueOf((short) 12548));
        spinnerSupplyTemp.setTag(Short.valueOf((short) 12552));
        spinnerReturnTemp.setTag(Short.valueOf((short) 12554));
        editSupplyTemp.setTag(Short.valueOf((short) 12288));
        editReturnTemp.setTag(Short.valueOf((short) 12292));
        editFixedSpecificHeat.setTag(Short.valueOf((short) 12290));
        spinnerSpecificHeat.setTag(Short.valueOf((short) 12550));
        editSupplyTemp.setTagUnit(Integer.valueOf(R.string.Temperature));
        editReturnTemp.setTagUnit(Integer.valueOf(R.string.Temperature));

    }

    /**
     * Closes the base class dialog and the enthalpy dialog. The null check covers a view destroyed
     * before initPresenter created the dialog.
     */
    @Override
    protected void onViewDestroyed() {
        dismissDialog();
        if (specificHeatDialog != null)
            specificHeatDialog.dismiss();
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * The dialog first reads the stored table (loadValues), then fills its fields (populate), and
     * only then is shown, so it always opens on the current values.
     */
    private void showSpecificHeatDialog() {
        specificHeatDialog.loadValues();
        specificHeatDialog.populate();
        specificHeatDialog.show();

    }

    /**
     * Acts only when energy is enabled. With specificHeatIndex 0, the fixed-value box is shown but
     * is disabled when the chosen channel's fluid channel count is 1 or 2. For example,
     * energyChannel 2 with a Channel B count of 1 leaves the box visible but disabled, and
     * buildConfigItems then leaves the fixed value out. Any other index hides the box and its unit
     * and shows the table button.
     */
    private void updateFixedSpecificHeatVisibility() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable() == 1) {
            if (specificHeatIndex == 0) {
                if (energyChannel == 2) {
                    if (PtApplication.Pt_Channel_B.getFluid().getChannelCount() == 1 ||
                            PtApplication.Pt_Channel_B.getFluid().getChannelCount() == 2)
                        editFixedSpecificHeat.setEnable(false);
                    else
                        editFixedSpecificHeat.setEnable(true);
                } else {
                    if (PtApplication.Pt_Channel_A.getFluid().getChannelCount() == 1 ||
                            PtApplication.Pt_Channel_A.getFluid().getChannelCount() == 2)
                        editFixedSpecificHeat.setEnable(false);
                    else
                        editFixedSpecificHeat.setEnable(true);
                }
                editFixedSpecificHeat.setVisibility(View.VISIBLE);
                fixedSpecificHeatUnit.setVisibility(View.VISIBLE);
                enthalpyTableButton.setVisibility(View.GONE);
            } else {
                editFixedSpecificHeat.setVisibility(View.GONE);
                fixedSpecificHeatUnit.setVisibility(View.GONE);
                enthalpyTableButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flow measurement 0 shows only the return temperature row, and any other value shows only the
     * supply row. buildConfigItems relies on that visibility to pick which pair to send. When
     * energy is disabled nothing changes, which keeps the rows hidden by updateViewVisibility.
     */
    private void updateTemperatureViews() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable() == 1) {
            if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurement() == 0) {
                spinnerSupplyTemp.setVisibility(View.GONE);
                editSupplyTemp.setVisibility(View.GONE);
                supplyTempLowUnit.setVisibility(View.GONE);

                spinnerReturnTemp.setVisibility(View.VISIBLE);
                editReturnTemp.setVisibility(View.VISIBLE);
                returnTempLowUnit.setVisibility(View.VISIBLE);


            } else {
                spinnerSupplyTemp.setVisibility(View.VISIBLE);
                editSupplyTemp.setVisibility(View.VISIBLE);
                supplyTempLowUnit.setVisibility(View.VISIBLE);

                spinnerReturnTemp.setVisibility(View.GONE);
                editReturnTemp.setVisibility(View.GONE);
                returnTempLowUnit.setVisibility(View.GONE);

            }
        }
    }

    /**
     * With energy disabled, every dependent control is hidden and only the energy switch stays.
     * With energy enabled, the common rows are shown, then one specific-heat row and one
     * temperature row are chosen.
     */
    private void updateViewVisibility() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable() == 0) {
            // 这时候就把其他操作全都关掉
            flowMeasurementSwitch.setVisibility(View.GONE);
            spinnerEnergyChannel.setVisibility(View.GONE);
            systemSwitch.setVisibility(View.GONE);

            enthalpyTableButton.setVisibility(View.GONE);
            spinnerSupplyTemp.setVisibility(View.GONE);
            spinnerReturnTemp.setVisibility(View.GONE);
            editReturnTemp.setVisibility(View.GONE);
            editSupplyTemp.setVisibility(View.GONE);
            supplyTempLowUnit.setVisibility(View.GONE);
            returnTempLowUnit.setVisibility(View.GONE);

            contentText3.setVisibility(View.GONE);
            spinnerSpecificHeat.setVisibility(View.GONE);
            fixedSpecificHeatUnit.setVisibility(View.GONE);
            editFixedSpecificHeat.setVisibility(View.GONE);

        } else {
            // 如果开启 那么 就要跑更新程序
            flowMeasurementSwitch.setVisibility(View.VISIBLE);
            spinnerEnergyChannel.setVisibility(View.VISIBLE);
            systemSwitch.setVisibility(View.VISIBLE);
            contentText3.setVisibility(View.VISIBLE);
            spinnerSpecificHeat.setVisibility(View.VISIBLE);
            // Reads the stored specific-heat value rather than specificHeatIndex. The spinner
            // listener sets both together, so they agree after any selection.
            if (PtApplication.Pt_Pro_Opt.getEnergy().getSpecificHeat() == 0) {
                enthalpyTableButton.setVisibility(View.GONE);
                editFixedSpecificHeat.setVisibility(View.VISIBLE);
                fixedSpecificHeatUnit.setVisibility(View.VISIBLE);
            } else {
                enthalpyTableButton.setVisibility(View.VISIBLE);
                editFixedSpecificHeat.setVisibility(View.GONE);
                fixedSpecificHeatUnit.setVisibility(View.GONE);
            }
            // Same supply-or-return choice as updateTemperatureViews, made here as well so
            // enabling energy restores the correct temperature row.
            if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurement() == 0) {
                spinnerSupplyTemp.setVisibility(View.GONE);
                editSupplyTemp.setVisibility(View.GONE);
                supplyTempLowUnit.setVisibility(View.GONE);

                spinnerReturnTemp.setVisibility(View.VISIBLE);
                editReturnTemp.setVisibility(View.VISIBLE);
                returnTempLowUnit.setVisibility(View.VISIBLE);

            } else {
                spinnerSupplyTemp.setVisibility(View.VISIBLE);
                editSupplyTemp.setVisibility(View.VISIBLE);
                supplyTempLowUnit.setVisibility(View.VISIBLE);

                spinnerReturnTemp.setVisibility(View.GONE);
                editReturnTemp.setVisibility(View.GONE);
                returnTempLowUnit.setVisibility(View.GONE);

            }

            // 如果流量输入 是常数，我直接拿进来 返回的温度直接揪住变化。
            // 如果流量输入 不是常数 那么 供水温度，就是要揪住变化

        }

    }

    /**
     * Must run before the position and content setters in initListeners, because several of them
     * read these fields instead of the shared object.
     */
    private void loadConfig() {
        energyChannel = PtApplication.Pt_Pro_Opt.getEnergy().getEnergyChannel();
        density = PtApplication.Pt_Pro_Opt.getEnergy().getDensity();
        densityChannelB = PtApplication.Pt_Pro_Opt.getEnergy().getDensityChB();
        supplyTemp = PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemp();
        returnTemp = PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemp();
        supplyTempLimit = PtApplication.Pt_Pro_Opt.getEnergy().getRegister3000();
        returnTempLimit = PtApplication.Pt_Pro_Opt.getEnergy().getRegister3004();
        specificHeatIndex = PtApplication.Pt_Pro_Opt.getEnergy().getSpecificHeat();
        fixedSpecificHeat = PtApplication.Pt_Pro_Opt.getEnergy().getFixedSpecificHeat();
        LogUtil.debug("EnergyFragment", "spinner specificHeat = " + specificHeatIndex, false);
        LogUtil.debug("EnergyFragment", "spinner density = " + density, false);
        LogUtil.debug("EnergyFragment", "spinner densityChB = " + densityChannelB, false);
        LogUtil.debug("EnergyFragment", "spinner supplyTemp = " + supplyTemp, false);
        LogUtil.debug("EnergyFragment", "spinner returnTemp = " + returnTemp, false);
        LogUtil.debug("EnergyFragment", "spinner energyChannel = " + energyChannel, false);
    }

    /**
     * Arms the skip-first-selection flags before loading values and building adapters, so the
     * spinners' initial callbacks do not overwrite the stored supply and return choices.
     */
    @Override
    protected void initRecyclerView() {
        supplyTempInitializing = true;
        returnTempInitializing = true;
        loadConfig();
        initAdapters2();
    }

    /**
     * Reloads from the shared object and re-syncs every widget, so the page reflects changes made
     * elsewhere each time it is shown.
     */
    @Override
    public void onShow() {
        super.onShow();
        loadConfig();
        initListeners();
    }

    /**
     * Turns the lookup tables into display strings for the spinner adapters. The two temperature
     * adapters are created once and reused. The channel and specific-heat adapters are rebuilt on
     * each call.
     */
    private void initAdapters2() {

        ArrayList densityEnergyNames = new ArrayList();
        ArrayList spChoiceNames = new ArrayList();
        ArrayList spChoiceSimpleNames = new ArrayList();

        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.densityEnergyNames, densityEnergyNames);
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.spChoiceNames, spChoiceNames);
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.spChoiceSimpleNames, spChoiceSimpleNames);

        channelNames.clear();
        // When both channels are enabled, the channel spinner lists channelOrderNames, otherwise
        // activeChannelNames. setEnergyChannelPosition makes the same choice so that positions
        // line up.
        if (PtApplication.Pt_Channel_A.getEnable() == 1
                && PtApplication.Pt_Channel_B.getEnable() == 1) {
            UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.channelOrderNames, channelNames);
        } else {
            UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.activeChannelNames, channelNames);
        }

        if (supplyTempAdapter == null)
            supplyTempAdapter = new SpinnerAdapter2(getActivity(), spChoiceNames);
        if (returnTempAdapter == null)
            returnTempAdapter = new SpinnerAdapter2(getActivity(), spChoiceNames);
        energyChannelAdapter = new SpinnerAdapter2(getActivity(), channelNames);
        specificHeatAdapter = new SpinnerAdapter2(getActivity(), spChoiceSimpleNames);
    }

    private void refreshPlaceholderOne() {
    }

    private void setFixedSpecificHeatContent(){
        editFixedSpecificHeat.setEditContent(fixedSpecificHeat);
    }

    private void refreshPlaceholderTwo() {
    }


    /**
     * Looks the stored channel key up in the same table that filled the spinner. A negative index,
     * meaning the key is absent, falls back to the first entry.
     */
    private void setEnergyChannelPosition() {
        int position;
        if (PtApplication.Pt_Channel_A.getEnable() == 1
                && PtApplication.Pt_Channel_B.getEnable() == 1) {
            position = DeviceLookupTables.channelOrderNames.indexOfKey(energyChannel);
        } else {
            position = DeviceLookupTables.activeChannelNames.indexOfKey(energyChannel);
        }

        if (position < 0)
            position = 0;

        spinnerEnergyChannel.setItemContent(position);
    }

    /**
     * Converts the stored return-temperature key into its position in spChoiceNames, which is the
     * list both temperature adapters show.
     */
    private void setReturnTempPosition() {
        int position = UIUtils.findIndexOfKey(DeviceLookupTables.spChoiceNames, PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemp());
        LogUtil.debug("EnergyFragment", "setSp_return_temperature position = " + position, false);
        spinnerReturnTemp.setItemContent(position);
    }

    /**
     * The index is used directly as the position, because the spinner listener stores the position
     * itself as the setting.
     */
    private void setSpecificHeatPosition() {
        LogUtil.debug("EnergyFragment", "spinner specificHeat = " + specificHeatIndex, false);
        spinnerSpecificHeat.setItemContent(specificHeatIndex);
    }

    private void setSupplyTempPosition() {
        int position = UIUtils.findIndexOfKey(DeviceLookupTables.spChoiceNames, PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemp());
        LogUtil.debug("EnergyFragment", "setSp_supply_temperature position = " + position, false);
        spinnerSupplyTemp.setItemContent(position);
    }

    /**
     * Switch right means the stored flag is 1. Any other value turns it left and clears
     * energyEnabled.
     */
    private void updateEnergySwitch() {
        energyEnabled = true;
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable() == 1) {
            energySwitch.switchToRight();
        } else {
            energyEnabled = false;
            energySwitch.switchToLeft();
        }
    }

    /**
     * 0 maps to the left position and any other value to the right, matching the listener, which
     * writes 0 for left and 1 for right.
     */
    private void updateSystemSwitch() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergySystem() == 0) {
            systemSwitch.switchToLeft();
        } else {
            systemSwitch.switchToRight();
        }
    }

    private void updateFlowSwitch() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurement() == 0) {
            flowMeasurementSwitch.switchToLeft();
        } else {
            flowMeasurementSwitch.switchToRight();
        }
    }

    /**
     * Fills the edit boxes from the limits that loadConfig read.
     */
    private void setEditTempContents(){
        editSupplyTemp.setEditContent(supplyTempLimit);
        editReturnTemp.setEditContent(returnTempLimit);
    }

    /**
     * Example: a supply key of 0 enables editSupplyTemp so the user can type a value, while a key
     * of 3 disables it.
     */
    private void updateEditEnables() {
        if (supplyTemp == 0)
            editSupplyTemp.setEnable(true);
        else
            editSupplyTemp.setEnable(false);
        if (returnTemp == 0)
            editReturnTemp.setEnable(true);
        else
            editReturnTemp.setEnable(false);
    }

    // 更改单位的显示
    private void updateUnitTexts() {
        // Unit labels come from MapVnameUname keyed by string resource ids. The temperature rows
        // use the unit tags set in initWidgets, and the fixed-value row uses the Custom_Cp id
        // directly.
        supplyTempLowUnit.setText(PtApplication.MapVnameUname.get(editSupplyTemp.getTagUnit()));
        returnTempLowUnit.setText(PtApplication.MapVnameUname.get(editReturnTemp.getTagUnit()));
        fixedSpecificHeatUnit.setText(PtApplication.MapVnameUname.get(Integer.valueOf(R.string.Custom_Cp)));
    }

    /**
     * Only applies bold fonts to the button and labels. It does not build any adapters.
     */
    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToButton(enthalpyTableButton);
        fontManager.applyBoldToTextView(contentText1);
        fontManager.applyBoldToTextView(contentText3);
        fontManager.applyBoldToTextView(contentText4);
        fontManager.applyBoldToTextView(supplyTempHighUnit);
        fontManager.applyBoldToTextView(supplyTempLowUnit);
        fontManager.applyBoldToTextView(returnTempHighUnit);
        fontManager.applyBoldToTextView(returnTempLowUnit);
        fontManager.applyBoldToTextView(fixedSpecificHeatUnit);
    }

    /**
     * Sets switches, spinner positions and edit contents first, then visibility, then enable
     * states. updateFixedSpecificHeatVisibility runs after updateViewVisibility so its enable and
     * visibility decision for the fixed-value row is the one that stays. The page ends scrolled to
     * the top.
     */
    @Override
    protected void initListeners() {

        updateEnergySwitch();
        setEnergyChannelPosition();
        updateSystemSwitch();
        updateFlowSwitch();
        refreshPlaceholderTwo();
        setSupplyTempPosition();
        setReturnTempPosition();
        setSpecificHeatPosition();
        refreshPlaceholderOne();
        setEditTempContents();
        setFixedSpecificHeatContent();
        updateViewVisibility();
        updateTemperatureViews();
        updateEditEnables();
        updateFixedSpecificHeatVisibility();
        updateUnitTexts();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Always adds five integer records taken from the shared object. It then adds one temperature
     * spinner and edit pair, chosen by which spinner is visible. Last come either the enthalpy
     * table or the fixed specific heat. Temperature and fixed values are read as edit box text,
     * and validateAndAddValue collects anything it rejects into the returned list.
     */
    public ArrayList buildConfigItems(HashMap map) {
        ArrayList records = new ArrayList();
        ArrayList errorResIds = new ArrayList();

        UIUtils.addIntRecord((Short) spinnerEnergyChannel.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getEnergyChannel(), spinnerEnergyChannel.getTitle(), records);
        // 往这里面添加一个能量的开关
        UIUtils.addIntRecord((Short) energySwitch.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable(), energySwitch.getTitle(), records);

        UIUtils.addIntRecord((Short) systemSwitch.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getEnergySystem(), systemSwitch.getTitle(), records);
        UIUtils.addIntRecord((Short) flowMeasurementSwitch.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurement(), flowMeasurementSwitch.getTitle(), records);
        UIUtils.addIntRecord((Short) spinnerSpecificHeat.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getSpecificHeat(), spinnerSpecificHeat.getTitle(), records);

        // Supply is checked first. When energy is disabled both spinners are hidden, so no
        // temperature records are added.
        if (spinnerSupplyTemp.getVisibility() == View.VISIBLE) {
            UIUtils.addIntRecord((Short) spinnerSupplyTemp.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemp(), spinnerSupplyTemp.getTitle(), records);
            UIUtils.validateAndAddValue((Short) editSupplyTemp.getTag(), editSupplyTemp.getEditContent(), (byte) 1,
                    getResources().getString(R.string.TEMPERATURE_RANGE), records, errorResIds);
        } else if (spinnerReturnTemp.getVisibility() == View.VISIBLE) {
            UIUtils.addIntRecord((Short) spinnerReturnTemp.getTag(), PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemp(), spinnerReturnTemp.getTitle(), records);
            UIUtils.validateAndAddValue((Short) editReturnTemp.getTag(), editReturnTemp.getEditContent(), (byte) 1,
                    getResources().getString(R.string.TEMPERATURE), records, errorResIds);
        }

        if (enthalpyTableButton.getVisibility() == View.VISIBLE) {
            // The table size record uses a literal key rather than a widget tag. It is followed by
            // one temperature and one value record per row.
            UIUtils.addIntRecord((short) 12566, PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCount(),
                    getResources().getString(R.string.custom_cp_table_enable_count), records);
            ArrayList temperatures = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyTemperatures();
            ArrayList values = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyValues();

            // Rows are labelled from 1. For example, row i = 0 gets the custom temperature label
            // with "1" appended. The values list is indexed by the same i, so it needs at least as
            // many entries as temperatures.
            for (int i = 0; i < temperatures.size(); i++) {
                ChannelReading temperature = (ChannelReading) temperatures.get(i);
                ChannelAlarm value = (ChannelAlarm) values.get(i);

                UIUtils.validateAndAddValue(temperature.getAddress(), String.valueOf(temperature.getValue()), (byte) 1,
                        getResources().getString(R.string.custom_cp_temperature) + (i + 1), records, errorResIds);

                UIUtils.validateAndAddValue(value.getAddress(), String.valueOf(value.getValue()), (byte) 1,
                        getResources().getString(R.string.custom_cp_value) + (i + 1), records, errorResIds);
            }
        }
        else if(editFixedSpecificHeat.getEnable()){
            UIUtils.validateAndAddValue((Short) editFixedSpecificHeat.getTag(), editFixedSpecificHeat.getEditContent(), (byte) 1,
                    editFixedSpecificHeat.getTitle(), records, errorResIds);
        }

        // All records go under the single byte key 0 of the caller's map.
        map.put((byte) 0x00, records);
        return errorResIds;
    }

    @Override
    protected void initObservers() {
        // Posts refreshTask after 10 ms instead of scrolling straight away, so the scroll to the
        // top happens after the current setup work on the handler's thread.
        handler.postDelayed(refreshTask, 10L);
    }

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the fragment. Any message it gets only scrolls back to the top.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollView.smoothScrollTo(0, 0);
            super.handleMessage(msg);
        }
    };

    /**
     * Finds every view and attaches adapters. The adapters must already exist from initAdapters2,
     * or the spinners get null adapters. The dialog is created here, and the listeners and
     * onViewDestroyed use it later.
     */
    @Override
    protected void initPresenter() {

        scrollView = (ScrollView) findView(R.id.scrollView);

        spinnerEnergyChannel = findView(R.id.sp_energy_channel);
        spinnerEnergyChannel.setAdapter(energyChannelAdapter);

        enthalpyTableButton = findView(R.id.btn_view_edit_table_enthalpy);

        energyChannelSwitch = findView(R.id.sw_energy_channel);
        energySwitch = findView(R.id.sw_energy_switch);

        systemSwitch = findView(R.id.sw_energy_system);
        flowMeasurementSwitch = findView(R.id.sw_flow_measurement);

        spinnerSupplyTemp = findView(R.id.sp_supply_temperature);
        spinnerReturnTemp = findView(R.id.sp_return_temperature);

        spinnerSupplyTemp.setAdapter(supplyTempAdapter);
        spinnerReturnTemp.setAdapter(returnTempAdapter);

        editSupplyTemp = findView(R.id.ed_supplyTemp_low);
        editReturnTemp = findView(R.id.ed_returnTemp_low);

        contentText3 = findView(R.id.tv_content3);
        contentText1 = findView(R.id.tv_content1);
        contentText4 = findView(R.id.tv_content4);

        supplyTempHighUnit = findView(R.id.tv_unit_supplyTemp_high);
        supplyTempLowUnit = findView(R.id.tv_unit_supplyTemp_low);
        returnTempHighUnit = findView(R.id.tv_unit_returnTemp_high);
        returnTempLowUnit = findView(R.id.tv_unit_returnTemp_low);


        spinnerSpecificHeat = findView(R.id.sp_specific_heat);
        spinnerSpecificHeat.setAdapter(specificHeatAdapter);

        editFixedSpecificHeat = findView(R.id.ed_fixed_specific_heat);
        fixedSpecificHeatUnit = findView(R.id.tv_unit_fixed_specific_heat);

        specificHeatDialog = new EnthalpyTableDialog(getContext());
        specificHeatDialog.setTitle(R.string.SPECIFIC_HEAT);

    }

    /**
     * Registers all control listeners. Each one writes the user's change into Pt_Pro_Opt and
     * refreshes only the views that depend on it.
     */
    @Override
    protected void initToolbar() {
        spinnerEnergyChannel.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // The label chosen by position is mapped back to a key by searching
                // channelOrderNames for that text. A label that came from activeChannelNames
                // resolves only if the same string appears in channelOrderNames.
                String selectChannelName = (String) channelNames.get(position);
                energyChannel = UIUtils.findKeyByResourceString(context, DeviceLookupTables.channelOrderNames, selectChannelName);
                PtApplication.Pt_Pro_Opt.getEnergy().setEnergyChannel(energyChannel);
                updateFixedSpecificHeatVisibility();
            }
        });

        // Stores 0 or 1 in the global EnergyChannel, re-applies the widget tags, resets
        // application state and then calls onShow, so the page reloads and re-syncs from the
        // shared object.
        energyChannelSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {
                if (leftOn) {
                    PtApplication.EnergyChannel = 0;
                } else if (rightOn)
                    PtApplication.EnergyChannel = 1;
                initWidgets();
                PtApplication.resetState();

                onShow();
            }
        });

        // Left writes 0 and right writes 1. Visibility is then recomputed in the same order
        // initListeners uses.
        energySwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {

                if (leftOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergyEnable(0);
                } else if (rightOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergyEnable(1);
                }
                updateViewVisibility();
                updateFixedSpecificHeatVisibility();
                scrollView.smoothScrollTo(0, 0);
            }
        });

        systemSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {
                if (leftOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergySystem(0);
                } else if (rightOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergySystem(1);
                }
            }
        });

        // Only the temperature rows depend on this flag, so they are all that gets refreshed.
        flowMeasurementSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {
                if (leftOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setFlowMeasurement(0);
                } else if (rightOn) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setFlowMeasurement(1);
                }
                // 这里我需要一个刷新
                updateTemperatureViews();
            }
        });

        spinnerSpecificHeat.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The position is stored as is, which is why setSpecificHeatPosition can restore
                // it without a lookup.
                specificHeatIndex = position;
                PtApplication.Pt_Pro_Opt.getEnergy().setSpecificHeat(specificHeatIndex);
                updateFixedSpecificHeatVisibility();

            }
        });


        editFixedSpecificHeat.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String text) {
                // Text that does not parse as a float is ignored, and the stored fixed value stays
                // as it was.
                try {
                    float specifiedHeat = Float.parseFloat(text);
                    PtApplication.Pt_Pro_Opt.getEnergy().setFixedSpecificHeat(specifiedHeat);
                } catch (Exception e) {
                }
            }
        });

        spinnerSupplyTemp.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                if (supplyTempInitializing) {
                    supplyTempInitializing = false;
                    return;
                }

                // Maps the spinner position back to a key in spChoiceNames, updates the edit box
                // enable state from the new key, then stores it.
                supplyTemp = UIUtils.keyAtIndex(DeviceLookupTables.spChoiceNames, position);
                updateEditEnables();
                PtApplication.Pt_Pro_Opt.getEnergy().setSupplyTemp(supplyTemp);
            }
        });

        spinnerReturnTemp.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                if (returnTempInitializing) {
                    returnTempInitializing = false;
                    return;
                }
                // Same as the supply spinner: position to key, then enable state, then the stored
                // value.
                returnTemp = UIUtils.keyAtIndex(DeviceLookupTables.spChoiceNames, position);
                updateEditEnables();
                PtApplication.Pt_Pro_Opt.getEnergy().setReturnTemp(returnTemp);
            }
        });

        editSupplyTemp.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String text) {
                try {
                    float supply = Float.parseFloat(text);
                    // Parse failures leave the stored limit unchanged. The same holds for the
                    // return box below.
                    PtApplication.Pt_Pro_Opt.getEnergy().setRegister3000(supply);
                } catch (Exception e) {
                }
            }
        });

        editReturnTemp.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String text) {
                try {
                    float ReturnTemp = Float.parseFloat(text);
                    PtApplication.Pt_Pro_Opt.getEnergy().setRegister3004(ReturnTemp);
                } catch (Exception e) {
                }
            }
        });

        enthalpyTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecificHeatDialog();
            }
        });

        // If saveValues returns false, the dialog stays open and the host is told a number check
        // failed. It closes only on a successful save.
        specificHeatDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (specificHeatDialog.saveValues()) {
                    specificHeatDialog.dismiss();
                } else {
                    dialogCallback.onDialogInputNumberCheckError();
                }
            }
        });

        // Closes without saving, so the stored table is left as it was.
        specificHeatDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                specificHeatDialog.dismiss();
                dismissDialog();
            }
        });

    }

    /**
     * Keeps the attaching context as the dialog callback for the enthalpy dialog's OK handler.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.dialogCallback = (DialogCallback2) context;
    }

}
