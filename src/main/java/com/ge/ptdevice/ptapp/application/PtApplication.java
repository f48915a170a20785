/*
 * Holds the app's shared meter state in static fields and builds a default model of it when the
 * process starts. onCreate calls initData, which loads the pipe table asset once. It then creates
 * the two channel objects, the measurement sets and the program settings with their device
 * addresses, followed by the measurement list and the log range. The order matters: the
 * measurement items read values from Pt_Ms_A and Pt_Ms_B, and the user-function unit map reads
 * Pt_Pro_Opt, so both must exist first. Unit labels for the measurement list are resolved through
 * getUnitString, which checks CModBus energy names, then the user-function configs, then CUnit,
 * and finally falls back to a single space.
 */
package com.ge.ptdevice.ptapp.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.bluetooth.BluetoothController;
import app.bluetooth2.BluetoothDataManager;
import app.protocol.DeviceMessage;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ChannelMeasurement;
import com.ge.ptdevice.ptapp.model.MeasureRange;
import com.ge.ptdevice.ptapp.model.MeterSettings;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.ProgramSettings;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.PreferenceUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import measure.MeasureItem;
import channel.ChannelAlarm;
import channel.ChannelReading;
import channel.ChannelSetting;
import config.FunctionSettings;
import config.LimitConfig;

public class PtApplication extends Application {
    /**
     * Lines read from the pipe_asni_main_table.txt asset; stays null until initData fills it, and
     * later initData calls keep the loaded contents.
     */
    public static ArrayList<String> Array_Pipe_Data_All = null;
    public static DeviceMessage Bt_Status = null;
    public static final boolean DEBUG = false;
    public static BluetoothDataManager EvLogic = null;
    /**
     * Only created (empty) in initMeasureItems within the code here; no entries are added to it.
     */
    public static HashMap<Short, Integer> MapUnitAddressValue = null;
    /**
     * Maps a string resource id of a measured quantity to its default unit label; built once in
     * initMeasureItems from the CUnit arrays for unit_type and a few fixed labels.
     */
    public static HashMap<Integer, String> MapVnameUname = null;
    /**
     * Snapshot of MapVnameUname taken when it is first built; later changes to MapVnameUname are
     * not copied into it by the code here.
     */
    public static HashMap<Integer, String> MapVnameUnameLast = null;
    public static HashMap<Short, Short> Map_Address = null;
    /**
     * Unlike most fields here it is created eagerly, so it is non-null even before initData runs.
     */
    public static HashMap<Short, byte[]> Map_Address_Data = new HashMap();
    public static BluetoothController My_BlueTooth = null;
    public static PtChannel Pt_Channel_A = null;
    public static PtChannel Pt_Channel_B = null;
    public static PtChannel Pt_Current_Channel = null;
    public static MeasureRange Pt_Log = null;
    /**
     * Created eagerly at class load, not in initData.
     */
    public static MeterSettings Pt_Transmitter = new MeterSettings();
    public static ChannelMeasurement Pt_Ms_A = null;
    public static ChannelMeasurement Pt_Ms_B = null;
    public static ChannelMeasurement Pt_Ms_Com = null;
    public static ProgramSettings Pt_Pro_Opt = null;
    static final String TAG = "PtApplication";
    /**
     * Ordered list of measurement items to display; built in initMeasureItems and then possibly
     * cleared or replaced by restoreMeasures.
     */
    public static ArrayList<MeasureItem> arrayMeasure = null;


    public static byte currentChannel = (byte) 0;
    public static long currentSecond = 0;


    /**
     * Key into the CUnit unit tables that initMeasureItems reads; the value here is only read when
     * MapVnameUname is first built.
     */
    public static byte unit_type = (byte) 1;
    public static boolean isLoginSetUnit = false;

    /**
     * Set at the end of onCreate, after initData and crash-handler setup, so getInstance returns
     * null while initData runs.
     */
    public static PtApplication instance = null;

    public static boolean isOnLineMode = false;

    public static boolean showUpdateMeter = false;
    public static boolean showSyncTime = false;
    public static long meterSecond = 0;

    public static int tagNo=0;
    public static String meterVersion=null;

    public static byte EnergyChannel = (byte)0;

    /**
     * Maps each user-function name resource id to its LimitConfig; filled in initData and
     * refreshed in refreshUnitNames from the first five user functions.
     */
    public static HashMap<Integer, LimitConfig> mapUserUnitName = new HashMap<>();

    public static HashMap<Short, float[]> MapMaxMinValue = new HashMap<>();

    public static ArrayList<String> ArrayOtherValueCH1 = new ArrayList<>();
    public static ArrayList<String> ArrayOtherValueCH2 = new ArrayList<>();

    public static String PresetsName  = null;

    public static void resetState() {
    }

    /**
     * Returns the unit for a name resource id by looking in CModBus.energyUnitNames first, then in
     * the unit symbol of the matching user-function config; returns null when neither has an
     * entry, which getUnitString then handles.
     */
    public static String getUserUnitName(int stringRes){
        String unit=  CModBus.energyUnitNames.get(stringRes);
        if(unit==null){
            // The map is read twice, so a null from the first get skips the symbol lookup instead
            // of failing.
            if(mapUserUnitName.get(stringRes)!=null){
                unit = mapUserUnitName.get(stringRes).getUnitSymbol();
                LogUtil.info(TAG,"user unit = "+unit,false);
            }
        }
        return unit;
    }


    /**
     * May return null before onCreate has finished, because instance is assigned last there.
     */
    public static PtApplication getInstance() {
        return instance;
    }

