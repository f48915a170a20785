/*
 * Shows and edits the pipe settings of the channel held in PtApplication.Pt_Current_Channel: pipe
 * material, pipe standard, nominal size and schedule, outer diameter, circumference, wall
 * thickness, sound speeds and lining. initData copies the channel's Pipe into fields and builds
 * the spinner lists, setupViews binds them to the views, and the listeners from setupViewsClick
 * write every change back into the same Pipe object. For pipe materials 10, 11, 21 and 83 under
 * the ANSI or DIN standard, the chosen nominal and schedule look up outer diameter and wall
 * thickness from tables, and those fields are locked. setupViews depends on the adapters and
 * fields that initData fills. The two export methods cast the view tags set by bindAddress, so
 * bindAddress must run before them.
 */
package com.ge.ptdevice.ptapp.fragments.program;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.event.event_logic.EventLogic;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.channel.GsonPipeMaterial;
import com.ge.ptdevice.ptapp.model.channel.Pipe;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps a working copy of the pipe settings in fields. Each listener updates the field and the
 * channel's Pipe together, so the two stay in step while the page is edited.
 */
public class PipeFragment extends BaseFragment {

  static final String TAG = "PipeFragment";

  // ET
  MyEditView ed_lining_thickness;// 衬里厚度
  MyEditView ed_wall_thickness;// 壁厚
  MyEditView ed_out_diameter;// 外直径
  MyEditView ed_pipe_c;// 周长
  MyEditView ed_pipe_sound_speed;// 管材料声速
  MyEditView ed_lining_sound_speed;// 衬里材料声速

  // sp
  MySpinnerView sp_pipe_material;// 管材料
  MySpinnerView sp_pipe_standard;// 管道标准
  MySpinnerView sp_pipe_nominal;// 管公称直径
  MySpinnerView sp_pipe_schedule;// 管的公称表
  MySpinnerView sp_lining;// 衬里
  MySpinnerView sp_lining_material;// 衬里材料

  // TV
  TextView tv_unit_wall_thickness;// 壁厚的单位
  TextView tv_unit_pipe_sound_speed;// 管材料声速的单位
  TextView tv_unit_lining_thickness;// 衬里厚度的单位
  TextView tv_unit_lining_sound_speed;// 衬里材料声速的单位
  TextView tv_unit_out_diameter;// 外直径的单位
  TextView tv_unit_pipe_c;// 周长

  // RL
  RelativeLayout rl_layout3;

  // String
  String strPipeMaterialKey;// 管材料名字
  String strLiningMaterialKey;// 衬里材料名
  String strLingKey;
  String strPipeStandard;// 管道标准字符串
  String strPipeNominal;// 管公称直径
  String strPipeSchedule;// 管的公称表

  // int
  int positionNominal;// 公称直径的位置
  /**
   * String resource id of the selected standard. It is compared with R.string.PS_ANSI, PS_DIN and
   * PS_OTHER to decide whether the nominal and schedule spinners are used and whether OD and WT
   * can be edited.
   */
  int resPipeStandard;// 管道标准服务器查询字符串ID
  /**
   * Standard code as stored in the Pipe and written out. IConstant.MAP_PS_VALUE maps a resource id
   * to this code. A value of 0 keeps OD and WT editable in judgeWTODEnable and skips the table
   * lookup in the material listener.
   */
  int dataPipeStandard;// 管道标准服务器查询字符串CODE
  /**
   * Resource ids of the standards for the current unit_type, taken from one row of
   * IConstant.ARRAY_PIPE_STANDARD. The list runs parallel to arrayPipeStandard, so one spinner
   * position gives both the id and the display name.
   */
  int[] pipeStandard;
  /**
   * Index into array_pipe_schedule. It is stored in the Pipe as the schedule, just as
   * positionNominal is stored as the nominal, and both are clamped to 0 whenever they fall outside
   * the current list.
   */
  int positionSchedule;// 公称直径表的位置
  int pipeMaterial;// 管道材料
  /**
   * Material that was selected before the last change. Comparing it with pipeMaterial separates a
   * real material change, which resets nominal and schedule to 0, from selecting the same material
   * again, which keeps them.
   */
  int pipeMaterialLast;// 管道材料上一个
  int lining;// 是否有衬
  int liningMaterial;// 衬材料

  // float
  float pipeSoundSpeed; // 管材料声速
  float outDiameter; // 外直径
  float wallThickness;// 壁厚
  float liningSoundSpeed; // 衬里声速
  float liningThickness; // 衬里厚度

  // ARRAY
  ArrayList<String> arrayPipeStandard;
  /**
   * Backing list of adapterPipeNominal. It is only cleared and refilled in place, followed by
   * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
   */
  ArrayList<String> array_pipe_nominal;
  /**
   * Backing list of adapterPipeSchedule, refilled in place by setSp_pipe_scheduleData. Spinner
   * positions index straight into it.
   */
  ArrayList<String> array_pipe_schedule;

  // Adapter
  ArrayAdapter<String> adapterPipeMaterial;
  ArrayAdapter<String> adapterPipeStandard;
  ArrayAdapter<String> adapterPipeNominal;
  ArrayAdapter<String> adapterPipeSchedule;
  ArrayAdapter<String> adapterLining;
  ArrayAdapter<String> adapterLiningMaterial;

  // Other
  GsonPipeMaterial gsonPipeMaterial;
  private boolean isSpNominalFirst;
  HashMap<Integer, GsonPipeMaterial> mapGsonPipeMaterial;
  /**
   * Becomes true at the end of setupViews. setUserVisibleHint can run before the views are found,
   * and show_hideLining would then touch unassigned views.
   */
  private boolean isSetupView = false;

