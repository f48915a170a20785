/*
 * Shows and edits the fluid settings of the current measurement channel: tracking window, fluid
 * type, sound speed and its limits, temperature source, glycol share, kinematic viscosity and
 * density mode. getChannelData copies the shared PtApplication.Pt_Current_Channel fluid model into
 * fields, and setUIContent pushes those fields into the views. The view listeners write edits
 * straight back into the same shared Fluid object, and they recompute sound speed whenever the
 * fluid or the temperature changes. setupViews relies on the adapters built in initData, and
 * write-object building relies on the view tags set in bindAddress.
 * setArray_address_and_value_By_Object and setArray_address_and_value turn the current values into
 * address/value lists for the host.
 */
package com.ge.ptdevice.ptapp.fragments.program;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.channel.Fluid;
import com.ge.ptdevice.ptapp.model.program_option.energy.DensityActive;
import com.ge.ptdevice.ptapp.model.program_option.energy.Temperature;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsProgramCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogEditTableDensity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Built on BaseFragment with the fluid layout; the base class drives the init, setup and refresh
 * hooks overridden below.
 */
public class FluidFragment extends BaseFragment {

    private static final String TAG = "FluidFragment";
    /**
     * Container made focusable in setupViews and again on every refreshFragment.
     */
    RelativeLayout rl_layout3;
    MySwitchView sw_track_window;

    /**
     * Its adapter lists fluid names for the current tracking window state, so a position means
     * different fluids when the window is on or off.
     */
    MySpinnerView sp_fluid;

    MyEditView ed_sound_speed;
    MyEditView ed_min_sound_speed;
    MyEditView ed_max_sound_speed;
    MyEditView ed_glycol;
    MyEditView ed_kinematic;
    MyEditView ed_temperature;

    MySpinnerView sp_temperature;

    /**
     * Adapters are created once in initData and reused across later initData calls.
     */
    ArrayAdapter<String> adapterTempType;
    ArrayAdapter<String> adapterFluid;

    /**
     * Created in setupViews; its button listeners are registered in setupViewsClick, which
     * therefore has to run afterwards.
     */
    DialogEditTableDensity dialogEditTableDensity;

    /**
     * 密度
     */
    MySpinnerView sp_density;
    MyEditView ed_fixed_density;
    MyEditView ed_ref_density_ch1;
    Button btn_view_edit_table_density;
    ArrayAdapter<String> adapterDensity;

    TextView tv_unit_max_sound_speed;
    TextView tv_unit_min_sound_speed;
    TextView tv_unit_temperature;
    TextView tv_unit_sound_speed;
    TextView tv_unit_glycol;
    TextView tv_unit_kinematic;
    TextView tv_unit_fixed_density;
    TextView tv_unit_ref_density_ch1;

    /**
     * Same list object backs adapterFluid, so refilling it in place updates the spinner after
     * notifyDataSetChanged.
     */
    ArrayList<String> arrayFluidContent;

    /**
     * 0 means window off and 1 means window on, as set by the switch listener.
     */
    int track_window;
    /**
     * Holds a key of the fluid sparse arrays, not a spinner position; getFluidTypeBySparseArray
     * and getArrayPosition convert between the two.
     */
    int fluid;
    float soundSpeed;
    float soundMinSpeed;
    float soundMaxSpeed;
    private float temperature;
    float glycol;
    float kinematic_viscosity;
    int energyStatus;
    /**
     * Stored as the temperature spinner position; 0 is the manual-entry case that enables
     * ed_temperature.
     */
    int fluidTempType;
    /**
     * Stored as the density spinner position; 0 selects fixed density, and any other value shows
     * the density table button.
     */
    int density;
    float densityFixed;
    float densityRef;

    /**
     * Only read and written through the public accessors at the end of the class.
     */
    private boolean isReadTempType;
    /**
     * Set in initData so that the first fluid selection after loading does not overwrite the
     * loaded sound speed and limits.
     */
    boolean isSpFluidFirstInit;

    FragmentsProgramCallback callback;