    /**
     * Restores the measurement list from the saved sort text, or decides what to do when there is
     * none; arrayMeasure must already exist on the paths that clear it, which initMeasureItems
     * guarantees by building it first.
     */
    public static void restoreMeasures(Context context) {
        String json = UIUtils.loadMeasureSort(context);
        // A blank string counts as missing, so whitespace-only saved text never reaches the
        // parser.
        if (json == null || json.trim().length() == 0) {
            // With nothing saved and the KEY_LANGUAGE preference false, the current in-memory list
            // is written out as the saved sort and kept as is.
            if (!PreferenceUtil.getBoolean2(context,PreferenceUtil.KEY_LANGUAGE)) {
                UIUtils.saveMeasureSortToFile(context);
                return;
            }
            // With nothing saved and the preference true, the list is emptied and nothing is shown
            // until items are added elsewhere.
            arrayMeasure.clear();
            return;
        }
        // The list is cleared before parsing so the parsed items replace the defaults instead of
        // being appended after them.
        arrayMeasure.clear();
        UIUtils.parseMeasureSort(json, arrayMeasure);
    }

    /**
     * Builds or completes the default model; each init step only creates what is still null, so
     * calling this again keeps existing objects, though the user-function map entries are put
     * again each time.
     */
    public static void initData(Context context) {

        // The asset is read only once per process because of the null check.
        if(Array_Pipe_Data_All==null) {
            Array_Pipe_Data_All = new ArrayList();
            Array_Pipe_Data_All.addAll(FileUtils.getAssetsFileStream(context, "pipe_asni_main_table.txt"));
        }

        // The channels come first but nothing later depends on them; the measurement sets must
        // come before initMeasureItems, which reads their values.
        initChannelA();
        initChannelB();
        initMeasureSets();
        // Must run before the user-function mapping below, which dereferences Pt_Pro_Opt.
        initProtocolOptions();
        // Also calls restoreMeasures, so after this arrayMeasure holds either the defaults, the
        // saved order, or nothing.
        initMeasureItems(context);
        initLog();

        // getUserFunctions must yield at least five entries or the get calls below throw;
        // initUserUnits supplies five configs through setUserFunctions.
        ArrayList<LimitConfig> list = Pt_Pro_Opt.getNetworkSettings().getUserFunctions();
        mapUserUnitName.put(R.string.NM_User_function_1,list.get(0));
        mapUserUnitName.put(R.string.NM_User_function_2,list.get(1));
        mapUserUnitName.put(R.string.NM_User_function_3,list.get(2));
        mapUserUnitName.put(R.string.NM_User_function_4,list.get(3));
        mapUserUnitName.put(R.string.NM_User_function_5,list.get(4));

        // Items whose name id is a user-function id take the symbol of that function's config;
        // other items keep the unit set when they were built or parsed.
        for(MeasureItem item: arrayMeasure){
            LimitConfig config = mapUserUnitName.get(item.getNameResId());
            if(config!=null){
                LogUtil.info(TAG,"user unit = "+config.getUnitSymbol(),false);
                item.setUnitName(config.getUnitSymbol());
            }
        }
    }

    /**
     * 主测量
     */
    private static void initChannelA() {
        // Defaults are applied only when the channel is first created, so values set later are not
        // overwritten by another initData call.
        if (Pt_Channel_A == null) {
            Pt_Channel_A = new PtChannel();
            Pt_Channel_A.setEnable((byte) 1);
            Pt_Channel_A.getTransducer().setTransducerType(0);
            Pt_Channel_A.getPipe().setSchedulePosition(10);
            Pt_Channel_A.getPipe().setMaxDiameter(6.625f);
            Pt_Channel_A.getPipe().setMinDiameter(0.109f);
            Pt_Channel_A.getTransducer().setAmbient_temp(25.0f);
            Pt_Channel_A.getPlacement().setTraverses((byte) 1);
            Pt_Channel_A.getTransducer().setTransducerNo(0);
            Pt_Channel_A.getTransducer().setFrequency(1000000);
            Pt_Channel_A.getTransducer().setWedge_temp(25.0f);
            Pt_Channel_A.getTransducer().setWedge_angle(1.0f);
            Pt_Channel_A.getTransducer().setWedge_sound_speed(1000.0f);
            Pt_Channel_A.getTransducer().setWedge_time(1.0f);
        }
    }

    /**
     * 从测量
     */
    private static void initChannelB() {
        // Unlike channel A, the enable flag and pipe values are not set here, so they keep
        // whatever PtChannel defaults to.
        if (Pt_Channel_B == null) {
            Pt_Channel_B = new PtChannel();
            Pt_Channel_B.getPlacement().setTraverses((byte) 1);
            Pt_Channel_B.getTransducer().setTransducerType(0);
            Pt_Channel_B.getTransducer().setTransducerNo(0);
            Pt_Channel_B.getTransducer().setFrequency(1000000);
            Pt_Channel_B.getTransducer().setWedge_temp(25.0f);
            Pt_Channel_B.getTransducer().setWedge_angle(1.0f);
            Pt_Channel_B.getTransducer().setWedge_sound_speed(1000.0f);
            Pt_Channel_B.getTransducer().setWedge_time(1.0f);
        }
    }

