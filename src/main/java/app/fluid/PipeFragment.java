/*
 * Shows and edits the pipe settings of the current measurement channel: material, standard,
 * nominal size, schedule, sound speed, outer diameter, wall thickness, circumference and lining.
 * loadChannelData copies values from PtApplication.Pt_Current_Channel.getPipe() into fields,
 * initListeners pushes those fields into the spinners and edit views, and each listener registered
 * in initToolbar writes the user's changes straight back to that same settings object. For
 * material ids 10, 11, 21 and 83 a standard spinner is shown, and picking a nominal size and
 * schedule looks up outer diameter and wall thickness through EvLogic. saveChannelData and
 * buildSaveData turn the current values into records tagged with the addresses set in initWidgets,
 * stored under byte key 0 of a map the caller supplies.
 */
package app.fluid;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UnitConverter;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import app.menu.SpinnerAdapter2;
import app.ui.base.BaseFragment;
import app.bluetooth2.BluetoothDataManager;
import flowmeter.config.CalibrationRecord;
import flowmeter.config.SignalSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment bound to the fragment_program_channel_pipe layout. Its fields cache the channel's pipe
 * values so that spinner callbacks can compare old and new selections and rebuild dependent lists;
 * the channel settings object remains what saveChannelData reads from and writes back to.
 */
public class PipeFragment extends BaseFragment {

    RelativeLayout rlLayout3;

    MySpinnerView spPipeMaterial;
    MySpinnerView spPipeStandard;
    MySpinnerView spPipeNominal;
    MySpinnerView spPipeSchedule;
    MySpinnerView spLining;
    MySpinnerView spLiningMaterial;

    MyEditView edPipeSoundSpeed;
    MyEditView edOutDiameter;
    MyEditView edWallThickness;
    MyEditView edLiningSoundSpeed;
    MyEditView edLiningThickness;
    MyEditView edPipeC;

    TextView tvUnitPipeSoundSpeed;
    TextView tvUnitOutDiameter;
    TextView tvUnitWallThickness;
    TextView tvUnitSoundSpeed;
    TextView tvUnitLiningThickness;
    TextView tvUnitPipeC;

    /**
     * Record for the selected material, taken from materialMap by material id; it is passed to
     * every nominal, schedule and dimension lookup, and applyPipeDimensions calls getId() on it.
     */
    CalibrationRecord pipeMaterial;
    /**
     * Filled by UIUtils.loadAnsiTable and read with an int material id as key, with values cast to
     * CalibrationRecord.
     */
    HashMap         materialMap;
    /**
     * Nominal-size strings backing nominalAdapter; it is cleared and refilled in place rather than
     * replaced so that the adapter keeps pointing at the same list.
     */
    ArrayList       nominalList;
    ArrayList       scheduleList;
    SpinnerAdapter2 pipeMaterialAdapter;
    SpinnerAdapter2 standardAdapter;
    SpinnerAdapter2 nominalAdapter;
    SpinnerAdapter2 scheduleAdapter;
    SpinnerAdapter2 liningAdapter;
    SpinnerAdapter2 liningMaterialAdapter;

    /**
     * Display names of the pipe standards, kept index-parallel to standardValues: position i of
     * the standard spinner maps to standardList.get(i) and standardValues[i].
     */
    ArrayList standardList;
    /**
     * String resource ids of the standards offered for the current PtApplication.unit_type, taken
     * from DeviceLookupTables.pipeStandardNameGroups; the selected entry is compared against
     * R.string.PS_ANSI, PS_DIN and PS_OTHER.
     */
    int[] standardValues;

    /**
     * Key in DeviceLookupTables.pipeMaterialNames, not a spinner position; 0 lets the user type
     * the sound speed, and 10, 11, 21 and 83 enable the standard, nominal and schedule spinners.
     */
    int pipeMaterialId;
    /**
     * Material id before the latest selection; the material listener and selectNominalSchedule
     * compare it with pipeMaterialId to decide whether to reset nominal and schedule positions to
     * 0 and reload the nominal list.
     */
    int prevPipeMaterialId;
    float soundSpeed;
    float outDiameter;
    float wallThickness;
    float liningSoundSpeed;
    float liningThickness;
    int liningMaterialId;
    int liningType;
    /**
     * Stored standard code of the channel, converted to and from a resource id through
     * pipeStandardIndexMap; when it is 0, updateDimensionEnable treats the diameter fields like
     * those of any other material.
     */
    int pipeStandardData;

    String strLiningThickness;
    String strPipeMaterial;
    String strLiningMaterial;
    String strPipeStandard;
    String strPipeNominal;
    String strPipeSchedule;
    /**
     * Resource id of the selected standard (an element of standardValues), not an index.
     */
    int standardType;
    /**
     * Schedule position persisted in the channel; every path that reads it checks it against
     * scheduleList before use and drops it to 0 when it is out of range.
     */
    int schedulePosition;
    int nominalPosition;

    /**
     * Guards setUserVisibleHint, which can be called before initPresenter has looked up the views.
     */
    private boolean viewCreated = false;
    private boolean dataReady;

    public PipeFragment() {
        super(R.layout.fragment_program_channel_pipe);
    }