  /**
   * The layout id passed to BaseFragment is the one that setupViews searches for its views.
   */
  public PipeFragment() {
    super(R.layout.fragment_program_channel_pipe);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    setVisible(isVisibleToUser);
    if (isVisibleToUser){
      isVisibleAndInit = true;
      if (isSetupView){
        show_hideLining();
      }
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
    isSpNominalFirst = true;
    // 直管标准规范 ANSI
    LogUtils.e(TAG, "context = " + context, false);
    mapGsonPipeMaterial = UIUtils.getMeterialANSIDataArray(context);
    arrayPipeStandard = new ArrayList<>();
    array_pipe_schedule = new ArrayList<>();
    array_pipe_nominal = new ArrayList<>();
    // Loads the channel's values into the fields. The adapters built below read arrayPipeStandard
    // as filled here.
    getChannelData();
    adapterPipeStandard = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, arrayPipeStandard);

    ArrayList<String> arrayPipeMaterial = new ArrayList<>();
    UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_PIPE_MATERIAL, arrayPipeMaterial);
    adapterPipeMaterial = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, arrayPipeMaterial);

    adapterPipeNominal = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, array_pipe_nominal);

    ArrayList<String> arrayLining = new ArrayList<>();
    UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_LINING, arrayLining);
    adapterLining = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, arrayLining);
    ArrayList<String> arrayLiningMaterial = new ArrayList<>();
    UIUtils.setArrayString(context, IConstant.SPARSE_ARRAY_LINING_MATERIAL, arrayLiningMaterial);
    adapterLiningMaterial = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, arrayLiningMaterial);
    LogUtils.e(TAG, "init data pipeMaterial = " + pipeMaterial, false);
    // The nominal list is rebuilt now that its adapter exists, so notifyDataSetChanged reaches the
    // spinner. The lookup uses the material and size table set by getChannelData.
    array_pipe_nominal.clear();
    array_pipe_nominal.addAll(EventLogic.get().eventGetPipeMaterialNominal(
        pipeMaterial, PtApplication.unit_type, gsonPipeMaterial));
    adapterPipeNominal.notifyDataSetChanged();
    setSpinnerDropDownStyle(adapterPipeMaterial);
    setSpinnerDropDownStyle(adapterPipeNominal);
    setSpinnerDropDownStyle(adapterPipeStandard);
    setSpinnerDropDownStyle(adapterLining);
    setSpinnerDropDownStyle(adapterLiningMaterial);
  }

  @Override
  protected void setupViews() {
    // RL
    rl_layout3 = (RelativeLayout) findViewById(R.id.rl_layout3);
    rl_layout3.setFocusable(true);
    rl_layout3.setFocusableInTouchMode(true);
    // Spinner
    sp_pipe_material = (MySpinnerView) findViewById(R.id.sp_pipe_material);
    sp_pipe_standard = (MySpinnerView) findViewById(R.id.sp_pipe_standard);
    sp_pipe_nominal = (MySpinnerView) findViewById(R.id.sp_pipe_nominal);
    sp_pipe_schedule = (MySpinnerView) findViewById(R.id.sp_pipe_schedule);
    sp_lining = (MySpinnerView) findViewById(R.id.sp_lining);
    sp_lining_material = (MySpinnerView) findViewById(R.id.sp_lining_material);

    // ED
    ed_pipe_sound_speed = (MyEditView) findViewById(R.id.ed_pipe_sound_speed);
    ed_out_diameter = (MyEditView) findViewById(R.id.ed_out_diameter);
    ed_wall_thickness = (MyEditView) findViewById(R.id.ed_wall_thickness);
    ed_lining_sound_speed = (MyEditView) findViewById(R.id.ed_lining_sound_speed);
    ed_lining_thickness = (MyEditView) findViewById(R.id.ed_lining_thickness);
    ed_pipe_c = (MyEditView) findViewById(R.id.ed_pipe_c);
    // TV
    tv_unit_pipe_sound_speed = (TextView) findViewById(R.id.tv_unit_pipe_sound_speed);
    tv_unit_out_diameter = (TextView) findViewById(R.id.tv_unit_out_diameter);
    tv_unit_wall_thickness = (TextView) findViewById(R.id.tv_unit_wall_thickness);
    tv_unit_lining_sound_speed = (TextView) findViewById(R.id.tv_unit_lining_sound_speed);
    tv_unit_lining_thickness = (TextView) findViewById(R.id.tv_unit_lining_thickness);
    tv_unit_pipe_c = (TextView) findViewById(R.id.tv_unit_pipe_c);
    // 管材料List
    sp_pipe_material.setAdapter(adapterPipeMaterial);
    // 管公称直径
    sp_pipe_nominal.setAdapter(adapterPipeNominal);

    // 根据管材料设置声速是否可编辑
    judgePipeSoundSpeedEnable(pipeMaterial);
    // 根据管材料,显示隐藏公称直径,公称表,管道标准
    judgePipeStandardShown(pipeMaterial);
    // 衬里List
    sp_lining.setAdapter(adapterLining);
    // Spinners hold positions while the Pipe holds keys. getArrayPosition turns a stored key, such
    // as the lining key, into its position in the sparse array.
    sp_lining.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_LINING, lining));
    // 衬里List的内容
    sp_lining_material.setAdapter(adapterLiningMaterial);
    sp_lining_material.setItemContent(
        UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_LINING_MATERIAL, liningMaterial));
    // Sets whether lining sound speed can be edited. The result depends on the liningMaterial
    // field and the channel's enable flag.
    judgeLineSoundSpeedAndThicknessEnable(strLiningMaterialKey);
    // 管材料List的内容
    sp_pipe_material.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_PIPE_MATERIAL, pipeMaterial));
    sp_pipe_standard.setAdapter(adapterPipeStandard);
    // dataPipeStandard is the channel's standard code. It is mapped to its resource id, and that
    // id's position in pipeStandard gives the spinner position and the display name.
    int pipeStandRes = (Integer) UIUtils.getMapKeyByValue(dataPipeStandard, IConstant.MAP_PS_VALUE);
    int position = UIUtils.getArrayPositionByArrayListInteger(pipeStandRes, pipeStandard);
    sp_pipe_standard.setItemContent(position);
    // The id and display name of the standard are kept so that judgePipeStandardShown and
    // setAllUIEnable_Disable can test the current standard later.
    resPipeStandard = pipeStandard[position];
    strPipeStandard = arrayPipeStandard.get(position);
    // From here on setUserVisibleHint may call show_hideLining safely.
    isSetupView = true;
  }

  @Override
  protected void setFontType() {
    FontUtil fontUtil = FontUtil.getInstance(getContext());
    fontUtil.changeFontsInspiraBold(tv_unit_pipe_sound_speed);
    fontUtil.changeFontsInspiraBold(tv_unit_out_diameter);
    fontUtil.changeFontsInspiraBold(tv_unit_wall_thickness);
    fontUtil.changeFontsInspiraBold(tv_unit_lining_sound_speed);
    fontUtil.changeFontsInspiraBold(tv_unit_lining_thickness);
    fontUtil.changeFontsInspiraBold(tv_unit_pipe_c);
  }

  @Override
  protected void setupViewsClick() {
    // Choosing a standard updates the name, resource id and code together, then switches between
    // table mode (ANSI and DIN) and manual mode. The code is written to the Pipe last.
    sp_pipe_standard.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        strPipeStandard = arrayPipeStandard.get(position);
        resPipeStandard = pipeStandard[position];
        // MAP_PS_VALUE maps resource id to code. setupViews and setSp_pipe_standard run the
        // reverse mapping through getMapKeyByValue.
        dataPipeStandard = IConstant.MAP_PS_VALUE.get(resPipeStandard);
        if (resPipeStandard == R.string.PS_ANSI || resPipeStandard == R.string.PS_DIN) {
          selectStandardANSI();
          // Rebuilds the nominal list only when the material changed since it was last handled.
          // Either way it clamps the positions and refreshes OD and WT from the tables.
          selectSPNominal_schedule();
        } else {
          selectStandardOther();
        }
        // 管道标准
        PtApplication.Pt_Current_Channel.getPipe().setPipeStandard(dataPipeStandard);
      }

      @Override
      public void onSpinnerNothingSelected() {
      }

    });

    sp_pipe_material.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        String content = sp_pipe_material.getItemContent();
        // The old material must be saved before pipeMaterial is overwritten, because the reset
        // block below compares the two.
        pipeMaterialLast = pipeMaterial;
        pipeMaterial = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_PIPE_MATERIAL, position);
        gsonPipeMaterial = mapGsonPipeMaterial.get(pipeMaterial);
        PtApplication.Pt_Current_Channel.getPipe().setPipeMaterial(pipeMaterial);
        strPipeMaterialKey = content;
        // These checks read pipeMaterial, and judgeWTODEnable also reads dataPipeStandard, so they
        // must run after the new key is stored.
        judgeWTODEnable(pipeMaterial);
        judgePipeSoundSpeedEnable(pipeMaterial);
        judgePipeStandardShown(pipeMaterial);
        // Material 0 is the one whose sound speed stays editable. Any other material fills the
        // speed from SPARSE_ARRAY_PIPE_MATERIAL_DATA.
        if (pipeMaterial != 0) {
          float value =
              UIUtils.getArrayValueFloat(IConstant.SPARSE_ARRAY_PIPE_MATERIAL_DATA, pipeMaterial);
          // Table speeds are used unchanged when the velocity unit is "m/s". Otherwise they are
          // converted to ft/s before being shown and stored.
          if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
            setEd_pipe_sound_speed(value);
          } else {
            float transferValue = FormulaUtils.transferVelocityValue(value, "ft/s");
            setEd_pipe_sound_speed(transferValue);
          }

        }

        // For the four table materials, a real change resets nominal and schedule to the first
        // entries, rebuilds both lists for the new material, and looks up OD and WT from the new
        // first entries.
        if ((pipeMaterial == 10 || pipeMaterial == 11 || pipeMaterial == 21 || pipeMaterial == 83)
            && pipeMaterialLast != pipeMaterial) {
          positionNominal = 0;
          positionSchedule = 0;
          PtApplication.Pt_Current_Channel.getPipe().setNominal(positionNominal);
          PtApplication.Pt_Current_Channel.getPipe().setSchedule(positionSchedule);
          sp_pipe_nominal.setItemContent(positionNominal);
          array_pipe_nominal.clear();
          array_pipe_nominal.addAll(EventLogic.get().eventGetPipeMaterialNominal(pipeMaterial,
              PtApplication.unit_type, gsonPipeMaterial));
          adapterPipeNominal.notifyDataSetChanged();
          strPipeNominal = sp_pipe_nominal.getItemContent();
          setSp_pipe_scheduleData(pipeMaterial, strPipeNominal);
          sp_pipe_schedule.setItemContent(positionSchedule);
          // An empty schedule list gives null, and setSp_pipe_WT_OD skips the lookup on null.
          strPipeSchedule = array_pipe_schedule.isEmpty() ? null : array_pipe_schedule.get(positionSchedule);
          // With standard code 0 no OD/WT lookup is done. This matches judgeWTODEnable, which
          // leaves the fields editable in that case.
          if (dataPipeStandard != 0) {
            setSp_pipe_WT_OD(strPipeSchedule, strPipeNominal);
          }
          // Marks the change as handled. A later selectSPNominal_schedule from the standard
          // listener then sees no change and keeps the positions chosen here.
          pipeMaterialLast = pipeMaterial;
        }
      }

      @Override
      public void onSpinnerNothingSelected() {
      }

    });

    // A new nominal size rebuilds the schedule list for it. The previous schedule index is kept
    // when still valid, then OD and WT are looked up again.
    sp_pipe_nominal.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        LogUtils.e(TAG, "sp_pipe_nominal setMySpinnerViewListenner---- = " + positionNominal,
            false);
        strPipeNominal = sp_pipe_nominal.getItemContent();
        positionNominal = position;
        PtApplication.Pt_Current_Channel.getPipe().setNominal(position);
        setSp_pipe_scheduleData(pipeMaterial, strPipeNominal);
        // When the nominal has no schedules, the method stops here. The Pipe's schedule, the
        // schedule spinner, OD and WT keep their previous values.
        if (array_pipe_schedule == null || array_pipe_schedule.size() <= 0) {
          return;
        }
        // Example: schedule index 5 is carried over, but the new nominal has only 3 schedules, so
        // the index falls back to 0.
        if (positionSchedule > array_pipe_schedule.size() - 1) {
          positionSchedule = 0;
        }
        PtApplication.Pt_Current_Channel.getPipe().setSchedule(positionSchedule);
        sp_pipe_schedule.setItemContent(positionSchedule);
        strPipeSchedule = array_pipe_schedule.get(positionSchedule);
        setSp_pipe_WT_OD(strPipeSchedule, strPipeNominal);
      }

      @Override
      public void onSpinnerNothingSelected() {
      }
    });

    sp_pipe_schedule.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        // Positions index into array_pipe_schedule, the same list the schedule adapter shows, so
        // position and text match.
        strPipeSchedule = array_pipe_schedule.get(position);
        positionSchedule = position;
        PtApplication.Pt_Current_Channel.getPipe().setSchedule(position);
        LogUtils.e(TAG, "WTOD onSpinnerItemSelected strPipeSchedule = " + strPipeSchedule, false);
        setSp_pipe_WT_OD(strPipeSchedule, strPipeNominal);

      }

      @Override
      public void onSpinnerNothingSelected() {
      }

    });

    // Each text change is parsed and stored in the Pipe. Text that does not parse, such as an
    // empty field, throws and is ignored, leaving the previous Pipe value.
    ed_pipe_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          PtApplication.Pt_Current_Channel.getPipe().setPipeSoundSpeed(Float.parseFloat(str));
        } catch (Exception e) {
        }
      }

    });

    // Keeps circumference equal to OD × π, shown to 3 decimals through getFloatRemainNum. Example:
    // an OD of 100 shows a circumference of 314.159.
    ed_out_diameter.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          PtApplication.Pt_Current_Channel.getPipe().setOutDiameter(Float.parseFloat(str));
          setEd_pipe_c(
              UIUtils.getFloatRemainNum((float) (Float.parseFloat(str) * Math.PI),
                  (byte) 3));
        } catch (Exception e) {
        }
      }

    });

    // The reverse of the OD listener: OD = circumference / π is stored in the Pipe and shown to 3
    // decimals. Example: 3.1416 gives an OD of 1.000.
    ed_pipe_c.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          float value = (float) (Float.parseFloat(str) / Math.PI);
          PtApplication.Pt_Current_Channel.getPipe().setOutDiameter(value);
          ed_out_diameter
              .setEditContent(UIUtils.getFloatRemainNum(value,
                  (byte) 3));
        } catch (Exception e) {
        }
      }

    });

    // Stores the wall thickness in the Pipe. As with the other edit fields, text that does not
    // parse leaves the previous value.
    ed_wall_thickness.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          PtApplication.Pt_Current_Channel.getPipe().setWallThickness(Float.parseFloat(str));
        } catch (Exception e) {
        }

      }

    });

    // Stores the lining sound speed in the Pipe. setEd_lining_sound_speed also fills this field
    // when a lining material is picked.
    ed_lining_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          PtApplication.Pt_Current_Channel.getPipe().setLineSoundSpeed(Float.parseFloat(str));
        } catch (Exception e) {
        }
      }

    });

    // Stores the lining thickness in the Pipe. Text that does not parse is ignored.
    ed_lining_thickness.setMyEditViewListener(new MyEditView.MyEditViewListener() {

      @Override
      public void afterTextChanged(String str) {
        try {
          PtApplication.Pt_Current_Channel.getPipe().setLineThickness(Float.parseFloat(str));
        } catch (Exception e) {
        }
      }

    });

    // The Pipe must be updated before show_hideLining, because that method reads the lining flag
    // from the Pipe and not from the field.
    sp_lining.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        lining = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_LINING, position);
        PtApplication.Pt_Current_Channel.getPipe().setLining(lining);
        show_hideLining();
      }

      @Override
      public void onSpinnerNothingSelected() {
      }

    });

    // Works like the pipe material listener. Lining material 0 keeps the speed editable, and any
    // other material fills it from SPARSE_ARRAY_LINING_MATERIAL_DATA, converted to ft/s when the
    // velocity unit is not m/s.
    sp_lining_material.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

      @Override
      public void onSpinnerItemSelected(int position) {
        String content = sp_lining_material.getItemContent();
        liningMaterial = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_LINING_MATERIAL, position);
        PtApplication.Pt_Current_Channel.getPipe().setLineMaterial(liningMaterial);
        strLiningMaterialKey = content;
        judgeLineSoundSpeedAndThicknessEnable(strLiningMaterialKey);
        if (liningMaterial != 0) {
          float value =
              UIUtils.getArrayValueFloat(IConstant.SPARSE_ARRAY_LINING_MATERIAL_DATA, liningMaterial);
          if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
            setEd_lining_sound_speed(value);
          } else {
            float transferValue = FormulaUtils.transferVelocityValue(value, "ft/s");
            setEd_lining_sound_speed(transferValue);
          }
        }
      }

      @Override
      public void onSpinnerNothingSelected() {
      }

    });

  }

  @Override
  protected void setupMyListener() {
  }

  @Override
  protected void bindAddress() {
    sp_pipe_material
        .setTag(PtApplication.Map_Address.get((short) 38));
    sp_pipe_standard
        .setTag(PtApplication.Map_Address.get((short) 186));
    sp_pipe_nominal
        .setTag(PtApplication.Map_Address.get((short) 187));
    sp_pipe_schedule
        .setTag(PtApplication.Map_Address.get((short) 188));
    ed_pipe_sound_speed
        .setTag(PtApplication.Map_Address.get((short) 39));
    ed_out_diameter
        .setTag(PtApplication.Map_Address.get((short) 40));
    ed_wall_thickness
        .setTag(PtApplication.Map_Address.get((short) 41));
    sp_lining.setTag(PtApplication.Map_Address.get((short) 42));
    sp_lining_material
        .setTag(PtApplication.Map_Address.get((short) 43));
    ed_lining_sound_speed.setTag(
        PtApplication.Map_Address.get((short) 44));
    ed_lining_thickness.setTag(
        PtApplication.Map_Address.get((short) 45));
  }

  public void setIsSpNominalFirst(boolean isSpNominalFirst) {
    this.isSpNominalFirst = isSpNominalFirst;
  }

  /**
   * 读取当前通道的管道数据
   */
  private void getChannelData() {
    dataPipeStandard =
        PtApplication.Pt_Current_Channel.getPipe().getPipeStandard();
    positionNominal =
        PtApplication.Pt_Current_Channel.getPipe().getNominal();
    positionSchedule =
        PtApplication.Pt_Current_Channel.getPipe().getSchedule();
    LogUtils.e(TAG, "getChannelData ch1 dataPipeStandard = "
        + PtApplication.Pt_Channel_A.getPipe().getPipeStandard(), false);
    LogUtils.e(TAG, "getChannelData dataPipeStandard = " + dataPipeStandard, false);
    LogUtils.e(TAG, "getChannelData positionNominal = " + positionNominal, false);
    LogUtils.e(TAG, "getChannelData positionSchedule = " + positionSchedule, false);
    pipeMaterial = PtApplication.Pt_Current_Channel.getPipe().getPipeMaterial();
    pipeMaterialLast = pipeMaterial;
    pipeSoundSpeed = PtApplication.Pt_Current_Channel.getPipe().getPipeSoundSpeed();
    outDiameter = PtApplication.Pt_Current_Channel.getPipe().getOutDiameter();
    wallThickness = PtApplication.Pt_Current_Channel.getPipe().getWallThickness();
    lining = PtApplication.Pt_Current_Channel.getPipe().getLining();
    liningMaterial = PtApplication.Pt_Current_Channel.getPipe().getLineMaterial();
    liningSoundSpeed = PtApplication.Pt_Current_Channel.getPipe().getLineSoundSpeed();
    liningThickness = PtApplication.Pt_Current_Channel.getPipe().getLineThickness();
    strPipeMaterialKey = UIUtils.getArrayValueString(context, IConstant.SPARSE_ARRAY_PIPE_MATERIAL, pipeMaterial);
    strLiningMaterialKey = UIUtils.getArrayValueString(context, IConstant.SPARSE_ARRAY_LINING_MATERIAL, liningMaterial);
    strLingKey = UIUtils.getArrayValueString(context, IConstant.SPARSE_ARRAY_LINING, lining);
    // PtApplication.unit_type selects the row of standards, so the standard list follows the unit
    // system.
    pipeStandard = IConstant.ARRAY_PIPE_STANDARD[PtApplication.unit_type];
    UIUtils.setArrayStringByIntArray(context, arrayPipeStandard, pipeStandard);
    if (pipeMaterial == 10 || pipeMaterial == 11 || pipeMaterial == 21
        || pipeMaterial == 83
    ) {
      gsonPipeMaterial = mapGsonPipeMaterial.get(pipeMaterial);
      array_pipe_nominal.clear();
      array_pipe_nominal.addAll(EventLogic.get().eventGetPipeMaterialNominal(pipeMaterial,
          PtApplication.unit_type, gsonPipeMaterial));
    }
  }

  /**
   * Unit labels come from MapVnameUname, keyed by quantity. Speed labels use the NM_Velocity unit
   * and the length labels use the Diameter unit.
   */
  private void setUIUnitContent() {
    tv_unit_pipe_sound_speed
        .setText(PtApplication.MapVnameUname.get(R.string.NM_Velocity));
    tv_unit_out_diameter.setText(PtApplication.MapVnameUname
        .get(R.string.Diameter));
    tv_unit_wall_thickness.setText(PtApplication.MapVnameUname
        .get(R.string.Diameter));
    tv_unit_lining_sound_speed
        .setText(PtApplication.MapVnameUname.get(R.string.NM_Velocity));
    tv_unit_lining_thickness.setText(PtApplication.MapVnameUname
        .get(R.string.Diameter));
    tv_unit_pipe_c.setText(PtApplication.MapVnameUname
        .get(R.string.Diameter));
  }

  /**
   * 根据不同的管材料,设置不同的标准
   *
   * @param pipe_material 管材料
   */
  private void setSp_pipe_scheduleData(int pipe_material,
                                       String pipe_nominal) {
    if (array_pipe_schedule != null) {
      array_pipe_schedule.clear();
    }
    LogUtils.e(TAG, "setSp_pipe_scheduleData pipe_nominal = " + pipe_nominal, false);

    array_pipe_schedule.addAll(PtApplication.EvLogic.
        eventGetPipeMaterialSchedule(pipe_material, PtApplication.unit_type,
            pipe_nominal, gsonPipeMaterial));
    LogUtils.e(TAG, "setSp_pipe_scheduleData array_pipe_schedule size = "
        + array_pipe_schedule.size(), false);
    if (adapterPipeSchedule != null) {
      adapterPipeSchedule.notifyDataSetChanged();
    } else {
      adapterPipeSchedule = new ArrayAdapter<>(getActivity(),
          android.R.layout.simple_spinner_item, array_pipe_schedule);
      sp_pipe_schedule.setAdapter(adapterPipeSchedule);
      setSpinnerDropDownStyle(adapterPipeSchedule);
    }
  }

  /**
   * Looks up OD and WT for the given schedule and nominal. When either is null, or the lookup
   * returns null, the fields keep their current values. owValue[0] is used as OD and owValue[1] as
   * WT.
   */
  private void setSp_pipe_WT_OD(String pipe_schedule, String pipe_nominal) {
    String currentUnitName = PtApplication.MapVnameUname.get(R.string.Diameter);
    if (pipe_schedule != null && pipe_nominal != null) {
      LogUtils.e(TAG, "setSp_pipe_WT_OD pipe_nominal = " + pipe_nominal, false);
      LogUtils.e(TAG, "setSp_pipe_WT_OD pipe_schedule = " + pipe_schedule, false);
      LogUtils.e(TAG, "setSp_pipe_WT_OD gsonPipeMaterial = " + gsonPipeMaterial.getId(), false);
      // wt od
      String[] owValue = PtApplication.EvLogic.eventGetPipeMaterialOW(
          pipeMaterial,
          PtApplication.unit_type,
          pipe_nominal, pipe_schedule, gsonPipeMaterial);
      if (owValue != null) {
        checkODWT_Value(currentUnitName, owValue[0], owValue[1]);
      }
    }
  }

  private void setEd_pipe_c(String value) {
    ed_pipe_c.setEditContent(value);
  }

  private void setEd_pipe_c(float value) {
    ed_pipe_c.setEditContent(String.valueOf(value));
  }

  /**
   * 检查OD,WT 数值是否是NI
   */
  private void checkODWT_Value(String currentUnitName,
                               String OD_Value, String WT_Value) {
    LogUtils.e(TAG, "OD_Value = " + OD_Value, false);
    LogUtils.e(TAG, "WT_Value = " + WT_Value, false);
    if (!currentUnitName.equals("in")) {
      if (StringUtils.isRealNumber(OD_Value)) {
        float dest_od_value = FormulaUtils.transferDiameterValue(
            Float.parseFloat(OD_Value),
            "in", currentUnitName);
        ed_out_diameter.setEditContent(
            UIUtils.getFloatRemainNum(dest_od_value, (byte) 3));
        // Stores the rounded value the field shows, not the unconverted dest_od_value. Example in
        // inches: an OD of "4.5" shows "4.500" and a circumference of "14.137".
        PtApplication.Pt_Current_Channel.getPipe().setOutDiameter(
            Float.parseFloat(ed_out_diameter.getEditContent()));
        setEd_pipe_c(UIUtils.getFloatRemainNum(
            (float) (dest_od_value * Math.PI), (byte) 3));
      }
      if (StringUtils.isRealNumber(WT_Value)) {
        float dest_wt_value = FormulaUtils.transferDiameterValue(
            Float.parseFloat(WT_Value),
            "in", currentUnitName);
        ed_wall_thickness.setEditContent(
            UIUtils.getFloatRemainNum(dest_wt_value, (byte) 3));
        PtApplication.Pt_Current_Channel.getPipe().setWallThickness(
            Float.parseFloat(ed_wall_thickness.getEditContent()));
      }

    } else {
      if (StringUtils.isRealNumber(OD_Value)) {
        ed_out_diameter.setEditContent(UIUtils.getFloatRemainNum(
            Float.parseFloat(OD_Value),
            (byte) 3));
        setEd_pipe_c(UIUtils.getFloatRemainNum(
            (float) (Float.parseFloat(OD_Value) * Math.PI), (byte) 3));
        PtApplication.Pt_Current_Channel.getPipe().setOutDiameter(
            Float.parseFloat(ed_out_diameter.getEditContent()));
      }
      if (StringUtils.isRealNumber(WT_Value)) {
        ed_wall_thickness.setEditContent(UIUtils.getFloatRemainNum(
            Float.parseFloat(WT_Value),
            (byte) 3));
        PtApplication.Pt_Current_Channel.getPipe().setWallThickness(
            Float.parseFloat(ed_wall_thickness.getEditContent()));
      }
    }
  }

  /**
   * OD, WT and circumference are editable only on an enabled channel (getEnable() == 1), and only
   * when the material is not a table material or the standard code is 0. Otherwise the table
   * supplies them and they are locked.
   */
  private void judgeWTODEnable(int pipeMaterial) {
    if (pipeMaterial != 10 && pipeMaterial != 11
        && pipeMaterial != 21 && pipeMaterial != 83
    ) {
      if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
        ed_out_diameter.setEnable(true);
        ed_wall_thickness.setEnable(true);
        ed_pipe_c.setEnable(true);
      } else {
        ed_out_diameter.setEnable(false);
        ed_wall_thickness.setEnable(false);
        ed_pipe_c.setEnable(false);
      }
    } else {
      if (dataPipeStandard == 0) {
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
          ed_out_diameter.setEnable(true);
          ed_wall_thickness.setEnable(true);
          ed_pipe_c.setEnable(true);
        } else {
          ed_out_diameter.setEnable(false);
          ed_wall_thickness.setEnable(false);
          ed_pipe_c.setEnable(false);
        }
      } else {
        ed_out_diameter.setEnable(false);
        ed_wall_thickness.setEnable(false);
        ed_pipe_c.setEnable(false);
      }
    }
  }

  /**
   * 根据管材料设置声速是否可编辑
   *
   * @param pipeMaterial 管材料
   */
  private void judgePipeSoundSpeedEnable(int pipeMaterial) {
    // The pipe sound speed can be edited only for material 0 on an enabled channel. Every other
    // material takes its speed from the table.
    if (pipeMaterial == 0) {
      if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
        ed_pipe_sound_speed.setEnable(true);
      } else {
        ed_pipe_sound_speed.setEnable(false);
      }
    } else {
      ed_pipe_sound_speed.setEnable(false);
    }

  }

  /**
   * 根据管材料,决定是否显示管道标准,公称直径,公称直径表
   *
   * @param pipeMaterial 管道材料
   */
  private void judgePipeStandardShown(int pipeMaterial) {
    if (pipeMaterial != 10 && pipeMaterial != 11
        && pipeMaterial != 21 && pipeMaterial != 83) {
      sp_pipe_standard.setVisibility(View.GONE);
      sp_pipe_nominal.setVisibility(View.GONE);
      sp_pipe_schedule.setVisibility(View.GONE);
    } else {
      sp_pipe_standard.setVisibility(View.VISIBLE);
      if (strPipeStandard != null && resPipeStandard == R.string.PS_OTHER) {
        sp_pipe_nominal.setVisibility(View.GONE);
        sp_pipe_schedule.setVisibility(View.GONE);
      } else {
        sp_pipe_nominal.setVisibility(View.VISIBLE);
        sp_pipe_schedule.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 根据衬里材料判断衬里声速是否可编辑
   *
   * @param content 衬里材料
   */
  private void judgeLineSoundSpeedAndThicknessEnable(String content) {
    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
      if (liningMaterial == 0) {
        ed_lining_sound_speed.setEnable(true);
      } else {
        ed_lining_sound_speed.setEnable(false);
      }
    } else {
      ed_lining_sound_speed.setEnable(false);
    }
  }

  /**
   * Sets the field, the edit text and the Pipe together, so none of the three falls behind.
   */
  private void setEd_pipe_sound_speed(float soundSpeed) {
    pipeSoundSpeed = soundSpeed;
    ed_pipe_sound_speed.setEditContent(String.valueOf(soundSpeed));
    PtApplication.Pt_Current_Channel.getPipe().setPipeSoundSpeed(soundSpeed);
  }

  private void setEd_lining_sound_speed(float soundSpeed) {
    liningSoundSpeed = soundSpeed;
    ed_lining_sound_speed.setEditContent(String.valueOf(soundSpeed));
    PtApplication.Pt_Current_Channel.getPipe().setLineSoundSpeed(soundSpeed);
  }

  /**
   * 根据是否有衬里显示隐藏衬里材料,声速,厚度
   * 如果换能器类型为1,不显示衬里.
   * 如果管子没有衬里,不显示衬里
   * 如果管子有衬里,则显示.
   */
  private void show_hideLining() {
    if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType()
        == 1) { // 隐藏衬里
      sp_lining.setVisibility(View.GONE);
      ed_lining_sound_speed.setVisibility(View.GONE);
      ed_lining_thickness.setVisibility(View.GONE);
      sp_lining_material.setVisibility(View.GONE);
      tv_unit_lining_thickness.setVisibility(View.GONE);
      tv_unit_lining_sound_speed.setVisibility(View.GONE);
    } else {
      sp_lining.setVisibility(View.VISIBLE);
      ed_lining_sound_speed.setVisibility(View.VISIBLE);
      ed_lining_thickness.setVisibility(View.VISIBLE);
      sp_lining_material.setVisibility(View.VISIBLE);
      tv_unit_lining_thickness.setVisibility(View.VISIBLE);
      tv_unit_lining_sound_speed.setVisibility(View.VISIBLE);
      if (PtApplication.Pt_Current_Channel.getPipe().getLining() == 0) {
        ed_lining_sound_speed.setVisibility(View.GONE);
        ed_lining_thickness.setVisibility(View.GONE);
        sp_lining_material.setVisibility(View.GONE);
        tv_unit_lining_thickness.setVisibility(View.GONE);
        tv_unit_lining_sound_speed.setVisibility(View.GONE);
      } else {
        ed_lining_sound_speed.setVisibility(View.VISIBLE);
        ed_lining_thickness.setVisibility(View.VISIBLE);
        sp_lining_material.setVisibility(View.VISIBLE);
        tv_unit_lining_thickness.setVisibility(View.VISIBLE);
        tv_unit_lining_sound_speed.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Locks OD, WT and circumference whatever the channel's enable state, because under ANSI and DIN
   * they come from the tables.
   */
  private void selectStandardANSI() {
    sp_pipe_nominal.setVisibility(View.VISIBLE);
    sp_pipe_schedule.setVisibility(View.VISIBLE);
    ed_out_diameter.setEnable(false);
    ed_wall_thickness.setEnable(false);
    ed_pipe_c.setEnable(false);
  }

  /**
   * Rebuilds the nominal list and resets both positions only when the material changed. It then
   * clamps each position to its list before looking up OD and WT. Example: a stored nominal of 7
   * with 5 entries becomes 0, and the Pipe is updated.
   */
  private void selectSPNominal_schedule() {
    if (pipeMaterialLast != pipeMaterial) {
      array_pipe_nominal.clear();
      array_pipe_nominal.addAll(EventLogic.get().eventGetPipeMaterialNominal(
          pipeMaterial, PtApplication.unit_type, gsonPipeMaterial));
      adapterPipeNominal.notifyDataSetChanged();
      positionNominal = 0;
      positionSchedule = 0;
      PtApplication.Pt_Current_Channel.getPipe().setNominal(positionNominal);
      PtApplication.Pt_Current_Channel.getPipe().setSchedule(positionSchedule);
    }

    if (positionNominal < 0 || positionNominal > (array_pipe_nominal.size() - 1)) {
      positionNominal = 0;
      PtApplication.Pt_Current_Channel.getPipe().setNominal(positionNominal);
    }
    LogUtils.e(TAG, "selectSPNominal_schedule positionNominal =" + positionNominal, false);
    LogUtils.e(TAG, "selectSPNominal_schedule array_pipe_nominal =" + array_pipe_nominal.size(), false);
    sp_pipe_nominal.setItemContent(positionNominal);
    strPipeNominal = sp_pipe_nominal.getItemContent();
    setSp_pipe_scheduleData(pipeMaterial, strPipeNominal);
    if (positionSchedule < 0 || positionSchedule > (array_pipe_schedule.size() - 1)) {
      positionSchedule = 0;
      PtApplication.Pt_Current_Channel.getPipe().setSchedule(positionSchedule);
    }
    sp_pipe_schedule.setItemContent(positionSchedule);
    strPipeSchedule = array_pipe_schedule.isEmpty() ? null : array_pipe_schedule.get(positionSchedule);
    setSp_pipe_WT_OD(strPipeSchedule, strPipeNominal);
  }

  /**
   * Restores nominal and schedule from the Pipe, clamps each to its rebuilt list, and runs the
   * OD/WT lookup. The Pipe is written only at the end, with the clamped values.
   */
  private void resetSPNominal_schedule() {
    positionNominal = PtApplication.Pt_Current_Channel.getPipe().getNominal();
    positionSchedule = PtApplication.Pt_Current_Channel.getPipe().getSchedule();
    if (positionNominal < 0 || positionNominal > (array_pipe_nominal.size() - 1)) {
      positionNominal = 0;
    }
    sp_pipe_nominal.setItemContent(positionNominal);
    strPipeNominal = sp_pipe_nominal.getItemContent();
    LogUtils.e(TAG, "resetSPNominal_schedule strPipeNominal = " + strPipeNominal, false);
    LogUtils.e(TAG, "resetSPNominal_schedule pipeMaterial = " + pipeMaterial, false);
    setSp_pipe_scheduleData(pipeMaterial, strPipeNominal);
    if (positionSchedule < 0 || positionSchedule > (array_pipe_schedule.size() - 1)) {
      positionSchedule = 0;
    }
    sp_pipe_schedule.setItemContent(positionSchedule);
    strPipeSchedule = array_pipe_schedule.isEmpty() ? null : array_pipe_schedule.get(positionSchedule);
    setSp_pipe_WT_OD(strPipeSchedule, strPipeNominal);
    PtApplication.Pt_Current_Channel.getPipe().setNominal(positionNominal);
    PtApplication.Pt_Current_Channel.getPipe().setSchedule(positionSchedule);
  }

  /**
   * Shows manual mode. OD, WT and circumference are unlocked only on an enabled channel. On a
   * disabled channel they keep their current enable state.
   */
  private void selectStandardOther() {
    sp_pipe_nominal.setVisibility(View.GONE);
    sp_pipe_schedule.setVisibility(View.GONE);
    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
      ed_out_diameter.setEnable(true);
      ed_wall_thickness.setEnable(true);
      ed_pipe_c.setEnable(true);
    }

  }

  @Override
  protected void setUIContent() {
    setEd_pipe_sound_speed(pipeSoundSpeed); // 管材料声速
    sp_pipe_material
        .setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_PIPE_MATERIAL, pipeMaterial));
    judgePipeStandardShown(pipeMaterial);
    setSp_pipe_standard();
    setEd_lining_sound_speed(liningSoundSpeed); // 衬里声速
    sp_lining.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_LINING, lining));
    sp_lining_material
        .setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_LINING_MATERIAL, liningMaterial));
    // 内容
    ed_lining_thickness
        .setEditContent(UIUtils.getFloatRemainNum(liningThickness, (byte) 3)); // 衬里厚度
    ed_out_diameter.setEditContent(UIUtils.getFloatRemainNum(outDiameter, (byte) 3));// 外直径
    ed_wall_thickness.setEditContent(UIUtils.getFloatRemainNum(wallThickness, (byte) 3));// 壁厚
    // The circumference is computed from the OD as rounded for display, so both fields agree.
    float value = Float.parseFloat(UIUtils.getFloatRemainNum(outDiameter, (byte) 3));
    setEd_pipe_c(UIUtils.getFloatRemainNum(value * Math.PI, (byte) 3));
    show_hideLining();
    setUIUnitContent();
    setAllUIEnable_Disable();
  }

  @Override
  public void refreshFragment() {
    rl_layout3.setFocusable(true);
    rl_layout3.setFocusableInTouchMode(true);
    getChannelData();
    setUIContent();
    show_hideLining();
    setRefreshFinish(true);
  }

  /**
   * Same id-to-position mapping as in setupViews. Under ANSI or DIN, table materials restore their
   * saved nominal and schedule instead of resetting them to 0.
   */
  private void setSp_pipe_standard() {
    if (adapterPipeStandard != null) {
      adapterPipeStandard.notifyDataSetChanged();
    }
    if (adapterPipeNominal != null) {
      adapterPipeNominal.notifyDataSetChanged();
    }
    int pipeStandRes = (Integer) UIUtils.getMapKeyByValue(dataPipeStandard, IConstant.MAP_PS_VALUE);
    int position =
        UIUtils.getArrayPositionByArrayListInteger(pipeStandRes, pipeStandard);
    sp_pipe_standard.setItemContent(position);
    strPipeStandard = arrayPipeStandard.get(position);
    resPipeStandard = pipeStandard[position];
    if (resPipeStandard == R.string.PS_ANSI || resPipeStandard == R.string.PS_DIN) {
      selectStandardANSI();
      if (pipeMaterial == 10 || pipeMaterial == 11 || pipeMaterial == 21 || pipeMaterial == 83) {
        resetSPNominal_schedule();
      }
    } else {
      selectStandardOther();
    }
  }

  public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(
      HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
    ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
    ArrayList<WriteChannelObject> errorList = new ArrayList<>();
    // 管材料
    UIUtils.addOneWriteObject(((Short) sp_pipe_material.getTag()).shortValue(), pipeMaterial, sp_pipe_material.getTitle(), arrayList
    );
    if (pipeMaterial == 10
        || pipeMaterial == 11
        || pipeMaterial == 21
        || pipeMaterial == 83
    ) {
      // 管道标准
      UIUtils.addOneWriteObject(((Short) sp_pipe_standard.getTag()).shortValue(), dataPipeStandard,
          sp_pipe_standard.getTitle(), arrayList
      );
      // 管公称直径值
      UIUtils.addOneWriteObject(((Short) sp_pipe_nominal.getTag()).shortValue(), positionNominal
          , sp_pipe_nominal.getTitle(), arrayList
      );
      // 管的公称表
      UIUtils.addOneWriteObject(((Short) sp_pipe_schedule.getTag()).shortValue(), positionSchedule
          , sp_pipe_schedule.getTitle(), arrayList
      );
    }

    // 管材料声速
    UIUtils.addOneWriteObject(((Short) ed_pipe_sound_speed.getTag()).shortValue(), ed_pipe_sound_speed.getEditContent(), (byte) 1, ed_pipe_sound_speed.getTitle(), arrayList, errorList);
    // 外直径
    UIUtils.addOneWriteObject(((Short) ed_out_diameter.getTag()).shortValue(), ed_out_diameter.getEditContent(), (byte) 1, ed_out_diameter.getTitle(), arrayList, errorList);
    // 壁厚
    UIUtils.addOneWriteObject(((Short) ed_wall_thickness.getTag()).shortValue(), ed_wall_thickness.getEditContent(), (byte) 1, ed_wall_thickness.getTitle(), arrayList, errorList);
    // 衬里
    UIUtils.addOneWriteObject(((Short) sp_lining.getTag()).shortValue(), lining, sp_lining.getTitle(), arrayList);
    // 衬里材料
    UIUtils.addOneWriteObject(((Short) sp_lining_material.getTag()).shortValue(), liningMaterial, sp_lining_material.getTitle(), arrayList);
    // 衬里声速
    UIUtils.addOneWriteObject(((Short) ed_lining_sound_speed.getTag()).shortValue(), ed_lining_sound_speed.getEditContent(), (byte) 1, ed_lining_sound_speed.getTitle(), arrayList, errorList);
    // 衬里厚度
    UIUtils.addOneWriteObject(((Short) ed_lining_thickness.getTag()).shortValue(), ed_lining_thickness.getEditContent(), (byte) 1, ed_lining_thickness.getTitle(), arrayList, errorList);
    mapFragmentObjectArray.put((byte) 0, arrayList);
    return errorList;
  }

  /**
   * Saves the fields into the Pipe, then lists eight "tag:type:value" strings, where type 0 is an
   * integer entry and type 1 a float entry. If OD or WT text does not parse, the Pipe's stored
   * value is used instead. Standard, nominal and schedule are not in this list.
   */
  public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
    ArrayList<String> array_address_and_value = new ArrayList<>();
    Pipe pipe = PtApplication.Pt_Current_Channel.getPipe();
    try {
      outDiameter = Float.parseFloat(ed_out_diameter.getEditContent());
    } catch (Exception e) {
      e.printStackTrace();
      outDiameter = pipe.getOutDiameter();
    }
    try {
      wallThickness = Float.parseFloat(ed_wall_thickness.getEditContent());
    } catch (Exception e) {
      e.printStackTrace();
      wallThickness = pipe.getWallThickness();
    }
    pipe.setPipeMaterial(pipeMaterial); // 管材料
    pipe.setLining(lining); // 是否有衬
    pipe.setLineMaterial(liningMaterial); // 衬材料
    pipe.setPipeSoundSpeed(Float.parseFloat(ed_pipe_sound_speed.getEditContent())); // 管材料声速
    pipe.setOutDiameter(outDiameter); // 外直径
    pipe.setWallThickness(wallThickness); // 壁厚
    pipe.setLineSoundSpeed(Float.parseFloat(ed_lining_sound_speed.getEditContent())); // 衬里材料速
    pipe.setLineThickness(Float.parseFloat(ed_lining_thickness.getEditContent())); // 衬里厚度

    String av1 = sp_pipe_material.getTag() + ":0:"
        + String.valueOf(pipe.getPipeMaterial());
    String av2 = ed_pipe_sound_speed.getTag() + ":1:"
        + String.valueOf(pipe.getPipeSoundSpeed());
    String av3 = ed_out_diameter.getTag() + ":1:"
        + String.valueOf(pipe.getOutDiameter());
    String av4 = ed_wall_thickness.getTag() + ":1:"
        + String.valueOf(pipe.getWallThickness());
    String av5 = sp_lining.getTag() + ":0:"
        + String.valueOf(pipe.getLining());
    String av6 = sp_lining_material.getTag() + ":0:"
        + String.valueOf(pipe.getLineMaterial());
    String av7 = ed_lining_sound_speed.getTag() + ":1:"
        + String.valueOf(pipe.getLineSoundSpeed());
    String av8 = ed_lining_thickness.getTag() + ":1:"
        + String.valueOf(pipe.getLineThickness());

    array_address_and_value.add(av1);
    array_address_and_value.add(av2);
    array_address_and_value.add(av3);
    array_address_and_value.add(av4);
    array_address_and_value.add(av5);
    array_address_and_value.add(av6);
    array_address_and_value.add(av7);
    array_address_and_value.add(av8);
    mapFragmentArray.put((byte) 0, array_address_and_value);
  }

  /**
   * Only a channel enable flag of 1 counts as enabled.
   */
  private void setAllUIEnable_Disable() {
    boolean enable = false;
    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
      enable = true;
    }
    setAllUIEnable_Disable(enable);
  }

  @Override
  public void setAllUIEnable_Disable(boolean enable) {
    sp_pipe_material.setEnable(enable);
    sp_pipe_standard.setEnable(enable);
    sp_pipe_nominal.setEnable(enable);
    sp_pipe_schedule.setEnable(enable);
    sp_lining.setEnable(enable);
    sp_lining_material.setEnable(enable);
    ed_lining_thickness.setEnable(enable);
    if (enable) {
      judgePipeSoundSpeedEnable(pipeMaterial);
      judgeLineSoundSpeedAndThicknessEnable(strLiningMaterialKey);
      // 带管道标准的管材料,且标准为非OTHER时,OD,WT不可编辑
      if (pipeMaterial == 11
          || pipeMaterial == 10
          || pipeMaterial == 21
          || pipeMaterial == 83
      ) {
        if (resPipeStandard == R.string.PS_OTHER) {
          ed_wall_thickness.setEnable(true);
          ed_out_diameter.setEnable(true);
          ed_pipe_c.setEnable(true);
        } else {
          ed_wall_thickness.setEnable(false);
          ed_out_diameter.setEnable(false);
          ed_pipe_c.setEnable(false);
        }
      } else {
        ed_wall_thickness.setEnable(true);
        ed_out_diameter.setEnable(true);
        ed_pipe_c.setEnable(true);
      }
    } else {
      ed_pipe_sound_speed.setEnable(false);
      ed_lining_sound_speed.setEnable(false);
      ed_wall_thickness.setEnable(false);
      ed_out_diameter.setEnable(false);
      ed_pipe_c.setEnable(false);
    }
  }

}