    /**
     * Fills the first density set: a count of 2, ten temperature readings at 25.0 and ten density
     * settings at 1.0, each with its own device address; called only from initProtocolOptions
     * after Pt_Pro_Opt is created.
     */
    private static void initParamSetA() {
        Pt_Pro_Opt.getEnergy().setDensityCountA((byte) 2);
        ChannelReading readingA1 = new ChannelReading();
        ChannelReading readingA2 = new ChannelReading();
        ChannelReading readingA3 = new ChannelReading();
        ChannelReading readingA4 = new ChannelReading();
        ChannelReading readingA5 = new ChannelReading();
        ChannelReading readingA6 = new ChannelReading();
        ChannelReading readingA7 = new ChannelReading();
        ChannelReading readingA8 = new ChannelReading();
        ChannelReading readingA9 = new ChannelReading();
        ChannelReading readingA10 = new ChannelReading();
        readingA1.setValue(25.0f);
        readingA2.setValue(25.0f);
        readingA3.setValue(25.0f);
        readingA4.setValue(25.0f);
        readingA5.setValue(25.0f);
        readingA6.setValue(25.0f);
        readingA7.setValue(25.0f);
        readingA8.setValue(25.0f);
        readingA9.setValue(25.0f);
        readingA10.setValue(25.0f);
        // Consecutive entries are two addresses apart: entry 1 at 9408, entry 10 at 9408 + 9 × 2 =
        // 9426.
        readingA1.setAddress((short) 9408);
        readingA2.setAddress((short) 9410);
        readingA3.setAddress((short) 9412);
        readingA4.setAddress((short) 9414);
        readingA5.setAddress((short) 9416);
        readingA6.setAddress((short) 9418);
        readingA7.setAddress((short) 9420);
        readingA8.setAddress((short) 9422);
        readingA9.setAddress((short) 9424);
        readingA10.setAddress((short) 9426);
        Pt_Pro_Opt.getEnergy().setDensityTemperaturesA(new ChannelReading[]{readingA1, readingA2, readingA3, readingA4, readingA5, readingA6, readingA7, readingA8, readingA9, readingA10});
        ChannelSetting settingA1 = new ChannelSetting();
        ChannelSetting settingA2 = new ChannelSetting();
        ChannelSetting settingA3 = new ChannelSetting();
        ChannelSetting settingA4 = new ChannelSetting();
        ChannelSetting settingA5 = new ChannelSetting();
        ChannelSetting settingA6 = new ChannelSetting();
        ChannelSetting settingA7 = new ChannelSetting();
        ChannelSetting settingA8 = new ChannelSetting();
        ChannelSetting settingA9 = new ChannelSetting();
        ChannelSetting settingA10 = new ChannelSetting();
        settingA1.setValue(1.0f);
        settingA2.setValue(1.0f);
        settingA3.setValue(1.0f);
        settingA4.setValue(1.0f);
        settingA5.setValue(1.0f);
        settingA6.setValue(1.0f);
        settingA7.setValue(1.0f);
        settingA8.setValue(1.0f);
        settingA9.setValue(1.0f);
        settingA10.setValue(1.0f);
        // The settings block starts 32 above the readings block (9440 − 9408) and also steps by
        // two, ending at 9458.
        settingA1.setAddress((short) 9440);
        settingA2.setAddress((short) 9442);
        settingA3.setAddress((short) 9444);
        settingA4.setAddress((short) 9446);
        settingA5.setAddress((short) 9448);
        settingA6.setAddress((short) 9450);
        settingA7.setAddress((short) 9452);
        settingA8.setAddress((short) 9454);
        settingA9.setAddress((short) 9456);
        settingA10.setAddress((short) 9458);
        Pt_Pro_Opt.getEnergy().setDensitiesA(new ChannelSetting[]{settingA1, settingA2, settingA3, settingA4, settingA5, settingA6, settingA7, settingA8, settingA9, settingA10});
    }

    /**
     * Fills the enthalpy set: a count of 2, ten temperature readings at 25.0 and ten ChannelAlarm
     * values at 1.0, each with its own device address.
     */
    private static void initParamSetB() {
        Pt_Pro_Opt.getEnergy().setEnthalpyCount((byte) 2);
        ChannelReading readingB1 = new ChannelReading();
        ChannelReading readingB2 = new ChannelReading();
        ChannelReading readingB3 = new ChannelReading();
        ChannelReading readingB4 = new ChannelReading();
        ChannelReading readingB5 = new ChannelReading();
        ChannelReading readingB6 = new ChannelReading();
        ChannelReading readingB7 = new ChannelReading();
        ChannelReading readingB8 = new ChannelReading();
        ChannelReading readingB9 = new ChannelReading();
        ChannelReading readingB10 = new ChannelReading();
        readingB1.setValue(25.0f);
        readingB2.setValue(25.0f);
        readingB3.setValue(25.0f);
        readingB4.setValue(25.0f);
        readingB5.setValue(25.0f);
        readingB6.setValue(25.0f);
        readingB7.setValue(25.0f);
        readingB8.setValue(25.0f);
        readingB9.setValue(25.0f);
        readingB10.setValue(25.0f);
        // Addresses run from 12480 to 12498 in steps of two; the value block at 12512 starts 32
        // higher.
        readingB1.setAddress((short) 12480);
        readingB2.setAddress((short) 12482);
        readingB3.setAddress((short) 12484);
        readingB4.setAddress((short) 12486);
        readingB5.setAddress((short) 12488);
        readingB6.setAddress((short) 12490);
        readingB7.setAddress((short) 12492);
        readingB8.setAddress((short) 12494);
        readingB9.setAddress((short) 12496);
        readingB10.setAddress((short) 12498);
        Pt_Pro_Opt.getEnergy().setEnthalpyTemperatures(new ChannelReading[]{readingB1, readingB2, readingB3, readingB4, readingB5, readingB6, readingB7, readingB8, readingB9, readingB10});
        ChannelAlarm alarmB1 = new ChannelAlarm();
        ChannelAlarm alarmB2 = new ChannelAlarm();
        ChannelAlarm alarmB3 = new ChannelAlarm();
        ChannelAlarm alarmB4 = new ChannelAlarm();
        ChannelAlarm alarmB5 = new ChannelAlarm();
        ChannelAlarm alarmB6 = new ChannelAlarm();
        ChannelAlarm alarmB7 = new ChannelAlarm();
        ChannelAlarm alarmB8 = new ChannelAlarm();
        ChannelAlarm alarmB9 = new ChannelAlarm();
        ChannelAlarm alarmB10 = new ChannelAlarm();
        alarmB1.setValue(1.0f);
        alarmB2.setValue(1.0f);
        alarmB3.setValue(1.0f);
        alarmB4.setValue(1.0f);
        alarmB5.setValue(1.0f);
        alarmB6.setValue(1.0f);
        alarmB7.setValue(1.0f);
        alarmB8.setValue(1.0f);
        alarmB9.setValue(1.0f);
        alarmB10.setValue(1.0f);
        // Ten alarm entries at 12512 + 2 × i for i from 0 to 9, ending at 12530.
        alarmB1.setAddress((short) 12512);
        alarmB2.setAddress((short) 12514);
        alarmB3.setAddress((short) 12516);
        alarmB4.setAddress((short) 12518);
        alarmB5.setAddress((short) 12520);
        alarmB6.setAddress((short) 12522);
        alarmB7.setAddress((short) 12524);
        alarmB8.setAddress((short) 12526);
        alarmB9.setAddress((short) 12528);
        alarmB10.setAddress((short) 12530);
        Pt_Pro_Opt.getEnergy().setEnthalpyValues(new ChannelAlarm[]{alarmB1, alarmB2, alarmB3, alarmB4, alarmB5, alarmB6, alarmB7, alarmB8, alarmB9, alarmB10});
    }