    /**
     * On becoming visible it sets the inherited visible flag and, once the views exist, reapplies
     * lining visibility, because the transducer type it depends on can change while this page is
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean showHint) {
        super.setUserVisibleHint(showHint);
        setLoaded(showHint);

        if (showHint) {
            visible = true;
            if (viewCreated) {
                updateLiningVisibility();
            }
        }
    }

    /**
     * Attaches each widget's address tag, looked up in PtApplication.Map_Address by short key;
     * saveChannelData and buildSaveData later read these tags back, so the views must already be
     * bound by initPresenter when this runs.
     */
    @Override
    protected void initWidgets() {
        spPipeMaterial.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 38)));
        spPipeStandard.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 186)));
        spPipeNominal.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 187)));  // pipe size
        spPipeSchedule.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 188)));  // WallThickness OD
        edPipeSoundSpeed.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 39)));
        edOutDiameter.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 40)));
        edWallThickness.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 41)));
        spLining.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 42)));
        spLiningMaterial.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 43)));
        edLiningSoundSpeed.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 44)));
        edLiningThickness.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 45)));
    }

    @Override
    protected void onViewDestroyed() {

    }

    @Override
    protected void initFromBundle(Bundle args) {

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Loads the material table, fills the cached fields and builds every adapter except the
     * schedule adapter, which loadScheduleData creates on first use. initPresenter reads these
     * adapters, standardValues and standardList, so this must run before it or setAdapter gets
     * null and the standard lookup fails.
     */
    @Override
    protected void initRecyclerView() {
        dataReady = true;

        LogUtil.error("PipeFragment", "context = " + context, false);
        materialMap = UIUtils.loadAnsiTable(context);

        standardList = new ArrayList();
        scheduleList = new ArrayList();
        nominalList = new ArrayList();

        // Runs before the standard adapter is created because it fills standardList and
        // standardValues; for the four table-backed materials it also sets pipeMaterial and fills
        // nominalList.
        loadChannelData();

        standardAdapter = new SpinnerAdapter2(getActivity(), standardList);

        ArrayList<String> liName = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.pipeMaterialNames, liName);
        pipeMaterialAdapter = new SpinnerAdapter2(getActivity(), liName);
        nominalAdapter = (new SpinnerAdapter2(getActivity(), nominalList));

        ArrayList<String> liningNames = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.pipeLiningNames, liningNames);
        liningAdapter = new SpinnerAdapter2(getActivity(), liningNames);

        ArrayList<String> liningMaterialNames = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.pipeLiningMaterialNames, liningMaterialNames);
        liningMaterialAdapter = new SpinnerAdapter2(getActivity(), liningMaterialNames);

        LogUtil.error("PipeFragment", "init data pipeMaterial = " + pipeMaterialId, false);
        // Reloads the nominal list for every material, not only the four table-backed ones,
        // passing pipeMaterial, which is only set when loadChannelData took the table-backed
        // branch.
        nominalList.clear();
        nominalList.addAll(BluetoothDataManager.getInstance().eventGetPipeMaterialNominal(pipeMaterialId, PtApplication.unit_type, pipeMaterial));
        nominalAdapter.notifyDataSetChanged();

    }

    /**
     * Each time the page is shown it re-reads the channel values and pushes them into the widgets,
     * so edits made elsewhere to Pt_Current_Channel are picked up; setChanged(true) marks the page
     * as modified for the base class.
     */
    @Override
    public void onShow() {
        rlLayout3.setFocusable(true);
        rlLayout3.setFocusableInTouchMode(true);
        loadChannelData();
        initListeners();
        updateLiningVisibility();
        setChanged(true);

    }

    /**
     * The parameter is the channel enable state (refreshEnable passes getEnable() == 1). Spinners
     * and lining thickness follow it directly; the sound-speed fields are then narrowed by
     * material, and the three dimension fields by material and standard.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        spPipeMaterial.setEnable(visible);
        spPipeStandard.setEnable(visible);
        spPipeNominal.setEnable(visible);
        spPipeSchedule.setEnable(visible);
        spLining.setEnable(visible);
        spLiningMaterial.setEnable(visible);
        edLiningThickness.setEnable(visible);

        if (visible) {
            updateSoundSpeedEnable(pipeMaterialId);
            updateLiningSoundSpeedEnable(strLiningMaterial);
            // For the table-backed materials, diameter, wall thickness and circumference stay
            // editable only under the PS_OTHER standard; under ANSI or DIN they are filled from
            // the dimension lookup instead.
            if ((pipeMaterialId == 11) || (pipeMaterialId == 10)
                || (pipeMaterialId == 21) || (pipeMaterialId == 83)) {

                if (standardType == R.string.PS_OTHER) {
                    edWallThickness.setEnable(true);
                    edOutDiameter.setEnable(true);
                    edPipeC.setEnable(true);
                } else {
                    edWallThickness.setEnable(false);
                    edOutDiameter.setEnable(false);
                    edPipeC.setEnable(false);
                }

            } else {
                edWallThickness.setEnable(true);
                edOutDiameter.setEnable(true);
                edPipeC.setEnable(true);
            }
        } else {
            edPipeSoundSpeed.setEnable(false);
            edLiningSoundSpeed.setEnable(false);
            edWallThickness.setEnable(false);
            edOutDiameter.setEnable(false);
            edPipeC.setEnable(false);
        }
    }

    /**
     * Only sets the unit labels to bold; the spinner adapters are attached in initPresenter.
     */
    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(getContext());
        fontManager.applyBoldToTextView(tvUnitPipeSoundSpeed);
        fontManager.applyBoldToTextView(tvUnitOutDiameter);
        fontManager.applyBoldToTextView(tvUnitWallThickness);
        fontManager.applyBoldToTextView(tvUnitSoundSpeed);
        fontManager.applyBoldToTextView(tvUnitLiningThickness);
        fontManager.applyBoldToTextView(tvUnitPipeC);

    }

    /**
     * Despite its name this method pushes the cached channel values into the widgets rather than
     * registering listeners (initToolbar does that). Because it ends with refreshEnable, the
     * enable state is decided last and overrides anything enabled along the way.
     */
    @Override
    protected void initListeners() {
        // setSoundSpeed also writes the value back to the channel, which is harmless here because
        // the value was just read from it.
        setSoundSpeed(soundSpeed);
        spPipeMaterial.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeMaterialNames, pipeMaterialId));

        updateStandardVisibility(pipeMaterialId);
        refreshSpinners();

        setLiningSoundSpeed(liningSoundSpeed);
        spLining.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeLiningNames, liningType));
        spLiningMaterial.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeLiningMaterialNames, liningMaterialId));
        edLiningThickness.setEditContent(UIUtils.formatFloatFixed(liningThickness, (byte) 3));

        edOutDiameter.setEditContent(UIUtils.formatFloatFixed(outDiameter, (byte) 3));
        edWallThickness.setEditContent(UIUtils.formatFloatFixed(wallThickness, (byte) 3));

        // The circumference is computed from the diameter after rounding it with formatFloatFixed,
        // so it matches the shown diameter; for example an outer diameter of 2.5 gives 2.5 × π ≈
        // 7.854.
        setPipeC(UIUtils.formatDoubleFixed(Float.parseFloat(UIUtils.formatFloatFixed(outDiameter, (byte) 3)) * Math.PI, (byte) 3));

        updateLiningVisibility();
        refreshUnitLabels();
        refreshEnable();
    }

    @Override
    protected void initObservers() {

    }


    /**
     * Binds every view and attaches the adapters built in initRecyclerView, then selects the
     * spinner items from the cached ids. Setting the nominal and standard adapters before calling
     * setItemContent matters, because a spinner cannot select a position that its adapter does not
     * have.
     */
    @Override
    protected void initPresenter() {
        rlLayout3 = (RelativeLayout) findView(R.id.rl_layout3);

        rlLayout3.setFocusable(true);
        rlLayout3.setFocusableInTouchMode(true);

        spPipeMaterial = (MySpinnerView) findView(R.id.sp_pipe_material);
        spPipeStandard = (MySpinnerView) findView(R.id.sp_pipe_standard);
        spPipeNominal = (MySpinnerView) findView(R.id.sp_pipe_nominal);
        spPipeSchedule = (MySpinnerView) findView(R.id.sp_pipe_schedule);
        spLining = (MySpinnerView) findView(R.id.sp_lining);
        spLiningMaterial = (MySpinnerView) findView(R.id.sp_lining_material);

        edPipeSoundSpeed = (MyEditView) findView(R.id.ed_pipe_sound_speed);
        edOutDiameter = (MyEditView) findView(R.id.ed_out_diameter);
        edWallThickness = (MyEditView) findView(R.id.ed_wall_thickness);
        edLiningSoundSpeed = (MyEditView) findView(R.id.ed_lining_sound_speed);
        edLiningThickness = (MyEditView) findView(R.id.ed_lining_thickness);
        edPipeC = (MyEditView) findView(R.id.ed_pipe_c);

        tvUnitPipeSoundSpeed = (TextView) findView(R.id.tv_unit_pipe_sound_speed);
        tvUnitOutDiameter = (TextView) findView(R.id.tv_unit_out_diameter);
        tvUnitWallThickness = (TextView) findView(R.id.tv_unit_wall_thickness);
        tvUnitSoundSpeed = (TextView) findView(R.id.tv_unit_lining_sound_speed);
        tvUnitLiningThickness = (TextView) findView(R.id.tv_unit_lining_thickness);
        tvUnitPipeC = (TextView) findView(R.id.tv_unit_pipe_c);

        // The schedule spinner gets no adapter here; loadScheduleData attaches one the first time
        // it runs.
        spPipeMaterial.setAdapter(pipeMaterialAdapter);
        spPipeNominal.setAdapter(nominalAdapter);

        updateSoundSpeedEnable(pipeMaterialId);
        updateStandardVisibility(pipeMaterialId);
        spLining.setAdapter(liningAdapter);
        spLining.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeLiningNames, liningType));
        spLiningMaterial.setAdapter(liningMaterialAdapter);
        spLiningMaterial.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeLiningMaterialNames, liningMaterialId));
        updateLiningSoundSpeedEnable(strLiningMaterial);

        spPipeMaterial.setItemContent(UIUtils.findIndexOfKey(DeviceLookupTables.pipeMaterialNames, pipeMaterialId));
        spPipeStandard.setAdapter(standardAdapter);

        // The stored standard code is mapped back to its resource id with findKeyByValue on
        // pipeStandardIndexMap, and that id is then located in standardValues to get the spinner
        // position. The cast to Integer unboxes directly, so a code missing from the map would
        // fail here.
        int dataIndex = UIUtils.indexOfInt(
            ((Integer) UIUtils.findKeyByValue(pipeStandardData, DeviceLookupTables.pipeStandardIndexMap)).intValue(),
            standardValues
        );
        spPipeStandard.setItemContent(dataIndex);

        // standardType and strPipeStandard have to be set here because updateStandardVisibility,
        // called by later handlers, checks both to hide nominal and schedule under PS_OTHER.
        standardType = standardValues[dataIndex];
        strPipeStandard = (String) standardList.get(dataIndex);
        // Set last so that setUserVisibleHint touches widgets only once all of them are bound.
        viewCreated = true;

    }

    /**
     * Registers one listener per widget. Each handler writes its value to
     * Pt_Current_Channel.getPipe() at once, so the channel object always mirrors the screen even
     * before saveChannelData runs.
     */
    @Override
    protected void initToolbar() {

        //standard
        spPipeStandard.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {
                // The position indexes both parallel arrays; the resource id is then turned into
                // the stored code through pipeStandardIndexMap, the reverse of the lookup in
                // initPresenter and refreshSpinners.
                strPipeStandard = (String) standardList.get(selectedItemPosition);
                standardType = standardValues[selectedItemPosition];
                pipeStandardData = (Integer) DeviceLookupTables.pipeStandardIndexMap.get(standardType);

                // ANSI and DIN show nominal and schedule and lock the dimension fields to table
                // values; any other standard hides both spinners and leaves the dimensions to
                // manual entry, if the channel is enabled.
                if ((standardType == R.string.PS_ANSI) || (standardType == R.string.PS_DIN)) {
                    hideDimensionFields();
                    selectNominalSchedule();
                } else {
                    disableNominalSchedule();
                }
                PtApplication.Pt_Current_Channel.getPipe().setPipeStandard(pipeStandardData);

            }
        });

        //material
        spPipeMaterial.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {
                // The spinner position is turned into a material key with keyAtIndex; the record
                // and enable states are updated before any lookup because the nominal lookup
                // further down needs the new pipeMaterial.
                String strMaterial = spPipeMaterial.getItemContent();

                // The old id is kept first so that the block below can tell a real material change
                // from a reselection of the same material.
                prevPipeMaterialId = pipeMaterialId;
                pipeMaterialId = UIUtils.keyAtIndex(DeviceLookupTables.pipeMaterialNames, selectedItemPosition);
                pipeMaterial = (CalibrationRecord) materialMap.get(pipeMaterialId);
                PtApplication.Pt_Current_Channel.getPipe().setPipeMaterial(pipeMaterialId);
                strPipeMaterial = strMaterial;
                updateDimensionEnable(pipeMaterialId);
                updateSoundSpeedEnable(pipeMaterialId);
                updateStandardVisibility(pipeMaterialId);

                // Material 0 keeps whatever speed the user typed; any other material loads its
                // table speed from pipeMaterialSoundSpeeds, passing it through
                // UnitConverter.toFeetPerSec when the velocity unit label is not "m/s", and writes
                // it to the channel.
                if (pipeMaterialId != 0) {
                    float soundSeed = UIUtils.getFloatValue(DeviceLookupTables.pipeMaterialSoundSpeeds, pipeMaterialId);
                    if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
                        setSoundSpeed(soundSeed);
                    } else {
                        float ftSoundSeed = UnitConverter.toFeetPerSec(soundSeed, "ft/s");
                        setSoundSpeed(ftSoundSeed);
                    }
                }

                // Only the four table-backed materials have nominal and schedule tables, so only
                // they reset and reload here; for the others the spinners were already hidden by
                // updateStandardVisibility.
                if ((pipeMaterialId == 11) || (pipeMaterialId == 10) || (pipeMaterialId == 21) || (pipeMaterialId == 83)) {
                    //pipe material change reset nominal and schedule
                    if (prevPipeMaterialId != pipeMaterialId)//content change reset
                    {
                        // Positions from the previous material's tables are meaningless for the
                        // new one, so both go back to 0 and are saved to the channel before the
                        // lists are rebuilt.
                        nominalPosition = 0;
                        schedulePosition = 0;

                        PtApplication.Pt_Current_Channel.getPipe().setNominalPosition(nominalPosition);
                        PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);

                        spPipeNominal.setItemContent(nominalPosition);

                        nominalList.clear();
                        nominalList.addAll(BluetoothDataManager.getInstance().eventGetPipeMaterialNominal(pipeMaterialId, PtApplication.unit_type, pipeMaterial));
                        nominalAdapter.notifyDataSetChanged();

                        strPipeNominal = spPipeNominal.getItemContent();
                        loadScheduleData(pipeMaterialId, strPipeNominal);

                        spPipeSchedule.setItemContent(schedulePosition);
                        // An empty schedule list leaves strPipeSchedule null, which makes
                        // applyPipeDimensions return early instead of indexing an empty list.
                        strPipeSchedule = scheduleList.isEmpty() ? null : (String) scheduleList.get(schedulePosition);

                        // With a stored standard code of 0 the diameter fields are left as the
                        // user set them; otherwise they are filled from the table.
                        if (pipeStandardData != 0) {
                            applyPipeDimensions(strPipeSchedule, strPipeNominal);
                        }
                        prevPipeMaterialId = pipeMaterialId;
                    }
                }
            }
        });

        //nominal
        spPipeNominal.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {
                LogUtil.error("PipeFragment", "sp_pipe_nominal setMySpinnerViewListenner---- = " + nominalPosition, false);

                // Each nominal change rebuilds the schedule list, because the schedules offered
                // depend on the nominal size. The previous schedule position is kept if it still
                // fits: with position 3 and a new list of 2 entries, 3 > 1 sets it to 0.
                strPipeNominal = spPipeNominal.getItemContent();
                nominalPosition = selectedItemPosition;
                PtApplication.Pt_Current_Channel.getPipe().setNominalPosition(nominalPosition);
                loadScheduleData(pipeMaterialId, strPipeNominal);

                // When the new nominal has no schedules, neither the schedule spinner nor the
                // dimensions are touched.
                if ((scheduleList != null) && (scheduleList.size() > 0)) {
                    if (schedulePosition > scheduleList.size() - 1) {
                        schedulePosition = 0;
                    }

                    PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);
                    spPipeSchedule.setItemContent(schedulePosition);
                    strPipeSchedule = (String) scheduleList.get(schedulePosition);
                    applyPipeDimensions(strPipeSchedule, strPipeNominal);
                }
            }

        });

        //schedule
        spPipeSchedule.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {
                // The selected position indexes scheduleList directly, which is the list backing
                // scheduleAdapter, so the text matches what the spinner shows.
                strPipeSchedule = (String) scheduleList.get(selectedItemPosition);
                schedulePosition = selectedItemPosition;
                PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);

                LogUtil.error("PipeFragment", "WTOD onSpinnerItemSelected strPipeSchedule = " + strPipeSchedule, false);
                applyPipeDimensions(strPipeSchedule, strPipeNominal);

            }

        });

        //sound speed
        edPipeSoundSpeed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Text that does not parse as a float throws inside the try and is dropped,
                    // leaving the channel's previous sound speed in place; the same pattern holds
                    // for the other edit listeners below.
                    PtApplication.Pt_Current_Channel.getPipe().setPipeSoundSpeed(Float.parseFloat(content));
                } catch (Exception e) {
                }
            }
        });

        //out_diameter
        edOutDiameter.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {

                try {
                    // The outer diameter is stored through setMaxDiameter, and the circumference
                    // field is recomputed from it: for example 4 gives 4 × π ≈ 12.566.
                    PtApplication.Pt_Current_Channel.getPipe().setMaxDiameter(Float.parseFloat(content));
                    setPipeC(UIUtils.formatFloatFixed((float) (Float.parseFloat(content) * Math.PI), (byte) 3));
                } catch (Exception e) {
                }

            }
        });

        edPipeC.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Typing a circumference derives the diameter by dividing by π (for example 10
                    // / π ≈ 3.183), stores it and rewrites the diameter field; the circumference
                    // field itself is left as typed.
                    float outDiameter = (float) (Float.parseFloat(content) / Math.PI);
                    PtApplication.Pt_Current_Channel.getPipe().setMaxDiameter(outDiameter);
                    edOutDiameter.setEditContent(UIUtils.formatFloatFixed(outDiameter, (byte) 3));
                } catch (Exception e) {
                }
            }
        });

        //wall_thickness
        edWallThickness.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Wall thickness is kept in the channel's min-diameter slot; saveChannelData
                    // and applyDimensionValues use the same slot.
                    PtApplication.Pt_Current_Channel.getPipe().setMinDiameter(Float.parseFloat(content));
                } catch (Exception e) {
                }
            }
        });

        //liningSoundSpeed
        edLiningSoundSpeed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    // Lining sound speed is kept in the channel's min-sound-speed slot, the same
                    // one setLiningSoundSpeed and saveChannelData use.
                    PtApplication.Pt_Current_Channel.getPipe().setMinSoundSpeed(Float.parseFloat(content));
                } catch (Exception e) {
                }
            }
        });

        //liningthick
        edLiningThickness.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    PtApplication.Pt_Current_Channel.getPipe().setLiningThickness(Float.parseFloat(content));
                } catch (Exception e) {
                }
            }
        });

        //lining
        spLining.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {
                // The key found by keyAtIndex, not the spinner position, is stored; it is written
                // to the channel before updateLiningVisibility runs because that method reads the
                // lining type from the channel, not from this field.
                liningType = UIUtils.keyAtIndex(DeviceLookupTables.pipeLiningNames, selectedItemPosition);
                PtApplication.Pt_Current_Channel.getPipe().setLiningType(liningType);
                updateLiningVisibility();
            }
        });

        //lining_material
        spLiningMaterial.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int selectedItemPosition) {

                String strLiningMaterialName = spLiningMaterial.getItemContent();
                // As with pipe material, 0 leaves the lining sound speed editable and any other
                // key disables it and loads the table speed, converted when the velocity unit is
                // not "m/s".
                liningMaterialId = UIUtils.keyAtIndex(DeviceLookupTables.pipeLiningMaterialNames, selectedItemPosition);
                PtApplication.Pt_Current_Channel.getPipe().setLiningMaterial(liningMaterialId);

                strLiningMaterial = strLiningMaterialName;
                updateLiningSoundSpeedEnable(strLiningMaterialName);
                if (liningMaterialId != 0) {
                    float soundSeed = UIUtils.getFloatValue(DeviceLookupTables.pipeLiningSoundSpeeds, liningMaterialId);
                    if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
                        setLiningSoundSpeed(soundSeed);
                    } else {
                        float ssfeet = UnitConverter.toFeetPerSec(soundSeed, "ft/s");
                        setLiningSoundSpeed(ssfeet);
                    }
                }
            }

        });


    }


    /**
     * Takes the current field values, writes them into the channel's pipe settings, then emits
     * eight records of the form "tag:kind:value". Kind 0 is used for integer spinner keys and 1
     * for float fields; for example a tag T with material 11 gives "T:0:11". The list goes into
     * paramMap under byte key 0.
     */
    public void saveChannelData(HashMap paramMap) {
        ArrayList byteList = new ArrayList();
        SignalSettings pipeSettings = PtApplication.Pt_Current_Channel.getPipe();
        try {
            // An unparsable diameter or wall thickness falls back to the value already stored in
            // the channel, so the record still carries a number.
            outDiameter = Float.parseFloat(edOutDiameter.getEditContent());
        } catch (Exception e) {
            e.printStackTrace();
            outDiameter = pipeSettings.getMaxDiameter();
        }

        try {
            wallThickness = Float.parseFloat(edWallThickness.getEditContent());
        } catch (Exception e) {
            e.printStackTrace();
            wallThickness = pipeSettings.getMinDiameter();
        }


        pipeSettings.setPipeMaterial(pipeMaterialId);
        pipeSettings.setLiningType(liningType);
        pipeSettings.setLiningMaterial(liningMaterialId);
        // Unlike the two dimension fields, the remaining parses have no fallback, so a non-numeric
        // field throws NumberFormatException out of this method.
        pipeSettings.setPipeSoundSpeed(Float.parseFloat(edPipeSoundSpeed.getEditContent()));
        pipeSettings.setMaxDiameter(outDiameter);
        pipeSettings.setMinDiameter(wallThickness);
        pipeSettings.setMinSoundSpeed(Float.parseFloat(edLiningSoundSpeed.getEditContent()));
        pipeSettings.setLiningThickness(Float.parseFloat(edLiningThickness.getEditContent()));

        // Values are read back from pipeSettings rather than from the text fields, so each record
        // holds exactly what was just stored; String.valueOf prints a float such as 1.5f as "1.5".
        String address0, address1, address2, address3, address4, address5, address6, address7;
        address0 = (spPipeMaterial.getTag() + ":0:" + String.valueOf(pipeSettings.getPipeMaterial()));
        address1 = (edPipeSoundSpeed.getTag() + ":1:" + String.valueOf(pipeSettings.getPipeSoundSpeed()));
        address2 = (edOutDiameter.getTag() + ":1:" + String.valueOf(pipeSettings.getMaxDiameter()));
        address3 = (edWallThickness.getTag() + ":1:" + String.valueOf(pipeSettings.getMinDiameter()));
        address4 = (spLining.getTag() + ":0:" + String.valueOf(pipeSettings.getLiningType()));
        address5 = (spLiningMaterial.getTag() + ":0:" + String.valueOf(pipeSettings.getLiningMaterial()));
        address6 = (edLiningSoundSpeed.getTag() + ":1:" + String.valueOf(pipeSettings.getMinSoundSpeed()));
        address7 = (edLiningThickness.getTag() + ":1:" + String.valueOf(pipeSettings.getLiningThickness()));

        byteList.add(address0);
        byteList.add(address1);
        byteList.add(address2);
        byteList.add(address3);
        byteList.add(address4);
        byteList.add(address5);
        byteList.add(address6);
        byteList.add(address7);

        // Byte key 0 is used for the list, and any list the caller already had under that key is
        // replaced.
        paramMap.put(Byte.valueOf((byte) 0), byteList);


    }

    /**
     * Builds records through UIUtils with each widget's address tag and title. Standard, nominal
     * and schedule are added only for the four table-backed materials, so other materials send no
     * standard or size positions.
     */
    public ArrayList buildSaveData(HashMap map) {
        ArrayList byteList = new ArrayList();
        ArrayList states = new ArrayList();
        UIUtils.addIntRecord((Short) spPipeMaterial.getTag(), pipeMaterialId, spPipeMaterial.getTitle(), byteList);
        // Nominal and schedule are sent as positions in their lists, not as the displayed strings.
        if ((pipeMaterialId == 11) || (pipeMaterialId == 10) || (pipeMaterialId == 21) || (pipeMaterialId == 83)) {
            UIUtils.addIntRecord((Short) spPipeStandard.getTag(), pipeStandardData, spPipeStandard.getTitle(), byteList);
            UIUtils.addIntRecord((Short) spPipeNominal.getTag(), nominalPosition, spPipeNominal.getTitle(), byteList);
            UIUtils.addIntRecord((Short) spPipeSchedule.getTag(), schedulePosition, spPipeSchedule.getTitle(), byteList);
        }
        UIUtils.validateAndAddValue((Short) edPipeSoundSpeed.getTag(), edPipeSoundSpeed.getEditContent(), (byte) 1, edPipeSoundSpeed.getTitle(), byteList, states);
        UIUtils.validateAndAddValue((Short) edOutDiameter.getTag(), edOutDiameter.getEditContent(), (byte) 1, edOutDiameter.getTitle(), byteList, states);
        UIUtils.validateAndAddValue((Short) edWallThickness.getTag(), edWallThickness.getEditContent(), (byte) 1, edWallThickness.getTitle(), byteList, states);
        UIUtils.addIntRecord((Short) spLining.getTag(), liningType, spLining.getTitle(), byteList);
        UIUtils.addIntRecord((Short) spLiningMaterial.getTag(), liningMaterialId, spLiningMaterial.getTitle(), byteList);
        UIUtils.validateAndAddValue((Short) edLiningSoundSpeed.getTag(), edLiningSoundSpeed.getEditContent(), (byte) 1, edLiningSoundSpeed.getTitle(), byteList, states);
        UIUtils.validateAndAddValue((Short) edLiningThickness.getTag(), edLiningThickness.getEditContent(), (byte) 1, edLiningThickness.getTitle(), byteList, states);
        map.put(Byte.valueOf((byte) 0), byteList);

        // states is filled by validateAndAddValue for the edit fields only.
        return states;
    }

    /**
     * Shows the nominal and schedule spinners and disables diameter, wall thickness and
     * circumference, whose values then come from the table lookup.
     */
    private void hideDimensionFields() {
        spPipeNominal.setVisibility(View.VISIBLE);
        spPipeSchedule.setVisibility(View.VISIBLE);
        edOutDiameter.setEnable(false);
        edWallThickness.setEnable(false);
        edPipeC.setEnable(false);
    }

    /**
     * Hides nominal and schedule; the dimension fields are enabled again only when the channel is
     * enabled, and otherwise are left in their current state.
     */
    private void disableNominalSchedule() {
        spPipeNominal.setVisibility(View.GONE);
        spPipeSchedule.setVisibility(View.GONE);
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            edOutDiameter.setEnable(true);
            edWallThickness.setEnable(true);
            edPipeC.setEnable(true);
        }
    }

    /**
     * Reapplies the enable state of every field from the channel's enable flag through
     * onVisibilityChanged.
     */
    private void refreshEnable() {
        boolean enabled = PtApplication.Pt_Current_Channel.getEnable() == 1;
        onVisibilityChanged(enabled);
    }

    /**
     * Updates the cached field, the edit view and the channel together so that the three cannot
     * disagree.
     */
    private void setLiningSoundSpeed(float value) {
        liningSoundSpeed = value;
        edLiningSoundSpeed.setEditContent(String.valueOf(value));
        PtApplication.Pt_Current_Channel.getPipe().setMinSoundSpeed(value);
    }

    private void setPipeC(String value) {
        edPipeC.setEditContent(value);
    }

    /**
     * Same three-way update as setLiningSoundSpeed, for the pipe's own sound speed.
     */
    private void setSoundSpeed(float value) {
        soundSpeed = value;
        edPipeSoundSpeed.setEditContent(String.valueOf(value));
        PtApplication.Pt_Current_Channel.getPipe().setPipeSoundSpeed(value);
    }

    /**
     * Looks up outer diameter and wall thickness for the material, unit type, nominal and schedule
     * and hands them to applyDimensionValues together with the current diameter unit label. A null
     * result from getPipeOdWt leaves the fields untouched.
     */
    private void applyPipeDimensions(String schedule, String nominal) {
        String lengthUnit = PtApplication.MapVnameUname.get(R.string.Diameter);
        // Both strings are required; the callers pass null when the schedule list is empty.
        if ((schedule == null) || (nominal == null)) {
            return;
        }
        LogUtil.error("PipeFragment", "setSp_pipe_WT_OD pipe_nominal = " + nominal, false);
        LogUtil.error("PipeFragment", "setSp_pipe_WT_OD pipe_schedule = " + schedule, false);
        LogUtil.error("PipeFragment", "setSp_pipe_WT_OD gsonPipeMaterial = " + this.pipeMaterial.getId(), false);

        // values[0] is used as the outer diameter and values[1] as the wall thickness.
        String[] values = PtApplication.EvLogic.getPipeOdWt(pipeMaterialId, PtApplication.unit_type, nominal, schedule, pipeMaterial);
        if (values != null) {
            applyDimensionValues(lengthUnit, values[0], values[1]);
        }
    }

    /**
     * Refills scheduleList in place for the given material and nominal size. The adapter is
     * created lazily on the first call and attached to the schedule spinner; later calls only
     * notify it, which works because the adapter keeps the same list object.
     */
    private void loadScheduleData(int materialId, String nominal) {
        if (scheduleList != null) {
            scheduleList.clear();
        }
        LogUtil.error("PipeFragment", "setSp_pipe_scheduleData pipe_nominal = " + nominal, false);

        scheduleList.addAll(PtApplication.EvLogic.getPipeSchedules(materialId, PtApplication.unit_type, nominal, pipeMaterial));

        LogUtil.error("PipeFragment", "setSp_pipe_scheduleData array_pipe_schedule size = " + scheduleList.size(), false);

        // Keeping a single adapter bound to the same list means that positions set afterwards with
        // setItemContent refer to the freshly loaded schedules.
        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        } else {
            scheduleAdapter = new SpinnerAdapter2(getActivity(), scheduleList);
            spPipeSchedule.setAdapter(scheduleAdapter);
        }
    }

    /**
     * Re-syncs the standard spinner with the stored standard code and then applies the matching
     * layout. For ANSI or DIN with a table-backed material it restores nominal and schedule from
     * the channel and fills the dimensions; otherwise it hides those spinners.
     */
    private void refreshSpinners() {
        if (standardAdapter != null) {
            standardAdapter.notifyDataSetChanged();
        }
        if (nominalAdapter != null) {
            nominalAdapter.notifyDataSetChanged();
        }

        int dataIndex = UIUtils.indexOfInt(
            ((Integer) UIUtils.findKeyByValue(pipeStandardData, DeviceLookupTables.pipeStandardIndexMap)).intValue(),
            standardValues
        );
        spPipeStandard.setItemContent(dataIndex);
        strPipeStandard = (String) standardList.get(dataIndex);

        standardType = standardValues[dataIndex];
        // ANSI or DIN with a material outside the four still calls hideDimensionFields, but the
        // nominal and schedule spinners stay as updateStandardVisibility left them.
        if ((standardType == R.string.PS_ANSI) || (standardType == R.string.PS_DIN)) {
            hideDimensionFields();
            if ((pipeMaterialId == 11) || (pipeMaterialId == 10) || (pipeMaterialId == 21) || (pipeMaterialId == 83)) {
                resetNominalSchedule();
            }
        } else {
            disableNominalSchedule();
        }
    }

    /**
     * Velocity labels use the NM_Velocity unit name and every length label uses the Diameter unit
     * name, including lining thickness and circumference.
     */
    private void refreshUnitLabels() {
        tvUnitPipeSoundSpeed.setText(PtApplication.MapVnameUname.get(R.string.NM_Velocity));
        tvUnitOutDiameter.setText(PtApplication.MapVnameUname.get(R.string.Diameter));
        tvUnitWallThickness.setText(PtApplication.MapVnameUname.get(R.string.Diameter));
        tvUnitSoundSpeed.setText(PtApplication.MapVnameUname.get(R.string.NM_Velocity));
        tvUnitLiningThickness.setText(PtApplication.MapVnameUname.get(R.string.Diameter));
        tvUnitPipeC.setText(PtApplication.MapVnameUname.get(R.string.Diameter));
    }

    /**
     * Transducer type 1 hides the whole lining group. Any other type shows the lining spinner, and
     * the detail fields appear only when the channel's lining type is non-zero.
     */
    private void updateLiningVisibility() {
        if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1) {
            spLining.setVisibility(View.GONE);
            edLiningSoundSpeed.setVisibility(View.GONE);
            edLiningThickness.setVisibility(View.GONE);
            spLiningMaterial.setVisibility(View.GONE);
            tvUnitLiningThickness.setVisibility(View.GONE);
            tvUnitSoundSpeed.setVisibility(View.GONE);
        } else {
            spLining.setVisibility(View.VISIBLE);
            edLiningSoundSpeed.setVisibility(View.VISIBLE);
            edLiningThickness.setVisibility(View.VISIBLE);
            spLiningMaterial.setVisibility(View.VISIBLE);
            tvUnitLiningThickness.setVisibility(View.VISIBLE);
            tvUnitSoundSpeed.setVisibility(View.VISIBLE);
            // The lining type is read from the channel, so the lining listener must store its key
            // there before calling this method.
            if (PtApplication.Pt_Current_Channel.getPipe().getLiningType() == 0) {
                edLiningSoundSpeed.setVisibility(View.GONE);
                edLiningThickness.setVisibility(View.GONE);
                spLiningMaterial.setVisibility(View.GONE);
                tvUnitLiningThickness.setVisibility(View.GONE);
                tvUnitSoundSpeed.setVisibility(View.GONE);
            } else {
                edLiningSoundSpeed.setVisibility(View.VISIBLE);
                edLiningThickness.setVisibility(View.VISIBLE);
                spLiningMaterial.setVisibility(View.VISIBLE);
                tvUnitLiningThickness.setVisibility(View.VISIBLE);
                tvUnitSoundSpeed.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The table values are treated as inches: when the diameter unit label is "in" they are only
     * formatted, otherwise they are first converted from "in" to that unit with
     * UnitConverter.convertDiameter.
     */
    private void applyDimensionValues(String unit, String od, String wt) {
        LogUtil.error("PipeFragment", "OD_Value = " + od, false);
        LogUtil.error("PipeFragment", "WT_Value = " + wt, false);

        // A non-numeric table string leaves that field unchanged.
        if (!unit.equals("in")) {
            // The channel receives the parsed text of the formatted field rather than the raw
            // converted value, so the stored diameter is rounded exactly as shown; the
            // circumference uses the unrounded converted value.
            if (StringUtil.isNumeric(od)) {
                float value = UnitConverter.convertDiameter(Float.parseFloat(od), "in", unit);
                edOutDiameter.setEditContent(UIUtils.formatFloatFixed(value, (byte) 3));
                PtApplication.Pt_Current_Channel.getPipe().setMaxDiameter(Float.parseFloat(edOutDiameter.getEditContent()));
                setPipeC(UIUtils.formatFloatFixed((float) (value * Math.PI), (byte) 3));
            }
            if (StringUtil.isNumeric(wt)) {
                float value = UnitConverter.convertDiameter(Float.parseFloat(wt), "in", unit);
                edWallThickness.setEditContent(UIUtils.formatFloatFixed(value, (byte) 3));
                PtApplication.Pt_Current_Channel.getPipe().setMinDiameter(Float.parseFloat(edWallThickness.getEditContent()));
            }
        } else {
            // In inches the table string is parsed twice, once for the field and once for the
            // circumference; for example "2.375" gives a circumference of about 7.461.
            if (StringUtil.isNumeric(od)) {
                edOutDiameter.setEditContent(UIUtils.formatFloatFixed(Float.parseFloat(od), (byte) 3));
                setPipeC(UIUtils.formatFloatFixed((float) (Float.parseFloat(od) * Math.PI), (byte) 3));
                PtApplication.Pt_Current_Channel.getPipe().setMaxDiameter(Float.parseFloat(edOutDiameter.getEditContent()));
            }
            if (StringUtil.isNumeric(wt)) {
                edWallThickness.setEditContent(UIUtils.formatFloatFixed(Float.parseFloat(wt), (byte) 3));
                PtApplication.Pt_Current_Channel.getPipe().setMinDiameter(Float.parseFloat(edWallThickness.getEditContent()));
            }
        }
    }

    /**
     * Copies every pipe value of Pt_Current_Channel into the fields and rebuilds the standard
     * names for the current unit type. For the four table-backed materials it also reloads
     * pipeMaterial and the nominal list, so materialMap must already be loaded.
     */
    private void loadChannelData() {
        pipeStandardData = PtApplication.Pt_Current_Channel.getPipe().getPipeStandard();
        nominalPosition = PtApplication.Pt_Current_Channel.getPipe().getNominalPosition();
        schedulePosition = PtApplication.Pt_Current_Channel.getPipe().getSchedulePosition();

        LogUtil.error("PipeFragment", "getChannelData ch1 dataPipeStandard = " + PtApplication.Pt_Channel_A.getPipe().getPipeStandard(), false);
        LogUtil.error("PipeFragment", "getChannelData dataPipeStandard = " + this.pipeStandardData, false);
        LogUtil.error("PipeFragment", "getChannelData positionNominal = " + this.nominalPosition, false);
        LogUtil.error("PipeFragment", "getChannelData positionSchedule = " + this.schedulePosition, false);

        // Both ids start equal, so the first standard selection after a load does not count as a
        // material change and keeps the stored nominal and schedule positions.
        prevPipeMaterialId = pipeMaterialId = PtApplication.Pt_Current_Channel.getPipe().getPipeMaterial();
        soundSpeed = PtApplication.Pt_Current_Channel.getPipe().getPipeSoundSpeed();
        outDiameter = PtApplication.Pt_Current_Channel.getPipe().getMaxDiameter();
        wallThickness = PtApplication.Pt_Current_Channel.getPipe().getMinDiameter();

        liningType = PtApplication.Pt_Current_Channel.getPipe().getLiningType();
        liningMaterialId = PtApplication.Pt_Current_Channel.getPipe().getLiningMaterial();
        liningSoundSpeed = PtApplication.Pt_Current_Channel.getPipe().getMinSoundSpeed();
        liningThickness = PtApplication.Pt_Current_Channel.getPipe().getLiningThickness();

        strPipeMaterial = UIUtils.getResourceStringOrEmpty(context, DeviceLookupTables.pipeMaterialNames, pipeMaterialId);
        strLiningMaterial = UIUtils.getResourceStringOrEmpty(context, DeviceLookupTables.pipeLiningMaterialNames, liningMaterialId);
        strLiningThickness = UIUtils.getResourceStringOrEmpty(context, DeviceLookupTables.pipeLiningNames, liningType);

        // PtApplication.unit_type indexes the outer array, so each unit type can offer its own set
        // of standards.
        standardValues = DeviceLookupTables.pipeStandardNameGroups[PtApplication.unit_type];
        UIUtils.fillStringsFromResIds(context, standardList, standardValues);

        // For other materials pipeMaterial keeps whatever record it held before.
        if ((pipeMaterialId == 11) || (pipeMaterialId == 10) || (pipeMaterialId == 21) || (pipeMaterialId == 83)) {
            pipeMaterial = (CalibrationRecord) materialMap.get(pipeMaterialId);
            nominalList.clear();
            nominalList.addAll(BluetoothDataManager.getInstance().eventGetPipeMaterialNominal(pipeMaterialId, PtApplication.unit_type, pipeMaterial));
        }
    }

    /**
     * The lining speed is editable only when the channel is enabled and lining material key 0 is
     * selected; the name argument is not used in the decision.
     */
    private void updateLiningSoundSpeedEnable(String strLiningMaterialName) {
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            if (liningMaterialId == 0) {
                edLiningSoundSpeed.setEnable(true);
            } else {
                edLiningSoundSpeed.setEnable(false);
            }
        } else {
            edLiningSoundSpeed.setEnable(false);
        }
    }

    /**
     * The pipe sound speed is editable only for material key 0 on an enabled channel; any other
     * material takes its speed from the table.
     */
    private void updateSoundSpeedEnable(int pipeMatId) {
        if (pipeMatId == 0) {
            if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                edPipeSoundSpeed.setEnable(true);
            } else {
                edPipeSoundSpeed.setEnable(false);
            }
        } else {
            edPipeSoundSpeed.setEnable(false);
        }
    }

    /**
     * The standard spinner is shown only for the four table-backed materials; nominal and schedule
     * are hidden under PS_OTHER.
     */
    private void updateStandardVisibility(int pipeMatId) {
        if ((pipeMatId == 11) || (pipeMatId == 10) || (pipeMatId == 21) || (pipeMatId == 83)) {
            spPipeStandard.setVisibility(View.VISIBLE);
            // The null check on strPipeStandard means nominal and schedule stay visible until a
            // standard has been resolved at least once.
            if ((this.strPipeStandard != null) && (this.standardType == R.string.PS_OTHER)) {
                spPipeNominal.setVisibility(View.GONE);
                spPipeSchedule.setVisibility(View.GONE);
            } else {
                spPipeNominal.setVisibility(View.VISIBLE);
                spPipeSchedule.setVisibility(View.VISIBLE);
            }
        } else {
            spPipeStandard.setVisibility(View.GONE);
            spPipeNominal.setVisibility(View.GONE);
            spPipeSchedule.setVisibility(View.GONE);
        }
    }

    /**
     * For the table-backed materials with a non-zero standard code the dimension fields are always
     * locked; otherwise they follow the channel enable flag.
     */
    private void updateDimensionEnable(int pipeMatId) {
        if ((pipeMatId == 11) || (pipeMatId == 10) || (pipeMatId == 21) || (pipeMatId == 83)) {
            if (this.pipeStandardData == 0) {
                if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                    edOutDiameter.setEnable(true);
                    edWallThickness.setEnable(true);
                    edPipeC.setEnable(true);
                } else {
                    edOutDiameter.setEnable(false);
                    edWallThickness.setEnable(false);
                    edPipeC.setEnable(false);
                }
            } else {
                edOutDiameter.setEnable(false);
                edWallThickness.setEnable(false);
                edPipeC.setEnable(false);
            }
        } else {
            if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                edOutDiameter.setEnable(true);
                edWallThickness.setEnable(true);
                edPipeC.setEnable(true);
            } else {
                edOutDiameter.setEnable(false);
                edWallThickness.setEnable(false);
                edPipeC.setEnable(false);
            }
        }

    }

    /**
     * Restores nominal and schedule from the channel's stored positions, clamping each to its list
     * (for example a stored nominal position of 7 with 5 entries gives 7 > 4, so 0), then
     * refreshes the dimension fields and writes the clamped positions back.
     */
    private void resetNominalSchedule() {
        nominalPosition = PtApplication.Pt_Current_Channel.getPipe().getNominalPosition();
        schedulePosition = PtApplication.Pt_Current_Channel.getPipe().getSchedulePosition();

        // The nominal position is checked before it is used because nominalList may be shorter
        // after a unit or material change.
        if ((nominalPosition < 0) || (nominalPosition > nominalList.size() - 1)) {
            nominalPosition = 0;
        }
        spPipeNominal.setItemContent(nominalPosition);

        strPipeNominal = spPipeNominal.getItemContent();
        LogUtil.error("PipeFragment", "resetSPNominal_schedule strPipeNominal = " + strPipeNominal, false);
        LogUtil.error("PipeFragment", "resetSPNominal_schedule pipeMaterial = " + pipeMaterialId, false);

        loadScheduleData(pipeMaterialId, strPipeNominal);

        // The schedule position can only be checked after loadScheduleData has rebuilt the list
        // for the selected nominal.
        if ((schedulePosition < 0) || (schedulePosition > scheduleList.size() - 1)) {
            schedulePosition = 0;
        }

        spPipeSchedule.setItemContent(schedulePosition);
        // An empty schedule list yields null, which makes applyPipeDimensions return without
        // changing the fields.
        strPipeSchedule = scheduleList.isEmpty() ? null : (String) scheduleList.get(schedulePosition);
        applyPipeDimensions(strPipeSchedule, strPipeNominal);
        PtApplication.Pt_Current_Channel.getPipe().setNominalPosition(nominalPosition);
        PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);
    }

    /**
     * Runs when ANSI or DIN is chosen: it reloads nominal sizes if the material changed since the
     * last load, clamps both positions, selects them and fills the dimension fields from the
     * table.
     */
    private void selectNominalSchedule() {
        // A changed material invalidates the stored positions, so both are set to 0 and saved
        // before the new list is used.
        if (prevPipeMaterialId != pipeMaterialId) {
            nominalList.clear();
            nominalList.addAll(BluetoothDataManager.getInstance().eventGetPipeMaterialNominal(pipeMaterialId, PtApplication.unit_type, pipeMaterial));
            nominalAdapter.notifyDataSetChanged();

            nominalPosition = 0;
            schedulePosition = 0;
            PtApplication.Pt_Current_Channel.getPipe().setNominalPosition(nominalPosition);
            PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);
        }

        // Clamping also persists the corrected position, so the channel never keeps a position
        // outside the current list.
        if ((nominalPosition < 0) || (nominalPosition > nominalList.size() - 1)) {
            nominalPosition = 0;
            PtApplication.Pt_Current_Channel.getPipe().setNominalPosition(nominalPosition);
        }

        LogUtil.error("PipeFragment", "selectSPNominal_schedule positionNominal =" + nominalPosition, false);
        LogUtil.error("PipeFragment", "selectSPNominal_schedule array_pipe_nominal =" + nominalList.size(), false);

        spPipeNominal.setItemContent(nominalPosition);

        strPipeNominal = spPipeNominal.getItemContent();
        loadScheduleData(pipeMaterialId, strPipeNominal);
        if ((schedulePosition < 0) || (schedulePosition > scheduleList.size() - 1)) {
            schedulePosition = 0;
            PtApplication.Pt_Current_Channel.getPipe().setSchedulePosition(schedulePosition);
        }

        spPipeSchedule.setItemContent(schedulePosition);
        // Mirrors resetNominalSchedule: no schedules means no dimension update.
        strPipeSchedule = scheduleList.isEmpty() ? null : (String) scheduleList.get(schedulePosition);
        applyPipeDimensions(strPipeSchedule, strPipeNominal);

    }
}
