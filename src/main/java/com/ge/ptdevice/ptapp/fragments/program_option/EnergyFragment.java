/*
 * Shows and edits the energy section of the program options, keeping the screen in step with the
 * shared model reached through PtApplication.Pt_Pro_Opt.getEnergy(). initData copies model values
 * into fields and builds the spinner adapters, setupViews attaches those adapters to the views,
 * and bindAddress tags each control with a short write address. setUIContent then sets the
 * controls from the cached fields and the model and decides which controls are shown or enabled.
 * Listeners write each user change straight back into the model and rerun the matching visibility
 * logic. setArray_address_and_value_By_Object later turns the tags, model values and current
 * visibility into the address/value objects to write.
 */
package com.ge.ptdevice.ptapp.fragments.program_option;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.program_option.energy.CustomCp;
import com.ge.ptdevice.ptapp.model.program_option.energy.Temperature;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsProgramOptCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogEditTableEnphy;

import java.util.ArrayList;
import java.util.HashMap;

public class EnergyFragment extends BaseFragment {

    final static String TAG = "EnergyFragment";

    /**
     * Set in onAttach by casting the host context, so the host must implement
     * FragmentsProgramOptCallback or attaching fails with a ClassCastException.
     */
    FragmentsProgramOptCallback callback;
    MySwitchView sw_energy_switch, sw_energy_system, sw_flow_measurement, sw_energy_channel;
    MySpinnerView sp_supply_temperature, sp_return_temperature, sp_specific_heat, sp_energy_channel;
    MyEditView ed_supplyTemp_low, ed_returnTemp_low, ed_fixed_specific_heat;
    ArrayAdapter<String> adapterSupplyTemp, adapterReturnTemp, adapterSpecificHeat, adapterEnergyChannel;
    TextView tv_content1, tv_content3, tv_content4, tv_unit_supplyTemp_high, tv_unit_supplyTemp_low,
            tv_unit_returnTemp_high, tv_unit_returnTemp_low, tv_unit_fixed_specific_heat;
    ScrollView scrollView;

    /**
     * The two spinner flags are set to true only in initData and cleared by the first selection
     * callback of their spinner, which is otherwise ignored.
     */
    boolean isFirstEnergySwitchInit = true, isFirstSelectSpSupplyTemp, isFirstSelectSpReturnTemp;

    Button btn_view_edit_table_enthalpy;
    DialogEditTableEnphy dialogEditTableEnphy;

    ArrayList<String> arrayEnergyChannel  = new ArrayList<String>();
    byte dialog = -1;
    /**
     * Cached copies of model values loaded by getChannelData; energyChannel, specificHeat,
     * supplyTemp and returnTemp are also overwritten by their spinners' listeners, and the
     * visibility and enablement methods read these fields rather than the model.
     */
    int energyChannel, density, densityChB, supplyTemp, returnTemp, specificHeat;
    float supplyTempHigh, supplyTempLow, returnTempHigh, returnTempLow, fixedSpecificHeat;