    /**
     * Fills the second density set in the same layout as initParamSetA but with a count of 0 and
     * its own address blocks at 10432 and 10464.
     */
    private static void initParamSetC() {
        Pt_Pro_Opt.getEnergy().setDensityCountB((byte) 0);
        ChannelReading readingC1 = new ChannelReading();
        ChannelReading readingC2 = new ChannelReading();
        ChannelReading readingC3 = new ChannelReading();
        ChannelReading readingC4 = new ChannelReading();
        ChannelReading readingC5 = new ChannelReading();
        ChannelReading readingC6 = new ChannelReading();
        ChannelReading readingC7 = new ChannelReading();
        ChannelReading readingC8 = new ChannelReading();
        ChannelReading readingC9 = new ChannelReading();
        ChannelReading readingC10 = new ChannelReading();
        readingC1.setValue(25.0f);
        readingC2.setValue(25.0f);
        readingC3.setValue(25.0f);
        readingC4.setValue(25.0f);
        readingC5.setValue(25.0f);
        readingC6.setValue(25.0f);
        readingC7.setValue(25.0f);
        readingC8.setValue(25.0f);
        readingC9.setValue(25.0f);
        readingC10.setValue(25.0f);
        // Readings 10432 to 10450 in steps of two; the settings block below starts 32 higher at
        // 10464.
        readingC1.setAddress((short) 10432);
        readingC2.setAddress((short) 10434);
        readingC3.setAddress((short) 10436);
        readingC4.setAddress((short) 10438);
        readingC5.setAddress((short) 10440);
        readingC6.setAddress((short) 10442);
        readingC7.setAddress((short) 10444);
        readingC8.setAddress((short) 10446);
        readingC9.setAddress((short) 10448);
        readingC10.setAddress((short) 10450);
        Pt_Pro_Opt.getEnergy().setDensityTemperaturesB(new ChannelReading[]{readingC1, readingC2, readingC3, readingC4, readingC5, readingC6, readingC7, readingC8, readingC9, readingC10});
        ChannelSetting settingC1 = new ChannelSetting();
        ChannelSetting settingC2 = new ChannelSetting();
        ChannelSetting settingC3 = new ChannelSetting();
        ChannelSetting settingC4 = new ChannelSetting();
        ChannelSetting settingC5 = new ChannelSetting();
        ChannelSetting settingC6 = new ChannelSetting();
        ChannelSetting settingC7 = new ChannelSetting();
        ChannelSetting settingC8 = new ChannelSetting();
        ChannelSetting settingC9 = new ChannelSetting();
        ChannelSetting settingC10 = new ChannelSetting();
        settingC1.setValue(1.0f);
        settingC2.setValue(1.0f);
        settingC3.setValue(1.0f);
        settingC4.setValue(1.0f);
        settingC5.setValue(1.0f);
        settingC6.setValue(1.0f);
        settingC7.setValue(1.0f);
        settingC8.setValue(1.0f);
        settingC9.setValue(1.0f);
        settingC10.setValue(1.0f);
        settingC1.setAddress((short) 10464);
        settingC2.setAddress((short) 10466);
        settingC3.setAddress((short) 10468);
        settingC4.setAddress((short) 10470);
        settingC5.setAddress((short) 10472);
        settingC6.setAddress((short) 10474);
        settingC7.setAddress((short) 10476);
        settingC8.setAddress((short) 10478);
        settingC9.setAddress((short) 10480);
        settingC10.setAddress((short) 10482);
        Pt_Pro_Opt.getEnergy().setDensitiesB(new ChannelSetting[]{settingC1, settingC2, settingC3, settingC4, settingC5, settingC6, settingC7, settingC8, settingC9, settingC10});
    }

