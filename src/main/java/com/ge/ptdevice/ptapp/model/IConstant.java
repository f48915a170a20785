/*
 * Holds the app's shared constants: byte codes for reading from and writing to the meter, request
 * and menu indexes, lookup tables that turn device codes into string, icon and activity
 * references, fixed numeric tables, and the string keys used for extras, settings and actions.
 * There is no behaviour beyond static initialisation. Fields are set in textual order when the
 * class first loads, so tables that nest others (SPARSE_ARRAY_M_ANALOG_OUTPUT,
 * SPARSE_ARRAY_M_PULSE, SPARSE_ARRAY_MI_ALL) need their inner tables declared above them, or they
 * would store null. Every collection field is a final reference to a mutable object, so a caller
 * that changes one changes it for the whole process.
 */
package com.ge.ptdevice.ptapp.model;

import android.util.SparseArray;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.help.AboutActivity;
import com.ge.ptdevice.ptapp.activity.help.HelpTopicsActivity;
import com.ge.ptdevice.ptapp.activity.help.ServicesActivity;
import com.ge.ptdevice.ptapp.activity.help.SparePartsActivity;
import com.ge.ptdevice.ptapp.activity.help.VideosActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramAActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramBActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramOptionActivity;
import com.ge.ptdevice.ptapp.activity.program.UnitOptionActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用常量类
 */
public final class IConstant {

    /**
     * 菜单条目
     */
    public static final byte SLIDE_MENU_NOITEM_CHOICE = -1;
    /**
     * 程序
     */
    public static final byte GROUP_PROGRAM = 0;
    /**
     * Child indexes under GROUP_PROGRAM. They run 0 to 3 in the same order as PROGRAM_ACTIVITY, so
     * CHILD_PROGRAM_OPTION (2) picks ProgramOptionActivity from that array and CHILD_CHANNEL_B (1)
     * picks ProgramBActivity.
     */
    public static final byte CHILD_CHANNEL_A = 0;
    public static final byte CHILD_CHANNEL_B = 1;
    public static final byte CHILD_PROGRAM_OPTION = 2;
    public static final byte CHILD_UNIT_OPTION = 3;
    /**
     * 测量
     */
    public static final byte GROUP_MEASURE = 1;
    /**
     * 日志
     */
    public static final byte GROUP_LOGS = 2;
    /**
     * 变送器
     */
    public static final byte GROUP_TRANSMITTER = 3;
    /**
     * 帮助
     */
    public static final byte GROUP_HELP = 4;
    /**
     * Child indexes under GROUP_HELP. CHILD_ABOUT (0) lines up with the first class in
     * HELP_ACTIVITY, AboutActivity.
     */
    public static final byte CHILD_ABOUT = 0;
    public static final byte CHILD_QUICK_GUIDE = 1;
    public static final byte CHILD_HELP_TOPICS = 2;
    /**
     * Negative sentinels such as this one and SLIDE_MENU_NOITEM_CHOICE (-1) lie outside every
     * non-negative index range in this class, so they cannot be confused with a real menu or list
     * position.
     */
    public static final byte GOTO_PRESETS = -2;
    /**
     * At -111 this lies outside both the READ_ code range (80 to 107) and the WRITE_ code range (0
     * to 40), so it never matches a command code.
     */
    public static final byte INVALID_DATA = -111;
    /**
     * Request codes 1 to 4 are unique only among themselves. They share numbers with WRITE_ codes,
     * so the two sets can only be told apart by the code path that handles them.
     */
    public static final byte REQUEST_EDIT_MEASURE = 1;
    public static final byte REQUEST_PRESETS = 2;
    public static final byte REQUEST_ADD_LOG = 3;
    public static final byte REQUEST_EDIT_LOG = 4;
    /**
     * 读取测量量
     */
    public static final byte READ_MEASURE_VARIABLE = 82;
    /**
     * 读取信号量
     */
    public static final byte READ_SIGNAL_VARIABLE = 81;
    /**
     * 读取单位量
     */
    public static final byte READ_UNIT_VARIABLE = 80;
    /**
     * 读取对录波器操作
     */
    public static final byte READ_WAVE_FILE = 90;
    /**
     * 读取日志相关
     */
    public static final byte READ_LOG_DATA = 88;
    /**
     * Taken together, the READ_ codes fill 80 to 107 with no gaps or repeats, and none overlaps a
     * WRITE_ code. Because the type is byte, a new code above 127 will not compile without a cast,
     * and a cast would wrap it to a negative number that could clash with INVALID_DATA or the
     * sentinels.
     */
    public static final byte READ_LOG_STATE = 89;
    /**
     * 读取XML
     */
    public static final byte READ_WAVE_XML = 103;
    /**
     * The XML and file read codes are not in one numeric block: presets uses 87, among the log
     * codes, while the others run from 102 to 107. The next free read code is 108, not 88.
     */
    public static final byte READ_PRESETS_XML = 87;
    public static final byte READ_LOG_XML = 102;
    public static final byte READ_LOG_XML_FOR_UNIT = 104;
    public static final byte READ_LOG_FILE_DATA = 105;
    public static final byte READ_MISC_XML = 106;
    public static final byte READ_MISC_FILE = 107;
    /**
     * 读取诊断信息
     */
    public static final byte READ_DIAGNOSTICS = 91;
    /**
     * 读取校准电流信息
     */
    public static final byte READ_CALIBRATION_CH1_MA = 92;
    /**
     * The two channels' calibration reads use adjacent codes, 92 for channel 1 and 93 for channel
     * 2.
     */
    public static final byte READ_CALIBRATION_CH2_MA = 93;
    /**
     * 读取测量主界面与电池等级
     */
    public static final byte READ_MEASURE_AND_BATTERY = 94;
    /**
     * This code and READ_MAX_MIN_VARIABLE fill the slots 83 and 84, between the variable reads (80
     * to 82) and the transmitter reads (85, 86).
     */
    public static final byte READ_BATTERY_AND_STORAGE = 84;
    public static final byte READ_MAX_MIN_VARIABLE = 83;
    /**
     * 读取公式编译结果
     */
    public static final byte READ_USER_FORMATION_CHECK = 95;
    public static final byte READ_SPECIAL_INIT_ADDRESS = 96;
    /**
     * 读取最小流量设置
     */
    public static final byte READ_CH1_MINIMUM_FLOW = 97;
    /**
     * Channel 2 takes the code one above channel 1 (97 and 98), the same pairing that the
     * calibration reads use.
     */
    public static final byte READ_CH2_MINIMUM_FLOW = 98;
    /**
     * 读取变送器的版本号
     */
    public static final byte READ_METER_VERSION = 99;
    /**
     * 读取累积值
     */
    public static final byte READ_TOTALIZER = 100;
    /**
     * 读取流体默认温度
     */
    public static final byte READ_FLUID_FIXED_TEMP_VALUE = 101;

    /**
     * 变送器部分
     */
    public static final byte READ_TRANSMITTER_LOW_HIGH = 85;
    /**
     * Both transmitter reads sit together at 85 and 86, next to READ_PRESETS_XML at 87.
     */
    public static final byte READ_TRANSMITTER_TIME = 86;
    /**
     * 写单位量 写入单位
     */
    public static final byte WRITE_UNIT_VARIABLE = 0;

    /**
     * 写测量量
     */
    public static final byte WRITE_MEASURE_VARIABLE = 1;

    /**
     * 写信号量
     */
    public static final byte WRITE_SIGNAL_VARIABLE = 2;

    /**
     * 使能变量
     */
    public static final byte WRITE_CH_ENABLE_VARIABLE = 3;

