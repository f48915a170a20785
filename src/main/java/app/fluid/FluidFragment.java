/*
 * Edits the fluid part of the current channel's settings: fluid mode, fluid type, sound speed and
 * its min/max window, glycol, kinematic viscosity, temperature and its source, and density mode
 * with fixed, reference and tabulated densities. loadFluidFromChannel reads the values from
 * PtApplication.Pt_Current_Channel.getFluid() into fields, and initListeners pushes those fields
 * into the widgets. Every edit is written straight back to that shared settings object by the
 * listeners that initToolbar registers. Choosing a fluid type or entering a temperature recomputes
 * sound speed from lookup tables in DeviceLookupTables. putFluidData and collectValidationMessages
 * turn the widget contents into address-tagged entries stored under key (byte) 1 of a caller's
 * map.
 */
package app.fluid;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import callback.DialogCallback;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UnitConverter;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DensityTableDialog;
import flowmeter.config.ChannelSettings;
import channel.ChannelReading;
import channel.ChannelSetting;
import app.menu.SpinnerAdapter2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base-class hooks depend on each other. initRecyclerView must build the adapters before
 * initPresenter hands them to the spinners. initPresenter must find the views before initWidgets,
 * initToolbar or initAdapters touch them. onAttach must set callback before any spinner or dialog
 * listener uses it.
 */
public class FluidFragment extends BaseFragment {
    /**
     * True from initRecyclerView until the fluid spinner's first selection event, so that event
     * does not recompute sound speed from the temperature.
     */
    boolean skipFluidCallback;
    DialogCallback callback;
    SpinnerAdapter2 fluidAdapter;
    SpinnerAdapter2 temperatureAdapter;
    SpinnerAdapter2 densityAdapter;
    RelativeLayout focusLayout;
    ArrayList fluidNames;
    /**
     * 0 when the track-window switch is on the left and 1 when it is on the right; it chooses
     * which fluid table backs the spinner and whether the min/max window is shown.
     */
    int fluidMode;
    /**
     * A key of the active fluid SparseArray, not a spinner position. Type 0 leaves sound speed
     * user-editable, 1 interpolates it from a table, and 2 also shows the glycol field.
     */
    int fluidType;
    float soundSpeed;
    float glycol;
    float kinematicViscosity;
    private float temperature;
    float minSoundSpeed;
    float maxSoundSpeed;
    int proOption;
    /**
     * Spinner positions used directly as stored values: temperatureType 0 keeps the temperature
     * field editable, and densityType 0 shows the fixed-density field instead of the table button.
     */
    int temperatureType;
    int densityType;
    float fixedDensity;
    float refDensity;
    private boolean ready;
    DensityTableDialog densityDialog;
    MySwitchView trackWindowSwitch;
    MySpinnerView fluidSpinner;
    MySpinnerView temperatureSpinner;
    MySpinnerView densitySpinner;
    MyEditView soundSpeedEdit;
    MyEditView glycolEdit;
    MyEditView kinematicEdit;
    MyEditView temperatureEdit;
    MyEditView maxSoundSpeedEdit;
    MyEditView minSoundSpeedEdit;
    MyEditView fixedDensityEdit;
    MyEditView refDensityEdit;
    TextView unitMaxSoundSpeedLabel;
    TextView unitMinSoundSpeedLabel;
    TextView unitTemperatureLabel;
    TextView unitSoundSpeedLabel;
    TextView unitGlycolLabel;
    TextView unitKinematicLabel;
    TextView unitFixedDensityLabel;
    TextView unitRefDensityLabel;
    Button densityTableButton;

    public FluidFragment() {
        super(R.layout.fragment_program_channel_fluid);
    }

    /**
     * The whole form's enable state follows the channel's enable flag, where 1 means enabled.
     */
    private void refreshEnabledState() {
        onVisibilityChanged(PtApplication.Pt_Current_Channel.getEnable() == 1);
    }