    /**
     * Builds four function tables with ten X and ten Y points each, all points set to 1.0, and
     * stores them on the network settings.
     */
    private static void initTables() {
        FunctionSettings f1 = new FunctionSettings();
        f1.setIndex(0);
        f1.setTableName("table1");
        f1.setPointX1(1.0f);
        f1.setPointX2(1.0f);
        f1.setPointX3(1.0f);
        f1.setPointX4(1.0f);
        f1.setPointX5(1.0f);
        f1.setPointX6(1.0f);
        f1.setPointX7(1.0f);
        f1.setPointX8(1.0f);
        f1.setPointX9(1.0f);
        f1.setPointX10(1.0f);
        f1.setPointY1(1.0f);
        f1.setPointY2(1.0f);
        f1.setPointY3(1.0f);
        f1.setPointY4(1.0f);
        f1.setPointY5(1.0f);
        f1.setPointY6(1.0f);
        f1.setPointY7(1.0f);
        f1.setPointY8(1.0f);
        f1.setPointY9(1.0f);
        f1.setPointY10(1.0f);
        // Option addresses step by two per table (4362, 4364, 4366, 4368) while label addresses
        // step by four (392, 396, 400, 404).
        f1.setOptionAddress((short) 4362);
        f1.setLabelAddress((short) 392);
        // X point addresses start at 4096 + 64 × table position and step by two, so table 2 starts
        // at 4160 and table 4 at 4288.
        f1.setPointX1Address((short) 4096);
        f1.setPointX2Address((short) 4098);
        f1.setPointX3Address((short) 4100);
        f1.setPointX4Address((short) 4102);
        f1.setPointX5Address((short) 4104);
        f1.setPointX6Address((short) 4106);
        f1.setPointX7Address((short) 4108);
        f1.setPointX8Address((short) 4110);
        f1.setPointX9Address((short) 4112);
        f1.setPointX10Address((short) 4114);
        // Each table's Y block starts 32 above its X block: 4096 + 32 = 4128 here, and 4160 + 32 =
        // 4192 for table 2.
        f1.setPointY1Address((short) 4128);
        f1.setPointY2Address((short) 4130);
        f1.setPointY3Address((short) 4132);
        f1.setPointY4Address((short) 4134);
        f1.setPointY5Address((short) 4136);
        f1.setPointY6Address((short) 4138);
        f1.setPointY7Address((short) 4140);
        f1.setPointY8Address((short) 4142);
        f1.setPointY9Address((short) 4144);
        f1.setPointY10Address((short) 4146);
        FunctionSettings f2 = new FunctionSettings();
        f2.setIndex(0);
        f2.setTableName("table2");
        f2.setPointX1(1.0f);
        f2.setPointX2(1.0f);
        f2.setPointX3(1.0f);
        f2.setPointX4(1.0f);
        f2.setPointX5(1.0f);
        f2.setPointX6(1.0f);
        f2.setPointX7(1.0f);
        f2.setPointX8(1.0f);
        f2.setPointX9(1.0f);
        f2.setPointX10(1.0f);
        f2.setPointY1(1.0f);
        f2.setPointY2(1.0f);
        f2.setPointY3(1.0f);
        f2.setPointY4(1.0f);
        f2.setPointY5(1.0f);
        f2.setPointY6(1.0f);
        f2.setPointY7(1.0f);
        f2.setPointY8(1.0f);
        f2.setPointY9(1.0f);
        f2.setPointY10(1.0f);
        f2.setOptionAddress((short) 4364);
        f2.setLabelAddress((short) 396);
        f2.setPointX1Address((short) 4160);
        f2.setPointX2Address((short) 4162);
        f2.setPointX3Address((short) 4164);
        f2.setPointX4Address((short) 4166);
        f2.setPointX5Address((short) 4168);
        f2.setPointX6Address((short) 4170);
        f2.setPointX7Address((short) 4172);
        f2.setPointX8Address((short) 4174);
        f2.setPointX9Address((short) 4176);
        f2.setPointX10Address((short) 4178);
        f2.setPointY1Address((short) 4192);
        f2.setPointY2Address((short) 4194);
        f2.setPointY3Address((short) 4196);
        f2.setPointY4Address((short) 4198);
        f2.setPointY5Address((short) 4200);
        f2.setPointY6Address((short) 4202);
        f2.setPointY7Address((short) 4204);
        f2.setPointY8Address((short) 4206);
        f2.setPointY9Address((short) 4208);
        f2.setPointY10Address((short) 4210);
        FunctionSettings f3 = new FunctionSettings();
        f3.setIndex(0);
        f3.setTableName("table3");
        f3.setPointX1(1.0f);
        f3.setPointX2(1.0f);
        f3.setPointX3(1.0f);
        f3.setPointX4(1.0f);
        f3.setPointX5(1.0f);
        f3.setPointX6(1.0f);
        f3.setPointX7(1.0f);
        f3.setPointX8(1.0f);
        f3.setPointX9(1.0f);
        f3.setPointX10(1.0f);
        f3.setPointY1(1.0f);
        f3.setPointY2(1.0f);
        f3.setPointY3(1.0f);
        f3.setPointY4(1.0f);
        f3.setPointY5(1.0f);
        f3.setPointY6(1.0f);
        f3.setPointY7(1.0f);
        f3.setPointY8(1.0f);
        f3.setPointY9(1.0f);
        f3.setPointY10(1.0f);
        f3.setOptionAddress((short) 4366);
        f3.setLabelAddress((short) 400);
        f3.setPointX1Address((short) 4224);
        f3.setPointX2Address((short) 4226);
        f3.setPointX3Address((short) 4228);
        f3.setPointX4Address((short) 4230);
        f3.setPointX5Address((short) 4232);
        f3.setPointX6Address((short) 4234);
        f3.setPointX7Address((short) 4236);
        f3.setPointX8Address((short) 4238);
        f3.setPointX9Address((short) 4240);
        f3.setPointX10Address((short) 4242);
        f3.setPointY1Address((short) 4256);
        f3.setPointY2Address((short) 4258);
        f3.setPointY3Address((short) 4260);
        f3.setPointY4Address((short) 4262);
        f3.setPointY5Address((short) 4264);
        f3.setPointY6Address((short) 4266);
        f3.setPointY7Address((short) 4268);
        f3.setPointY8Address((short) 4270);
        f3.setPointY9Address((short) 4272);
        f3.setPointY10Address((short) 4274);
        FunctionSettings f4 = new FunctionSettings();
        f4.setIndex(0);
        f4.setTableName("table4");
        f4.setPointX1(1.0f);
        f4.setPointX2(1.0f);
        f4.setPointX3(1.0f);
        f4.setPointX4(1.0f);
        f4.setPointX5(1.0f);
        f4.setPointX6(1.0f);
        f4.setPointX7(1.0f);
        f4.setPointX8(1.0f);
        f4.setPointX9(1.0f);
        f4.setPointX10(1.0f);
        f4.setPointY1(1.0f);
        f4.setPointY2(1.0f);
        f4.setPointY3(1.0f);
        f4.setPointY4(1.0f);
        f4.setPointY5(1.0f);
        f4.setPointY6(1.0f);
        f4.setPointY7(1.0f);
        f4.setPointY8(1.0f);
        f4.setPointY9(1.0f);
        f4.setPointY10(1.0f);
        f4.setOptionAddress((short) 4368);
        f4.setLabelAddress((short) 404);
        f4.setPointX1Address((short) 4288);
        f4.setPointX2Address((short) 4290);
        f4.setPointX3Address((short) 4292);
        f4.setPointX4Address((short) 4294);
        f4.setPointX5Address((short) 4296);
        f4.setPointX6Address((short) 4298);
        f4.setPointX7Address((short) 4300);
        f4.setPointX8Address((short) 4302);
        f4.setPointX9Address((short) 4304);
        f4.setPointX10Address((short) 4306);
        f4.setPointY1Address((short) 4320);
        f4.setPointY2Address((short) 4322);
        f4.setPointY3Address((short) 4324);
        f4.setPointY4Address((short) 4326);
        f4.setPointY5Address((short) 4328);
        f4.setPointY6Address((short) 4330);
        f4.setPointY7Address((short) 4332);
        f4.setPointY8Address((short) 4334);
        f4.setPointY9Address((short) 4336);
        f4.setPointY10Address((short) 4338);
        // The array order sets which table is first; all four entries are set with index 0 above.
        Pt_Pro_Opt.getNetworkSettings().setFunctionSettings(new FunctionSettings[]{f1, f2, f3, f4});
    }