    /**
     * The WRITE_ codes run from 0 to 40 with no gaps or repeats. The largest value is one less
     * than their count, so a new write command would take 41.
     */
    public static final byte WRITE_OPT_USER = 4;
    public static final byte WRITE_OPT_USER_TABLE = 5;
    /**
     * 软件升级
     */
    public static final byte WRITE_UPDATE = 6;
    /**
     * 写变送器相关
     */
    public static final byte WRITE_METER_SETUP = 7;
    /**
     * The transmitter-side writes run from 7 to 11 in one block, starting with WRITE_METER_SETUP.
     */
    public static final byte WRITE_ERROR_LIMITS = 8;
    public static final byte WRITE_TOTALIZER_RESET = 9;
    public static final byte WRITE_WATCH_DOG_TEST = 10;
    public static final byte WRITE_TRANSMITTER = 11;
    /**
     * 校准相关
     */
    public static final byte WRITE_CALIBRATION_OUTPUT = 12;
    /**
     * The log commands take one block of four codes: delete 13, stop 14, edit 15, new 16.
     */
    public static final byte WRITE_LOG_EXE_DELETE = 13;
    public static final byte WRITE_LOG_EXE_STOP = 14;
    public static final byte WRITE_LOG_EXE_EDIT = 15;
    public static final byte WRITE_LOG_EXE_NEW = 16;
    /**
     * Reading and setting the device time use the adjacent codes 17 and 18.
     */
    public static final byte WRITE_GET_DEVICE_TIME = 17;
    public static final byte WRITE_SET_DEVICE_TIME = 18;
    /**
     * 停止变送器
     */
    public static final byte WRITE_TRANSMITTER_STOP = 19;
    /**
     * 校准、计算电流值相关
     */
    public static final byte WRITE_CALIBRATION_SWMA = 20;
    /**
     * Send and stop (21, 22) follow WRITE_CALIBRATION_SWMA (20). Input calibration has a separate
     * start and stop pair at 26 and 27.
     */
    public static final byte WRITE_CALIBRATION_SEND = 21;
    public static final byte WRITE_CALIBRATION_STOP = 22;
    /**
     * 读取储存
     */
    public static final byte WRITE_GET_STORAGE = 23;
    /**
     * 恢复出厂设置
     */
    public static final byte WRITE_RESET_FACTORY = 24;
    public static final byte WRITE_KEEP_LIVE = 25;
    /**
     * The input calibration codes 26 and 27 are separate from the output calibration code
     * WRITE_CALIBRATION_OUTPUT (12).
     */
    public static final byte WRITE_CALIBRATION_INPUT = 26;
    public static final byte WRITE_CALIBRATION_INPUT_STOP = 27;
    /**
     * This code, 28, is separate from WRITE_OPT_USER (4) and WRITE_OPT_USER_TABLE (5), so the
     * three must stay distinct values.
     */
    public static final byte WRITE_OPT_USER_NO_FORMATION = 28;
    /**
     * 能量开关
     */
    public static final byte WRITE_OPT_ENERGY_SWITCH = 29;
    /**
     * Per-channel writes use 30 to 33. WRITE_CH_ZERO_FLOW (31) sits between spacing and minimum
     * flow.
     */
    public static final byte WRITE_CH_SPACING_NUM = 30;
    /**
     * 零流量
     */
    public static final byte WRITE_CH_ZERO_FLOW = 31;
    public static final byte WRITE_CH_MINIMUM_FLOW = 32;
    /**
     * The totalizer writes that follow run reset 34, start 35, stop 36.
     */
    public static final byte WRITE_CH_SS_LEVEL = 33;
    /**
     * 停止并清零累计量
     */
    public static final byte WRITE_MEASURE_TOT_RESET = 34;
    /**
     * 启动累计量
     */
    public static final byte WRITE_MEASURE_TOT_START = 35;
    /**
     * 停止累计量
     */
    public static final byte WRITE_MEASURE_TOT_STOP = 36;
    /**
     * 保存至当前
     */
    public static final byte WRITE_ALL_TO_SAVE_CURRENT = 37;
    /**
     * 保存至出厂设置
     */
    public static final byte WRITE_SAVE_FACTORY = 38;
    /**
     * 保存系统选项、USB相关
     */
    public static final byte WRITE_SAVE_SYSTEM_DEV_OPT = 39;
    /**
     * This is the last write code at 40, right after WRITE_SAVE_SYSTEM_DEV_OPT (39).
     */
    public static final byte WRITE_SAVE_USB_WIRED_ONLY = 40;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 菜单
     */
    public static final byte MAIN_MENU_GROUP_PROGRAM = 0;
    /**
     * The MAIN_MENU_GROUP_ values equal the GROUP_ values one for one (0 to 4). MAIN_MENU_ICON
     * below lists five icons in the same order (program, measure, log, transmitter, help), so
     * index n of that array gives the icon for group n.
     */
    public static final byte MAIN_MENU_GROUP_MEASURE = 1;
    public static final byte MAIN_MENU_GROUP_LOGS = 2;
    public static final byte MAIN_MENU_GROUP_TRANSMITTER = 3;
    public static final byte MAIN_MENU_GROUP_HELP = 4;
    /**
     * Raw Class array in CHILD_ index order. The field is final, but its slots can still be
     * reassigned, so every reader sees such a change.
     */
    public static final Class[] PROGRAM_ACTIVITY = {ProgramAActivity.class, ProgramBActivity.class,
            ProgramOptionActivity.class, UnitOptionActivity.class};
    /**
     * Five activity classes in a fixed order, with index 0 being AboutActivity. The array length
     * bounds any index used with it.
     */
    public static final Class[] HELP_ACTIVITY = {AboutActivity.class, HelpTopicsActivity.class,
            ServicesActivity.class, SparePartsActivity.class, VideosActivity.class};
    /**
     * Holds one mipmap resource ID per main menu group. Adding a group means adding an icon at the
     * matching position, or indexing with the new group value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] MAIN_MENU_ICON = {
            R.mipmap.ic_program,
            R.mipmap.ic_measure,
            R.mipmap.ic_log,
            R.mipmap.ic_transmitter,
            R.mipmap.ic_help
    };
    /**
     * 测量
     */
    public static final byte MEASURE_SHOW_TYPE_GRID = 0;
    /**
     * The show types run 0 to 3. MEASURE_SHOW_TYPE_ID lists its view IDs in the same order (grid,
     * pager, tot, diagnostics), so MEASURE_SHOW_TYPE_TOT (2) selects R.id.img_tot.
     */
    public static final byte MEASURE_SHOW_TYPE_PAGER = 1;
    public static final byte MEASURE_SHOW_TYPE_TOT = 2;
    public static final byte MEASURE_SHOW_TYPE_DIAGNOSTICS = 3;
    public static final byte MAX_MEASURE_SHOW = 10;
    /**
     * Four view IDs indexed by MEASURE_SHOW_TYPE_ values. A show type of 4 or more would fall
     * outside this array.
     */
    public static final int[] MEASURE_SHOW_TYPE_ID = {R.id.img_grid, R.id.img_pager, R.id.img_tot, R.id.img_diagnostics};
    /**
     * 字符相关
     */
    public static final String METER_GENERAL_PASSWORD = "PT900";
    public static final String METER_DEFAULT_SN = "Need Input";
    /**
     * This is a plain file name with no directory part, so whatever code opens it supplies the
     * location.
     */
    public static final String METER_MISC_MAX_MIN_FIFE_NAME = "max_min.data";
    /**
     * 能量
     */
    public static final byte PAGER_ENERGY = 0;
    /**
     * 三个通道共同
     */
    public static final byte PAGER_METER_SETUP = 1;
    /**
     * Pager indexes for the screen that is shared by all channels, continuing after PAGER_ENERGY
     * (0).
     */
    public static final byte PAGER_TESTING = 2;
    public static final byte PAGER_USER_FUNCTION = 3;
    /**
     * 通道A 通道B
     */
    public static final byte PAGER_PIPE = 0;
    /**
     * Pager indexes are per screen and reuse numbers. 0 is PAGER_ENERGY, PAGER_PIPE and
     * PAGER_CALIBRATION, and 1 is PAGER_METER_SETUP, PAGER_FLUID and PAGER_INPUTS, so a value only
     * has meaning together with the pager it came from.
     */
    public static final byte PAGER_FLUID = 1;
    public static final byte PAGER_TRANSDUCERS = 2;
    public static final byte PAGER_PLACEMENT = 3;
    /**
     * 通用通道
     */
    public static final byte PAGER_INPUTS = 1;
    /**
     * The general-channel pagers reuse 1 to 3, the same numbers as PAGER_FLUID, PAGER_TRANSDUCERS
     * and PAGER_PLACEMENT on the channel screens.
     */
    public static final byte PAGER_OUTPUTS = 2;
    public static final byte PAGER_ERROR_LIMITS = 3;
    /**
     * 校准
     */
    public static final byte PAGER_CALIBRATION = 0;
    /**
     * Two input error kinds: 0 for text that is not a valid number, 1 for a number outside its
     * limit.
     */
    public static final byte ERROR_INPUT_INVALID_NUMBER = 0;
    public static final byte ERROR_INPUT_NUMBER_LIMIT = 1;
    /**
     * Lists 25 string resource IDs. The first seven are the arithmetic and bracket entries (plus
     * through right bracket). Then come FM_E, FM_MODE, the named functions and the four table
     * entries FM_TBL1 to FM_TBL4.
     */
    public static final int[] USER_FM_OPERATOR = new int[]{
            R.string.FM_PLUS_notrans,
            R.string.FM_MINUS_notrans,
            R.string.FM_MULTIPLY_notrans,
            R.string.FM_DIVIDE_notrans,
            R.string.FM_POW_notrans,
            R.string.FM_LEFT_BRACKET_notrans,
            R.string.FM_RIGHT_BRACKET_notrans,
            R.string.FM_E_notrans,
            R.string.FM_MODE_notrans,
            R.string.FM_EXP_notrans,
            R.string.FM_ABS_notrans,
            R.string.FM_INV_notrans,
            R.string.FM_LN_notrans,
            R.string.FM_LOG_notrans,
            R.string.FM_SQRT_notrans,
            R.string.FM_SIN_notrans,
            R.string.FM_COS_notrans,
            R.string.FM_TAN_notrans,
            R.string.FM_ASIN_notrans,
            R.string.FM_ACOS_notrans,
            R.string.FM_ATAN_notrans,
            R.string.FM_TBL1_notrans,
            R.string.FM_TBL2_notrans,
            R.string.FM_TBL3_notrans,
            R.string.FM_TBL4_notrans
    };
    /**
     * Lists 17 IDs. These are the entries of USER_FM_OPERATOR from FM_E onward with FM_MODE left
     * out. Because the resource IDs are the same, a keyword found here equals the matching
     * operator entry.
     */
    public static final int[] USER_FM_KEYWORD = new int[]{
            R.string.FM_E_notrans,
            R.string.FM_EXP_notrans,
            R.string.FM_ABS_notrans,
            R.string.FM_INV_notrans,
            R.string.FM_LN_notrans,
            R.string.FM_LOG_notrans,
            R.string.FM_SQRT_notrans,
            R.string.FM_SIN_notrans,
            R.string.FM_COS_notrans,
            R.string.FM_TAN_notrans,
            R.string.FM_ASIN_notrans,
            R.string.FM_ACOS_notrans,
            R.string.FM_ATAN_notrans,
            R.string.FM_TBL1_notrans,
            R.string.FM_TBL2_notrans,
            R.string.FM_TBL3_notrans,
            R.string.FM_TBL4_notrans
    };
    /**
     * Holds digits 0 to 9 at indexes 0 to 9, then the decimal point at index 10, so index i below
     * 10 gives digit i. The trailing comma after the last entry is allowed in Java array
     * initialisers.
     */
    public static final int[] USER_FM_NUBER = new int[]{
            R.string.FM_NUM0_notrans,
            R.string.FM_NUM1_notrans,
            R.string.FM_NUM2_notrans,
            R.string.FM_NUM3_notrans,
            R.string.FM_NUM4_notrans,
            R.string.FM_NUM5_notrans,
            R.string.FM_NUM6_notrans,
            R.string.FM_NUM7_notrans,
            R.string.FM_NUM8_notrans,
            R.string.FM_NUM9_notrans,
            R.string.FM_DOT_notrans,
    };
    /**
     * Channel order here is A, B, average (0, 1, 2). MAP_ENERGY_CHANNEL numbers the same channels
     * differently, with 0 for average.
     */
    public static final int[] USER_FM_CHANNEL = new int[]{
            R.string.CH_A,
            R.string.CH_B,
            R.string.CH_COM
    };
    /**
     * Covers the same 30 per-channel measurements as SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT, but through
     * the F_ resources rather than the NM_ ones. This field is not final, so the array reference
     * itself can be replaced at runtime, unlike the final fields around it.
     */
    public static int[] USER_FM_AB_MEASURE = new int[]{
            R.string.F_AmpDiscUp_notrans,
            R.string.F_AmpDiscDn_notrans,
            R.string.F_BatchFwdTotal_notrans,
            R.string.F_BatchRevTotal_notrans,
            R.string.F_BatchNetTotal_notrans,
            R.string.F_BatchTotalTime_notrans,
            R.string.F_DeltaT_notrans,
            R.string.F_GainUp_notrans,
            R.string.F_GainDn_notrans,
            R.string.F_MassFlow_notrans,
            R.string.F_MultiKKfactor_notrans,
            R.string.F_PcrUp_notrans,
            R.string.F_PcrDn_notrans,
            R.string.F_PeakPctUp_notrans,
            R.string.F_PeakPctDn_notrans,
            R.string.F_PeakUp_notrans,
            R.string.F_PeakDn_notrans,
            R.string.F_ReynoldsKfactor_notrans,
            R.string.F_SNRUp_notrans,
            R.string.F_SNRDn_notrans,
            R.string.F_SoundSpeed_notrans,
            R.string.F_SignalQualityUp_notrans,
            R.string.F_SignalQualityDn_notrans,
            R.string.F_StandardVolumetric_notrans,
            R.string.F_TransitTimeUp_notrans,
            R.string.F_TransitTimeDn_notrans,
            R.string.F_ActiveTWUp_notrans,
            R.string.F_ActiveTWDn_notrans,
            R.string.F_Velocity_notrans,
            R.string.F_Volumetric_notrans
    };
    /**
     * Holds the eight measurements that also appear in SPARSE_ARRAY_M_COM_ANALOG_OUTPUT, here as
     * F_ resources. Like USER_FM_AB_MEASURE it is not final.
     */
    public static int[] USER_FM_AVE_MEASURE = new int[]{
            R.string.F_BatchFwdTotal_notrans,
            R.string.F_BatchRevTotal_notrans,
            R.string.F_BatchNetTotal_notrans,
            R.string.F_BatchTotalTime_notrans,
            R.string.F_MassFlow_notrans,
            R.string.F_StandardVolumetric_notrans,
            R.string.F_Velocity_notrans,
            R.string.F_Volumetric_notrans
    };
    /**
     * 用户通道
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_TRANSDUCER_DATASOURCE = new SparseArray<Integer>() {
        {
            // Built as an anonymous SparseArray subclass whose instance initialiser fills it, the
            // pattern every table in this class follows. Keys are device codes, values are string
            // resource IDs, and get on an absent key returns null.
            put(0, R.string.Transducer_Velocity);
            put(1, R.string.Transducer_Reynolds);
        }
    };
    /**
     * 输出模块 输入模块
     */
    public static final SparseArray<Integer> SPARSE_OUTPUTS_FUNC = new SparseArray<Integer>() {
        {
            // Output function codes 0 to 5, where 0 is off. The two gate entries differ only in
            // which state counts as active.
            put(0, R.string.Outputs_Off);
            put(1, R.string.Outputs_Pulse);
            put(2, R.string.Outputs_Frequency);
            put(3, R.string.Outputs_Alarm);
            put(4, R.string.Outputs_Gate_Active_Closed);
            put(5, R.string.Outputs_Gate_Active_Open);
        }
    };