    /**
     * Refills fluidNames in place from the table that matches fluidMode. The list object is kept
     * rather than replaced, and the adapter is notified so the spinner shows the new names.
     */
    private void loadFluidNames() {
        if (fluidNames == null) {
            fluidNames = new ArrayList();
        }

        fluidNames.clear();
        if (fluidMode == 0) {
            fillFluidNames(context, DeviceLookupTables.allFluidNames);
        } else {
            fillFluidNames(context, DeviceLookupTables.glycolOilFluidNames);
        }
        // The adapter is still null on the first call from initRecyclerView, which creates it
        // afterwards.
        if (fluidAdapter != null) {
            fluidAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Values in the SparseArray are string resource IDs. SparseArray iterates in ascending key
     * order, so list position i matches SparseArray index i; fluidKeyForIndex and indexOfKey rely
     * on this to translate between spinner positions and fluid keys.
     */
    private void fillFluidNames(Context context, SparseArray items) {
        for (int i = 0; i < items.size(); i++) {
            int resId = (Integer) items.valueAt(i);
            fluidNames.add(context.getResources().getString(resId));
        }
    }

    /**
     * Fills the min/max sound-speed window from the preset for the chosen fluid and writes it to
     * both the settings object and the two edit fields. Fluid type 0, and types with no preset
     * entry, leave the window unchanged.
     */
    private void applyVelocityPreset(int fluidType) {
        if (fluidType != 0) {
            // entries hold "min,max" sound speed in m/s
            String range = (String) DeviceLookupTables.pipeDimensionStrings.get(fluidType);
            if (range == null) {
                return;
            }

            // The entry must contain a comma. For an entry such as "1400,1600", min is 1400 and
            // max is 1600 before any unit conversion.
            String[] parts = range.split(",");
            String minText = parts[0];
            String maxText = parts[1];
            float minVelocity = Float.parseFloat(minText);

            float maxVelocity = Float.parseFloat(maxText);
            String velocityUnit = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
            // Any display unit other than m/s is treated as feet per second. The converted value
            // is formatted to two decimals and parsed back, so the stored number equals what the
            // field shows.
            if (!velocityUnit.equals("m/s")) {
                minVelocity = Float.parseFloat(UIUtils.formatFloatFixed(UnitConverter.toFeetPerSec(minVelocity, "ft/s"), (byte) 2));
                maxVelocity = Float.parseFloat(UIUtils.formatFloatFixed(UnitConverter.toFeetPerSec(maxVelocity, "ft/s"), (byte) 2));
            }

            PtApplication.Pt_Current_Channel.getFluid().setMinSoundSpeed(minVelocity);
            PtApplication.Pt_Current_Channel.getFluid().setMaxSoundSpeed(maxVelocity);
            minSoundSpeedEdit.setEditContent(minVelocity);
            maxSoundSpeedEdit.setEditContent(maxVelocity);
        }
    }

    private void refreshDensitySpinner() {
        if (densitySpinner != null) {
            densitySpinner.setItemContent(densityType);
        }

    }

    /**
     * Moves the spinner to the stored fluid key and then rewrites fluidType from that position. A
     * key missing from the active table gives index 0, so a key present only in the other table
     * snaps fluidType to the active table's first key.
     */
    private void refreshFluidSpinner() {
        if (fluidSpinner != null) {
            int position;
            if (fluidMode == 0) {
                position = indexOfKey(DeviceLookupTables.allFluidNames, fluidType);
            } else {
                position = indexOfKey(DeviceLookupTables.glycolOilFluidNames, fluidType);
            }

            fluidSpinner.setItemContent(position);
            fluidType = fluidKeyForIndex(position);
        }
    }

    private void refreshTemperatureSpinner() {
        if (temperatureSpinner != null) {
            temperatureSpinner.setItemContent(temperatureType);
        }

    }

    /**
     * Syncs the switch and the min/max velocity fields with fluidMode: mode 0 hides the window
     * fields, and any other mode shows them.
     */
    private void refreshTrackSwitch() {
        if (trackWindowSwitch != null) {
            if (fluidMode == 0) {
                trackWindowSwitch.switchToLeft();
                hideVelocityFields();
            } else {
                trackWindowSwitch.switchToRight();
                showVelocityFields();
            }
        }

    }

    /**
     * Each edit's unit tag, set in initWidgets, is a string resource ID; the unit name currently
     * shown for it comes from MapVnameUname. This must run after initWidgets.
     */
    private void refreshUnitLabels() {
        unitSoundSpeedLabel.setText(PtApplication.MapVnameUname.get(soundSpeedEdit.getTagUnit()));
        unitTemperatureLabel.setText(PtApplication.MapVnameUname.get(temperatureEdit.getTagUnit()));
        unitMaxSoundSpeedLabel.setText(PtApplication.MapVnameUname.get(maxSoundSpeedEdit.getTagUnit()));
        unitMinSoundSpeedLabel.setText(PtApplication.MapVnameUname.get(minSoundSpeedEdit.getTagUnit()));
        unitFixedDensityLabel.setText(PtApplication.MapVnameUname.get(fixedDensityEdit.getTagUnit()));
        unitRefDensityLabel.setText(PtApplication.MapVnameUname.get(refDensityEdit.getTagUnit()));
    }

    /**
     * The dialog is reloaded for the given channel on every open, so it shows that channel's table
     * rather than whatever it last held.
     */
    private void showDensityTable(byte channel) {
        densityDialog.loadChannel(channel);
        densityDialog.populate();
        densityDialog.show();
    }

    /**
     * Only fluid type 2 shows the glycol field, and collectValidationMessages skips glycol
     * whenever the field is hidden.
     */
    private void updateGlycolVisibility() {
        if (fluidType == 2) {
            glycolEdit.setVisibility(View.VISIBLE);
            unitGlycolLabel.setVisibility(View.VISIBLE);
        } else {
            glycolEdit.setVisibility(View.GONE);
            unitGlycolLabel.setVisibility(View.GONE);
        }

    }

    private void showVelocityFields() {
        maxSoundSpeedEdit.setVisibility(View.VISIBLE);
        minSoundSpeedEdit.setVisibility(View.VISIBLE);
        unitMaxSoundSpeedLabel.setVisibility(View.VISIBLE);
        unitMinSoundSpeedLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Density mode 0 shows the fixed-density field and hides the table button; any other mode does
     * the reverse. Fixed density is editable only on an enabled channel with a fluid type other
     * than 1 or 2. On a disabled channel its enable state stays as onVisibilityChanged set it.
     */
    private void updateDensityFields() {
        if (densityType == 0) {
            densityTableButton.setVisibility(View.GONE);
            fixedDensityEdit.setVisibility(View.VISIBLE);
            unitFixedDensityLabel.setVisibility(View.VISIBLE);
            if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                if (fluidType != 1 && fluidType != 2) {
                    fixedDensityEdit.setEnable(true);
                } else {
                    fixedDensityEdit.setEnable(false);
                }
            }
        } else {
            densityTableButton.setVisibility(View.VISIBLE);
            fixedDensityEdit.setVisibility(View.GONE);
            unitFixedDensityLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Temperature source 0 keeps the temperature field editable, and other sources lock it.
     * Nothing changes when the channel is disabled.
     */
    private void updateTemperatureEnable() {
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            if (temperatureType == 0) {
                temperatureEdit.setEnable(true);
            } else {
                temperatureEdit.setEnable(false);
            }
        }

    }

    /**
     * Sound speed and its window are editable only for fluid type 0 on an enabled channel, because
     * other types have sound speed filled from tables by applyFluidValue and applyVelocityPreset.
     */
    private void updateSoundSpeedEnable() {
        if (soundSpeedEdit != null && kinematicEdit != null) {
            if (fluidType == 0 && PtApplication.Pt_Current_Channel.getEnable() == 1) {
                soundSpeedEdit.setEnable(true);
                maxSoundSpeedEdit.setEnable(true);
                minSoundSpeedEdit.setEnable(true);
            } else {
                soundSpeedEdit.setEnable(false);
                maxSoundSpeedEdit.setEnable(false);
                minSoundSpeedEdit.setEnable(false);
            }
        }

    }

    private int keyAt(SparseArray items, int position) {
        return items.keyAt(position);
    }

    /**
     * Returns the SparseArray index of the key, or 0 when the key is absent.
     */
    private int indexOfKey(SparseArray items, int key) {
        return items.indexOfKey(key) >= 0 ? items.indexOfKey(key) : 0;
    }

    /**
     * Copies the stored fluid settings into fields. getPointCount holds the fluid mode,
     * getChannelCount the fluid type, getMinimum the glycol value, getSpecificHeat the temperature
     * source, getCompensationMode the density mode, and getMinDensity and getMaxDensity the fixed
     * and reference densities. The matching setters in this class write them back the same way.
     */
    private void loadFluidFromChannel() {
        fluidMode = PtApplication.Pt_Current_Channel.getFluid().getPointCount();
        fluidType = PtApplication.Pt_Current_Channel.getFluid().getChannelCount();
        soundSpeed = PtApplication.Pt_Current_Channel.getFluid().getSoundSpeed();
        minSoundSpeed = PtApplication.Pt_Current_Channel.getFluid().getMinSoundSpeed();
        maxSoundSpeed = PtApplication.Pt_Current_Channel.getFluid().getMaxSoundSpeed();
        temperature = PtApplication.Pt_Current_Channel.getFluid().getFluidTemp();
        glycol = PtApplication.Pt_Current_Channel.getFluid().getMinimum();
        kinematicViscosity = PtApplication.Pt_Current_Channel.getFluid().getKinematicViscosity();
        proOption = PtApplication.Pt_Pro_Opt.getEnergy().getEnergyEnable();
        temperatureType = PtApplication.Pt_Current_Channel.getFluid().getSpecificHeat();
        densityType = PtApplication.Pt_Current_Channel.getFluid().getCompensationMode();
        fixedDensity = PtApplication.Pt_Current_Channel.getFluid().getMinDensity();
        refDensity = PtApplication.Pt_Current_Channel.getFluid().getMaxDensity();
    }

    /**
     * Inverse of indexOfKey for the active table. The position must lie within the table's size
     * for SparseArray.keyAt.
     */
    private int fluidKeyForIndex(int position) {
        return fluidMode == 0 ? keyAt(DeviceLookupTables.allFluidNames, position) : keyAt(DeviceLookupTables.glycolOilFluidNames, position);
    }

    private void hideVelocityFields() {
        maxSoundSpeedEdit.setVisibility(View.GONE);
        minSoundSpeedEdit.setVisibility(View.GONE);
        unitMaxSoundSpeedLabel.setVisibility(View.GONE);
        unitMinSoundSpeedLabel.setVisibility(View.GONE);
    }

    /**
     * callback is assigned in onAttach, so this must not run before that.
     */
    public void notifyTemperatureType() {
        LogUtil.error("FluidFragment", "readyToReadTempValue fluidTempType = " + temperatureType, false);
        callback.onFluidTempTypeSelect(temperatureType);
    }

    /**
     * Copies the current widget values into the settings object and stores a new list of eight
     * entries under key (byte) 1, replacing any earlier value under that key. Each
     * Float.parseFloat here throws NumberFormatException on non-numeric text, so callers need
     * every field to hold a number.
     */
    public void putFluidData(HashMap map) {
        ArrayList addressList = new ArrayList();
        String maxText = maxSoundSpeedEdit.getEditContent();
        // Keeps only the text after the first colon: "Max:1600" gives "1600". With no colon,
        // indexOf returns -1, so the whole string is kept.
        String maxVelocity = maxText.substring(maxText.indexOf(":") + 1);
        String minText = minSoundSpeedEdit.getEditContent();
        String minVelocity = minText.substring(minText.indexOf(":") + 1);
        ChannelSettings cfgFluid = PtApplication.Pt_Current_Channel.getFluid();
        cfgFluid.setPointCount(fluidMode);
        cfgFluid.setMaxSoundSpeed(Float.parseFloat(maxVelocity));
        cfgFluid.setMinSoundSpeed(Float.parseFloat(minVelocity));
        cfgFluid.setChannelCount(fluidType);
        cfgFluid.setSoundSpeed(Float.parseFloat(soundSpeedEdit.getEditContent()));
        cfgFluid.setMinimum(Float.parseFloat(glycolEdit.getEditContent()));
        cfgFluid.setKinematicViscosity(Float.parseFloat(kinematicEdit.getEditContent()));
        cfgFluid.setFluidTemp(Float.parseFloat(temperatureEdit.getEditContent()));
        // entries have the form "address:type:value"
        String address1 = trackWindowSwitch.getTag() + ":0:" + String.valueOf(cfgFluid.getPointCount());
        // Type 0 goes with the integer switch and spinner values, and type 1 with the float
        // fields.
        String address2 = maxSoundSpeedEdit.getTag() + ":1:" + maxVelocity;
        String address3 = minSoundSpeedEdit.getTag() + ":1:" + minVelocity;
        String address4 = fluidSpinner.getTag() + ":0:" + String.valueOf(cfgFluid.getChannelCount());
        String address5 = soundSpeedEdit.getTag() + ":1:" + String.valueOf(cfgFluid.getSoundSpeed());
        String address6 = glycolEdit.getTag() + ":1:" + String.valueOf(cfgFluid.getMinimum());
        String address7 = kinematicEdit.getTag() + ":1:" + String.valueOf(cfgFluid.getKinematicViscosity());
        String address8 = temperatureEdit.getTag() + ":1:" + String.valueOf(cfgFluid.getFluidTemp());
        addressList.add(address1);
        addressList.add(address2);
        addressList.add(address3);
        addressList.add(address4);
        addressList.add(address5);
        addressList.add(address6);
        addressList.add(address7);
        addressList.add(address8);
        // collectValidationMessages uses the same key, so calling both on one map leaves only the
        // list from the later call.
        map.put((byte) 1, addressList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loaded state follows visibility both ways, while visible is only ever set to true here.
        this.setLoaded(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
        }

    }

    /**
     * Builds validation records in form order and stores them under key (byte) 1 of the map. It
     * returns the separate list of range errors that the UIUtils helpers fill. Fluid mode and type
     * are written to the settings object first, so the two integer records carry the current
     * choice.
     */
    public ArrayList collectValidationMessages(HashMap map) {
        ChannelSettings cfgFluid = PtApplication.Pt_Current_Channel.getFluid();
        cfgFluid.setPointCount(fluidMode);
        cfgFluid.setChannelCount(fluidType);
        ArrayList messages = new ArrayList();
        ArrayList rangeErrors = new ArrayList();
        UIUtils.addIntRecord((Short) trackWindowSwitch.getTag(), cfgFluid.getPointCount(), trackWindowSwitch.getTitle(), messages);
        UIUtils.addIntRecord((Short) fluidSpinner.getTag(), cfgFluid.getChannelCount(), fluidSpinner.getTitle(), messages);
        // The min/max window is checked only in mode 1, when its fields are shown.
        if (fluidMode == 1) {
            UIUtils.validateAndAddValueWithUnit((Short) maxSoundSpeedEdit.getTag(), maxSoundSpeedEdit.getEditContent(), (byte) 1, maxSoundSpeedEdit.getTitle(), messages, rangeErrors, R.string.NM_Velocity);
            UIUtils.validateAndAddValueWithUnit((Short) minSoundSpeedEdit.getTag(), minSoundSpeedEdit.getEditContent(), (byte) 1, minSoundSpeedEdit.getTitle(), messages, rangeErrors, R.string.NM_Velocity);
        }

        UIUtils.validateAndAddValueWithUnit((Short) soundSpeedEdit.getTag(), soundSpeedEdit.getEditContent(), (byte) 1, soundSpeedEdit.getTitle(), messages, rangeErrors, R.string.NM_Velocity);
        // 0 is View.VISIBLE, so glycol is checked only while fluid type 2 shows the field.
        if (glycolEdit.getVisibility() == 0) {
            UIUtils.validateAndAddValueWithUnit((Short) glycolEdit.getTag(), glycolEdit.getEditContent(), (byte) 1, glycolEdit.getTitle(), messages, rangeErrors, null);
        }

        UIUtils.validateAndAddValueWithUnit((Short) kinematicEdit.getTag(), kinematicEdit.getEditContent(), (byte) 1, kinematicEdit.getTitle(), messages, rangeErrors, null);
        UIUtils.addIntRecord((Short) temperatureSpinner.getTag(), temperatureType, temperatureSpinner.getTitle(), messages);
        UIUtils.validateAndAddValueWithUnit((Short) temperatureEdit.getTag(), temperatureEdit.getEditContent(), (byte) 1, temperatureEdit.getTitle(), messages, rangeErrors, R.string.Temperature);
        // Density mode and fixed density are recorded only for an enabled channel, but reference
        // density below is always recorded.
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            UIUtils.addIntRecord((Short) densitySpinner.getTag(), densityType, densitySpinner.getTitle(), messages);
            if (densityType == 0) {
                UIUtils.validateAndAddValue((Short) fixedDensityEdit.getTag(), fixedDensityEdit.getEditContent(), (byte) 1, fixedDensityEdit.getTitle(), messages, rangeErrors);
            }
        }

        UIUtils.validateAndAddValue((Short) refDensityEdit.getTag(), refDensityEdit.getEditContent(), (byte) 1, refDensityEdit.getTitle(), messages, rangeErrors);
        // The density table is included only when its button is shown (density mode not 0) and
        // enabled. Channel 0 uses the A tables with their count address, and any other channel
        // uses the B tables.
        if (densityTableButton.getVisibility() == 0 && densityTableButton.isEnabled()) {
            short kAddr;
            int tableCount;
            ArrayList temps;
            ArrayList energies;
            if (PtApplication.currentChannel == 0) {
                kAddr = 9546;
                tableCount = PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountA();
                temps = PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesA();
                energies = PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesA();
            } else {
                kAddr = 10570;
                tableCount = PtApplication.Pt_Pro_Opt.getEnergy().getDensityCountB();
                temps = PtApplication.Pt_Pro_Opt.getEnergy().getDensityTemperaturesB();
                energies = PtApplication.Pt_Pro_Opt.getEnergy().getDensitiesB();
            }

            UIUtils.addIntRecord(kAddr, tableCount, getResources().getString(R.string.density_table_enable_count), messages);

            // Each row yields one temperature record and one density record, labelled with a
            // 1-based row number. energies must have at least as many entries as temps, or get
            // throws IndexOutOfBoundsException.
            for(int i = 0; i < temps.size(); ++i) {
                ChannelReading tempNode = (ChannelReading)temps.get(i);
                ChannelSetting energyNode = (ChannelSetting)energies.get(i);
                UIUtils.validateAndAddValue(tempNode.getAddress(), String.valueOf(tempNode.getValue()), (byte)1, getResources().getString(R.string.density_temperature) + (i + 1), messages, rangeErrors);
                UIUtils.validateAndAddValue(energyNode.getAddress(), String.valueOf(energyNode.getValue()), (byte)1, getResources().getString(R.string.density_value) + (i + 1), messages, rangeErrors);
            }
        }

        map.put((byte) 1, messages);
        return rangeErrors;
    }

    /**
     * Shows the temperature with one fixed decimal. It does nothing before initPresenter has found
     * the field.
     */
    public void refreshTemperatureEdit() {
        if (temperatureEdit != null) {
            temperatureEdit.setEditContent(UIUtils.formatFloatFixed(temperature, (byte) 1));
        }

    }

    /**
     * Only isReady reads this flag within this class.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Binds each widget to a settings address looked up in Map_Address. collectValidationMessages
     * casts these tags to Short, so the map's values must be Short objects. Unit tags are string
     * resource IDs read by refreshUnitLabels.
     */
    @Override
    protected void initWidgets() {
        trackWindowSwitch.setTag(PtApplication.Map_Address.get((short) 46));
        maxSoundSpeedEdit.setTag(PtApplication.Map_Address.get((short) 50));
        minSoundSpeedEdit.setTag(PtApplication.Map_Address.get((short) 49));
        fluidSpinner.setTag(PtApplication.Map_Address.get((short) 47));
        soundSpeedEdit.setTag(PtApplication.Map_Address.get((short) 48));
        glycolEdit.setTag(PtApplication.Map_Address.get((short) 52));
        kinematicEdit.setTag(PtApplication.Map_Address.get((short) 53));
        temperatureEdit.setTag(PtApplication.Map_Address.get((short) 51));
        temperatureSpinner.setTag(PtApplication.Map_Address.get((short) 189));
        densitySpinner.setTag(PtApplication.Map_Address.get((short) 190));
        fixedDensityEdit.setTag(PtApplication.Map_Address.get((short) 191));
        refDensityEdit.setTag(PtApplication.Map_Address.get((short) 192));
        temperatureEdit.setTagUnit(R.string.Temperature);
        soundSpeedEdit.setTagUnit(R.string.NM_Velocity);
        maxSoundSpeedEdit.setTagUnit(R.string.NM_Velocity);
        minSoundSpeedEdit.setTagUnit(R.string.NM_Velocity);
        fixedDensityEdit.setTagUnit(R.string.Density);
        refDensityEdit.setTagUnit(R.string.Density);
    }

    /**
     * Stores the temperature and, for table-driven fluid types, recomputes sound speed from it.
     * Type 0 only stores the temperature, and type 1 interpolates soundSpeedByIndex. Other types
     * use a base,delta pair from pipeSoundSpeedStrings and return with nothing changed when the
     * type has no entry.
     */
    public void applyFluidValue(int fluidType, String temperatureStr) {
        float soundSpeed;
        float temperature;
        if (fluidType == 0) {
            PtApplication.Pt_Current_Channel.getFluid().setFluidTemp(Float.parseFloat(temperatureStr));
        } else {
            String range;
            String baseText;
            String deltaText;
            // A temperature entered in °F is converted to Celsius before the table lookup, since
            // the table range is in °C.
            if (fluidType == 1) {
                temperature = Float.parseFloat(temperatureStr);
                String temperatureUnit = PtApplication.MapVnameUname.get(R.string.Temperature);
                if (temperatureUnit.equals("°F")) {
                    temperature = UnitConverter.fahrenheitToCelsius(temperature);
                }

                // the lookup table covers 0..260 °C
                if (temperature < 0.0F) {
                    // Out-of-range input is clamped, so -5 °C reads the 0 °C value and 300 °C
                    // reads the 260 °C value.
                    temperature = 0.0F;
                } else if (temperature > 260.0F) {
                    temperature = 260.0F;
                }

                soundSpeed = UIUtils.interpolateValue(DeviceLookupTables.soundSpeedByIndex, temperature);
            } else {
                range = (String) DeviceLookupTables.pipeSoundSpeedStrings.get(fluidType);
                if (range == null) {
                    return;
                }

                String[] rangeParts = range.split(",");
                baseText = rangeParts[0];
                deltaText = rangeParts[1];
                temperature = Float.parseFloat(temperatureStr);
                String temperatureUnit = PtApplication.MapVnameUname.get(R.string.Temperature);
                if (temperatureUnit.equals("°F")) {
                    temperature = UnitConverter.fahrenheitToCelsius(temperature);
                }

                // linear model around the value at 25 °C
                float baseSoundSpeed = Float.parseFloat(baseText);
                float delta = Float.parseFloat(deltaText);
                // Example with the entry "1500,-2" at 35 °C: 1500 + (-2) × (35 − 25) = 1480.
                soundSpeed = baseSoundSpeed + delta * (temperature - 25.0F);
            }

            // range is reused here to hold the velocity display unit. Only "ft/s" triggers
            // conversion, rounded to two decimals by formatting and parsing back.
            range = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
            if (range.equals("ft/s")) {
                soundSpeed = Float.parseFloat(UIUtils.formatFloatFixed(UnitConverter.toFeetPerSec(soundSpeed, "ft/s"), (byte) 2));
            }

            // Stores the temperature as typed, in the display unit, not the Celsius value used for
            // the calculation.
            PtApplication.Pt_Current_Channel.getFluid().setFluidTemp(Float.parseFloat(temperatureStr));
            PtApplication.Pt_Current_Channel.getFluid().setSoundSpeed(soundSpeed);
            soundSpeedEdit.setEditContent(soundSpeed);
        }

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

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    /**
     * Loads the stored settings and creates each spinner adapter once; later calls keep the
     * existing adapters. skipFluidCallback is set here for the check in the fluid spinner's
     * onItemSelected2.
     */
    @Override
    protected void initRecyclerView() {
        skipFluidCallback = true;
        loadFluidFromChannel();
        loadFluidNames();
        ArrayList densityNames = new ArrayList();
        ArrayList temperatureNames = new ArrayList();
        // Density and temperature-source names come from resource ID tables, and their positions
        // equal the densityType and temperatureType values.
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.densityEnergyNames, densityNames);
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.spChoiceNames, temperatureNames);
        if (fluidAdapter == null) {
            fluidAdapter = new SpinnerAdapter2(getActivity(), fluidNames);
        }

        if (densityAdapter == null) {
            densityAdapter = new SpinnerAdapter2(getActivity(), densityNames);
        }

        if (temperatureAdapter == null) {
            temperatureAdapter = new SpinnerAdapter2(getActivity(), temperatureNames);
        }

    }

    @Override
    public void onShow() {
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        loadFluidFromChannel();
        this.initListeners();
        setChanged(true);
    }

    @Override
    public void onVisibilityChanged(boolean isEnabled) {
        trackWindowSwitch.setEnable(isEnabled);
        fluidSpinner.setEnable(isEnabled);
        soundSpeedEdit.setEnable(isEnabled);
        glycolEdit.setEnable(isEnabled);
        kinematicEdit.setEnable(isEnabled);
        temperatureEdit.setEnable(isEnabled);
        maxSoundSpeedEdit.setEnable(isEnabled);
        minSoundSpeedEdit.setEnable(isEnabled);
        temperatureSpinner.setEnable(isEnabled);
        densitySpinner.setEnable(isEnabled);
        fixedDensityEdit.setEnable(isEnabled);
        refDensityEdit.setEnable(isEnabled);
        densityTableButton.setEnabled(isEnabled);
        updateSoundSpeedEnable();
        updateDensityFields();
        updateTemperatureEnable();
    }

    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(getContext());
        fontManager.applyBoldToTextView(unitMaxSoundSpeedLabel);
        fontManager.applyBoldToTextView(unitMinSoundSpeedLabel);
        fontManager.applyBoldToTextView(unitTemperatureLabel);
        fontManager.applyBoldToTextView(unitSoundSpeedLabel);
        fontManager.applyBoldToTextView(unitGlycolLabel);
        fontManager.applyBoldToTextView(unitKinematicLabel);
        fontManager.applyBoldToTextView(unitFixedDensityLabel);
        fontManager.applyBoldToTextView(unitRefDensityLabel);
        fontManager.applyBoldToButton(densityTableButton);
    }

    @Override
    protected void initListeners() {
        refreshTrackSwitch();
        refreshFluidSpinner();
        refreshTemperatureSpinner();
        refreshDensitySpinner();
        refreshTemperatureEdit();
        if (soundSpeedEdit != null) {
            soundSpeedEdit.setEditContent(String.valueOf(soundSpeed));
        }

        if (maxSoundSpeedEdit != null) {
            maxSoundSpeedEdit.setEditContent(maxSoundSpeed);
        }

        if (minSoundSpeedEdit != null) {
            minSoundSpeedEdit.setEditContent(minSoundSpeed);
        }

        if (glycolEdit != null) {
            glycolEdit.setEditContent(String.valueOf(glycol));
        }

        if (kinematicEdit != null) {
            // Kinematic viscosity is shown with three fixed decimals, and the other values with
            // String.valueOf.
            kinematicEdit.setEditContent(UIUtils.formatFloatFixed(kinematicViscosity, (byte) 3));
        }

        if (fixedDensityEdit != null) {
            fixedDensityEdit.setEditContent(String.valueOf(fixedDensity));
        }

        if (refDensityEdit != null) {
            refDensityEdit.setEditContent(String.valueOf(refDensity));
        }

        refreshUnitLabels();
        // Reaches onVisibilityChanged, which also runs the enable updates for sound speed, density
        // and temperature.
        refreshEnabledState();
        updateGlycolVisibility();
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initPresenter() {
        focusLayout = (RelativeLayout) findView(R.id.rl_layout3);
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        trackWindowSwitch = (MySwitchView) findView(R.id.sw_track_window);
        maxSoundSpeedEdit = (MyEditView) findView(R.id.ed_max_sound_speed);
        minSoundSpeedEdit = (MyEditView) findView(R.id.ed_min_sound_speed);
        fluidSpinner = (MySpinnerView) findView(R.id.sp_fluid);
        fluidSpinner.setAdapter(fluidAdapter);
        temperatureSpinner = (MySpinnerView) findView(R.id.sp_temperature);
        temperatureSpinner.setAdapter(temperatureAdapter);
        soundSpeedEdit = (MyEditView) findView(R.id.ed_sound_speed);
        glycolEdit = (MyEditView) findView(R.id.ed_glycol);
        kinematicEdit = (MyEditView) findView(R.id.ed_kinematic);
        temperatureEdit = (MyEditView) findView(R.id.ed_temperature);
        unitMaxSoundSpeedLabel = (TextView) findView(R.id.tv_unit_max_sound_speed);
        unitMinSoundSpeedLabel = (TextView) findView(R.id.tv_unit_min_sound_speed);
        unitTemperatureLabel = (TextView) findView(R.id.tv_unit_temperature);
        unitSoundSpeedLabel = (TextView) findView(R.id.tv_unit_sound_speed);
        unitGlycolLabel = (TextView) findView(R.id.tv_unit_glycol);
        unitKinematicLabel = (TextView) findView(R.id.tv_unit_kinematic);
        densitySpinner = (MySpinnerView) findView(R.id.sp_density);
        densitySpinner.setAdapter(densityAdapter);
        fixedDensityEdit = (MyEditView) findView(R.id.ed_fixed_density);
        refDensityEdit = (MyEditView) findView(R.id.ed_ref_density_ch1);
        unitRefDensityLabel = (TextView) findView(R.id.tv_unit_ref_density_ch1);
        unitFixedDensityLabel = (TextView) findView(R.id.tv_unit_fixed_density);
        densityTableButton = (Button) findView(R.id.btn_view_edit_table_density);
        densityDialog = new DensityTableDialog(getContext());
        densityDialog.setTitle(R.string.Density);
        initListeners();
    }

    @Override
    protected void initToolbar() {
        // A switch change sets fluidMode and stores it. It then reloads the name list for the new
        // mode and re-selects the spinner, which maps the old fluidType into the new table.
        trackWindowSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftChecked, boolean isRightChecked) {
                if (isLeftChecked) {
                    FluidFragment.this.fluidMode = 0;
                    FluidFragment.this.hideVelocityFields();
                } else if (isRightChecked) {
                    FluidFragment.this.fluidMode = 1;
                    FluidFragment.this.showVelocityFields();
                }

                PtApplication.Pt_Current_Channel.getFluid().setPointCount(FluidFragment.this.fluidMode);
                FluidFragment.this.loadFluidNames();
                FluidFragment.this.refreshFluidSpinner();
                LogUtil.error("FluidFragment", "fluid = " + FluidFragment.this.fluidType, true);
            }
        });
        fluidSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // The position is translated back to a table key before it is stored.
                // fluidKeyForIndex depends on fluidMode, so a mode change must reload the names
                // first, as the switch listener does.
                fluidType = fluidKeyForIndex(position);
                PtApplication.Pt_Current_Channel.getFluid().setChannelCount(fluidType);
                updateSoundSpeedEnable();
                updateDensityFields();
                updateGlycolVisibility();
                // the first selection after loading only restores the stored value
                if (!skipFluidCallback) {
                    // Sound speed and its window are recalculated only when the temperature field
                    // holds a number.
                    if (UIUtils.isFloatString(temperatureEdit.getEditContent())) {
                        applyFluidValue(fluidType, temperatureEdit.getEditContent());
                        applyVelocityPreset(fluidType);
                    }
                } else {
                    skipFluidCallback = false;
                }

            }
        });
        temperatureSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // The spinner position is stored as the temperature source, and the host activity
                // is then told through callback.
                temperatureType = position;
                PtApplication.Pt_Current_Channel.getFluid().setSpecificHeat(temperatureType);
                updateTemperatureEnable();
                FluidFragment.this.notifyTemperatureType();
            }
        });
        densitySpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // Changing density mode switches between the fixed-density field and the table
                // button.
                densityType = position;
                PtApplication.Pt_Current_Channel.getFluid().setCompensationMode(densityType);
                updateDensityFields();
            }
        });
        glycolEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setMinimum(Float.parseFloat(value));
                } catch (Exception ignored) {
                    // invalid input is ignored
                }

            }
        });
        // Like the glycol field, the other numeric edits store each change at once. Text that does
        // not parse leaves the previous value in the settings.
        kinematicEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setKinematicViscosity(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        soundSpeedEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setSoundSpeed(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        // Temperature edits go through applyFluidValue, which stores the temperature and may
        // recompute sound speed.
        temperatureEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                if (UIUtils.isFloatString(value)) {
                    applyFluidValue(fluidType, value);
                }

            }
        });
        maxSoundSpeedEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setMaxSoundSpeed(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        minSoundSpeedEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setMinSoundSpeed(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        fixedDensityEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setMinDensity(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        refDensityEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid().setMaxDensity(Float.parseFloat(value));
                } catch (Exception ignored) {
                }

            }
        });
        densityTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the table for the channel currently selected in PtApplication.
                showDensityTable(PtApplication.currentChannel);
            }
        });
        densityDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissDialog runs before the save check. When saveChannel returns false, the
                // density dialog stays open and the host reports an input error through callback.
                dismissDialog();
                if (densityDialog.saveChannel()) {
                    densityDialog.dismiss();
                } else {
                    callback.onDialogInputNumberCheckError();
                }

            }
        });
        densityDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                densityDialog.dismiss();
                dismissDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.callback = (DialogCallback) context;
    }

    public boolean isReady() {
        return this.ready;
    }

    public float getTemperature() {
        return temperature;
    }

    /**
     * The comparison is strict, so equal min and max count as invalid. It reads the settings
     * object, not the edit fields.
     */
    public boolean isSoundSpeedValid() {
        return PtApplication.Pt_Current_Channel.getFluid().getMinSoundSpeed() < PtApplication.Pt_Current_Channel.getFluid().getMaxSoundSpeed();
    }
}