    /**
     * Builds five user-function configs with placeholder labels and symbols, indexes 0 to 4, empty
     * formation text and device addresses, and stores them on the network settings.
     */
    private static void initUserUnits() {
        LimitConfig config1 = new LimitConfig();
        config1.setLabel("label1");
        config1.setUnitSymbol("sym1");
        config1.setIndex(0);
        config1.setFormation("");
        // Name addresses step by four from 352, unit symbol addresses step by four from 372, mode
        // addresses step by two from 4352, and description addresses step by 16 from 408, so
        // config 5 has 368, 388, 4360 and 472.
        config1.setNameAddress((short) 352);
        config1.setUnitSymbolAddress((short) 372);
        config1.setModeAddress((short) 4352);
        config1.setDescriptionAddress((short) 408);
        LimitConfig config2 = new LimitConfig();
        config2.setLabel("label2");
        config2.setUnitSymbol("sym2");
        config2.setIndex(1);
        config2.setFormation("");
        config2.setNameAddress((short) 356);
        config2.setUnitSymbolAddress((short) 376);
        config2.setModeAddress((short) 4354);
        config2.setDescriptionAddress((short) 424);
        LimitConfig config3 = new LimitConfig();
        config3.setLabel("label3");
        config3.setUnitSymbol("sym3");
        config3.setIndex(2);
        config3.setFormation("");
        config3.setNameAddress((short) 360);
        config3.setUnitSymbolAddress((short) 380);
        config3.setModeAddress((short) 4356);
        config3.setDescriptionAddress((short) 440);
        LimitConfig config4 = new LimitConfig();
        config4.setLabel("label4");
        config4.setUnitSymbol("sym4");
        config4.setIndex(3);
        config4.setFormation("");
        config4.setNameAddress((short) 364);
        config4.setUnitSymbolAddress((short) 384);
        config4.setModeAddress((short) 4358);
        config4.setDescriptionAddress((short) 456);
        LimitConfig config5 = new LimitConfig();
        config5.setLabel("label5");
        config5.setUnitSymbol("sym5");
        config5.setIndex(4);
        config5.setFormation("");
        config5.setNameAddress((short) 368);
        config5.setUnitSymbolAddress((short) 388);
        config5.setModeAddress((short) 4360);
        config5.setDescriptionAddress((short) 472);
        // The array order matches the index values 0 to 4 set on each config, and initData reads
        // these five positions back by list index.
        Pt_Pro_Opt.getNetworkSettings().setUserFunctions(new LimitConfig[]{config1, config2, config3, config4, config5});
    }

    /**
     * Creates the three measurement sets with bytes 0, 1 and 2, each only if still null, so
     * existing readings survive another initData call.
     */
    private static void initMeasureSets() {
        if (Pt_Ms_A == null) {
            Pt_Ms_A = new ChannelMeasurement((byte) 0);
        }
        if (Pt_Ms_B == null) {
            Pt_Ms_B = new ChannelMeasurement((byte) 1);
        }
        if (Pt_Ms_Com == null) {
            Pt_Ms_Com = new ChannelMeasurement((byte) 2);
        }
    }