    /**
     * Input function codes 0 to 2, where 0 is off and 1 is temperature.
     */
    public static final SparseArray<Integer> SPARSE_INPUTS_FUNC = new SparseArray<Integer>() {
        {
            put(0, R.string.Inputs_Off);
            put(1, R.string.Temperature);
            put(2, R.string.Inputs_General_Purpose);
        }
    };
    /**
     * 能量的通道模块
     */
    public static final SparseArray<Integer> MAP_ENERGY_CHANNEL = new SparseArray<Integer>() {
        {
            // Numbers channels as 0 average, 1 A, 2 B. SPARSE_ARRAY_LOG_CH uses 0 A, 1 B, 2
            // average, 3 general, so a code from one table cannot be looked up in the other.
            put(0, R.string.CH_COM);
            put(1, R.string.CH_A);
            put(2, R.string.CH_B);
        }
    };
    /**
     * 能量的通道模块
     */
    public static final SparseArray<Integer> MAP_ENERGY_CHANNEL_NO_AVE = new SparseArray<Integer>() {
        {
            // Uses the same keys as MAP_ENERGY_CHANNEL without 0, so a code keeps its meaning
            // across both. Positions differ, though: key 1 sits at index 0 here but at index 1
            // there, so anything that works by keyAt or valueAt position must know which table it
            // used.
            put(1, R.string.CH_A);
            put(2, R.string.CH_B);
        }
    };
    /**
     * 管道
     */
    public static final byte TD_WEDGE_ANGLE = 0;
    /**
     * Four consecutive indexes, 0 to 3. Each string in SPARSE_ARRAY_TRANSDUCER_DATA likewise
     * carries four comma-separated fields.
     */
    public static final byte TD_WEDGE_TIME = 1;
    public static final byte TD_WEDGE_SOUND_SPEED = 2;
    public static final byte TD_WEDGE_FREQUENCY = 3;
    /**
     * Material codes are grouped by tens, with 0 for other. SparseArray keeps keys sorted, so
     * iteration order is 0, 10, 11, 20, and so on, which here also matches declaration order.
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_PIPE_MATERIAL = new SparseArray<Integer>() {
        {
            put(0, R.string.PIPE_M_OTHER);
            put(10, R.string.PIPE_M_ST_C);
            put(11, R.string.PIPE_M_ST_S);
            put(20, R.string.PIPE_M_I_D);
            put(21, R.string.PIPE_M_I_C);
            put(30, R.string.PIPE_M_CU);
            put(40, R.string.PIPE_M_Al);
            put(50, R.string.PIPE_M_BRASS);
            put(60, R.string.PIPE_M_30NI);
            put(61, R.string.PIPE_M_10NI);
            put(70, R.string.PIPE_M_G_P);
            put(71, R.string.PIPE_M_G_F);
            put(72, R.string.PIPE_M_G_C);
            put(73, R.string.PIPE_M_G_PLASTIC);
            put(80, R.string.PIPE_M_P_N);
            put(81, R.string.PIPE_M_P_PE);
            put(82, R.string.PIPE_M_P_PP);
            put(83, R.string.PIPE_M_P_PVC);
            put(84, R.string.PIPE_M_P_A);
        }
    };

    /**
     * Has an entry for every material code except 0. get(0) therefore returns null, and unboxing
     * that to float throws NullPointerException, whereas get(0, fallback) returns the fallback.
     * For example, key 11 yields 3120f.
     */
    public static final SparseArray<Float> SPARSE_ARRAY_PIPE_MATERIAL_DATA = new SparseArray<Float>() {
        {
            put(10, 3230f);
            put(11, 3120f);
            put(20, 3000f);
            put(21, 2500f);
            put(30, 2260f);
            put(40, 3100f);
            put(50, 2120f);
            put(60, 2540f);
            put(61, 2060f);
            put(70, 3280f);
            put(71, 2380f);
            put(72, 2840f);
            put(73, 3149.5f);
            put(80, 2400f);
            put(81, 1940f);
            put(82, 2700f);
            put(83, 2400f);
            put(84, 2730f);
        }
    };
    /**
     * Two-way choice: 0 for no lining, 1 for lined.
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_LINING = new SparseArray<Integer>() {
        {
            put(0, R.string.PIPE_LINING_NONE);
            put(1, R.string.PIPE_LINING_YES);
        }
    };
    /**
     * Lining material codes 0 to 6, where 0 is other.
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_LINING_MATERIAL = new SparseArray<Integer>() {
        {
            put(0, R.string.PIPE_LM_OTHER);
            put(1, R.string.PIPE_LM_TE);
            put(2, R.string.PIPE_LM_PG);
            put(3, R.string.PIPE_LM_AC);
            put(4, R.string.PIPE_LM_M);
            put(5, R.string.PIPE_LM_R);
            put(6, R.string.PIPE_LM_T);
        }
    };

    /**
     * Covers codes 1 to 6 only. As with pipe material, get(0) returns null, for example after
     * "other" (0) is chosen from SPARSE_ARRAY_LINING_MATERIAL.
     */
    public static final SparseArray<Float> SPARSE_ARRAY_LINING_MATERIAL_DATA = new SparseArray<Float>() {
        {
            put(1, 2000f);
            put(2, 3280f);
            put(3, 2200f);
            put(4, 2500f);
            put(5, 1900f);
            put(6, 1400f);
        }
    };
    /**
     * 客户设置
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_ALARM_STATE = new SparseArray<Integer>() {
        {
            // Two alarm states: 0 normal, 1 fail-safe.
            put(0, R.string.ALARM_STATE_NORMAL);
            put(1, R.string.ALARM_STATE_FAIL_SAFE);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_ALARM_TYPE_NORMAL = new SparseArray<Integer>() {
        {
            // The normal alarm types use keys 0 and 1, and the fail-safe type below uses 2. The
            // keys do not overlap, so a stored type value tells which list it came from.
            put(0, R.string.ALARM_TYPE_LOW);
            put(1, R.string.ALARM_TYPE_HIGH);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_ALARM_TYPE_FAIL_SAFE = new SparseArray<Integer>() {
        {
            put(2, R.string.ALARM_TYPE_FAULT);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_BITS_PARITY = new SparseArray<Integer>() {
        {
            // Parity codes: 0 none, 1 odd, 2 even.
            put(0, R.string.BITS_PARITY_NONE_notrans);
            put(1, R.string.BITS_PARITY_ODD_notrans);
            put(2, R.string.BITS_PARITY_EVEN_notrans);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_OUTPUT_ERROR = new SparseArray<Integer>() {
        {
            // Output error codes 0 to 3. Code 2 (hold) means the same in SPARSE_ARRAY_PULSE_ERROR.
            put(0, R.string.ERROR_OUTPUT_LOW);
            put(1, R.string.ERROR_OUTPUT_HIGH);
            put(2, R.string.ERROR_OUTPUT_HOLD);
            put(3, R.string.ERROR_OUTPUT_OTHER);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_DENSITY_ENERGY = new SparseArray<Integer>() {
        {
            // Density source: 0 fixed, 1 active.
            put(0, R.string.DENSITY_ENERGY_FIXED);
            put(1, R.string.DENSITY_ENERGY_ACTIVE);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_ENERGY_OFF_WINDOW_OFF = new SparseArray<Integer>() {
        {
            // One of six fluid tables that share key meanings: 1 is water and 7 is oil in every
            // one. This one has no key 2, so positions shift. Oil (key 7) sits at index 6 here but
            // at index 7 in SPARSE_ARRAY_FLUID_WINDOW_OFF, which means list positions cannot be
            // carried from one table to another; keys can.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(3, R.string.FLUID_SEA_WATER);
            put(4, R.string.FLUID_OIL_22);
            put(5, R.string.FLUID_OIL_CRUDE);
            put(6, R.string.FLUID_OIL_LUBE);
            put(7, R.string.FLUID_OIL);
            put(8, R.string.FLUID_METHANOL);
            put(9, R.string.FLUID_ETHANOL);
            put(10, R.string.FLUID_LN2);
            put(11, R.string.FLUID_FREON);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_ENERGY_ON_WINDOW_OFF = new SparseArray<Integer>() {
        {
            // Identical in content to SPARSE_ARRAY_FLUID_ENERGY_ON_WINDOW_ON and
            // SPARSE_ARRAY_FLUID_ENERGY_ON_WINDOW_OFF's sibling entries 0 to 2, but a separate
            // instance, so a change to one is not seen in the other.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(2, R.string.FLUID_WATER_GLYCOL);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_ENERGY_OFF_WINDOW_ON = new SparseArray<Integer>() {
        {
            // Only other, water and oil. Key 7 keeps the oil meaning it has in the full list.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(7, R.string.FLUID_OIL);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_ENERGY_ON_WINDOW_ON = new SparseArray<Integer>() {
        {
            // Same three entries as SPARSE_ARRAY_FLUID_ENERGY_ON_WINDOW_OFF.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(2, R.string.FLUID_WATER_GLYCOL);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_WINDOW_OFF = new SparseArray<Integer>() {
        {
            // The fullest fluid list, with every key from 0 to 11. Each other fluid table holds a
            // subset of these pairs.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(2, R.string.FLUID_WATER_GLYCOL);
            put(3, R.string.FLUID_SEA_WATER);
            put(4, R.string.FLUID_OIL_22);
            put(5, R.string.FLUID_OIL_CRUDE);
            put(6, R.string.FLUID_OIL_LUBE);
            put(7, R.string.FLUID_OIL);
            put(8, R.string.FLUID_METHANOL);
            put(9, R.string.FLUID_ETHANOL);
            put(10, R.string.FLUID_LN2);
            put(11, R.string.FLUID_FREON);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_FLUID_WINDOW_ON = new SparseArray<Integer>() {
        {
            // Four entries: keys 0, 1, 2 and 7.
            put(0, R.string.FLUID_OTHER);
            put(1, R.string.FLUID_WATER);
            put(2, R.string.FLUID_WATER_GLYCOL);
            put(7, R.string.FLUID_OIL);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_PULSE_ERROR = new SparseArray<Integer>() {
        {
            // Keys 2 and 4 only. Code 2 (hold) is shared with SPARSE_ARRAY_OUTPUT_ERROR, and there
            // is no key 3 here.
            put(2, R.string.ERROR_OUTPUT_HOLD);
            put(4, R.string.ERROR_OUTPUT_STOP);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_METER_SETUP_RESPONSE = new SparseArray<Integer>() {
        {
            // Key 1 is put before key 0, but SparseArray keeps keys sorted, so index 0 holds Slow
            // (key 0) and index 1 holds Fast (key 1).
            put(1, R.string.Response_Fast);
            // Any adapter filled by walking indexes 0 to size()-1 therefore lists Slow first,
            // whatever the put order.
            put(0, R.string.Response_Slow);
        }
    };
    /**
     * 系统设置
     */
    public static final ArrayList<SparseArray<Integer>> ARRAY_COM_MODE_SELECTION = new ArrayList<SparseArray<Integer>>() {
        {
            // A list of single-entry SparseArrays. List position 0 holds key 0 (Bluetooth) and
            // position 1 holds key 1 (USB), so here position and key agree.
            add(new SparseArray<Integer>() {
                {
                    put(0, R.string.BLUETOOTH_MODE);
                }
            });
            // The USB entry is its own SparseArray instance, reached at list position 1.
            add(new SparseArray<Integer>() {
                {
                    put(1, R.string.USB_WIRED_noTrans);
                }
            });
        }
    };
    public static final ArrayList<SparseArray<Integer>> ARRAY_PEAK_DETECT = new ArrayList<SparseArray<Integer>>() {
        {
            // List position 0 holds key 1 (PEAK) and position 1 holds key 0 (THRESHOLD), so list
            // index and stored code differ. The code for a position is get(i).keyAt(0).
            add(new SparseArray<Integer>() {
                {
                    put(1, R.string.PEAK);
                }
            });
            // This second element's key is 0, not 1.
            add(new SparseArray<Integer>() {
                {
                    put(0, R.string.THRESHOLD);
                }
            });
        }
    };
    public static final ArrayList<SparseArray<Integer>> ARRAY_THRESHOLD_DETECT = new ArrayList<SparseArray<Integer>>() {
        {
            // Here, unlike ARRAY_PEAK_DETECT, position equals key: 0 auto, 1 manual.
            add(new SparseArray<Integer>() {
                {
                    put(0, R.string.AUTO);
                }
            });
            add(new SparseArray<Integer>() {
                {
                    put(1, R.string.MANUAL);
                }
            });
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT = new SparseArray<Integer>() {
        {
            // Channel A measurement codes, 30 entries spanning keys 18 to 51. Because SparseArray
            // sorts by key, valueAt(0) is Velocity (18), not AmpDiscUp, the first one put.
            put(35, R.string.NM_AmpDiscUp);
            put(36, R.string.NM_AmpDiscDn);
            put(22, R.string.NM_BatchFwdTotal);
            put(23, R.string.NM_BatchRevTotal);
            put(24, R.string.NM_BatchNetTotal);
            put(25, R.string.NM_BatchTotalTime);
            put(32, R.string.NM_DeltaT);
            put(41, R.string.NM_GainUp);
            put(42, R.string.NM_GainDn);
            put(21, R.string.NM_MassFlow);
            put(47, R.string.NM_MultiKKfactor);
            put(43, R.string.NM_PcrUp);
            put(44, R.string.NM_PcrDn);
            put(48, R.string.NM_PeakUp);
            put(49, R.string.NM_PeakDn);
            put(50, R.string.NM_PeakPctUp);
            put(51, R.string.NM_PeakPctDn);
            put(46, R.string.NM_ReynoldsKfactor);
            put(37, R.string.NM_SNRUp);
            put(38, R.string.NM_SNRDn);
            put(45, R.string.NM_SoundSpeed);
            put(33, R.string.NM_SignalQualityUp);
            put(34, R.string.NM_SignalQualityDn);
            put(20, R.string.NM_StandardVolumetric);
            put(30, R.string.NM_TransitTimeUp);
            put(31, R.string.NM_TransitTimeDn);
            put(39, R.string.NM_At_TW_Up);
            put(40, R.string.NM_At_TW_Dn);
            put(18, R.string.NM_Velocity);
            put(19, R.string.NM_Volumetric);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_CHB_ANALOG_OUTPUT = new SparseArray<Integer>() {
        {
            // Every channel B key is the channel A key plus 34: Velocity goes from 18 to 52, and
            // PeakPctDn from 51 to 85. The two ranges do not overlap, so a code alone tells which
            // channel it belongs to.
            put(69, R.string.NM_AmpDiscUp);
            put(70, R.string.NM_AmpDiscDn);
            put(56, R.string.NM_BatchFwdTotal);
            put(57, R.string.NM_BatchRevTotal);
            put(58, R.string.NM_BatchNetTotal);
            put(59, R.string.NM_BatchTotalTime);
            put(66, R.string.NM_DeltaT);
            put(75, R.string.NM_GainUp);
            put(76, R.string.NM_GainDn);
            put(55, R.string.NM_MassFlow);
            put(81, R.string.NM_MultiKKfactor);
            put(77, R.string.NM_PcrUp);
            put(78, R.string.NM_PcrDn);
            put(82, R.string.NM_PeakUp);
            put(83, R.string.NM_PeakDn);
            put(84, R.string.NM_PeakPctUp);
            put(85, R.string.NM_PeakPctDn);
            put(80, R.string.NM_ReynoldsKfactor);
            put(71, R.string.NM_SNRUp);
            put(72, R.string.NM_SNRDn);
            put(79, R.string.NM_SoundSpeed);
            put(67, R.string.NM_SignalQualityUp);
            put(68, R.string.NM_SignalQualityDn);
            put(54, R.string.NM_StandardVolumetric);
            put(64, R.string.NM_TransitTimeUp);
            put(65, R.string.NM_TransitTimeDn);
            put(73, R.string.NM_At_TW_Up);
            put(74, R.string.NM_At_TW_Dn);
            put(52, R.string.NM_Velocity);
            put(53, R.string.NM_Volumetric);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_COM_ANALOG_OUTPUT = new SparseArray<Integer>() {
        {
            // Average-channel codes 6 to 13, eight entries. Key 10 is BatchFwdTotal, the same code
            // SPARSE_ARRAY_M_COM_PULSE uses.
            put(10, R.string.NM_BatchFwdTotal);
            put(11, R.string.NM_BatchRevTotal);
            put(12, R.string.NM_BatchNetTotal);
            put(13, R.string.NM_BatchTotalTime);
            put(9, R.string.NM_MassFlow);
            put(8, R.string.NM_StandardVolumetric);
            put(6, R.string.NM_Velocity);
            put(7, R.string.NM_Volumetric);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_USER_ANALOG_OUTPUT = new SparseArray<Integer>() {
        {
            // Keys 1 to 5 and 100 to 102. Across the four output maps the key ranges are disjoint
            // (general 1 to 5 and 100 to 102, average 6 to 13, A 18 to 51, B 52 to 85), so each
            // code names exactly one channel and measurement.
            put(100, R.string.NM_Forward_Energy);
            put(101, R.string.NM_Reverse_Energy);
            put(102, R.string.NM_Power);
            put(1, R.string.NM_User_function_1);
            put(2, R.string.NM_User_function_2);
            put(3, R.string.NM_User_function_3);
            put(4, R.string.NM_User_function_4);
            put(5, R.string.NM_User_function_5);
        }
    };
    public static final SparseArray<SparseArray<Integer>> SPARSE_ARRAY_M_ANALOG_OUTPUT = new SparseArray<SparseArray<Integer>>() {
        {
            // The outer keys are string resource IDs and the values are the inner maps declared
            // above, which must already be set when this line runs. append is fast only when each
            // key is larger than the last; otherwise it falls back to an ordinary sorted insert.
            // Iteration order follows the numeric resource IDs, not this listing.
            append(R.string.CH_A, SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT);
            append(R.string.CH_B, SPARSE_ARRAY_M_CHB_ANALOG_OUTPUT);
            append(R.string.CH_COM, SPARSE_ARRAY_M_COM_ANALOG_OUTPUT);
            append(R.string.CH_GENERAL, SPARSE_ARRAY_M_USER_ANALOG_OUTPUT);
        }
    };

    /**
     * 频率输出
     */
    public static final SparseArray<SparseArray<Integer>> SPARSE_ARRAY_M_FREQUENCY = new SparseArray<SparseArray<Integer>>() {
        {
            // Holds the very same inner map objects as SPARSE_ARRAY_M_ANALOG_OUTPUT, not copies,
            // so changing an inner map here also changes it there and in SPARSE_ARRAY_M_ALARM.
            put(R.string.CH_A, SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT);
            put(R.string.CH_B, SPARSE_ARRAY_M_CHB_ANALOG_OUTPUT);
            put(R.string.CH_COM, SPARSE_ARRAY_M_COM_ANALOG_OUTPUT);
            put(R.string.CH_GENERAL, SPARSE_ARRAY_M_USER_ANALOG_OUTPUT);
        }
    };

    /**
     * 报警
     */
    public static final SparseArray<SparseArray<Integer>> SPARSE_ARRAY_M_ALARM = new SparseArray<SparseArray<Integer>>() {
        {
            // Shares the same four inner map instances as the analog output and frequency tables.
            put(R.string.CH_A, SPARSE_ARRAY_M_CHA_ANALOG_OUTPUT);
            put(R.string.CH_B, SPARSE_ARRAY_M_CHB_ANALOG_OUTPUT);
            put(R.string.CH_COM, SPARSE_ARRAY_M_COM_ANALOG_OUTPUT);
            put(R.string.CH_GENERAL, SPARSE_ARRAY_M_USER_ANALOG_OUTPUT);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_CHA_PULSE = new SparseArray<Integer>() {
        {
            // Channel A pulse codes 22 to 24 are a subset of the channel A analog codes, with the
            // same names.
            put(22, R.string.NM_BatchFwdTotal);
            put(23, R.string.NM_BatchRevTotal);
            put(24, R.string.NM_BatchNetTotal);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_CHB_PULSE = new SparseArray<Integer>() {
        {
            // Channel B pulse codes are the channel A ones plus 34 (56 to 58), following the
            // analog-output rule.
            put(56, R.string.NM_BatchFwdTotal);
            put(57, R.string.NM_BatchRevTotal);
            put(58, R.string.NM_BatchNetTotal);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_GEN_PULSE = new SparseArray<Integer>() {
        {
            // The general channel offers only the two energy codes, 100 and 101, for pulses.
            put(100, R.string.NM_Forward_Energy);
            put(101, R.string.NM_Reverse_Energy);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_M_COM_PULSE = new SparseArray<Integer>() {
        {
            // Average pulse codes 10 to 12 match the average analog codes for the three batch
            // totals.
            put(10, R.string.NM_BatchFwdTotal);
            put(11, R.string.NM_BatchRevTotal);
            put(12, R.string.NM_BatchNetTotal);
        }
    };
    public static final SparseArray<SparseArray<Integer>> SPARSE_ARRAY_M_PULSE = new SparseArray<SparseArray<Integer>>() {
        {
            // Keyed by channel string ID like the analog table, but pointing to the pulse subsets.
            // The four pulse maps must be initialised above this line.
            put(R.string.CH_A, SPARSE_ARRAY_M_CHA_PULSE);
            put(R.string.CH_B, SPARSE_ARRAY_M_CHB_PULSE);
            put(R.string.CH_COM, SPARSE_ARRAY_M_COM_PULSE);
            put(R.string.CH_GENERAL, SPARSE_ARRAY_M_GEN_PULSE);
        }
    };
    /**
     * 仪表管理 4个通道的数据源通道
     */
    public static int[][] ARRAY_POT_DATASOURCE_NORMAL = {
            {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime,
                    R.string.NM_SoundSpeed,
                    R.string.NM_ReynoldsKfactor,
                    R.string.NM_MultiKKfactor,
                    R.string.NM_DeltaT,
                    R.string.NM_At_TW_Up,
                    R.string.NM_At_TW_Dn,
                    R.string.NM_AmpDiscUp,
                    R.string.NM_AmpDiscDn,
                    R.string.NM_GainUp,
                    R.string.NM_GainDn,
                    R.string.NM_PcrUp,
                    R.string.NM_PcrDn,
                    R.string.NM_PeakUp,
                    R.string.NM_PeakDn,
                    R.string.NM_PeakPctUp,
                    R.string.NM_PeakPctDn,
                    R.string.NM_SNRUp,
                    R.string.NM_SNRDn,
                    R.string.NM_SignalQualityUp,
                    R.string.NM_SignalQualityDn,
                    R.string.NM_TransitTimeUp,
                    R.string.NM_TransitTimeDn
            },
            {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime,
                    R.string.NM_SoundSpeed,
                    R.string.NM_ReynoldsKfactor,
                    R.string.NM_MultiKKfactor,
                    R.string.NM_DeltaT,
                    R.string.NM_At_TW_Up,
                    R.string.NM_At_TW_Dn,
                    R.string.NM_AmpDiscUp,
                    R.string.NM_AmpDiscDn,
                    R.string.NM_GainUp,
                    R.string.NM_GainDn,
                    R.string.NM_PcrUp,
                    R.string.NM_PcrDn,
                    R.string.NM_PeakUp,
                    R.string.NM_PeakDn,
                    R.string.NM_PeakPctUp,
                    R.string.NM_PeakPctDn,
                    R.string.NM_SNRUp,
                    R.string.NM_SNRDn,
                    R.string.NM_SignalQualityUp,
                    R.string.NM_SignalQualityDn,
                    R.string.NM_TransitTimeUp,
                    R.string.NM_TransitTimeDn
            },
            {
                    R.string.NM_Velocity,
                    R.string.NM_Volumetric,
                    R.string.NM_StandardVolumetric,
                    R.string.NM_MassFlow,
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
                    R.string.NM_BatchTotalTime
            },
            {
                    R.string.NM_Forward_Energy,
                    R.string.NM_Reverse_Energy,
                    R.string.NM_Power,
                    R.string.NM_User_function_1,
                    R.string.NM_User_function_2,
                    R.string.NM_User_function_3,
                    R.string.NM_User_function_4,
                    R.string.NM_User_function_5,
            },
    };

    /**
     * 仪表管理 4个通道的数据源通道 PULSE
     */
    public static int[][] ARRAY_POT_DATASOURCE_PULSE = {
            {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
            },
            {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
            },
            {
                    R.string.NM_BatchFwdTotal,
                    R.string.NM_BatchRevTotal,
                    R.string.NM_BatchNetTotal,
            },
            {
                    R.string.NM_Forward_Energy,
                    R.string.NM_Reverse_Energy,
            }
    };

    /**
     * Holds 32 entries: the 30 per-channel measurements plus NM_ANGLE_FLUID and NM_SIGNAL_DYNAMIC.
     * The trailing comma adds no element.
     */
    public static final int[] ARRAY_MI_AB_RES = new int[]{
            R.string.NM_Velocity,
            R.string.NM_Volumetric,
            R.string.NM_StandardVolumetric,
            R.string.NM_MassFlow,
            R.string.NM_BatchFwdTotal,
            R.string.NM_BatchRevTotal,
            R.string.NM_BatchNetTotal,
            R.string.NM_BatchTotalTime,
            R.string.NM_SoundSpeed,
            R.string.NM_ReynoldsKfactor,
            R.string.NM_MultiKKfactor,
            R.string.NM_DeltaT,
            R.string.NM_At_TW_Up,
            R.string.NM_At_TW_Dn,
            R.string.NM_AmpDiscUp,
            R.string.NM_AmpDiscDn,
            R.string.NM_ANGLE_FLUID,
            R.string.NM_GainUp,
            R.string.NM_GainDn,
            R.string.NM_PcrUp,
            R.string.NM_PcrDn,
            R.string.NM_PeakUp,
            R.string.NM_PeakDn,
            R.string.NM_PeakPctUp,
            R.string.NM_PeakPctDn,
            R.string.NM_SIGNAL_DYNAMIC,
            R.string.NM_SNRUp,
            R.string.NM_SNRDn,
            R.string.NM_SignalQualityUp,
            R.string.NM_SignalQualityDn,
            R.string.NM_TransitTimeUp,
            R.string.NM_TransitTimeDn,
    };

    /**
     * Eight average-channel entries, the same names as SPARSE_ARRAY_M_COM_ANALOG_OUTPUT.
     */
    public static final int[] ARRAY_MI_AVE_RES = new int[]{
            R.string.NM_Velocity,
            R.string.NM_Volumetric,
            R.string.NM_StandardVolumetric,
            R.string.NM_MassFlow,
            R.string.NM_BatchFwdTotal,
            R.string.NM_BatchRevTotal,
            R.string.NM_BatchNetTotal,
            R.string.NM_BatchTotalTime
    };

    /**
     * Holds 13 general-channel entries: two inputs, their values, the energy items and the five
     * user functions.
     */
    public static final int[] ARRAY_MI_GEN_RES = new int[]{
            R.string.NM_Al_1,
            R.string.NM_Al_2,
            R.string.NM_Al_1_value,
            R.string.NM_Al_2_value,
            R.string.NM_Forward_Energy,
            R.string.NM_Reverse_Energy,
            R.string.NM_Energy_Time,
            R.string.NM_Power,
            R.string.NM_User_function_1,
            R.string.NM_User_function_2,
            R.string.NM_User_function_3,
            R.string.NM_User_function_4,
            R.string.NM_User_function_5,
    };

    /**
     * CH_A and CH_B both map to the same ARRAY_MI_AB_RES instance, so writing into the array
     * reached through one channel alters it for the other.
     */
    public static final SparseArray<int[]> SPARSE_ARRAY_MI_ALL = new SparseArray<int[]>() {
        {
            put(R.string.CH_A, ARRAY_MI_AB_RES);
            put(R.string.CH_B, ARRAY_MI_AB_RES);
            put(R.string.CH_COM, ARRAY_MI_AVE_RES);
            put(R.string.CH_GENERAL, ARRAY_MI_GEN_RES);
        }
    };

    /**
     * 传感器
     */
    public static final SparseArray<Integer> SPARSE_ARRAY_TRANSDUCER = new SparseArray<Integer>() {
        {
            // Transducer codes with names. 0 is other, and the rest fall in groups (10 to 24, 123
            // and 124, 401 to 420, 505 to 603).
            put(0, R.string.T_OTHER);
            put(10, R.string.T_CPT_05_notrans);
            put(11, R.string.T_CPT_20_notrans);
            put(12, R.string.T_CPT_05_MT_notrans);
            put(13, R.string.T_CPT_10_MT_notrans);
            put(14, R.string.T_CPT_20_MT_notrans);
            put(15, R.string.T_CPT_05_HT_notrans);
            put(16, R.string.T_CPT_10_HT_notrans);
            put(17, R.string.T_CPT_20_HT_notrans);
            put(23, R.string.T_CLP_40_HM_notrans);
            put(24, R.string.T_CLP_40_NM_notrans);
            put(123, R.string.T_123_CLP_40_HM_notrans);
            put(124, R.string.T_124_CLP_40_NM_notrans);
            put(401, R.string.T_401_CRS_notrans);
            put(402, R.string.T_402_CRS_notrans);
            put(403, R.string.T_403_CRS_notrans);
            put(407, R.string.T_407_UTXDR_notrans);
            put(408, R.string.T_408_UTXDR_notrans);
            put(420, R.string.T_420_CFJR_notrans);
            put(505, R.string.T_505_CRR05M_notrans);
            put(510, R.string.T_510_CRR1M_notrans);
            put(520, R.string.T_520_CRR2M_notrans);
            put(591, R.string.T_591_CRR05M_notrans);
            put(592, R.string.T_592_CRR1M_notrans);
            put(595, R.string.T_595_CRRHT05M_notrans);
            put(596, R.string.T_596_CRRHT1M_notrans);
            put(597, R.string.T_597_CRRHT2M_notrans);
            put(601, R.string.T_601_CAT05M_notrans);
            put(602, R.string.T_602_CAT1M_notrans);
            put(603, R.string.T_603_CAT2M_notrans);
        }
    };
    /**
     * Uses exactly the same keys as SPARSE_ARRAY_TRANSDUCER, so every listed transducer has an
     * icon. Several codes share one icon, for example 505 to 597 all use ic_transducer_510.
     */
    public static final SparseArray<Integer> MAP_TRANSDUCER_ICON_RES = new SparseArray<Integer>() {
        {
            put(10, R.mipmap.ic_transducer_15);
            put(11, R.mipmap.ic_transducer_15);
            put(12, R.mipmap.ic_transducer_15);
            put(13, R.mipmap.ic_transducer_15);
            put(14, R.mipmap.ic_transducer_15);
            put(15, R.mipmap.ic_transducer_15);
            put(16, R.mipmap.ic_transducer_16);
            put(17, R.mipmap.ic_transducer_15);
            put(23, R.mipmap.ic_transducer_2x);
            put(24, R.mipmap.ic_transducer_2x);
            put(123, R.mipmap.ic_transducer_2x);
            put(124, R.mipmap.ic_transducer_2x);
            put(401, R.mipmap.ic_transducer_401);
            put(402, R.mipmap.ic_transducer_402);
            put(403, R.mipmap.ic_transducer_403);
            put(407, R.mipmap.ic_transducer_402);
            put(408, R.mipmap.ic_transducer_402);
            put(420, R.mipmap.ic_transducer_2x);
            put(505, R.mipmap.ic_transducer_510);
            put(510, R.mipmap.ic_transducer_510);
            put(520, R.mipmap.ic_transducer_510);
            put(591, R.mipmap.ic_transducer_510);
            put(592, R.mipmap.ic_transducer_510);
            put(595, R.mipmap.ic_transducer_510);
            put(596, R.mipmap.ic_transducer_510);
            put(597, R.mipmap.ic_transducer_510);
            put(601, R.mipmap.ic_transducer_602);
            put(602, R.mipmap.ic_transducer_602);
            put(603, R.mipmap.ic_transducer_602);
            put(0, R.mipmap.ic_transducer_other);
        }
    };
    /**
     * Every key of SPARSE_ARRAY_TRANSDUCER has a string here, plus extra keys (18 to 39, 301 to
     * 314) that the name list does not offer. Each value has four comma-separated numbers, not all
     * in one format: key 31 starts "42," and key 304 has "2516" without decimals, so parsing has
     * to accept both.
     */
    public static final SparseArray<String> SPARSE_ARRAY_TRANSDUCER_DATA = new SparseArray<String>() {
        {
            put(0, "42.0,0.0,0.0,2");
            put(10, "59.5,27.00,3236.975,0.5");
            put(11, "59.5,22.00,3236.975,2");
            put(12, "37.5,33.00,2451.6192,0.5");
            put(13, "37.5,30.00,2451.6192,1");
            put(14, "37.5,27.00,2451.6192,2");
            put(15, "35.0,27.50,2711.3521,0.5");
            put(16, "35.0,27.50,2711.3521,1");
            put(17, "35.0,24.00,2711.3521,2");
            put(18, "59.5,27.00,3236.975,0.5");
            put(19, "59.5,24.00,3236.975,2");
            put(20, "60.0,17.00,3119.932,1");
            put(21, "60.0,17.00,3119.932,1");
            put(22, "60.0,17.00,3119.932,2");
            put(23, "59.5,5.85,3328.6,4");
            put(24, "60.0,4.20,3236.976,4");
            put(123, "59.5,5.40,3328.6,4");
            put(124, "49.0,5.40,2920.0,4");
            put(25, "35.0,36.00,2711.3521,0.5");
            put(26, "37.5,35.00,2451.6192,2");
            put(27, "37.5,38.00,2451.6192,0.5");
            put(28, "59.5,32.00,3236.975,2");
            put(29, "59.5,35.00,3236.975,0.5");
            put(30, "59.5,24.00,3236.975,1");
            put(31, "42,8.70,2500.0,2");
            put(32, "60.5,24.00,3236.975,1");
            put(33, "37.5,40.00,2451.6192,1");
            put(34, "59.5,42.00,3236.976,0.5");
            put(35, "59.5,39.00,3236.975,1");
            put(36, "35.0,33.00,2711.3521,1");
            put(37, "35.0,32.00,2711.3521,2");
            put(38, "59.5,32.00,3236.975,1");
            put(39, "37.5,35.00,2451.6192,1");
            put(301, "45.0,34.00,2530.0,0.5");
            put(302, "45.0,32.50,2530.0,1");
            put(304, "45.0,29.00,2516,0.5");
            put(305, "45.0,22.50,2516.0,1");
            put(307, "45.0,35.00,2343.0,0.5");
            put(308, "45.0,34.50,2343.0,1");
            put(310, "50.0,34.00,2516.0,0.5");
            put(311, "50.0,26.50,2516.0,1");
            put(313, "45.0,29.00,2516.0,0.5");
            put(314, "45.0,32.50,2516.0,1");
            put(401, "42.0,20.30,2516.0,0.5");
            put(402, "42.0,17.30,2516.0,1");
            put(403, "42.0,15.80,2516.0,2");
            put(407, "42.0,8.80,2484.2,2");
            put(408, "42.0,8.00,2484.2,4");
            put(420, "42.3,5.488,2516.0,4");
            put(505, "42.0,20.30,2516.0,0.5");
            put(510, "42.0,17.30,2516.0,1");
            put(520, "42.0,15.80,2516.0,2");
            put(591, "42.0,20.30,2516.0,0.5");
            put(592, "42.0,17.30,2516.0,1");
            put(595, "41.0,22.206,2711.3520,0.5");
            put(596, "41.0,20.03,2711.3520,1");
            put(597, "41.0,22.259,2711.3520,2");
            put(601, "42.0,9.70,2516.0,0.5");
            put(602, "42.0,9.20,2516.0,1");
            put(603, "42.0,8.30,2516.0,2");
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_SUPPLY_RETURN_TEMP = new SparseArray<Integer>() {
        {
            // Three source choices for supply and return temperature: 0 fixed, 1 active from A, 2
            // active from B.
            put(0, R.string.sp_choice_fixed);
            put(1, R.string.sp_choice_active_A);
            put(2, R.string.sp_choice_active_B);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_SPECIFIC_HEAT = new SparseArray<Integer>() {
        {
            // Same fixed label at key 0 as SPARSE_ARRAY_SUPPLY_RETURN_TEMP, but a single active
            // choice at key 1.
            put(0, R.string.sp_choice_fixed);
            put(1, R.string.sp_choice_active);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_TEST_DIRECTION = new SparseArray<Integer>() {
        {
            // Codes 0 to 3 combine channel and direction: even codes are upstream, odd codes
            // downstream, with channel A at 0 and 1 and channel B at 2 and 3.
            put(0, R.string.Direction_ChA_Up_stream);
            put(1, R.string.Direction_ChA_Down_stream);
            put(2, R.string.Direction_ChB_Up_stream);
            put(3, R.string.Direction_ChB_Down_stream);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_METER_SETUP_RESPONSE_TIME = new SparseArray<Integer>() {
        {
            // Ten response time codes, 0 to 9, in rising order of the labelled time.
            put(0, R.string.Response_1s);
            put(1, R.string.Response_2s);
            put(2, R.string.Response_5s);
            put(3, R.string.Response_10s);
            put(4, R.string.Response_30s);
            put(5, R.string.Response_60s);
            put(6, R.string.Response_100s);
            put(7, R.string.Response_200s);
            put(8, R.string.Response_300s);
            put(9, R.string.Response_500s);
        }
    };
    public static final SparseArray<Integer> SPARSE_ARRAY_LOG_CH = new SparseArray<Integer>() {
        {
            // Numbers channels 0 A, 1 B, 2 average, 3 general, which is not the numbering
            // MAP_ENERGY_CHANNEL uses.
            put(0, R.string.CH_A);
            put(1, R.string.CH_B);
            put(2, R.string.CH_COM);
            put(3, R.string.CH_GENERAL);
        }
    };
    public static final SparseArray<Float> SPARSE_ARRAY_FLUID_SS_TEMP = new SparseArray<Float>() {
        {
            // Keys go from 0 to 100 in steps of 1, then only at selected points from 104 to 260.
            // get on a skipped key such as 101 returns null, and indexOfKey returns a negative
            // number; no lookup here fills the gaps.
            put(0, 1402.00f);
            put(1, 1407.00f);
            put(2, 1412.00f);
            put(3, 1417.00f);
            put(4, 1421.00f);
            put(5, 1426.00f);
            put(6, 1430.00f);
            put(7, 1434.00f);
            put(8, 1439.00f);
            put(9, 1443.00f);
            put(10, 1447.00f);
            put(11, 1451.00f);
            put(12, 1455.00f);
            put(13, 1458.00f);
            put(14, 1462.00f);
            put(15, 1465.00f);
            put(16, 1469.00f);
            put(17, 1472.00f);
            put(18, 1476.00f);
            put(19, 1479.00f);
            put(20, 1482.00f);
            put(21, 1485.00f);
            put(22, 1488.00f);
            put(23, 1491.00f);
            put(24, 1493.00f);
            put(25, 1496.00f);
            put(26, 1499.00f);
            put(27, 1501.00f);
            put(28, 1504.00f);
            put(29, 1506.00f);
            put(30, 1509.00f);
            put(31, 1511.00f);
            put(32, 1513.00f);
            put(33, 1515.00f);
            put(34, 1517.00f);
            put(35, 1519.00f);
            put(36, 1521.00f);
            put(37, 1523.00f);
            put(38, 1525.00f);
            put(39, 1527.00f);
            put(40, 1528.00f);
            put(41, 1530.00f);
            put(42, 1532.00f);
            put(43, 1534.00f);
            put(44, 1535.00f);
            put(45, 1536.00f);
            put(46, 1538.00f);
            put(47, 1539.00f);
            put(48, 1540.00f);
            put(49, 1541.00f);
            put(50, 1543.00f);
            put(51, 1543.00f);
            put(52, 1544.00f);
            put(53, 1545.00f);
            put(54, 1546.00f);
            put(55, 1547.00f);
            put(56, 1548.00f);
            put(57, 1548.00f);
            put(58, 1549.00f);
            put(59, 1550.00f);
            put(60, 1550.00f);
            put(61, 1551.00f);
            put(62, 1552.00f);
            put(63, 1552.00f);
            put(64, 1553.00f);
            put(65, 1553.00f);
            put(66, 1553.00f);
            put(67, 1554.00f);
            put(68, 1554.00f);
            put(69, 1554.00f);
            put(70, 1554.00f);
            put(71, 1554.00f);
            // The values rise to a peak of 1555 at keys 72 to 76 and then fall, so a value does
            // not pick out one key. For example, 1554 appears at keys 67 to 71 and 77 to 81.
            put(72, 1555.00f);
            put(73, 1555.00f);
            put(74, 1555.00f);
            put(75, 1555.00f);
            put(76, 1555.00f);
            put(77, 1554.00f);
            put(78, 1554.00f);
            put(79, 1554.00f);
            put(80, 1554.00f);
            put(81, 1554.00f);
            put(82, 1553.00f);
            put(83, 1553.00f);
            put(84, 1553.00f);
            put(85, 1552.00f);
            put(86, 1552.00f);
            put(87, 1552.00f);
            put(88, 1551.00f);
            put(89, 1551.00f);
            put(90, 1550.00f);
            put(91, 1549.00f);
            put(92, 1549.00f);
            put(93, 1548.00f);
            put(94, 1547.00f);
            put(95, 1547.00f);
            put(96, 1546.00f);
            put(97, 1545.00f);
            put(98, 1544.00f);
            put(99, 1543.00f);
            put(100, 1543.00f);
            put(104, 1538.00f);
            put(110, 1532.00f);
            put(116, 1524.00f);
            put(121, 1516.00f);
            put(127, 1507.00f);
            put(132, 1497.00f);
            put(138, 1487.00f);
            put(143, 1476.00f);
            put(149, 1465.00f);
            put(154, 1453.00f);
            put(160, 1440.00f);
            put(166, 1426.00f);
            put(171, 1412.00f);
            put(177, 1398.00f);
            put(182, 1383.00f);
            put(188, 1368.00f);
            put(193, 1353.00f);
            put(199, 1337.00f);
            put(204, 1320.00f);
            put(210, 1302.00f);
            put(216, 1283.00f);
            put(221, 1264.00f);
            put(227, 1244.00f);
            put(232, 1220.00f);
            put(238, 1200.00f);
            put(243, 1180.00f);
            put(249, 1160.00f);
            put(254, 1140.00f);
            put(260, 1110.00f);
        }
    };
    /**
     * Keys 2 to 11 only, each holding two comma-separated numbers. Keys 0 and 1 have no entry, so
     * get returns null for them.
     */
    public static final SparseArray<String> SPARSE_ARRAY_FLUID_SS_RATE = new SparseArray<String>() {
        {
            put(2, "1496,0");
            put(3, "1531,-2.4");
            put(4, "1300,0");
            put(5, "1280,0");
            put(6, "1530,0");
            put(7, "1204,0");
            put(8, "1076,2.92");
            put(9, "1207,4");
            put(10, "962,0");
            put(11, "774.2,0");
        }
    };
    public static final SparseArray<String> SPARSE_ARRAY_FREQUENCY = new SparseArray<String>() {
        {
            // Each value is the key divided by 1,000,000, written without trailing zeros: 250000
            // gives "0.25" and 1000000 gives "1". The largest key, 4,000,000, fits well within
            // int.
            put(250000, "0.25");
            put(500000, "0.5");
            put(1000000, "1");
            put(2000000, "2");
            put(4000000, "4");
        }
    };
    /**
     * Two rows, each holding one standard followed by PS_OTHER. MAP_PS_VALUE turns any of these
     * IDs into its number.
     */
    public static final int[][] ARRAY_PIPE_STANDARD =
            {
                    {R.string.PS_ANSI, R.string.PS_OTHER},
                    {R.string.PS_DIN, R.string.PS_OTHER}
            };
    public static final HashMap<Integer, Integer> MAP_PS_VALUE = new HashMap<Integer, Integer>() {
        {
            // A HashMap with boxed keys rather than a SparseArray. For example,
            // ARRAY_PIPE_STANDARD[1][0] is PS_DIN, which maps to 2. An unlisted ID returns null,
            // which throws if it is unboxed to int.
            put(R.string.PS_OTHER, 0);
            put(R.string.PS_ANSI, 1);
            put(R.string.PS_DIN, 2);
        }
    };
    public static final SparseArray<String> SPARSE_FLUID_MAX_MIN_SS = new SparseArray<String>() {
        {
            // Keys 1 to 11, with no entry for 0. Each value is two comma-separated numbers, and in
            // every entry the first is smaller than the second; key 1 gives 1110.00 and 1560.00.
            put(1, "1110.00,1560.00");
            put(2, "1198.40,1797.60");
            put(3, "1224.80,1837.20");
            put(4, "1040.00,1560.00");
            put(5, "1024.00,1536.00");
            put(6, "1224.00,1836.00");
            put(7, "914.00,1493.50");
            put(8, "860.80,1291.20");
            put(9, "965.60,1448.40");
            put(10, "769.60,1154.40");
            put(11, "619.36,929.04");
        }
    };
    /**
     * Choices are kept as strings so they can feed a text list directly. Parsing them as int gives
     * 5 to 60.
     */
    public static final String[] MEASUREMENT_TIME = {"5", "10", "20", "30", "60"};
    /**
     * Eight choices from 30 to 240 in steps of 30.
     */
    public static final String[] SLEEP_TIME = {"30", "60", "90", "120", "150", "180", "210", "240"};

    public static final SparseArray<String> SPARSE_ARRAY_SP_STRING = new SparseArray<String>() {
        {
            // Five short labels keyed by channel string ID. CH_USER is a key here and in no other
            // table in this class.
            put(R.string.CH_A, "CH1");
            put(R.string.CH_B, "CH2");
            put(R.string.CH_COM, "AVE");
            put(R.string.CH_USER, "User");
            put(R.string.CH_GENERAL, "GEN");
        }
    };
    /**
     * A mutable list of nine strings in numeric order. Sorting it as strings would put "10" before
     * "2".
     */
    public static final ArrayList<String> ARRAY_INTERVAL = new ArrayList<String>() {
        {
            add("1");
            add("2");
            add("3");
            add("5");
            add("10");
            add("15");
            add("20");
            add("30");
            add("60");
        }
    };
    public static final SparseArray<String> SA_SP_X_RANGE = new SparseArray<String>() {
        {
            // Each value is its key followed by "s": 30 gives "30s".
            put(30, "30s");
            put(60, "60s");
            put(300, "300s");
            put(600, "600s");
        }
    };
    /**
     * Task codes 7 to 15 with no gaps, declared as int unlike the byte command codes.
     */
    public static final int TASK_CH_SIGNAL_VARIABLE = 7;
    public static final int TASK_CH_SPACING_NUM = 8;
    public static final int TASK_CH_MINIMUM_FLOW = 9;
    public static final int TASK_CH_SOUNDSPEED = 10;
    public static final int TASK_CH_ZERO_FLOW = 11;
    public static final int TASK_CH_ENABLE = 12;
    public static final int TASK_CH_COPY_ONLINE = 13;
    public static final int TASK_CH_COPY_OFFLINE = 14;
    public static final int TASK_GO_TO_MEASURE = 15;
    /**
     * The hex literals are 16, 8, 4, 32 and 11. All of them fit in a byte.
     */
    public static final byte MAX_EDIT_STRING_LENGTH_16 = 0x10;
    public static final byte MAX_EDIT_STRING_LENGTH_8 = 0x8;
    public static final byte MAX_EDIT_STRING_LENGTH_4 = 0x4;
    public static final byte MAX_EDIT_STRING_LENGTH_32 = 0x20;
    public static final byte MAX_EDIT_STRING_LOG_11 = 0xb;
    /**
     * Both MAX_INT_LENGTH and MAX_FLOAT_LENGTH equal four, the byte size of a Java int and float.
     */
    public static final byte MAX_INT_LENGTH = 0x4;
    public static final byte MAX_EDIT_FLOAT_LENGTH_8 = 0x8;
    public static final byte MAX_FLOAT_LENGTH = 0x4;
    public static final int METER_PASSWORD_LEN = 0x4;
    public static final int METER_PASSWORD_PLUS_VAL = 0xa;
    /**
     * A dotted version kept as a string. Plain String.compareTo orders "1.10.0" before "1.9.0", so
     * order between versions depends on comparing each part as a number.
     */
    public static final String METER_MIN_VER = "1.1.3";
    public static final String STR_SPLIT_LINE = "-";
    /**
     * These short strings serve as separators. STR_SPLIT_DOT is a comma, the same separator the
     * transducer, fluid rate and fluid limit tables use inside their values.
     */
    public static final String STR_SPLIT_DEVIDE = ":";
    /**
     * STR_INFINITY and STR_NAN are the same text, so once a value is displayed, infinity and NaN
     * look the same.
     */
    public static final String STR_INFINITY = "----";
    public static final String STR_NAN = "----";
    /**
     * This is a period. Used as a String.split pattern, "." is a regex that matches any character,
     * so splitting on it yields an empty array; the other separators here have no special regex
     * meaning.
     */
    public static final String STR_FLOAT_DOT = ".";
    public static final String STR_SPLIT_DOT = ",";
    public static final String STR_RETURN = "\n";
    public static final String STR_SPACE = " ";
    /**
     * This is the literal word Null, a visible string, not Java null.
     */
    public static final String NULL_VALUE = "Null";
    public static final String NULL_CONTENT_VALUE = "";
    /**
     * Each EXTRA_, BUNDLE_, SIB_ and ACTION_ value equals its own field name. Since field names
     * must be unique, the string keys are unique as well.
     */
    public static final String EXTRA_NEED_FRESH_CHANNEL = "EXTRA_NEED_FRESH_CHANNEL";
    public static final String EXTRA_NEED_FRESH_LOGS = "EXTRA_NEED_FRESH_LOGS";
    public static final String EXTRA_BLUETOOTHSTATUS = "EXTRA_BLUETOOTHSTATUS";
    public static final String EXTRA_WAVE_CH_A = "EXTRA_WAVE_CH_A";
    public static final String EXTRA_SHOW_UNIT_OPTION = "EXTRA_SHOW_UNIT_OPTION";
    public static final String BUNDLE_METER_VERSION = "BUNDLE_METER_VERSION";
    /**
     * Key strings for channel-level values. As with the other SIB_ fields, the value is the name
     * itself.
     */
    public static final String SIB_APP_CHA = "SIB_APP_CHA";
    public static final String SIB_APP_CH_CURRENT = "SIB_APP_CH_CURRENT";
    public static final String SIB_APP_CHB = "SIB_APP_CHB";
    public static final String SIB_APP_PT_TRANSMITTER = "SIB_APP_PT_TRANSMITTER";
    public static final String SIB_APP_PT_LOG = "SIB_APP_PT_LOG";
    public static final String SIB_APP_PRO_OPT = "SIB_APP_PRO_OPT";
    public static final String SIB_APP_MCOM = "SIB_APP_MCOM";
    public static final String SIB_APP_MA = "SIB_APP_MA";
    public static final String SIB_APP_MB = "SIB_APP_MB";
    public static final String SIB_APP_BLUETOOTH = "SIB_APP_BLUETOOTH";
    public static final String SIB_APP_ENERGY_CURRENT = "SIB_APP_ENERGY_CURRENT";
    public static final String SIB_SET_FONT = "SIB_SET_FONT";
    public static final String SIB_BLUETOOTH = "SIB_BLUETOOTH";
    public static final String SIB_APP_MEASURE_SORT = "SIB_APP_MEASURE_SORT";
    public static final String SIB_APP_MEASURE_SORT_COUNT = "SIB_APP_MEASURE_SORT_COUNT";
    /**
     * Several keys come in groups of a key, a count and values. The count entries are separate
     * keys from the values they count.
     */
    public static final String SIB_APP_MAP_MAX_MIN_KEY = "SIB_APP_MAP_MAX_MIN_KEY";
    public static final String SIB_APP_MAP_MAX_MIN_COUNT = "SIB_APP_MAP_MAX_MIN_COUNT";
    public static final String SIB_APP_MAP_MAX_VALUE = "SIB_APP_MAP_MAX_VALUE";
    public static final String SIB_APP_MAP_MIN_VALUE = "SIB_APP_MAP_MIN_VALUE";
    public static final String SIB_APP_MAP_ADDRESS_VALUE_KEY = "SIB_APP_MAP_ADDRESS_VALUE_KEY";
    public static final String SIB_APP_MAP_ADDRESS_KEY = "SIB_APP_MAP_ADDRESS_KEY";
    public static final String SIB_APP_MAP_ADDRESS_COUNT = "SIB_APP_MAP_ADDRESS_COUNT";
    public static final String SIB_APP_MAP_UNIT_KEY = "SIB_APP_MAP_UNIT_KEY";
    public static final String SIB_APP_MAP_UNIT_NAME_KEY_COUNT = "SIB_APP_MAP_UNIT_NAME_KEY_COUNT";
    public static final String SIB_APP_MAP_UNIT_NAME = "SIB_APP_MAP_UNIT_NAME";
    public static final String SIB_APP_MAP_UNIT_LAST_KEY = "SIB_APP_MAP_UNIT_LAST_KEY";
    public static final String SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT = "SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT";
    public static final String SIB_APP_MAP_UNIT_LAST_NAME = "SIB_APP_MAP_UNIT_LAST_NAME";
    public static final String SIB_APP_MAP_UNIT_ADDR_VALUE_KEY = "SIB_APP_MAP_UNIT_ADDR_VALUE_KEY";
    public static final String SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT = "SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT";
    public static final String SIB_APP_MAP_UNIT_ADDR_VALUE = "SIB_APP_MAP_UNIT_ADDR_VALUE";
    public static final String SIB_APP_LOGIN_SET_UNIT = "SIB_APP_LOGIN_SET_UNIT";
    public static final String SIB_UNIT_TYPE = "SIB_UNIT_TYPE";
    /**
     * 发送命令相关
     */
    public static final String SIB_EVENT_LOGIC = "SIB_EVENT_LOGIC";
    /**
     * More key strings in the same style, name equal to value.
     */
    public static final String SIB_PIPE_DATA = "SIB_PIPE_DATA";
    public static final String SIB_APP_PRESETS_NAME = "SIB_APP_PRESETS_NAME";
    public static final String SIB_APP_SHOW_UPDATE_METER = "SIB_APP_SHOW_UPDATE_METER";
    /**
     * 正在在线模式下
     */
    public static final String SIB_ONLINE_MODE = "SIB_ONLINE_MODE";
    public static final String SIB_SEND_ARRAY_BY_STRING = "SIB_SEND_ARRAY_BY_STRING";
    /**
     * 动作相关
     */
    public static final String ACTION_GO_TO_OTHER_ACTIVITY = "ACTION_GO_TO_OTHER_ACTIVITY";
    /**
     * Action names are plain strings whose value equals the field name. The same string must be
     * used on both sides of any exchange that relies on one of them.
     */
    public static final String ACTION_BLUETOOTH_RECEIVE_DATA = "ACTION_BLUETOOTH_RECEIVE_DATA";
    public static final String ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA = "ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA";
    public static final String ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR = "ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR";
    public static final String ACTION_BLUETOOTH_WRITE_DATA = "ACTION_BLUETOOTH_WRITE_DATA";
    public static final String ACTION_BLUETOOTH_READ_DATA = "ACTION_BLUETOOTH_READ_DATA";
    public static final String ACTION_BLUETOOTH_CONNECT = "ACTION_BLUETOOTH_CONNECT";
    public static final String ACTION_BLUETOOTH_PAIR_CONNECT = "ACTION_BLUETOOTH_PAIR_CONNECT";
    public static final String ACTION_BLUETOOTH_PAIR_REMOVE = "ACTION_BLUETOOTH_PAIR_REMOVE";
    public static final String ACTION_BLUETOOTH_ERROR = "ACTION_BLUETOOTH_ERROR";
    public static final String ACTION_BLUETOOTH_RECEIVE_FILE_DATA = "ACTION_BLUETOOTH_RECEIVE_FILE_DATA";
    public static final String ACTION_BLUETOOTH_WRITE_FILE_DATA = "ACTION_BLUETOOTH_WRITE_FILE_DATA";
    public static final String ACTION_BLUETOOTH_DISCONNECT = "ACTION_BLUETOOTH_DISCONNECT";
    public static final String ACTION_BLUETOOTH_FIND_FINISH = "ACTION_BLUETOOTH_FIND_FINISH";
    public static final String ACTION_BLUETOOTH_TRANSFER_FAIL = "ACTION_BLUETOOTH_TRANSFER_FAIL";
    public static final String ACTION_ADD_LOG = "ACTION_ADD_LOG";
    public static final String ACTION_DELETE_FILE = "ACTION_DELETE_FILE";
    public static final String ACTION_SAVE_NEW_PRESETS_FILE = "ACTION_SAVE_NEW_PRESETS_FILE";
    public static final String ACTION_EDIT_LOG = "ACTION_EDIT_LOG";
    public static final String ACTION_EXIT_APP = "ACTION_EXIT_APP";
    public static final String ACTION_SET_ACTIVE_FILE = "ACTION_SET_ACTIVE_FILE";
    public static final String ACTION_NO_FILE = "ACTION_NO_FILE";
    public static final String ACTION_MEASURE_TO_MEASURE_EDIT = "ACTION_MEASURE_TO_MEASURE_EDIT";
    public static final String ACTION_OTHER_TO_MEASURE_EDIT = "ACTION_OTHER_TO_MEASURE_EDIT";
    /**
     * A key string that follows the same convention as the action names.
     */
    public static final String INTENT_EX_CLASS = "INTENT_EX_CLASS";
    /**
     * Maps 16 measurement IDs, all found in ARRAY_MI_AB_RES, to false. get on an ID not listed
     * returns null, which throws NullPointerException if unboxed to boolean. The map is mutable,
     * so put(id, true) at runtime changes it for every reader.
     */
    public static final HashMap<Integer, Boolean> SYSTEM_DEV_OPT_HIDDEN = new HashMap<Integer, Boolean>() {
        {
            put(R.string.NM_TransitTimeUp, false);
            put(R.string.NM_TransitTimeDn, false);
            put(R.string.NM_DeltaT, false);
            put(R.string.NM_At_TW_Up, false);
            put(R.string.NM_At_TW_Dn, false);
            put(R.string.NM_ANGLE_FLUID, false);
            put(R.string.NM_ReynoldsKfactor, false);
            put(R.string.NM_MultiKKfactor, false);
            put(R.string.NM_PcrUp, false);
            put(R.string.NM_PcrDn, false);
            put(R.string.NM_PeakUp, false);
            put(R.string.NM_PeakDn, false);
            put(R.string.NM_PeakPctUp, false);
            put(R.string.NM_PeakPctDn, false);
            put(R.string.NM_SignalQualityUp, false);
            put(R.string.NM_SignalQualityDn, false);
        }
    };
}