    public EnergyFragment() {
        super(R.layout.fragment_program_opt_energy);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to BaseFragment so that it can track whether this page is
        // the one on screen.
        setVisible(isVisibleToUser);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {
        // dialogEditTableEnphy is created only in setupViews, so the null check covers a fragment
        // destroyed before its views were set up.
        dismissMyProgressDialogUI();
        if (dialogEditTableEnphy != null)
            dialogEditTableEnphy.dismiss();
    }

    @Override
    protected void initData() {
        // Rearms the skip of the first supply and return spinner callbacks; refreshFragment does
        // not reset these flags.
        isFirstSelectSpSupplyTemp = true;
        isFirstSelectSpReturnTemp = true;
        getChannelData();
        // The adapters must exist before setupViews calls setAdapter with them; if the views were
        // set up first, they would receive null adapters.
        initSpinnerAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (FragmentsProgramOptCallback) context;
    }

    @Override
    protected void setupViews() {
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        sp_energy_channel = (MySpinnerView) findViewById(R.id.sp_energy_channel);
        sp_energy_channel.setAdapter(adapterEnergyChannel);

        btn_view_edit_table_enthalpy = (Button) findViewById(R.id.btn_view_edit_table_enthalpy);
        sw_energy_channel = (MySwitchView) findViewById(R.id.sw_energy_channel);
        sw_energy_switch = (MySwitchView) findViewById(R.id.sw_energy_switch);
        sw_energy_system = (MySwitchView) findViewById(R.id.sw_energy_system);
        sw_flow_measurement = (MySwitchView) findViewById(R.id.sw_flow_measurement);
        sp_supply_temperature = (MySpinnerView) findViewById(R.id.sp_supply_temperature);
        sp_return_temperature = (MySpinnerView) findViewById(R.id.sp_return_temperature);
        sp_supply_temperature.setAdapter(adapterSupplyTemp);
        sp_return_temperature.setAdapter(adapterReturnTemp);

        ed_supplyTemp_low = (MyEditView) findViewById(R.id.ed_supplyTemp_low);
        ed_returnTemp_low = (MyEditView) findViewById(R.id.ed_returnTemp_low);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_unit_supplyTemp_high = (TextView) findViewById(R.id.tv_unit_supplyTemp_high);
        tv_unit_supplyTemp_low = (TextView) findViewById(R.id.tv_unit_supplyTemp_low);
        tv_unit_returnTemp_high = (TextView) findViewById(R.id.tv_unit_returnTemp_high);
        tv_unit_returnTemp_low = (TextView) findViewById(R.id.tv_unit_returnTemp_low);
        sp_specific_heat = (MySpinnerView) findViewById(R.id.sp_specific_heat);
        sp_specific_heat.setAdapter(adapterSpecificHeat);

        ed_fixed_specific_heat = (MyEditView) findViewById(R.id.ed_fixed_specific_heat);
        tv_unit_fixed_specific_heat = (TextView) findViewById(R.id.tv_unit_fixed_specific_heat);

        dialogEditTableEnphy = new DialogEditTableEnphy(getContext());
        dialogEditTableEnphy.setTitle(R.string.SPECIFIC_HEAT);
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(btn_view_edit_table_enthalpy);
        fontUtil.changeFontsInspiraBold(tv_content1);
        fontUtil.changeFontsInspiraBold(tv_content3);
        fontUtil.changeFontsInspiraBold(tv_content4);
        fontUtil.changeFontsInspiraBold(tv_unit_supplyTemp_high);
        fontUtil.changeFontsInspiraBold(tv_unit_supplyTemp_low);
        fontUtil.changeFontsInspiraBold(tv_unit_returnTemp_high);
        fontUtil.changeFontsInspiraBold(tv_unit_returnTemp_low);
        fontUtil.changeFontsInspiraBold(tv_unit_fixed_specific_heat);
    }

    @Override
    protected void setupViewsClick() {
        sp_energy_channel.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Maps the shown text, not the position, back to a channel key, so the lookup goes
                // through the text whichever map filled arrayEnergyChannel.
                String content = arrayEnergyChannel.get(position);
                energyChannel = UIUtils.getArrayKey(context, IConstant.MAP_ENERGY_CHANNEL, content);
                PtApplication.Pt_Pro_Opt.getEnergy().setEnergyChannel(energyChannel);
                // The fixed specific heat field's enablement depends on energyChannel (channel B's
                // fluid when it is 2, channel A's otherwise), so it is rechecked after each
                // channel change.
                showHiddenSpecificContent();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sw_energy_channel.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                // The left side selects 0 and the right side selects 1; if neither side reports
                // checked, the global value is kept but the rebinding and refresh still run.
                if (leftCheck) {
                    PtApplication.EnergyChannel = 0;
                } else if (rightCheck) {
                    PtApplication.EnergyChannel = 1;
                }
                // The tags are rebound before the refresh, and refreshFragment runs last so that
                // it rereads every field from the model after PtApplication.changeCurrentEnergy
                // has run.
                bindAddress();
                PtApplication.changeCurrentEnergy();
                refreshFragment();
            }
        });
        sw_energy_switch.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                if (leftCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setProgramOptEnergyStatus(0);
                } else if (rightCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setProgramOptEnergyStatus(1);
                }
                // Turning energy on or off changes which controls are visible;
                // showHiddenSpecificContent then sets the enablement of the fixed value field,
                // which show_hideEnergyContent does not touch.
                show_hideEnergyContent();
                showHiddenSpecificContent();
                scrollView.smoothScrollTo(0, 0);
            }
        });
        sw_energy_system.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                if (leftCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergySystemStatus(0);
                } else if (rightCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setEnergySystemStatus(1);
                }
            }
        });
        sw_flow_measurement.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean leftCheck, boolean rightCheck) {
                if (leftCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setFlowMeasurementStatus(0);
                } else if (rightCheck) {
                    PtApplication.Pt_Pro_Opt.getEnergy().setFlowMeasurementStatus(1);
                }
                // Flow measurement status 0 shows the return temperature controls and status 1
                // shows the supply ones; showHiddenSupplyOrReturn does nothing while energy is
                // off.
                showHiddenSupplyOrReturn();
            }
        });

        sp_specific_heat.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The spinner position is stored directly as the enthalpy calculation status; for
                // example, position 0 gives status 0, which shows the fixed value field and hides
                // the table button.
                specificHeat = position;
                PtApplication.Pt_Pro_Opt.getEnergy().setEnthalpyCalculationStatus(specificHeat);
                showHiddenSpecificContent();

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        ed_fixed_specific_heat.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String content) {
                try {
                    // Text that does not parse as a float, such as an empty field or a lone minus
                    // sign, throws and is caught, leaving the model value unchanged.
                    float value = Float.parseFloat(content);
                    PtApplication.Pt_Pro_Opt.getEnergy().setFixedSpecificHeat(value);
                } catch (Exception e) {

                }
            }
        });
        sp_supply_temperature.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The first callback after initData is skipped, so it neither overwrites
                // supplyTemp nor writes to the model; later selections convert the position to its
                // key in SPARSE_ARRAY_SUPPLY_RETURN_TEMP.
                if (isFirstSelectSpSupplyTemp) {
                    isFirstSelectSpSupplyTemp = false;
                } else {
                    supplyTemp = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP, position);
                    // Runs before the model write because it reads the just-updated supplyTemp
                    // field: only key 0 leaves the low temperature field editable.
                    enable_unableTempRangeEdit();
                    PtApplication.Pt_Pro_Opt.getEnergy().setSupplyTemperature(supplyTemp);
                }
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        sp_return_temperature.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // This mirrors the supply spinner: the first callback after initData is ignored,
                // and later ones store the mapped key and update the enablement of the return low
                // field.
                if (isFirstSelectSpReturnTemp) {
                    isFirstSelectSpReturnTemp = false;
                } else {
                    returnTemp = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP, position);
                    enable_unableTempRangeEdit();
                    PtApplication.Pt_Pro_Opt.getEnergy().setReturnTemperature(returnTemp);
                }

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        ed_supplyTemp_low.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String content) {
                try {
                    float value = Float.parseFloat(content);
                    PtApplication.Pt_Pro_Opt.getEnergy().setSupplyTemperatureLow(value);
                } catch (Exception e) {

                }

            }
        });
        ed_returnTemp_low.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String content) {
                // As with the other edit fields, a value is stored only when the text parses as a
                // float.
                try {
                    float value = Float.parseFloat(content);
                    PtApplication.Pt_Pro_Opt.getEnergy().setReturnTemperatureLow(value);
                } catch (Exception e) {

                }
            }
        });

        btn_view_edit_table_enthalpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDlgEditTableEnphy();
            }
        });
        // The dialog stays open when setEditEnthalpyTableData reports false; the host is then told
        // through onDialogInputNumberCheckError so that it can report the bad input.
        dialogEditTableEnphy.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMyProgressDialogUI();
                if (dialogEditTableEnphy.setEditEnthalpyTableData()) {
                    dialogEditTableEnphy.dismiss();
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });
        dialogEditTableEnphy.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditTableEnphy.dismiss();
                dismissMyProgressDialogUI();
            }
        });
    }

    @Override
    protected void setupMyListener() {
        // Posts, after a 10 ms delay, a message whose handling scrolls the page back to the top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 10);
    }

    /**
     * Created by the field initializer during construction, so it already exists when
     * setupMyListener posts to it; every message it receives scrolls to the top.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollView.smoothScrollTo(0, 0);
            super.handleMessage(msg);

        }
    };

    @Override
    protected void bindAddress() {
        // Each control carries its write address as a Short tag;
        // setArray_address_and_value_By_Object casts these tags back to Short, so it must not run
        // before this method.
        sp_energy_channel.setTag(Short.valueOf((short) 12564));
        sw_energy_switch.setTag(Short.valueOf((short) 12544));
        sw_energy_system.setTag(Short.valueOf((short) 12546));
        sw_flow_measurement.setTag(Short.valueOf((short) 12548));
        sp_supply_temperature.setTag(Short.valueOf((short) 12552));
        sp_return_temperature.setTag(Short.valueOf((short) 12554));
        ed_supplyTemp_low.setTag(Short.valueOf((short) 12288));
        ed_returnTemp_low.setTag(Short.valueOf((short) 12292));
        ed_fixed_specific_heat.setTag(Short.valueOf((short) 12290));
        sp_specific_heat.setTag(Short.valueOf((short) 12550));

        // The unit tag is a string resource id that setUIUnitContent uses as a key into
        // PtApplication.MapVnameUname to find the unit label.
        ed_supplyTemp_low.setTagUnit(R.string.Temperature);
        ed_returnTemp_low.setTagUnit(R.string.Temperature);
    }

    @Override
    protected void setUIContent() {
        // Controls are set from the model and the cached fields first, and visibility is decided
        // afterwards. showHiddenSpecificContent follows show_hideEnergyContent so that it can also
        // set the fixed value field's enablement. The calls rely on getChannelData having filled
        // the fields and on bindAddress having set the unit tags.
        setSw_energy_switch();
        setSp_energy_channel();
        setSw_energy_system();
        setSw_flow_measurement();
        setSp_density();
        setSp_supply_temperature();
        setSp_return_temperature();
        setSp_specific_heat();
        setEd_fixed_density();
        setTemperatures();
        setEd_fixed_specific_heat();
        show_hideEnergyContent();
        showHiddenSupplyOrReturn();
        enable_unableTempRangeEdit();
        showHiddenSpecificContent();
        setUIUnitContent();
        scrollView.smoothScrollTo(0, 0);
    }

    private void setUIUnitContent() {
        // Looks each low temperature label up by the unit tag set in bindAddress; the fixed
        // specific heat label is keyed by R.string.Custom_Cp instead.
        tv_unit_supplyTemp_low.setText(PtApplication.MapVnameUname.get(ed_supplyTemp_low.getTagUnit()));
        tv_unit_returnTemp_low.setText(PtApplication.MapVnameUname.get(ed_returnTemp_low.getTagUnit()));

        tv_unit_fixed_specific_heat.setText(PtApplication.MapVnameUname.get(R.string.Custom_Cp));
    }

    private void setSw_energy_switch() {
        isFirstEnergySwitchInit = true;
        // Status 1 selects the right side; every other value, including unexpected ones, selects
        // the left side.
        if (PtApplication.Pt_Pro_Opt.getEnergy().getProgramOptEnergyStatus() == 1) {
            sw_energy_switch.setRightOn();
        } else {
            isFirstEnergySwitchInit = false;
            sw_energy_switch.setLeftOn();
        }
    }

    private void setSp_energy_channel() {
        int index = 0;
        // Uses the same choice of map as initSpinnerAdapter (the full map only when both channels
        // are enabled), so the index matches the list that the spinner shows.
        if ((PtApplication.Pt_Channel_A.getEnable()== 1) && (PtApplication.Pt_Channel_B.getEnable()== 1)){
            index = IConstant.MAP_ENERGY_CHANNEL.indexOfKey(energyChannel);
        }else {
            index = IConstant.MAP_ENERGY_CHANNEL_NO_AVE.indexOfKey(energyChannel);
        }
        // A negative index means the key is not in the chosen map, and the spinner then falls back
        // to its first item.
        if (index < 0) index = 0;
        sp_energy_channel.setItemContent(index);
    }

    private void setSw_energy_system() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getEnergySystemStatus() == 0) {
            sw_energy_system.setLeftOn();
        } else {
            sw_energy_system.setRightOn();
        }
    }

    private void setSw_flow_measurement() {
        if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurementStatus() == 0) {
            sw_flow_measurement.setLeftOn();
        } else {
            sw_flow_measurement.setRightOn();
        }
    }

    private void setSp_density() {
    }

    private void setSp_supply_temperature() {
        // This is the reverse of the listener's mapping: the model key is converted to its
        // position in SPARSE_ARRAY_SUPPLY_RETURN_TEMP before the spinner is set.
        int position = UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP, PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemperature());
        LogUtils.e(TAG, "setSp_supply_temperature position = " + position, false);
        sp_supply_temperature.setItemContent(position);
    }

    private void setSp_return_temperature() {
        int position = UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP,  PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemperature());
        LogUtils.e(TAG, "setSp_return_temperature position = " + position, false);
        sp_return_temperature.setItemContent(position);
    }

    private void setEd_fixed_density() {
    }

    private void setTemperatures() {
        // These values come from the fields cached by getChannelData, not directly from the model,
        // so getChannelData must run first.
        ed_supplyTemp_low.setEditContent(supplyTempLow);
        ed_returnTemp_low.setEditContent(returnTempLow);
    }

    private void setEd_fixed_specific_heat() {
        ed_fixed_specific_heat.setEditContent(fixedSpecificHeat);
    }

    private void setSp_specific_heat() {
        LogUtils.e(TAG, "spinner specificHeat = " + specificHeat, false);
        // The enthalpy calculation status is used directly as the spinner position, mirroring the
        // listener.
        sp_specific_heat.setItemContent(specificHeat);
    }

    private void getChannelData() {
        //=================================energy===============================
        energyChannel = PtApplication.Pt_Pro_Opt.getEnergy().getEnergyChannel();
        density = PtApplication.Pt_Pro_Opt.getEnergy().getDensity();
        densityChB = PtApplication.Pt_Pro_Opt.getEnergy().getDensityChB();
        supplyTemp = PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemperature();
        returnTemp = PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemperature();
        supplyTempLow = PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemperatureLow();
        returnTempLow = PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemperatureLow();
        specificHeat = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCalculationStatus();
        fixedSpecificHeat = PtApplication.Pt_Pro_Opt.getEnergy().getFixedSpecificHeat();
        LogUtils.e(TAG, "spinner specificHeat = " + specificHeat, false);
        LogUtils.e(TAG, "spinner density = " + density, false);
        LogUtils.e(TAG, "spinner densityChB = " + densityChB, false);
        LogUtils.e(TAG, "spinner supplyTemp = " + supplyTemp, false);
        LogUtils.e(TAG, "spinner returnTemp = " + returnTemp, false);
        LogUtils.e(TAG, "spinner energyChannel = " + energyChannel, false);
    }

    private void show_hideEnergyContent() {
        // With energy off, only the switch itself and the plain text views stay visible. With
        // energy on, the specific heat section follows the model's enthalpy status (0 shows the
        // fixed value field, any other value shows the table button), and the temperature section
        // follows flow measurement status (0 shows return, any other value shows supply).
        if (PtApplication.Pt_Pro_Opt.getEnergy().getProgramOptEnergyStatus() == 0) {
            sw_energy_system.setVisibility(View.GONE);
            sp_energy_channel.setVisibility(View.GONE);
            sw_flow_measurement.setVisibility(View.GONE);
            btn_view_edit_table_enthalpy.setVisibility(View.GONE);
            sp_supply_temperature.setVisibility(View.GONE);
            sp_return_temperature.setVisibility(View.GONE);
            ed_returnTemp_low.setVisibility(View.GONE);
            ed_supplyTemp_low.setVisibility(View.GONE);
            tv_unit_supplyTemp_low.setVisibility(View.GONE);
            tv_unit_returnTemp_low.setVisibility(View.GONE);
            tv_content3.setVisibility(View.GONE);
            sp_specific_heat.setVisibility(View.GONE);
            tv_unit_fixed_specific_heat.setVisibility(View.GONE);
            ed_fixed_specific_heat.setVisibility(View.GONE);

        } else {
            sw_energy_system.setVisibility(View.VISIBLE);
            sp_energy_channel.setVisibility(View.VISIBLE);
            sw_flow_measurement.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            sp_specific_heat.setVisibility(View.VISIBLE);
            if (PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCalculationStatus() == 0) {
                btn_view_edit_table_enthalpy.setVisibility(View.GONE);
                ed_fixed_specific_heat.setVisibility(View.VISIBLE);
                tv_unit_fixed_specific_heat.setVisibility(View.VISIBLE);
            } else {
                btn_view_edit_table_enthalpy.setVisibility(View.VISIBLE);
                ed_fixed_specific_heat.setVisibility(View.GONE);
                tv_unit_fixed_specific_heat.setVisibility(View.GONE);
            }
            // This repeats the supply or return choice made in showHiddenSupplyOrReturn, so that a
            // full redraw does not depend on calling that method separately.
            if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurementStatus() == 0) {
                sp_supply_temperature.setVisibility(View.GONE);
                ed_supplyTemp_low.setVisibility(View.GONE);
                tv_unit_supplyTemp_low.setVisibility(View.GONE);
                sp_return_temperature.setVisibility(View.VISIBLE);
                ed_returnTemp_low.setVisibility(View.VISIBLE);
                tv_unit_returnTemp_low.setVisibility(View.VISIBLE);
            } else {
                sp_supply_temperature.setVisibility(View.VISIBLE);
                ed_supplyTemp_low.setVisibility(View.VISIBLE);
                tv_unit_supplyTemp_low.setVisibility(View.VISIBLE);
                sp_return_temperature.setVisibility(View.GONE);
                ed_returnTemp_low.setVisibility(View.GONE);
                tv_unit_returnTemp_low.setVisibility(View.GONE);
            }
        }
    }

    private void enable_unableTempRangeEdit() {
        // A low temperature field is editable only when its selected key is 0; any other selection
        // disables it.
        if (supplyTemp == 0) {
            ed_supplyTemp_low.setEnable(true);
        } else {
            ed_supplyTemp_low.setEnable(false);
        }
        if (returnTemp == 0) {
            ed_returnTemp_low.setEnable(true);
        } else {
            ed_returnTemp_low.setEnable(false);
        }
    }

    private void initSpinnerAdapter() {
        ArrayList<String> arrayDensity = new ArrayList<String>();
        ArrayList<String> arraySupplyReturnTemp = new ArrayList<String>();
        ArrayList<String> arraySpecificHeat = new ArrayList<String>();
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_DENSITY_ENERGY, arrayDensity);
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP, arraySupplyReturnTemp);
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_SPECIFIC_HEAT, arraySpecificHeat);
        arrayEnergyChannel.clear();
        // The full channel map is used only when both channels report getEnable() == 1; otherwise
        // the NO_AVE map fills the list.
        if ((PtApplication.Pt_Channel_A.getEnable()== 1) && (PtApplication.Pt_Channel_B.getEnable()== 1)) {
            UIUtils.setArrayString(context, IConstant.MAP_ENERGY_CHANNEL, arrayEnergyChannel);
        }else {
            UIUtils.setArrayString(context, IConstant.MAP_ENERGY_CHANNEL_NO_AVE, arrayEnergyChannel);
        }
        // The supply and return adapters are created once and then kept across later initData
        // calls, and both wrap the same arraySupplyReturnTemp list. The channel and specific heat
        // adapters are rebuilt on every call.
        if (adapterSupplyTemp == null)
            adapterSupplyTemp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arraySupplyReturnTemp);
        if (adapterReturnTemp == null)
            adapterReturnTemp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arraySupplyReturnTemp);
        adapterEnergyChannel = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayEnergyChannel);
        adapterSpecificHeat = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arraySpecificHeat);
        setSpinnerDropDownStyle(adapterSupplyTemp);
        setSpinnerDropDownStyle(adapterReturnTemp);
        setSpinnerDropDownStyle(adapterEnergyChannel);
        setSpinnerDropDownStyle(adapterSpecificHeat);
    }

    @Override
    public void refreshFragment() {
        // This reloads the cached fields and redraws the controls, but it does not rebuild the
        // adapters or rebind the addresses.
        super.refreshFragment();
        getChannelData();
        setUIContent();
    }

    /**
     * Builds the write list under key 0 of the given map and returns the separate error list that
     * text-valued entries are given. Visibility decides what is included, so the visibility
     * methods must have run. With energy off, for example, both temperature spinners and the table
     * button are hidden, so only the five always-written values and, if its field is enabled, the
     * fixed specific heat are added.
     */
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
        ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
        ArrayList<WriteChannelObject> errorList = new ArrayList<>();

        // The first five entries are added on every call, whatever the visibility.
        UIUtils.addOneWriteObject(((Short) sp_energy_channel.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getEnergyChannel(), sp_energy_channel.getTitle(), writeChannelObjectArrayList);
        UIUtils.addOneWriteObject(((Short) sw_energy_switch.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getProgramOptEnergyStatus(), sw_energy_switch.getTitle(), writeChannelObjectArrayList);
        UIUtils.addOneWriteObject(((Short) sw_energy_system.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getEnergySystemStatus(), sw_energy_system.getTitle(), writeChannelObjectArrayList);
        UIUtils.addOneWriteObject(((Short) sw_flow_measurement.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurementStatus(), sw_flow_measurement.getTitle(), writeChannelObjectArrayList);
        UIUtils.addOneWriteObject(((Short) sp_specific_heat.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyCalculationStatus(), sp_specific_heat.getTitle(), writeChannelObjectArrayList);
        // Supply is checked first; when neither temperature spinner is visible, no temperature
        // entries are added.
        if (sp_supply_temperature.getVisibility() == View.VISIBLE) {
            UIUtils.addOneWriteObject(((Short) sp_supply_temperature.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getSupplyTemperature(), sp_supply_temperature.getTitle(), writeChannelObjectArrayList);
            UIUtils.addOneWriteObject(((Short) ed_supplyTemp_low.getTag()).shortValue(), ed_supplyTemp_low.getEditContent(), (byte) 1, getResources().getString(R.string.TEMPERATURE_RANGE), writeChannelObjectArrayList, errorList);
        } else if (sp_return_temperature.getVisibility() == View.VISIBLE) {
            UIUtils.addOneWriteObject(((Short) sp_return_temperature.getTag()).shortValue(), PtApplication.Pt_Pro_Opt.getEnergy().getReturnTemperature(), sp_return_temperature.getTitle(), writeChannelObjectArrayList);
            UIUtils.addOneWriteObject(((Short) ed_returnTemp_low.getTag()).shortValue(), ed_returnTemp_low.getEditContent(), (byte) 1, getResources().getString(R.string.TEMPERATURE), writeChannelObjectArrayList, errorList);
        }

        // The table entry count is written at this fixed address, followed by a pair of entries
        // for each table point, each at its own address.
        short enthalpyPointsAddress = 12566;
        if (btn_view_edit_table_enthalpy.getVisibility() == View.VISIBLE) {
            UIUtils.addOneWriteObject(enthalpyPointsAddress,
                PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyPoints(),
                getResources().getString(R.string.custom_cp_table_enable_count), writeChannelObjectArrayList);

            ArrayList<Temperature> arrayEnthalpyTemp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperature();
            ArrayList<CustomCp> arrayCustomCp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayCustomCp();
            // Each temperature is paired with the custom Cp at the same index, so the Cp list
            // needs at least as many entries as the temperature list. Labels get a 1-based suffix,
            // for example the second point's label ends in 2.
            for (int i = 0; i < arrayEnthalpyTemp.size(); i++) {
                Temperature temperature = arrayEnthalpyTemp.get(i);
                CustomCp customCp = arrayCustomCp.get(i);
                UIUtils.addOneWriteObject(
                    temperature.getTemperature_address(),
                    String.valueOf(temperature.getTemperature_value()),
                    (byte) 1,
                    getResources().getString(R.string.custom_cp_temperature) + (i + 1), writeChannelObjectArrayList, errorList);
                UIUtils.addOneWriteObject(customCp.getCustomCp_address(), String.valueOf(customCp.getCustomCp_value()), (byte) 1, getResources().getString(R.string.custom_cp_value) + (i + 1), writeChannelObjectArrayList, errorList);
            }
        } else {
            // The fixed value is included only while its field is enabled;
            // showHiddenSpecificContent disables it when the selected channel's fluid is 1 or 2.
            if (ed_fixed_specific_heat.getEnable()){
                UIUtils.addOneWriteObject(((Short) ed_fixed_specific_heat.getTag()).shortValue(), ed_fixed_specific_heat.getEditContent(), (byte) 1, ed_fixed_specific_heat.getTitle(), writeChannelObjectArrayList, errorList);
            }
        }
        mapFragmentObjectArray.put((byte) 0, writeChannelObjectArrayList);
        return errorList;
    }

    /**
     * Puts a new, empty list under key 0 of the given map.
     */
    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
        ArrayList<String> array_address_and_value = new ArrayList<>();
        mapFragmentArray.put((byte) 0, array_address_and_value);
    }

    private void showDlgEditTableEnphy() {
        // The dialog's table is reloaded and its content reset before it is shown, so that each
        // opening reflects the current data.
        dialogEditTableEnphy.setEnthalpyTable();
        dialogEditTableEnphy.setUIContent();
        dialogEditTableEnphy.show();
    }

    private void showHiddenSupplyOrReturn(){
        if (PtApplication.Pt_Pro_Opt.getEnergy().getProgramOptEnergyStatus() == 1){
            if (PtApplication.Pt_Pro_Opt.getEnergy().getFlowMeasurementStatus() == 0) {
                sp_supply_temperature.setVisibility(View.GONE);
                ed_supplyTemp_low.setVisibility(View.GONE);
                tv_unit_supplyTemp_low.setVisibility(View.GONE);
                sp_return_temperature.setVisibility(View.VISIBLE);
                ed_returnTemp_low.setVisibility(View.VISIBLE);
                tv_unit_returnTemp_low.setVisibility(View.VISIBLE);
            } else {
                sp_supply_temperature.setVisibility(View.VISIBLE);
                ed_supplyTemp_low.setVisibility(View.VISIBLE);
                tv_unit_supplyTemp_low.setVisibility(View.VISIBLE);
                sp_return_temperature.setVisibility(View.GONE);
                ed_returnTemp_low.setVisibility(View.GONE);
                tv_unit_returnTemp_low.setVisibility(View.GONE);
            }
        }
    }

    private void showHiddenSpecificContent(){
        // Nothing changes while energy is off. When energy is on, specificHeat 0 shows the fixed
        // value field, which is editable unless the fluid of the selected channel is 1 or 2;
        // channel B is checked when energyChannel is 2 and channel A otherwise. Any other
        // specificHeat shows the table button.
        if (PtApplication.Pt_Pro_Opt.getEnergy().getProgramOptEnergyStatus() == 1) {
            if (specificHeat == 0) {
                if (energyChannel == 2){
                    if ((PtApplication.Pt_Channel_B.getFluid().getFluid() == 1)
                        ||(PtApplication.Pt_Channel_B.getFluid().getFluid() == 2)){
                        ed_fixed_specific_heat.setEnable(false);
                    } else {
                        ed_fixed_specific_heat.setEnable(true);
                    }
                } else {
                    if ((PtApplication.Pt_Channel_A.getFluid().getFluid() == 1)
                        ||(PtApplication.Pt_Channel_A.getFluid().getFluid() == 2)){
                        ed_fixed_specific_heat.setEnable(false);
                    } else {
                        ed_fixed_specific_heat.setEnable(true);
                    }
                }
                ed_fixed_specific_heat.setVisibility(View.VISIBLE);
                tv_unit_fixed_specific_heat.setVisibility(View.VISIBLE);
                btn_view_edit_table_enthalpy.setVisibility(View.GONE);

            } else {
                ed_fixed_specific_heat.setVisibility(View.GONE);
                tv_unit_fixed_specific_heat.setVisibility(View.GONE);
                btn_view_edit_table_enthalpy.setVisibility(View.VISIBLE);
            }
        }
    }

}