    /**
     * All program defaults are applied only when Pt_Pro_Opt is first created; an existing object
     * is left untouched.
     */
    private static void initProtocolOptions() {
        if (Pt_Pro_Opt == null) {
            Pt_Pro_Opt = new ProgramSettings();
            Pt_Pro_Opt.getOptions().setTotalizerMode(1);
            Pt_Pro_Opt.getOptions().setTotalizerUnit(0);
            Pt_Pro_Opt.getOptions().setTotalizerDigits(1);
            Pt_Pro_Opt.getOptions().setTotalizerDecimals(16);
            Pt_Pro_Opt.getOptions().setTotalizerInterval(5);
            Pt_Pro_Opt.getOptions().setTotalizerPeriod(6);
            Pt_Pro_Opt.getOptions().setTotalizerReset(0);
            Pt_Pro_Opt.getOptions().setTotalizerHold(0);
            Pt_Pro_Opt.getEnergy().setSystemUnit(0);
            Pt_Pro_Opt.getEnergy().setSystemLanguage(1);
            Pt_Pro_Opt.getEnergy().setSystemDisplay(1);
            Pt_Pro_Opt.getEnergy().setSystemMode(0);
            Pt_Pro_Opt.getEnergy().setSystemFormat(1);
            Pt_Pro_Opt.getEnergy().setSystemBacklight(0);
            Pt_Pro_Opt.getEnergy().setSystemTimeout(0);
            Pt_Pro_Opt.getEnergy().setSystemAlarm(0);
            Pt_Pro_Opt.getEnergy().setSystemFlag(0);
            // Every helper here dereferences Pt_Pro_Opt, so they must run after the constructor
            // above; their relative order only affects which sub-object is filled first.
            initParamSetB();
            initParamSetA();
            initParamSetC();
            initUserUnits();
            initTables();
        }
    }