    public FluidFragment() {
        super(R.layout.fragment_program_channel_fluid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the fragment has been visible, isVisibleAndInit stays true; nothing here clears it
        // on a hide.
        setVisible(isVisibleToUser);
        if (isVisibleToUser) {
            isVisibleAndInit = true;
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

    @Override
    protected void initData() {
        // Re-armed on every initData so the next fluid callback is treated as the initial one
        // again.
        isSpFluidFirstInit = true;
        // Loads track_window before setArrayFluidContent, because that value decides which sparse
        // array fills the fluid list.
        getChannelData();
        setArrayFluidContent();
        ArrayList<String> arrayDensity = new ArrayList<>();
        ArrayList<String> arraySupplyReturnTemp = new ArrayList<>();
        // Fills the density and temperature-type label lists from their sparse arrays of string
        // resources.
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_DENSITY_ENERGY, arrayDensity);
        UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_SUPPLY_RETURN_TEMP, arraySupplyReturnTemp);
        if (adapterFluid == null) {
            // The adapter wraps arrayFluidContent itself, so setArrayFluidContent can later swap
            // the contents without creating a new adapter.
            adapterFluid = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrayFluidContent);
        }
        if (adapterDensity == null) {
            adapterDensity = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrayDensity);
        }
        if (adapterTempType == null) {
            adapterTempType = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                    arraySupplyReturnTemp);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentsProgramCallback, otherwise the cast throws
        // ClassCastException during attach.
        callback = (FragmentsProgramCallback) context;
    }

    @Override
    protected void setupViews() {
        rl_layout3 = (RelativeLayout) findViewById(R.id.rl_layout3);
        rl_layout3.setFocusable(true);
        rl_layout3.setFocusableInTouchMode(true);
        sw_track_window = (MySwitchView) findViewById(R.id.sw_track_window);
        ed_max_sound_speed = (MyEditView) findViewById(R.id.ed_max_sound_speed);
        ed_min_sound_speed = (MyEditView) findViewById(R.id.ed_min_sound_speed);
        sp_fluid = (MySpinnerView) findViewById(R.id.sp_fluid);
        // Spinners get the adapters from initData; if initData has not run yet, they receive null.
        sp_fluid.setAdapter(adapterFluid);
        sp_temperature = (MySpinnerView) findViewById(R.id.sp_temperature);
        sp_temperature.setAdapter(adapterTempType);
        ed_sound_speed = (MyEditView) findViewById(R.id.ed_sound_speed);
        ed_glycol = (MyEditView) findViewById(R.id.ed_glycol);
        ed_kinematic = (MyEditView) findViewById(R.id.ed_kinematic);
        ed_temperature = (MyEditView) findViewById(R.id.ed_temperature);
        tv_unit_max_sound_speed = (TextView) findViewById(R.id.tv_unit_max_sound_speed);
        tv_unit_min_sound_speed = (TextView) findViewById(R.id.tv_unit_min_sound_speed);
        tv_unit_temperature = (TextView) findViewById(R.id.tv_unit_temperature);
        tv_unit_sound_speed = (TextView) findViewById(R.id.tv_unit_sound_speed);
        tv_unit_glycol = (TextView) findViewById(R.id.tv_unit_glycol);
        tv_unit_kinematic = (TextView) findViewById(R.id.tv_unit_kinematic);
        sp_density = (MySpinnerView) findViewById(R.id.sp_density);
        sp_density.setAdapter(adapterDensity);
        ed_fixed_density = (MyEditView) findViewById(R.id.ed_fixed_density);
        ed_ref_density_ch1 = (MyEditView) findViewById(R.id.ed_ref_density_ch1);
        tv_unit_ref_density_ch1 = (TextView) findViewById(R.id.tv_unit_ref_density_ch1);
        tv_unit_fixed_density = (TextView) findViewById(R.id.tv_unit_fixed_density);
        btn_view_edit_table_density = (Button) findViewById(R.id.btn_view_edit_table_density);

        setSpinnerDropDownStyle(adapterFluid);
        setSpinnerDropDownStyle(adapterDensity);
        setSpinnerDropDownStyle(adapterTempType);

        dialogEditTableDensity = new DialogEditTableDensity(getContext());
        dialogEditTableDensity.setTitle(R.string.Density);

        // Fills the freshly bound views from the fields loaded by getChannelData in initData.
        setUIContent();
    }

    @Override
    protected void setFontType() {
        FontUtil
                fontUtil =
                FontUtil.getInstance(getContext());
        fontUtil.changeFontsInspiraBold(tv_unit_max_sound_speed);
        fontUtil
                .changeFontsInspiraBold(tv_unit_min_sound_speed);
        fontUtil.changeFontsInspiraBold(tv_unit_temperature);
        fontUtil.changeFontsInspiraBold(tv_unit_sound_speed);
        fontUtil.changeFontsInspiraBold(tv_unit_glycol);
        fontUtil.changeFontsInspiraBold(tv_unit_kinematic);
        fontUtil.changeFontsInspiraBold(tv_unit_fixed_density);
        fontUtil.changeFontsInspiraBold(tv_unit_ref_density_ch1);
        fontUtil.changeFontsInspiraBold(btn_view_edit_table_density);
    }

    @Override
    protected void setupViewsClick() {
        // Moving the switch to the left (off) or the right (on) sets track_window, shows or hides
        // the limit fields and stores the state in the model. It then rebuilds the fluid list from
        // the matching sparse array. setSp_fluid re-selects the current fluid key in the new list;
        // if that key is not in the new array, the first entry is chosen and fluid becomes that
        // entry's key.
        sw_track_window.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean left, boolean right) {
                //左 OFF
                if (left) {
                    track_window = 0;
                    //隐藏最大声速 最小声速
                    hideMaxMinSoundSpeed();
                }
                //右 On
                else if (right) {
                    track_window = 1;
                    //显示最大声速 最小声速
                    showMaxMinSoundSpeed();
                }
                //设置当前跟踪窗口的值
                PtApplication.Pt_Current_Channel.getFluid().setTracking_window(track_window);
                //液体下拉框内容随跟踪窗口变化
                setArrayFluidContent();
                //设置液体下拉按钮的内容
                setSp_fluid();
                LogUtils.e(TAG, "fluid = " + fluid, true);
            }
        });

        sp_fluid.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Maps the spinner position to the fluid key through the sparse array that matches
                // the current track_window.
                fluid = getFluidTypeBySparseArray(position);
                PtApplication.Pt_Current_Channel.getFluid()
                        .setFluid(fluid);
                // These three calls refresh editability, density state and glycol visibility, all
                // of which depend on the new fluid key.
                enable_unableSoundSpeedEdit();
                enableDensityContent();
                showHiddenGlycolInWater();

                // After the first callback, a fluid change with a numeric temperature recomputes
                // the sound speed and resets min/max to the fluid's stored limits. A non-numeric
                // temperature leaves both untouched.
                if (!isSpFluidFirstInit) {
                    //当液体改变时 若当前温度不为空 则将当前温度值替换到声速 并给出最大最小规定值
                    if (UIUtils.isNumberValue(ed_temperature.getEditContent())) {
                        setSoundSpeed(fluid, ed_temperature.getEditContent());
                        setMaxMinSoundSpeed(fluid);
                    }
                } else {
                    isSpFluidFirstInit = false;
                }
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_temperature.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The position is stored as the type value, then temperature editability is
                // refreshed and the host is told which temperature source was chosen.
                fluidTempType = position;
                PtApplication.Pt_Current_Channel.getFluid()
                        .setFluidTempType(fluidTempType);
                enableTemperature();
                readyToReadTempValue();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_density.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The position is stored directly; enableDensityContent then switches between the
                // fixed-density field and the table button.
                density = position;
                PtApplication.Pt_Current_Channel.getFluid()
                        .setDensity(density);
                enableDensityContent();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        ed_glycol.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                // Text that is partial or not a number fails to parse and is ignored, so the model
                // keeps its previous value. The listeners below follow the same pattern.
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setGlycol_in_water(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_kinematic.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setKinematic_viscosity(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setFluid_soundSpeed(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_temperature.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                // Only a numeric temperature triggers recalculation; setSoundSpeed also stores the
                // temperature in the model.
                if (UIUtils.isNumberValue(text_final)) {
                    setSoundSpeed(fluid, text_final);
                }

            }
        });

        /**
         * 保存最大声速和最小声速
         */
        ed_max_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setFluid_max_soundSpeed(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_min_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setFluid_min_soundSpeed(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_fixed_density.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setDensityFixed(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }
            }
        });

        ed_ref_density_ch1.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String text_final) {
                try {
                    PtApplication.Pt_Current_Channel.getFluid()
                            .setDensityRef(Float.parseFloat(text_final));
                } catch (Exception ignored) {
                }

            }
        });

        btn_view_edit_table_density.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the density table dialog for the channel index held in
                // PtApplication.currentChannel.
                showDlgEditTableDensity(PtApplication.currentChannel);
            }
        });

        dialogEditTableDensity.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMyProgressDialogUI();
                // setEditDensityTableData returning false keeps the dialog open and lets the host
                // report the input error; the progress UI is dismissed either way.
                if (dialogEditTableDensity.setEditDensityTableData()) {
                    dialogEditTableDensity.dismiss();
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });

        dialogEditTableDensity.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditTableDensity.dismiss();
                dismissMyProgressDialogUI();
            }
        });

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {
        // Each view's tag is the value found in Map_Address under a fixed short key. Write-object
        // building later casts these tags back to short, so this binding must happen before any
        // write list is built.
        sw_track_window.setTag(PtApplication.Map_Address.get((short) 46));
        ed_max_sound_speed.setTag(PtApplication.Map_Address.get((short) 50));
        ed_min_sound_speed.setTag(PtApplication.Map_Address.get((short) 49));
        sp_fluid.setTag(PtApplication.Map_Address.get((short) 47));
        ed_sound_speed.setTag(PtApplication.Map_Address.get((short) 48));
        ed_glycol.setTag(PtApplication.Map_Address.get((short) 52));
        ed_kinematic.setTag(PtApplication.Map_Address.get((short) 53));
        ed_temperature.setTag(PtApplication.Map_Address.get((short) 51));
        sp_temperature.setTag(PtApplication.Map_Address.get((short) 189));
        sp_density.setTag(PtApplication.Map_Address.get((short) 190));
        ed_fixed_density.setTag(PtApplication.Map_Address.get((short) 191));
        ed_ref_density_ch1.setTag(PtApplication.Map_Address.get((short) 192));

        // The unit tag is a string resource id that setUIUnitContent uses as the key into
        // MapVnameUname to get the displayed unit.
        ed_temperature.setTagUnit(R.string.Temperature);
        ed_sound_speed.setTagUnit(R.string.NM_Velocity);
        ed_max_sound_speed.setTagUnit(R.string.NM_Velocity);
        ed_min_sound_speed.setTagUnit(R.string.NM_Velocity);
        ed_fixed_density.setTagUnit(R.string.Density);
        ed_ref_density_ch1.setTagUnit(R.string.Density);
    }

    //设置液体下拉按钮的内容
    private void setSp_fluid() {
        // The guard skips the work before setupViews has bound the spinner. A fluid key missing
        // from the active array maps to position 0, and fluid is re-read from the chosen position.
        // As a result, the field always matches a listed entry.
        if (sp_fluid != null) {
            int position;
            if (track_window == 0) {
                position = getArrayPosition(
                        IConstant.SPARSE_ARRAY_FLUID_WINDOW_OFF, fluid);
            } else {
                position = getArrayPosition(
                        IConstant.SPARSE_ARRAY_FLUID_WINDOW_ON, fluid);
            }
            sp_fluid.setItemContent(position);
            fluid = getFluidTypeBySparseArray(position);
        }
    }

    private void setSp_temperature() {
        if (sp_temperature != null) {
            // The temperature type is used directly as the spinner position.
            sp_temperature.setItemContent(fluidTempType);
        }
    }

    private void setSp_density() {
        if (sp_density != null) {
            sp_density.setItemContent(density);
        }
    }

    /**
     * 设置温度显示
     */
    public void setEd_temperature() {
        if (ed_temperature != null) {
            // Shows the temperature formatted to one decimal place.
            ed_temperature.setEditContent(
                    UIUtils.getFloatRemainNum(temperature, (byte) 1));
        }
    }

    private void showDlgEditTableDensity(byte channel) {
        // Loads the chosen channel's table into the dialog and refreshes its views before showing
        // it.
        dialogEditTableDensity.setEditDensityTable(channel);
        dialogEditTableDensity.setUIContent();
        dialogEditTableDensity.show();
    }

    /*
     * Setting Content of Spinner
     */
    private void setArrayFluidContent() {

        // The list is created lazily, then cleared and refilled in place so the adapter built on
        // it in initData stays attached.
        if (arrayFluidContent == null) {
            arrayFluidContent = new ArrayList<>();
        }
        arrayFluidContent.clear();
        if (track_window == 0) {
            setArrayString(context,
                    IConstant.SPARSE_ARRAY_FLUID_WINDOW_OFF);
        } else {
            setArrayString(context,
                    IConstant.SPARSE_ARRAY_FLUID_WINDOW_ON);
        }
        if (adapterFluid != null) {
            adapterFluid.notifyDataSetChanged();
        }
    }

    private void setArrayString(Context context,
                                SparseArray<Integer> sparseArray) {
        // SparseArray iterates in ascending key order, so list position i lines up with keyAt(i),
        // which getFluidTypeBySparseArray relies on.
        for (int i = 0; i < sparseArray.size(); i++) {
            int resId = sparseArray.valueAt(i);
            arrayFluidContent.add(context.getResources().getString(resId));
        }
    }

    private int getArrayKey(SparseArray<Integer> sparseArray, int index) {
        return sparseArray.keyAt(index);
    }

    /**
     * indexOfKey returns a negative value for a missing key, so any unknown key falls back to
     * position 0.
     */
    private int getArrayPosition(SparseArray<Integer> sparseArray, int key) {
        int position = 0;
        if (sparseArray.indexOfKey(key) >= 0) {
            position = sparseArray.indexOfKey(key);
        }

        return position;
    }

    /*
     * 根据位置获取一个SparseArray中的键
     */
    private int getFluidTypeBySparseArray(int position) {
        // This is the reverse of getArrayPosition; position must be a valid index of whichever
        // array matches track_window.
        int fluidType;
        if (track_window == 0) {
            fluidType = getArrayKey(
                    IConstant.SPARSE_ARRAY_FLUID_WINDOW_OFF, position);
        } else {
            fluidType = getArrayKey(
                    IConstant.SPARSE_ARRAY_FLUID_WINDOW_ON, position);
        }
        return fluidType;
    }

    /**
     * 显示最大声速和最小声速
     */
    private void showMaxMinSoundSpeed() {
        // The edit fields and their unit labels are shown together so the layout keeps each value
        // next to its unit.
        ed_max_sound_speed.setVisibility(View.VISIBLE);
        ed_min_sound_speed.setVisibility(View.VISIBLE);
        tv_unit_max_sound_speed.setVisibility(View.VISIBLE);
        tv_unit_min_sound_speed.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏最大声速和最小声速
     */
    private void hideMaxMinSoundSpeed() {
        // GONE rather than INVISIBLE, so the hidden rows take no space.
        ed_max_sound_speed.setVisibility(View.GONE);
        ed_min_sound_speed.setVisibility(View.GONE);
        tv_unit_max_sound_speed.setVisibility(View.GONE);
        tv_unit_min_sound_speed.setVisibility(View.GONE);
    }

    /**
     * 根据液体类型和温度计算并设置声速
     */
    public void setSoundSpeed(int fluid, String temp) {
        //液体类型为0时只保存温度
        if (fluid == 0) {
            //将获取到的温度保存到类中
            PtApplication.Pt_Current_Channel.getFluid()
                    .setTemperature(Float.parseFloat(temp));
        } else {
            // Fluid key 0 stores the temperature and keeps the typed sound speed. Key 1 reads
            // sound speed from a temperature table. Other keys use the "A,B" pair in
            // SPARSE_ARRAY_FLUID_SS_RATE. A key with no pair returns early and stores nothing, not
            // even the temperature. The temperature stored in the model is the text as entered, in
            // the display unit, not the converted value.
            float ss;
            //液体类型为1时按温度表查询声速
            if (fluid == 1) {
                // The table lookup works in Celsius, so a Fahrenheit display unit is converted
                // first.
                float data_temp = Float.parseFloat(temp);
                //自动将单位转换为摄氏度
                if (PtApplication.MapVnameUname
                        .get(R.string.Temperature).equals("°F")) {
                    data_temp = FormulaUtils.transferTempToC(data_temp);
                }
                //确保0<=data_temp<=260
                if (data_temp < 0) {
                    // Clamps to the table range before the lookup, for example 300 becomes 260 and
                    // -5 becomes 0.
                    data_temp = 0;
                } else if (data_temp > 260) {
                    data_temp = 260;
                }
                // Reads the sound speed from the fluid's temperature table at the clamped Celsius
                // value.
                ss = UIUtils
                        .getSSByTemperature(IConstant.SPARSE_ARRAY_FLUID_SS_TEMP,
                                data_temp);
            } else {
                // The entry is a comma-separated string; a null means this fluid has no linear
                // coefficients.
                String ss_content = IConstant.SPARSE_ARRAY_FLUID_SS_RATE.get(fluid);
                //判断获取的字符串
                if (ss_content == null) {
                    return;
                }
                //当获取到的字符串不为null时
                String[] ss_array = ss_content.split(",");
                // Index 0 is the base speed and index 1 the rate per degree.
                String ss_value = ss_array[0];  //A值
                String ss_rate = ss_array[1];   //B值
                //将当前温度值转换为速度数值
                float data_temp = Float.parseFloat(temp);
                //自动将单位转换为摄氏度
                if (PtApplication.MapVnameUname
                        .get(R.string.Temperature).equals("°F")) {
                    data_temp = FormulaUtils.transferTempToC(data_temp);
                }
                // Linear model around 25 °C; for example, an entry "1500,-2" at 30 °C gives 1500 +
                // (-2)(30 - 25) = 1490.
                ss = Float.parseFloat(ss_value) + //当中的A值 常数
                        Float.parseFloat(ss_rate) * //B值 当前速度温率
                                (data_temp - 25);   //增量 当前获取温度-参考温度25
            }
            //当前单位为ft/s时 转换为ft/s
            if (PtApplication.MapVnameUname
                    .get(R.string.NM_Velocity).equals("ft/s")) {
                // The result is converted only when the velocity unit is exactly "ft/s", and it is
                // rounded to two decimals by formatting and parsing back.
                float ss_ft = FormulaUtils.transferVelocityValue(ss, "ft/s");
                //保留两位小数
                ss = Float.parseFloat(UIUtils.getFloatRemainNum(ss_ft, (byte) 2));
            }
            //将当前温度保存到类中
            PtApplication.Pt_Current_Channel.getFluid()
                    .setTemperature(Float.parseFloat(temp));
            //将当前声速保存到类中
            PtApplication.Pt_Current_Channel.getFluid()
                    .setFluid_soundSpeed(ss);

            //将得到的声速值设置到声速UI中
            ed_sound_speed.setEditContent((float) ss);
        }
    }

    /**
     * 设置最大声速和最小声速
     */
    private void setMaxMinSoundSpeed(int fluid) {
        // Fluid key 0 and keys with no limit entry leave the stored limits unchanged.
        if (fluid == 0) {
            return;
        }
        String ss = IConstant.SPARSE_FLUID_MAX_MIN_SS.get(fluid);
        //判断获取的字符串是否为null
        if (ss == null) {
            return;
        }
        String[] array = ss.split(",");
        // The entry is "min,max", index 0 then index 1.
        String minSS = array[0];   //获取最小声速
        String maxSS = array[1];   //获取最大声速
        float fmin = Float.parseFloat(minSS);
        float fmax = Float.parseFloat(maxSS);
        float fminSS;
        float fmaxSS;
        //若当前单位不为m/s时，转换为ft/s
        if (!PtApplication.MapVnameUname
                .get(R.string.NM_Velocity).equals("m/s")) {
            // Any velocity unit other than "m/s" gets ft/s values rounded to two decimals; the
            // model and the fields receive the same numbers.
            float minForFt = FormulaUtils.transferVelocityValue(fmin, "ft/s");
            fminSS = Float.parseFloat(UIUtils.getFloatRemainNum(minForFt, (byte) 2));
            float maxForFt = FormulaUtils.transferVelocityValue(fmax, "ft/s");
            fmaxSS = Float.parseFloat(UIUtils.getFloatRemainNum(maxForFt, (byte) 2));
        } else {
            fminSS = Float.parseFloat(minSS);
            fmaxSS = Float.parseFloat(maxSS);
        }
        PtApplication.Pt_Current_Channel.getFluid()
                .setFluid_min_soundSpeed(fminSS);
        PtApplication.Pt_Current_Channel.getFluid()
                .setFluid_max_soundSpeed(fmaxSS);
        //将最小声速设置到界面上
        ed_min_sound_speed.setEditContent(fminSS);
        //将最大声速设置到界面上
        ed_max_sound_speed.setEditContent(fmaxSS);
    }

    /**
     * 当液体为Glycol in water时 显示Glycol和单位
     * 当为其他时 隐藏控件
     */
    private void showHiddenGlycolInWater() {
        // Only fluid key 2 shows the glycol field. Because the write list includes glycol only
        // when it is visible, this also decides whether glycol is sent.
        if (fluid == 2) {
            ed_glycol.setVisibility(View.VISIBLE);
            tv_unit_glycol.setVisibility(View.VISIBLE);
        } else {
            ed_glycol.setVisibility(View.GONE);
            tv_unit_glycol.setVisibility(View.GONE);
        }

    }

    /*
     * 液体选择为0时 声速才可以编辑，其他情况为不可编辑
     */
    private void enable_unableSoundSpeedEdit() {
        // The guard checks only these two views, so the limit fields are assumed to be bound
        // whenever they are.
        if (ed_sound_speed == null || ed_kinematic == null) {
            return;
        }
        // Sound speed and its limits are editable only for fluid key 0 on an enabled channel;
        // every other case disables all three.
        if (fluid == 0) {
            if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                ed_sound_speed.setEnable(true);
                ed_max_sound_speed.setEnable(true);
                ed_min_sound_speed.setEnable(true);
            } else {
                ed_sound_speed.setEnable(false);
                ed_max_sound_speed.setEnable(false);
                ed_min_sound_speed.setEnable(false);
            }
        } else {
            ed_sound_speed.setEnable(false);
            ed_max_sound_speed.setEnable(false);
            ed_min_sound_speed.setEnable(false);
        }
    }

    /**
     * 设置跟踪窗口
     */
    private void setSw_track_window() {
        if (sw_track_window != null) {
            // Puts the switch and the limit field visibility in line with the loaded track_window.
            if (track_window == 0) {
                sw_track_window.setLeftOn();
                //隐藏最大声速 最小声速
                hideMaxMinSoundSpeed();
            } else {
                sw_track_window.setRightOn();
                //显示最大声速 最小声速
                showMaxMinSoundSpeed();
            }
        }
    }

    @Override
    public void refreshFragment() {
        // Reloads model data, repaints every view and then reports the refresh as finished to the
        // base class.
        rl_layout3.setFocusable(true);
        rl_layout3.setFocusableInTouchMode(true);
        getChannelData();
        setUIContent();
        setRefreshFinish(true);
    }

    /*
     * 数据模型中获取液体模块中的数据
     */
    private void getChannelData() {
        // Takes a snapshot of the shared model; later edits go straight to the model, so the
        // fields stay stale until the next getChannelData.
        track_window = PtApplication.Pt_Current_Channel
                .getFluid().getTracking_window();
        fluid = PtApplication.Pt_Current_Channel
                .getFluid().getFluid();
        soundSpeed = PtApplication.Pt_Current_Channel
                .getFluid().getFluid_soundSpeed();
        soundMinSpeed = PtApplication.Pt_Current_Channel
                .getFluid().getFluid_min_soundSpeed();
        soundMaxSpeed = PtApplication.Pt_Current_Channel
                .getFluid().getFluid_max_soundSpeed();
        temperature = PtApplication.Pt_Current_Channel
                .getFluid().getTemperature();
        glycol = PtApplication.Pt_Current_Channel
                .getFluid().getGlycol_in_water();
        kinematic_viscosity = PtApplication.Pt_Current_Channel
                .getFluid().getKinematic_viscosity();
        energyStatus = PtApplication.Pt_Pro_Opt
                .getEnergy().getProgramOptEnergyStatus();
        fluidTempType = PtApplication.Pt_Current_Channel
                .getFluid().getFluidTempType();
        density = PtApplication.Pt_Current_Channel
                .getFluid().getDensity();
        densityFixed = PtApplication.Pt_Current_Channel
                .getFluid().getDensityFixed();
        densityRef = PtApplication.Pt_Current_Channel.getFluid().getDensityRef();

    }

    @Override
    protected void setUIContent() {
        //跟踪窗口
        setSw_track_window();
        //液体
        setSp_fluid();
        //温度类型
        setSp_temperature();

        setSp_density();

        setEd_temperature();

        if (ed_sound_speed != null) {   //设置声速
            // Sound speed, glycol and both densities are shown as raw float text, kinematic
            // viscosity with three decimals and temperature with one.
            ed_sound_speed.setEditContent(String.valueOf(soundSpeed));
        }

        if (ed_max_sound_speed != null) {   //设置最大声速
            ed_max_sound_speed.setEditContent(soundMaxSpeed);
        }

        if (ed_min_sound_speed != null) {   //设置最小声速
            ed_min_sound_speed.setEditContent(soundMinSpeed);
        }

        if (ed_glycol != null) {
            ed_glycol.setEditContent(String.valueOf(glycol));
        }

        if (ed_kinematic != null) {
            ed_kinematic.setEditContent(
                    UIUtils.getFloatRemainNum(kinematic_viscosity, (byte) 3));
        }

        if (ed_fixed_density != null) {
            ed_fixed_density.setEditContent(String.valueOf(densityFixed));
        }

        if (ed_ref_density_ch1 != null) {
            ed_ref_density_ch1.setEditContent(String.valueOf(densityRef));
        }
        //设置单位
        setUIUnitContent();
        //设置所有的UI的使能状态
        setAllUIEnable_Disable();
        //当液体为Glycol in water时显示Glycol和单位
        showHiddenGlycolInWater();
    }

    private void enableTemperature() {

        // Only acts on an enabled channel; otherwise the state left by the blanket disable stands.
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            if (fluidTempType == 0) {
                ed_temperature.setEnable(true);
            } else {
                ed_temperature.setEnable(false);
            }
        }
    }

    private void enableDensityContent() {
        //显示固定密度
        if (density == 0) {
            // Visibility switches whatever the enable state, but editability of fixed density is
            // adjusted only on an enabled channel. In that case it is disabled for fluid keys 1
            // and 2.
            btn_view_edit_table_density.setVisibility(View.GONE);
            ed_fixed_density.setVisibility(View.VISIBLE);
            tv_unit_fixed_density.setVisibility(View.VISIBLE);
            if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                if (fluid == 1 || fluid == 2) {
                    ed_fixed_density.setEnable(false);
                } else {
                    ed_fixed_density.setEnable(true);
                }
            }
        }
        //显示密度表按钮
        else {
            btn_view_edit_table_density.setVisibility(View.VISIBLE);
            ed_fixed_density.setVisibility(View.GONE);
            tv_unit_fixed_density.setVisibility(View.GONE);
        }
    }

    /*
     * 设置单位控件中的内容
     */
    private void setUIUnitContent() {
        // Each unit label shows MapVnameUname's entry for its edit view's unit tag, so bindAddress
        // must have set those tags.
        tv_unit_sound_speed.setText(
                PtApplication.MapVnameUname.get(ed_sound_speed.getTagUnit()));
        tv_unit_temperature.setText(
                PtApplication.MapVnameUname.get(ed_temperature.getTagUnit()));
        tv_unit_max_sound_speed.setText(
                PtApplication.MapVnameUname.get(ed_max_sound_speed.getTagUnit()));
        tv_unit_min_sound_speed.setText(
                PtApplication.MapVnameUname.get(ed_min_sound_speed.getTagUnit()));
        tv_unit_fixed_density.setText(
                PtApplication.MapVnameUname.get(ed_fixed_density.getTagUnit()));
        tv_unit_ref_density_ch1.setText(
                PtApplication.MapVnameUname.get(ed_ref_density_ch1.getTagUnit()));
    }

    /*
     * 最大声速和最小声速的防呆
     */
    public boolean isMinSoundSpeedOverMaxSoundSpeed() {
        float minSpeed = PtApplication.Pt_Current_Channel
                .getFluid().getFluid_min_soundSpeed();
        float maxSpeed = PtApplication.Pt_Current_Channel
                .getFluid().getFluid_max_soundSpeed();
        // An equal pair also counts as invalid, for example min 1500 and max 1500 returns true.
        return minSpeed >= maxSpeed;
    }

    //此处设置地址和值的集合
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(
            HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
        //获取当前应用程序的fluid类
        Fluid fluid = PtApplication.Pt_Current_Channel.getFluid();
        //添加跟踪窗口值
        fluid.setTracking_window(track_window);
        //添加当前液体值
        fluid.setFluid(this.fluid);
        //新建一个列表 写完后存入mapFragmentObjectArray
        ArrayList<WriteChannelObject> array_address_and_value = new ArrayList<>();
        //新建一个错误检查列表
        ArrayList<WriteChannelObject> mError_ArrayObject = new ArrayList<>();

        //设置跟踪窗口
        UIUtils.addOneWriteObject((short) sw_track_window.getTag(),
                fluid.getTracking_window(), sw_track_window.getTitle(),
                array_address_and_value);
        //设置液体
        UIUtils.addOneWriteObject((short) sp_fluid.getTag(),
                fluid.getFluid(), sp_fluid.getTitle(),
                array_address_and_value);
        //添加最大声速和最小声速
        if (track_window == 1) { //只有在Window On状态时，才进行最大/最小声速值的设置和传递
            // Before this, the model's tracking window and fluid are overwritten from the fields,
            // and the first two write objects come from the model. Limits are written only with
            // the window on. Edit values go in as text with their unit resource, and problems are
            // collected in mError_ArrayObject.
            UIUtils.addOneWriteObject((short) ed_max_sound_speed.getTag(),
                    ed_max_sound_speed.getEditContent(), (byte) 1,
                    ed_max_sound_speed.getTitle(),
                    array_address_and_value,
                    mError_ArrayObject, R.string.NM_Velocity);

            UIUtils.addOneWriteObject((short) ed_min_sound_speed.getTag(),
                    ed_min_sound_speed.getEditContent(), (byte) 1,
                    ed_min_sound_speed.getTitle(),
                    array_address_and_value,
                    mError_ArrayObject, R.string.NM_Velocity);
        }
        //设置声速
        UIUtils.addOneWriteObject((short) ed_sound_speed.getTag(),
                ed_sound_speed.getEditContent(), (byte) 1,
                ed_sound_speed.getTitle(),
                array_address_and_value,
                mError_ArrayObject, R.string.NM_Velocity);
        //设置Glycol，若当前不隐藏则存
        if (ed_glycol.getVisibility() == View.VISIBLE) {
            // Glycol is written only while its field is visible, which showHiddenGlycolInWater
            // allows for fluid key 2 alone.
            UIUtils.addOneWriteObject((short) ed_glycol.getTag(),
                    ed_glycol.getEditContent(), (byte) 1,
                    ed_glycol.getTitle(),
                    array_address_and_value,
                    mError_ArrayObject, null);
        }

        //设置Kinematic Viscosity
        UIUtils.addOneWriteObject((short) ed_kinematic.getTag(),
                ed_kinematic.getEditContent(), (byte) 1,
                ed_kinematic.getTitle(),
                array_address_and_value,
                mError_ArrayObject, null);

        // The temperature type is written as its integer spinner position, then the temperature
        // text follows with its temperature unit.
        UIUtils.addOneWriteObject((short) sp_temperature.getTag(),
                fluidTempType,
                sp_temperature.getTitle(), array_address_and_value);

        UIUtils.addOneWriteObject(((short) ed_temperature.getTag()),
                ed_temperature.getEditContent(), (byte) 1,
                ed_temperature.getTitle(), array_address_and_value,
                mError_ArrayObject, R.string.Temperature);

        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
            // Density mode is written only for an enabled channel, and the fixed density only when
            // mode 0 is selected; the reference density follows in every case.
            UIUtils.addOneWriteObject((short) sp_density.getTag(), density,
                    sp_density.getTitle(), array_address_and_value);
            if (density == 0) {
                UIUtils.addOneWriteObject((short) ed_fixed_density.getTag(),
                        ed_fixed_density.getEditContent(), (byte) 1,
                        ed_fixed_density.getTitle(), array_address_and_value, mError_ArrayObject);
            }
        }
        UIUtils.addOneWriteObject((short) ed_ref_density_ch1.getTag(),
                ed_ref_density_ch1.getEditContent(), (byte) 1,
                ed_ref_density_ch1.getTitle(), array_address_and_value, mError_ArrayObject);

        //设置密度表参数
        if (btn_view_edit_table_density.getVisibility() == View.VISIBLE
                && btn_view_edit_table_density.isEnabled()) {
            short DensityActivePointsAddress;
            int DensityActivePoints;
            ArrayList<Temperature> arrayDensityActiveTemp;
            ArrayList<DensityActive> arrayDensityActive;

            // Channel 0 uses the primary energy table data; any other channel index uses the ChB
            // variants and their own count address.
            if (PtApplication.currentChannel == 0) {
                DensityActivePointsAddress = 9546;
                DensityActivePoints
                        = PtApplication.Pt_Pro_Opt.getEnergy().getDensityPoints();
                arrayDensityActiveTemp
                        = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActive();
                arrayDensityActive
                        = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActive();
            } else {
                DensityActivePointsAddress = 10570;
                DensityActivePoints
                        = PtApplication.Pt_Pro_Opt.getEnergy().getDensityPointsChB();
                arrayDensityActiveTemp
                        = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActiveChB();
                arrayDensityActive
                        = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActiveChB();
            }

            //设置激活点数
            UIUtils.addOneWriteObject(DensityActivePointsAddress, DensityActivePoints,
                    getResources().getString(R.string.density_table_enable_count), array_address_and_value);

            // Temperatures and densities are paired by index, so arrayDensityActive must be at
            // least as long as arrayDensityActiveTemp. Each pair gets 1-based labels.
            for (int i = 0; i < arrayDensityActiveTemp.size(); i++) {
                Temperature temperature = arrayDensityActiveTemp.get(i);
                DensityActive density = arrayDensityActive.get(i);
                //添加当前密度表中要设置的 温度和值
                UIUtils.addOneWriteObject(temperature.getTemperature_address(),
                        String.valueOf(temperature.getTemperature_value()), (byte) 1,
                        getResources().getString(R.string.density_temperature) + (i + 1),
                        array_address_and_value, mError_ArrayObject);

                UIUtils.addOneWriteObject(density.getDensity_address(),
                        String.valueOf(density.getDensity_value()), (byte) 1,
                        getResources().getString(R.string.density_value) + (i + 1),
                        array_address_and_value, mError_ArrayObject);
            }

        }

        // The host receives the write list under key 1 in its map, while the returned list carries
        // the validation errors.
        mapFragmentObjectArray.put((byte) 1, array_address_and_value);
        return mError_ArrayObject;
    }

    //设置arrayList 地址和值
    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> map_FragmentArray) {
        // Builds "tag:type:value" strings, with 0 for switch and spinner values and 1 for edit
        // values, and writes the parsed values into the model. Every edit field must hold a
        // number, or parseFloat throws before the map is updated.
        ArrayList<String> array_address_and_value = new ArrayList<>();

        //去除最大声速和最小声速中单位
        String MaxSS = ed_max_sound_speed.getEditContent();
        //去除单位符号
        String MaxSSValue = MaxSS.substring(MaxSS.indexOf(":") + 1);

        String MinSS = ed_min_sound_speed.getEditContent();
        //去除单位符号
        String MinSSValue = MinSS.substring(MinSS.indexOf(":") + 1);

        //获取当前应用程序的fluid类
        Fluid fluid = PtApplication.Pt_Current_Channel.getFluid();
        //添加跟踪窗口
        fluid.setTracking_window(track_window);
        //添加最大声速
        fluid.setFluid_max_soundSpeed(Float.parseFloat(MaxSSValue));
        //添加最小声速
        fluid.setFluid_min_soundSpeed(Float.parseFloat(MinSSValue));
        //添加当前液体
        fluid.setFluid(this.fluid);
        //添加声速
        fluid.setFluid_soundSpeed(Float.parseFloat(ed_sound_speed.getEditContent()));

        //添加Glycol
        fluid.setGlycol_in_water(Float.parseFloat(ed_glycol.getEditContent()));
        //添加Kinematic Viscosity
        fluid.setKinematic_viscosity(
                Float.parseFloat(ed_kinematic.getEditContent()));
        //添加温度
        fluid.setTemperature(Float.parseFloat(ed_temperature.getEditContent()));

        // The tag is the address object from bindAddress, turned into text by string
        // concatenation.
        String av1 =
                sw_track_window.getTag() + ":"
                        + 0 + ":" +
                        fluid.getTracking_window();
        String av2 =
                ed_max_sound_speed.getTag() + ":"
                        + 1 + ":" + MaxSSValue;
        String av3 =
                ed_min_sound_speed.getTag() + ":"
                        + 1 + ":" + MinSSValue;
        String av4 =
                sp_fluid.getTag() + ":"
                        + 0 + ":" +
                        fluid.getFluid();
        String av5 =
                ed_sound_speed.getTag() + ":"
                        + 1 + ":" +
                        String.valueOf(fluid.getFluid_soundSpeed());
        String av6 =
                ed_glycol.getTag() + ":"
                        + 1 + ":" +
                        String.valueOf(fluid.getGlycol_in_water());
        String av7 =
                ed_kinematic.getTag() + ":"
                        + 1 + ":"
                        + String.valueOf(fluid.getKinematic_viscosity());
        String av8 =
                ed_temperature.getTag() + ":"
                        + 1 + ":" +
                        String.valueOf(fluid.getTemperature());

        array_address_and_value.add(av1);
        array_address_and_value.add(av2);
        array_address_and_value.add(av3);
        array_address_and_value.add(av4);
        array_address_and_value.add(av5);
        array_address_and_value.add(av6);
        array_address_and_value.add(av7);
        array_address_and_value.add(av8);

        // Stored under key 1 of the host's map.
        map_FragmentArray.put((byte) 1, array_address_and_value);
    }

    /**
     * 通过数据模型判断当前处于仪器测试或者更改状态
     */
    private void setAllUIEnable_Disable() {

        // An enable value of 1 makes every view editable, and any other value locks them all.
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {//仪器已处于更改状态
            setAllUIEnable_Disable(true);
        } else {//仪器处于测试状态
            setAllUIEnable_Disable(false);
        }
    }

    /**
     * 设置所有的UI处于ENABLE或者UNABLE
     */
    @Override
    public void setAllUIEnable_Disable(boolean enable) {
        // Sets every control to the same state first. The three helpers at the end then narrow it
        // by fluid, density mode and temperature type, so they must run after this blanket step.
        sw_track_window.setEnable(enable);
        sp_fluid.setEnable(enable);
        ed_sound_speed.setEnable(enable);
        ed_glycol.setEnable(enable);
        ed_kinematic.setEnable(enable);
        ed_temperature.setEnable(enable);
        ed_max_sound_speed.setEnable(enable);
        ed_min_sound_speed.setEnable(enable);
        sp_temperature.setEnable(enable);
        sp_density.setEnable(enable);
        ed_fixed_density.setEnable(enable);
        ed_ref_density_ch1.setEnable(enable);
        btn_view_edit_table_density.setEnabled(enable);

        enable_unableSoundSpeedEdit();  //更改声速编辑的状态
        enableDensityContent();
        enableTemperature();
    }

    public void readyToReadTempValue() {
        LogUtils.e(TAG, "readyToReadTempValue fluidTempType = " + fluidTempType, false);
        // Passes the chosen temperature type to the host through the callback set in onAttach.
        callback.onFluidTempTypeSelect(fluidTempType);
    }

    public void setReadTempType(boolean readTempType) {
        // Only stored here; no method in this class reads it except getReadTempType.
        isReadTempType = readTempType;
    }

    public boolean getReadTempType() {
        return isReadTempType;
    }

    public void setTemperature(float temp) {
        // Updates the field only; the view changes when setEd_temperature or setUIContent runs
        // afterwards.
        temperature = temp;
    }

    public float getTemperature() {
        return temperature;
    }
}