    /**
     * Looks up the unit-name arrays for unit_type, builds the unit map and its snapshot once,
     * builds the eight default items once, then hands the list to restoreMeasures.
     */
    private static void initMeasureItems(Context context) {
        // The casts assume each CUnit table holds a String[] (or String[][] for unitGroups) for
        // this key; a missing key gives null and the index reads below would throw.
        String[] velocityUnitNames = (String[]) CUnit.velocityUnits.get(unit_type);
        String[] volumeFlowUnitNames = (String[]) CUnit.volumeFlowUnits.get(unit_type);
        String[] stdVolumeFlowUnitNames = (String[]) CUnit.standardVolumeFlowUnits.get(unit_type);
        String[] densityUnitNames = (String[]) CUnit.densityUnits.get(unit_type);
        String[] diameterUnitNames = (String[]) CUnit.lengthUnits.get(unit_type);
        String[] massFlowUnitNames = (String[]) CUnit.massFlowUnits.get(unit_type);
        String[] temperatureUnitNames = (String[]) CUnit.temperatureUnits.get(unit_type);
        String[][] totalizerUnitNames = (String[][]) CUnit.unitGroups.get(unit_type);
        String[] accelerateUnitNames = (String[]) CUnit.accelerationUnits.get(unit_type);
        String[] specificHeatUnitNames = (String[]) CUnit.specificHeatUnits.get(unit_type);
        String[] energyUnitNames = (String[]) CUnit.energyUnits.get(unit_type);
        String[] powerUnitNames = (String[]) CUnit.powerUnits.get(unit_type);
        // Only the empty map is created here; nothing in this method writes to it.
        if (MapUnitAddressValue == null) {
            MapUnitAddressValue = new HashMap();
        }
        // Built only once, so a later change to unit_type does not rebuild these labels here.
        if (MapVnameUname == null) {
            MapVnameUname = new HashMap();
            MapVnameUname.put(Integer.valueOf(R.string.NM_Velocity), velocityUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_SoundSpeed), velocityUnitNames[0]);
            // Volumetric flow takes the third entry (index 2) of its unit array, and power below
            // also takes index 2, while most others take index 0; totalizer uses row 0, column 1
            // of its two-dimensional group.
            MapVnameUname.put(Integer.valueOf(R.string.NM_Volumetric), volumeFlowUnitNames[2]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_StandardVolumetric), stdVolumeFlowUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.Density), densityUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.Diameter), diameterUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_MassFlow), massFlowUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.Temperature), temperatureUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.Totalizer), totalizerUnitNames[0][1]);
            MapVnameUname.put(Integer.valueOf(R.string.Accelerate), accelerateUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_TransitTimeUp), "us");
            MapVnameUname.put(Integer.valueOf(R.string.NM_TransitTimeDn), "us");
            MapVnameUname.put(Integer.valueOf(R.string.NM_DeltaT), "ns");
            MapVnameUname.put(Integer.valueOf(R.string.NM_At_TW_Up), "us");
            MapVnameUname.put(Integer.valueOf(R.string.NM_At_TW_Dn), "us");
            MapVnameUname.put(Integer.valueOf(R.string.NM_GainUp), "db");
            MapVnameUname.put(Integer.valueOf(R.string.NM_GainDn), "db");
            MapVnameUname.put(Integer.valueOf(R.string.NM_SIGNAL_DYNAMIC), "db");
            MapVnameUname.put(Integer.valueOf(R.string.NM_ANGLE_FLUID), "∠°");
            MapVnameUname.put(Integer.valueOf(R.string.NM_PeakPctUp), "%");
            MapVnameUname.put(Integer.valueOf(R.string.NM_PeakPctDn), "%");
            MapVnameUname.put(Integer.valueOf(R.string.Custom_Cp), specificHeatUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_Energy), "kJ/s");
            MapVnameUname.put(Integer.valueOf(R.string.NM_Forward_Energy), energyUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_Reverse_Energy), energyUnitNames[0]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_Power), powerUnitNames[2]);
            MapVnameUname.put(Integer.valueOf(R.string.NM_InventoryTotalTime),"day");

        }
        // Copied only on first creation, so it records the labels as they were at that moment.
        if (MapVnameUnameLast == null) {
            MapVnameUnameLast = new HashMap();
            MapVnameUnameLast.putAll(MapVnameUname);
        }
        // Default items are built only when the list does not yet exist; restoreMeasures below may
        // still clear or replace them.
        if (arrayMeasure == null) {
            arrayMeasure = new ArrayList();
            MeasureItem item1 = new MeasureItem();
            item1.setChannel((byte) 0);
            // Each channel-1 item uses the channel-0 address plus 1024, for example 9730 + 1024 =
            // 10754 for volumetric flow and 9728 + 1024 = 10752 for velocity.
            item1.setAddress((short) 9730);
            item1.setNameResId(R.string.NM_Volumetric);
            item1.setValue(Pt_Ms_A.getVolumetric());
            item1.setUnitName((String) MapVnameUname.get(Integer.valueOf(item1.getNameResId())));
            MeasureItem item12 = new MeasureItem();
            item12.setChannel((byte) 0);
            item12.setAddress((short) 9870);
            // NM_SNRUp has no entry in MapVnameUname, so this item's unit name is set to null
            // here.
            item12.setNameResId(R.string.NM_SNRUp);
            item12.setValue(Pt_Ms_A.getSnrUp());
            item12.setUnitName((String) MapVnameUname.get(Integer.valueOf(item12.getNameResId())));
            MeasureItem item13 = new MeasureItem();
            item13.setChannel((byte) 0);
            item13.setAddress((short) 9920);
            item13.setNameResId(R.string.NM_SoundSpeed);
            item13.setValue(Pt_Ms_A.getSoundSpeed());
            item13.setUnitName((String) MapVnameUname.get(Integer.valueOf(item13.getNameResId())));
            MeasureItem item2 = new MeasureItem();
            item2.setChannel((byte) 1);
            item2.setAddress((short) 10754);
            item2.setNameResId(R.string.NM_Volumetric);
            item2.setValue(Pt_Ms_B.getVolumetric());
            item2.setUnitName((String) MapVnameUname.get(Integer.valueOf(item2.getNameResId())));
            MeasureItem item22 = new MeasureItem();
            item22.setChannel((byte) 1);
            item22.setAddress((short) 10894);
            item22.setNameResId(R.string.NM_SNRUp);
            item22.setValue(Pt_Ms_B.getSnrUp());
            item22.setUnitName((String) MapVnameUname.get(Integer.valueOf(item22.getNameResId())));
            MeasureItem item23 = new MeasureItem();
            item23.setChannel((byte) 1);
            item23.setAddress((short) 10944);
            item23.setNameResId(R.string.NM_SoundSpeed);
            item23.setValue(Pt_Ms_B.getSoundSpeed());
            item23.setUnitName((String) MapVnameUname.get(Integer.valueOf(item23.getNameResId())));
            MeasureItem item3 = new MeasureItem();
            item3.setChannel((byte) 0);
            item3.setAddress((short) 9728);
            item3.setNameResId(R.string.NM_Velocity);
            item3.setValue(Pt_Ms_A.getVelocity());
            item3.setUnitName((String) MapVnameUname.get(Integer.valueOf(item3.getNameResId())));
            MeasureItem item32 = new MeasureItem();
            item32.setChannel((byte) 1);
            item32.setAddress((short) 10752);
            item32.setNameResId(R.string.NM_Velocity);
            item32.setValue(Pt_Ms_B.getVelocity());
            item32.setUnitName((String) MapVnameUname.get(Integer.valueOf(item32.getNameResId())));
            // The list is ordered by quantity with channel 0 before channel 1: volumetric, SNR up,
            // sound speed, then velocity.
            arrayMeasure.add(item1);
            arrayMeasure.add(item2);
            arrayMeasure.add(item12);
            arrayMeasure.add(item22);
            arrayMeasure.add(item13);
            arrayMeasure.add(item23);
            arrayMeasure.add(item3);
            arrayMeasure.add(item32);
        }
        // Called even when the defaults already existed, so a saved sort always gets a chance to
        // replace the current list.
        restoreMeasures(context);
    }

    /**
     * Creates the log range once; later calls keep the existing object.
     */
    private static void initLog() {
        if (Pt_Log == null) {
            Pt_Log = new MeasureRange();
        }
    }

    /**
     * Re-reads the first five user functions into mapUserUnitName, then recomputes the unit label
     * of every item in arrayMeasure through getUnitString; both Pt_Pro_Opt and arrayMeasure must
     * already exist.
     */
    public static void refreshUnitNames() {
        LogUtil.info(TAG,"reInitMeasurementUnitName...",false);

        // Needs at least five user functions, as in initData, or the get calls below throw.
        ArrayList<LimitConfig> list = Pt_Pro_Opt.getNetworkSettings().getUserFunctions();
        mapUserUnitName.put(R.string.NM_User_function_1,list.get(0));
        mapUserUnitName.put(R.string.NM_User_function_2,list.get(1));
        mapUserUnitName.put(R.string.NM_User_function_3,list.get(2));
        mapUserUnitName.put(R.string.NM_User_function_4,list.get(3));
        mapUserUnitName.put(R.string.NM_User_function_5,list.get(4));

        String unit;
        // The item's channel byte is passed as the type, so only items whose channel is 3 get a
        // user or energy unit lookup first.
        for (MeasureItem item : arrayMeasure) {
            unit=getUnitString(item.getChannel(),item.getNameResId());
            item.setUnitName(unit);
        }
    }

    /**
     * Resolves a unit label: for type 3 it tries getUserUnitName, then CUnit.getUnitName, then a
     * single space, so the result is never null.
     */
    public static String getUnitString(int type,int stringRes){
        String unit = null;
        // Other types skip the user and energy lookup, for example type 0 goes straight to
        // CUnit.getUnitName.
        if(type==3){
            unit=getUserUnitName(stringRes);
        }
        if(unit==null)
            unit= CUnit.getUnitName(stringRes);
        // A single space rather than null or an empty string is returned when no unit is known.
        if(unit==null)
            unit=" ";
        LogUtil.info(TAG,"stringRes = "+stringRes+", unit = "+unit,false);
        return unit;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the shared model before setting up the crash handler and before publishing the
     * instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the application context, so the init code holds no reference to an activity.
        initData(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        // Assigned last, so code that runs inside initData cannot get this instance through
        // getInstance.
        instance = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
