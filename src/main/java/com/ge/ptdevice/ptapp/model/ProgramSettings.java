/*
 * Decodes a device's program configuration from a map of register address to raw bytes into four
 * settings objects, and converts the stored values between display units. loadConfigFromMap is the
 * entry point. It decodes scalar registers through ByteUtils into systemSettings, analogSettings,
 * totalizerSettings and networkSettings, then hands the ten-entry channel tables, five limit
 * configs and four function tables to private loaders that store each value's source address
 * beside it. The channel accessors expose those tables as plain float arrays and write float
 * arrays back by index. The static convert methods change a given instance in place, using unit
 * names from PtApplication maps, so they must run after loading and only once per unit change.
 */
package com.ge.ptdevice.ptapp.model;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

import channel.ChannelAlarm;
import channel.ChannelReading;
import channel.ChannelSetting;
import config.FunctionSettings;
import config.LimitConfig;
import app.protocol.ByteUtils;
import settings.AnalogSettings;
import settings.NetworkSettings;
import settings.ProOptions;
import settings.SystemSettings;

/**
 * The four settings fields are created at construction, so a new instance can be loaded or read
 * straight away. Implementing Cloneable lets super.clone() in clone() copy the object instead of
 * throwing.
 */
public class ProgramSettings implements java.io.Serializable, Cloneable {

    /**
     * Double-brace initialisation: an anonymous SparseArray subclass fills itself in its instance
     * initializer, mapping keys 0 to 4 to baud-rate labels. SparseArray.get returns null for any
     * other key, such as 5. The raw type means callers get Object back and must cast.
     */
    public static final android.util.SparseArray BAUD_RATES = new 
        android.util.SparseArray() {
          {
              put(0, "9600");put(1, "19200");put(2, "38400");
              put(3, "57600");put(4, "115200");
          }
        };
        
    /**
     * Same pattern as BAUD_RATES, with only keys 0 and 1; any other key looks up null.
     */
    public static final android.util.SparseArray STOP_BITS = new 
        android.util.SparseArray() {
          {
              put(0, "1 Bit");put(1, "2 Bits");
          }
        };
        
    /**
     * Receives the energy, density and enthalpy scalars and the three channel tables. Exposed
     * through getEnergy.
     */
    private SystemSettings systemSettings = 
        new SystemSettings();
    private AnalogSettings analogSettings = 
        new AnalogSettings();
    /**
     * Typed ProOptions and exposed through getOptions. Holds the output, pulse, alarm, frequency
     * and serial fields set near the end of loadConfigFromMap.
     */
    private ProOptions totalizerSettings = 
        new ProOptions();
    /**
     * Receives both the five LimitConfig entries from loadLimitConfig and the four
     * FunctionSettings tables from loadNetworkConfig.
     */
    private NetworkSettings networkSettings = 
        new NetworkSettings();
    
    /**
     * Builds channel A's two ten-entry tables from new objects on every call. Readings come from
     * 0x24c0 to 0x24d2 in steps of 2, and settings start 0x20 higher, at 0x24e0 to 0x24f2. Each
     * object gets its decoded float and the address it came from.
     */
    private void loadChannelGroupA(HashMap<Short, byte[]> confs) {
        
        ChannelReading reading1 = new ChannelReading();
        ChannelReading reading2 = new ChannelReading();
        ChannelReading reading3 = new ChannelReading();
        ChannelReading reading4 = new ChannelReading();
        ChannelReading reading5 = new ChannelReading();
        ChannelReading reading6 = new ChannelReading();
        ChannelReading reading7 = new ChannelReading();
        ChannelReading reading8 = new ChannelReading();
        ChannelReading reading9 = new ChannelReading();
        ChannelReading reading10 = new ChannelReading();
        // Entry i (counting from 1) reads key 0x24c0 + 2*(i-1); for example reading5 reads 0x24c0
        // + 8 = 0x24c8. HashMap.get returns null for an absent key, and that null goes straight
        // into the decoder.
        reading1.setValue(ByteUtils.toFloat(confs.get((short) 0x24c0)));
        reading2.setValue(ByteUtils.toFloat(confs.get((short) 0x24c2)));
        reading3.setValue(ByteUtils.toFloat(confs.get((short) 0x24c4)));
        reading4.setValue(ByteUtils.toFloat(confs.get((short) 0x24c6)));
        reading5.setValue(ByteUtils.toFloat(confs.get((short) 0x24c8)));
        reading6.setValue(ByteUtils.toFloat(confs.get((short) 0x24ca)));
        reading7.setValue(ByteUtils.toFloat(confs.get((short) 0x24cc)));
        reading8.setValue(ByteUtils.toFloat(confs.get((short) 0x24ce)));
        reading9.setValue(ByteUtils.toFloat(confs.get((short) 0x24d0)));
        reading10.setValue(ByteUtils.toFloat(confs.get((short) 0x24d2)));
        reading1.setAddress((short) 0x24c0);
        reading2.setAddress((short) 0x24c2);
        reading3.setAddress((short) 0x24c4);
        reading4.setAddress((short) 0x24c6);
        reading5.setAddress((short) 0x24c8);
        reading6.setAddress((short) 0x24ca);
        reading7.setAddress((short) 0x24cc);
        reading8.setAddress((short) 0x24ce);
        reading9.setAddress((short) 0x24d0);
        reading10.setAddress((short) 0x24d2);
        // Array order fixes the index used by getChannelADisplay and setChannelADisplay: index 0
        // is the reading at 0x24c0, index 9 the one at 0x24d2.
        systemSettings.setDensityTemperaturesA(new ChannelReading[] {
                reading1, reading2, reading3, reading4, reading5,
                reading6, reading7, reading8, reading9, reading10
        });
        
        ChannelSetting setting1 = new ChannelSetting();
        ChannelSetting setting2 = new ChannelSetting();
        ChannelSetting setting3 = new ChannelSetting();
        ChannelSetting setting4 = new ChannelSetting();
        ChannelSetting setting5 = new ChannelSetting();
        ChannelSetting setting6 = new ChannelSetting();
        ChannelSetting setting7 = new ChannelSetting();
        ChannelSetting setting8 = new ChannelSetting();
        ChannelSetting setting9 = new ChannelSetting();
        ChannelSetting setting10 = new ChannelSetting();
        // The setting table mirrors the reading table 0x20 further on, so setting1 is 0x24c0 +
        // 0x20 = 0x24e0 and setting10 is 0x24f2.
        setting1.setValue(ByteUtils.toFloat(confs.get((short) 0x24e0)));
        setting2.setValue(ByteUtils.toFloat(confs.get((short) 0x24e2)));
        setting3.setValue(ByteUtils.toFloat(confs.get((short) 0x24e4)));
        setting4.setValue(ByteUtils.toFloat(confs.get((short) 0x24e6)));
        setting5.setValue(ByteUtils.toFloat(confs.get((short) 0x24e8)));
        setting6.setValue(ByteUtils.toFloat(confs.get((short) 0x24ea)));
        setting7.setValue(ByteUtils.toFloat(confs.get((short) 0x24ec)));
        setting8.setValue(ByteUtils.toFloat(confs.get((short) 0x24ee)));
        setting9.setValue(ByteUtils.toFloat(confs.get((short) 0x24f0)));
        setting10.setValue(ByteUtils.toFloat(confs.get((short) 0x24f2)));
        setting1.setAddress((short) 0x24e0);
        setting2.setAddress((short) 0x24e2);
        setting3.setAddress((short) 0x24e4);
        setting4.setAddress((short) 0x24e6);
        setting5.setAddress((short) 0x24e8);
        setting6.setAddress((short) 0x24ea);
        setting7.setAddress((short) 0x24ec);
        setting8.setAddress((short) 0x24ee);
        setting9.setAddress((short) 0x24f0);
        setting10.setAddress((short) 0x24f2);
        // This order is the index order of getChannelALogging and setChannelALogging, and these
        // are the values convertDensityUnits rescales as its first group.
        systemSettings.setDensitiesA(new ChannelSetting[] {
                setting1, setting2, setting3, setting4, setting5,
                setting6, setting7, setting8, setting9, setting10
        });
    
    }
    
    /**
     * Same layout as channel A but based at 0x30c0. The readings become the enthalpy temperatures,
     * and the second table, built from ChannelAlarm objects at 0x30e0 to 0x30f2, becomes the
     * enthalpy values. convertTemperatureUnits rescales these readings; no method in this class
     * rescales the alarm table.
     */
    private void loadChannelGroupB(HashMap<Short, byte[]> confs) {
        
        ChannelReading reading1 = new ChannelReading();
        ChannelReading reading2 = new ChannelReading();
        ChannelReading reading3 = new ChannelReading();
        ChannelReading reading4 = new ChannelReading();
        ChannelReading reading5 = new ChannelReading();
        ChannelReading reading6 = new ChannelReading();
        ChannelReading reading7 = new ChannelReading();
        ChannelReading reading8 = new ChannelReading();
        ChannelReading reading9 = new ChannelReading();
        ChannelReading reading10 = new ChannelReading();
        reading1.setValue(ByteUtils.toFloat(confs.get((short) 0x30c0)));
        reading2.setValue(ByteUtils.toFloat(confs.get((short) 0x30c2)));
        reading3.setValue(ByteUtils.toFloat(confs.get((short) 0x30c4)));
        reading4.setValue(ByteUtils.toFloat(confs.get((short) 0x30c6)));
        reading5.setValue(ByteUtils.toFloat(confs.get((short) 0x30c8)));
        reading6.setValue(ByteUtils.toFloat(confs.get((short) 0x30ca)));
        reading7.setValue(ByteUtils.toFloat(confs.get((short) 0x30cc)));
        reading8.setValue(ByteUtils.toFloat(confs.get((short) 0x30ce)));
        reading9.setValue(ByteUtils.toFloat(confs.get((short) 0x30d0)));
        reading10.setValue(ByteUtils.toFloat(confs.get((short) 0x30d2)));
        reading1.setAddress((short) 0x30c0);
        reading2.setAddress((short) 0x30c2);
        reading3.setAddress((short) 0x30c4);
        reading4.setAddress((short) 0x30c6);
        reading5.setAddress((short) 0x30c8);
        reading6.setAddress((short) 0x30ca);
        reading7.setAddress((short) 0x30cc);
        reading8.setAddress((short) 0x30ce);
        reading9.setAddress((short) 0x30d0);
        reading10.setAddress((short) 0x30d2);
        // convertTemperatureUnits handles this list as its groupB.
        systemSettings.setEnthalpyTemperatures(new ChannelReading[] {
                reading1, reading2, reading3, reading4, reading5,
                reading6, reading7, reading8, reading9, reading10
        });
        
        ChannelAlarm alarm1 = new ChannelAlarm();
        ChannelAlarm alarm2 = new ChannelAlarm();
        ChannelAlarm alarm3 = new ChannelAlarm();
        ChannelAlarm alarm4 = new ChannelAlarm();
        ChannelAlarm alarm5 = new ChannelAlarm();
        ChannelAlarm alarm6 = new ChannelAlarm();
        ChannelAlarm alarm7 = new ChannelAlarm();
        ChannelAlarm alarm8 = new ChannelAlarm();
        ChannelAlarm alarm9 = new ChannelAlarm();
        ChannelAlarm alarm10 = new ChannelAlarm();
        // Alarm values sit 0x20 above the readings, so alarm1 reads 0x30c0 + 0x20 = 0x30e0.
        alarm1.setValue(ByteUtils.toFloat(confs.get((short) 0x30e0)));
        alarm2.setValue(ByteUtils.toFloat(confs.get((short) 0x30e2)));
        alarm3.setValue(ByteUtils.toFloat(confs.get((short) 0x30e4)));
        alarm4.setValue(ByteUtils.toFloat(confs.get((short) 0x30e6)));
        alarm5.setValue(ByteUtils.toFloat(confs.get((short) 0x30e8)));
        alarm6.setValue(ByteUtils.toFloat(confs.get((short) 0x30ea)));
        alarm7.setValue(ByteUtils.toFloat(confs.get((short) 0x30ec)));
        alarm8.setValue(ByteUtils.toFloat(confs.get((short) 0x30ee)));
        alarm9.setValue(ByteUtils.toFloat(confs.get((short) 0x30f0)));
        alarm10.setValue(ByteUtils.toFloat(confs.get((short) 0x30f2)));
        alarm1.setAddress((short) 0x30e0);
        alarm2.setAddress((short) 0x30e2);
        alarm3.setAddress((short) 0x30e4);
        alarm4.setAddress((short) 0x30e6);
        alarm5.setAddress((short) 0x30e8);
        alarm6.setAddress((short) 0x30ea);
        alarm7.setAddress((short) 0x30ec);
        alarm8.setAddress((short) 0x30ee);
        alarm9.setAddress((short) 0x30f0);
        alarm10.setAddress((short) 0x30f2);
        systemSettings.setEnthalpyValues(new ChannelAlarm[] {
                alarm1, alarm2, alarm3, alarm4, alarm5,
                alarm6, alarm7, alarm8, alarm9, alarm10
        });
        
    }
    
    /**
     * Channel B's density tables, with the channel A layout shifted by 0x400: readings start at
     * 0x24c0 + 0x400 = 0x28c0 and settings at 0x28e0. The result feeds getChannelBDisplay and
     * getChannelBLogging.
     */
    private void loadChannelGroupC(HashMap<Short, byte[]> confs) {
        
        ChannelReading reading1 = new ChannelReading();
        ChannelReading reading2 = new ChannelReading();
        ChannelReading reading3 = new ChannelReading();
        ChannelReading reading4 = new ChannelReading();
        ChannelReading reading5 = new ChannelReading();
        ChannelReading reading6 = new ChannelReading();
        ChannelReading reading7 = new ChannelReading();
        ChannelReading reading8 = new ChannelReading();
        ChannelReading reading9 = new ChannelReading();
        ChannelReading reading10 = new ChannelReading();
        reading1.setValue(ByteUtils.toFloat(confs.get((short) 0x28c0)));
        reading2.setValue(ByteUtils.toFloat(confs.get((short) 0x28c2)));
        reading3.setValue(ByteUtils.toFloat(confs.get((short) 0x28c4)));
        reading4.setValue(ByteUtils.toFloat(confs.get((short) 0x28c6)));
        reading5.setValue(ByteUtils.toFloat(confs.get((short) 0x28c8)));
        reading6.setValue(ByteUtils.toFloat(confs.get((short) 0x28ca)));
        reading7.setValue(ByteUtils.toFloat(confs.get((short) 0x28cc)));
        reading8.setValue(ByteUtils.toFloat(confs.get((short) 0x28ce)));
        reading9.setValue(ByteUtils.toFloat(confs.get((short) 0x28d0)));
        reading10.setValue(ByteUtils.toFloat(confs.get((short) 0x28d2)));
        reading1.setAddress((short) 0x28c0);
        reading2.setAddress((short) 0x28c2);
        reading3.setAddress((short) 0x28c4);
        reading4.setAddress((short) 0x28c6);
        reading5.setAddress((short) 0x28c8);
        reading6.setAddress((short) 0x28ca);
        reading7.setAddress((short) 0x28cc);
        reading8.setAddress((short) 0x28ce);
        reading9.setAddress((short) 0x28d0);
        reading10.setAddress((short) 0x28d2);
        // convertTemperatureUnits handles this list as its groupC, not its groupB.
        systemSettings.setDensityTemperaturesB(new ChannelReading[] {
                reading1, reading2, reading3, reading4, reading5,
                reading6, reading7, reading8, reading9, reading10
        });
        
        ChannelSetting setting1 = new ChannelSetting();
        ChannelSetting setting2 = new ChannelSetting();
        ChannelSetting setting3 = new ChannelSetting();
        ChannelSetting setting4 = new ChannelSetting();
        ChannelSetting setting5 = new ChannelSetting();
        ChannelSetting setting6 = new ChannelSetting();
        ChannelSetting setting7 = new ChannelSetting();
        ChannelSetting setting8 = new ChannelSetting();
        ChannelSetting setting9 = new ChannelSetting();
        ChannelSetting setting10 = new ChannelSetting();
        setting1.setValue(ByteUtils.toFloat(confs.get((short) 0x28e0)));
        setting2.setValue(ByteUtils.toFloat(confs.get((short) 0x28e2)));
        setting3.setValue(ByteUtils.toFloat(confs.get((short) 0x28e4)));
        setting4.setValue(ByteUtils.toFloat(confs.get((short) 0x28e6)));
        setting5.setValue(ByteUtils.toFloat(confs.get((short) 0x28e8)));
        setting6.setValue(ByteUtils.toFloat(confs.get((short) 0x28ea)));
        setting7.setValue(ByteUtils.toFloat(confs.get((short) 0x28ec)));
        setting8.setValue(ByteUtils.toFloat(confs.get((short) 0x28ee)));
        setting9.setValue(ByteUtils.toFloat(confs.get((short) 0x28f0)));
        setting10.setValue(ByteUtils.toFloat(confs.get((short) 0x28f2)));
        setting1.setAddress((short) 0x28e0);
        setting2.setAddress((short) 0x28e2);
        setting3.setAddress((short) 0x28e4);
        setting4.setAddress((short) 0x28e6);
        setting5.setAddress((short) 0x28e8);
        setting6.setAddress((short) 0x28ea);
        setting7.setAddress((short) 0x28ec);
        setting8.setAddress((short) 0x28ee);
        setting9.setAddress((short) 0x28f0);
        setting10.setAddress((short) 0x28f2);
        // convertDensityUnits rescales this table together with densitiesA, with the same unit
        // names.
        systemSettings.setDensitiesB(new ChannelSetting[] {
                setting1, setting2, setting3, setting4, setting5,
                setting6, setting7, setting8, setting9, setting10
        });
    
    }
    
    /**
     * Builds four FunctionSettings, each with an int option, an ASCII label and ten X and ten Y
     * float points. For table k from 0 to 3, the option is at 0x110a + 2k, the label at 0x0188 +
     * 4k, the X points from 0x1000 + 0x40k in steps of 2, and the Y points 0x20 above the X base.
     * For example, k = 2 gives option 0x110e, label 0x0190, X 0x1080 to 0x1092 and Y 0x10a0 to
     * 0x10b2.
     */
    private void loadNetworkConfig(HashMap<Short,byte[]> confs) {
        
        FunctionSettings settings1 = new FunctionSettings();
        // The decoder must match the register's kind: toInt for the option, toAscii for the label,
        // toFloat for the points. Swapping them misreads the bytes.
        settings1.setOption(ByteUtils.toInt(confs.get((short) 0x110a)));
        settings1.setLabel(ByteUtils.toAscii(confs.get((short) 0x0188)));
        settings1.setPointX1(ByteUtils.toFloat(confs.get((short) 0x1000)));
        settings1.setPointX2(ByteUtils.toFloat(confs.get((short) 0x1002)));
        settings1.setPointX3(ByteUtils.toFloat(confs.get((short) 0x1004)));
        settings1.setPointX4(ByteUtils.toFloat(confs.get((short) 0x1006)));
        settings1.setPointX5(ByteUtils.toFloat(confs.get((short) 0x1008)));
        settings1.setPointX6(ByteUtils.toFloat(confs.get((short) 0x100a)));
        settings1.setPointX7(ByteUtils.toFloat(confs.get((short) 0x100c)));
        settings1.setPointX8(ByteUtils.toFloat(confs.get((short) 0x100e)));
        settings1.setPointX9(ByteUtils.toFloat(confs.get((short) 0x1010)));
        settings1.setPointX10(ByteUtils.toFloat(confs.get((short) 0x1012)));
        
        settings1.setPointY1(ByteUtils.toFloat(confs.get((short) 0x1020)));
        settings1.setPointY2(ByteUtils.toFloat(confs.get((short) 0x1022)));
        settings1.setPointY3(ByteUtils.toFloat(confs.get((short) 0x1024)));
        settings1.setPointY4(ByteUtils.toFloat(confs.get((short) 0x1026)));
        settings1.setPointY5(ByteUtils.toFloat(confs.get((short) 0x1028)));
        settings1.setPointY6(ByteUtils.toFloat(confs.get((short) 0x102a)));
        settings1.setPointY7(ByteUtils.toFloat(confs.get((short) 0x102c)));
        settings1.setPointY8(ByteUtils.toFloat(confs.get((short) 0x102e)));
        settings1.setPointY9(ByteUtils.toFloat(confs.get((short) 0x1030)));
        settings1.setPointY10(ByteUtils.toFloat(confs.get((short) 0x1032)));
        
        // Addresses are stored after all values. Every value setter above has a matching address
        // setter with the same key, so a value and its address never disagree.
        settings1.setOptionAddress((short) 0x110a);
        settings1.setLabelAddress((short) 0x0188);
        settings1.setPointX1Address((short) 0x1000);
        settings1.setPointX2Address((short) 0x1002);
        settings1.setPointX3Address((short) 0x1004);
        settings1.setPointX4Address((short) 0x1006);
        settings1.setPointX5Address((short) 0x1008);
        settings1.setPointX6Address((short) 0x100a);
        settings1.setPointX7Address((short) 0x100c);
        settings1.setPointX8Address((short) 0x100e);
        settings1.setPointX9Address((short) 0x1010);
        settings1.setPointX10Address((short) 0x1012);
        
        settings1.setPointY1Address((short) 0x1020);
        settings1.setPointY2Address((short) 0x1022);
        settings1.setPointY3Address((short) 0x1024);
        settings1.setPointY4Address((short) 0x1026);
        settings1.setPointY5Address((short) 0x1028);
        settings1.setPointY6Address((short) 0x102a);
        settings1.setPointY7Address((short) 0x102c);
        settings1.setPointY8Address((short) 0x102e);
        settings1.setPointY9Address((short) 0x1030);
        settings1.setPointY10Address((short) 0x1032);
        
        // Second table: every key is the first table's key plus 0x40, except the option (plus 2)
        // and the label (plus 4).
        FunctionSettings settings2 = new FunctionSettings();
        settings2.setOption(ByteUtils.toInt(confs.get((short) 0x110c)));
        settings2.setLabel(ByteUtils.toAscii(confs.get((short) 0x018c)));
        settings2.setPointX1(ByteUtils.toFloat(confs.get((short) 0x1040)));
        settings2.setPointX2(ByteUtils.toFloat(confs.get((short) 0x1042)));
        settings2.setPointX3(ByteUtils.toFloat(confs.get((short) 0x1044)));
        settings2.setPointX4(ByteUtils.toFloat(confs.get((short) 0x1046)));
        settings2.setPointX5(ByteUtils.toFloat(confs.get((short) 0x1048)));
        settings2.setPointX6(ByteUtils.toFloat(confs.get((short) 0x104a)));
        settings2.setPointX7(ByteUtils.toFloat(confs.get((short) 0x104c)));
        settings2.setPointX8(ByteUtils.toFloat(confs.get((short) 0x104e)));
        settings2.setPointX9(ByteUtils.toFloat(confs.get((short) 0x1050)));
        settings2.setPointX10(ByteUtils.toFloat(confs.get((short) 0x1052)));
        
        settings2.setPointY1(ByteUtils.toFloat(confs.get((short) 0x1060)));
        settings2.setPointY2(ByteUtils.toFloat(confs.get((short) 0x1062)));
        settings2.setPointY3(ByteUtils.toFloat(confs.get((short) 0x1064)));
        settings2.setPointY4(ByteUtils.toFloat(confs.get((short) 0x1066)));
        settings2.setPointY5(ByteUtils.toFloat(confs.get((short) 0x1068)));
        settings2.setPointY6(ByteUtils.toFloat(confs.get((short) 0x106a)));
        settings2.setPointY7(ByteUtils.toFloat(confs.get((short) 0x106c)));
        settings2.setPointY8(ByteUtils.toFloat(confs.get((short) 0x106e)));
        settings2.setPointY9(ByteUtils.toFloat(confs.get((short) 0x1070)));
        settings2.setPointY10(ByteUtils.toFloat(confs.get((short) 0x1072)));
        
        settings2.setOptionAddress((short) 0x110c);
        settings2.setLabelAddress((short) 0x018c);
        settings2.setPointX1Address((short) 0x1040);
        settings2.setPointX2Address((short) 0x1042);
        settings2.setPointX3Address((short) 0x1044);
        settings2.setPointX4Address((short) 0x1046);
        settings2.setPointX5Address((short) 0x1048);
        settings2.setPointX6Address((short) 0x104a);
        settings2.setPointX7Address((short) 0x104c);
        settings2.setPointX8Address((short) 0x104e);
        settings2.setPointX9Address((short) 0x1050);
        settings2.setPointX10Address((short) 0x1052);
        
        settings2.setPointY1Address((short) 0x1060);
        settings2.setPointY2Address((short) 0x1062);
        settings2.setPointY3Address((short) 0x1064);
        settings2.setPointY4Address((short) 0x1066);
        settings2.setPointY5Address((short) 0x1068);
        settings2.setPointY6Address((short) 0x106a);
        settings2.setPointY7Address((short) 0x106c);
        settings2.setPointY8Address((short) 0x106e);
        settings2.setPointY9Address((short) 0x1070);
        settings2.setPointY10Address((short) 0x1072);
        
        FunctionSettings settings3 = new FunctionSettings();
        settings3.setOption(ByteUtils.toInt(confs.get((short) 0x110e)));
        settings3.setLabel(ByteUtils.toAscii(confs.get((short) 0x0190)));
        settings3.setPointX1(ByteUtils.toFloat(confs.get((short) 0x1080)));
        settings3.setPointX2(ByteUtils.toFloat(confs.get((short) 0x1082)));
        settings3.setPointX3(ByteUtils.toFloat(confs.get((short) 0x1084)));
        settings3.setPointX4(ByteUtils.toFloat(confs.get((short) 0x1086)));
        settings3.setPointX5(ByteUtils.toFloat(confs.get((short) 0x1088)));
        settings3.setPointX6(ByteUtils.toFloat(confs.get((short) 0x108a)));
        settings3.setPointX7(ByteUtils.toFloat(confs.get((short) 0x108c)));
        settings3.setPointX8(ByteUtils.toFloat(confs.get((short) 0x108e)));
        settings3.setPointX9(ByteUtils.toFloat(confs.get((short) 0x1090)));
        settings3.setPointX10(ByteUtils.toFloat(confs.get((short) 0x1092)));
        
        settings3.setPointY1(ByteUtils.toFloat(confs.get((short) 0x10a0)));
        settings3.setPointY2(ByteUtils.toFloat(confs.get((short) 0x10a2)));
        settings3.setPointY3(ByteUtils.toFloat(confs.get((short) 0x10a4)));
        settings3.setPointY4(ByteUtils.toFloat(confs.get((short) 0x10a6)));
        settings3.setPointY5(ByteUtils.toFloat(confs.get((short) 0x10a8)));
        settings3.setPointY6(ByteUtils.toFloat(confs.get((short) 0x10aa)));
        settings3.setPointY7(ByteUtils.toFloat(confs.get((short) 0x10ac)));
        settings3.setPointY8(ByteUtils.toFloat(confs.get((short) 0x10ae)));
        settings3.setPointY9(ByteUtils.toFloat(confs.get((short) 0x10b0)));
        settings3.setPointY10(ByteUtils.toFloat(confs.get((short) 0x10b2)));
        
        settings3.setOptionAddress((short) 0x110e);
        settings3.setLabelAddress((short) 0x0190);
        settings3.setPointX1Address((short) 0x1080);
        settings3.setPointX2Address((short) 0x1082);
        settings3.setPointX3Address((short) 0x1084);
        settings3.setPointX4Address((short) 0x1086);
        settings3.setPointX5Address((short) 0x1088);
        settings3.setPointX6Address((short) 0x108a);
        settings3.setPointX7Address((short) 0x108c);
        settings3.setPointX8Address((short) 0x108e);
        settings3.setPointX9Address((short) 0x1090);
        settings3.setPointX10Address((short) 0x1092);
        
        settings3.setPointY1Address((short) 0x10a0);
        settings3.setPointY2Address((short) 0x10a2);
        settings3.setPointY3Address((short) 0x10a4);
        settings3.setPointY4Address((short) 0x10a6);
        settings3.setPointY5Address((short) 0x10a8);
        settings3.setPointY6Address((short) 0x10aa);
        settings3.setPointY7Address((short) 0x10ac);
        settings3.setPointY8Address((short) 0x10ae);
        settings3.setPointY9Address((short) 0x10b0);
        settings3.setPointY10Address((short) 0x10b2);
        
        FunctionSettings settings4 = new FunctionSettings();
        settings4.setOption(ByteUtils.toInt(confs.get((short) 0x1110)));
        settings4.setLabel(ByteUtils.toAscii(confs.get((short) 0x0194)));
        settings4.setPointX1(ByteUtils.toFloat(confs.get((short) 0x10c0)));
        settings4.setPointX2(ByteUtils.toFloat(confs.get((short) 0x10c2)));
        settings4.setPointX3(ByteUtils.toFloat(confs.get((short) 0x10c4)));
        settings4.setPointX4(ByteUtils.toFloat(confs.get((short) 0x10c6)));
        settings4.setPointX5(ByteUtils.toFloat(confs.get((short) 0x10c8)));
        settings4.setPointX6(ByteUtils.toFloat(confs.get((short) 0x10ca)));
        settings4.setPointX7(ByteUtils.toFloat(confs.get((short) 0x10cc)));
        settings4.setPointX8(ByteUtils.toFloat(confs.get((short) 0x10ce)));
        settings4.setPointX9(ByteUtils.toFloat(confs.get((short) 0x10d0)));
        settings4.setPointX10(ByteUtils.toFloat(confs.get((short) 0x10d2)));
        
        settings4.setPointY1(ByteUtils.toFloat(confs.get((short) 0x10e0)));
        settings4.setPointY2(ByteUtils.toFloat(confs.get((short) 0x10e2)));
        settings4.setPointY3(ByteUtils.toFloat(confs.get((short) 0x10e4)));
        settings4.setPointY4(ByteUtils.toFloat(confs.get((short) 0x10e6)));
        settings4.setPointY5(ByteUtils.toFloat(confs.get((short) 0x10e8)));
        settings4.setPointY6(ByteUtils.toFloat(confs.get((short) 0x10ea)));
        settings4.setPointY7(ByteUtils.toFloat(confs.get((short) 0x10ec)));
        settings4.setPointY8(ByteUtils.toFloat(confs.get((short) 0x10ee)));
        settings4.setPointY9(ByteUtils.toFloat(confs.get((short) 0x10f0)));
        settings4.setPointY10(ByteUtils.toFloat(confs.get((short) 0x10f2)));
        
        settings4.setOptionAddress((short) 0x1110);
        settings4.setLabelAddress((short) 0x0194);
        settings4.setPointX1Address((short) 0x10c0);
        settings4.setPointX2Address((short) 0x10c2);
        settings4.setPointX3Address((short) 0x10c4);
        settings4.setPointX4Address((short) 0x10c6);
        settings4.setPointX5Address((short) 0x10c8);
        settings4.setPointX6Address((short) 0x10ca);
        settings4.setPointX7Address((short) 0x10cc);
        settings4.setPointX8Address((short) 0x10ce);
        settings4.setPointX9Address((short) 0x10d0);
        settings4.setPointX10Address((short) 0x10d2);
        
        settings4.setPointY1Address((short) 0x10e0);
        settings4.setPointY2Address((short) 0x10e2);
        settings4.setPointY3Address((short) 0x10e4);
        settings4.setPointY4Address((short) 0x10e6);
        settings4.setPointY5Address((short) 0x10e8);
        settings4.setPointY6Address((short) 0x10ea);
        settings4.setPointY7Address((short) 0x10ec);
        settings4.setPointY8Address((short) 0x10ee);
        settings4.setPointY9Address((short) 0x10f0);
        settings4.setPointY10Address((short) 0x10f2);
        
        // Array order settings1 to settings4 fixes each table's index in networkSettings.
        networkSettings.setFunctionSettings(new FunctionSettings[] {
            settings1, settings2, settings3, settings4
        });
    }
    
    /**
     * Builds five LimitConfig entries. For entry k from 0 to 4, the label is at 0x0160 + 4k, the
     * unit symbol at 0x0174 + 4k, the int decimal at 0x1100 + 2k and the ASCII formation at 0x0198
     * + 0x10k. Entry 5 (k = 4) therefore uses 0x0170, 0x0184, 0x1108 and 0x01d8. Address setters
     * pair label with name, decimal with mode, and formation with description.
     */
    private void loadLimitConfig(HashMap<Short,byte[]> confs) {
        
        LimitConfig config1 = new LimitConfig();
        config1.setLabel(ByteUtils.toAscii(confs.get((short) 0x0160)));
        config1.setUnitSymbol(ByteUtils.toAscii(confs.get((short) 0x0174)));
        config1.setDecimal(ByteUtils.toInt(confs.get((short) 0x1100)));
        config1.setFormation(ByteUtils.toAscii(confs.get((short) 0x0198)));
        config1.setNameAddress((short) 0x0160);
        config1.setUnitSymbolAddress((short) 0x0174);
        config1.setModeAddress((short) 0x1100);
        config1.setDescriptionAddress((short) 0x0198);
        
        LimitConfig config2 = new LimitConfig();
        config2.setLabel(ByteUtils.toAscii(confs.get((short) 0x0164)));
        // Decodes the second entry's unit symbol once for the log line and again for the setter;
        // only the second result is stored.
        LogUtil.error(TAG, "user2 unit sym = "+ByteUtils.toAscii(confs.get((short) 0x0178)), false);
        config2.setUnitSymbol(ByteUtils.toAscii(confs.get((short) 0x0178)));
        config2.setDecimal(ByteUtils.toInt(confs.get((short) 0x1102)));
        config2.setFormation(ByteUtils.toAscii(confs.get((short) 0x01a8)));
        config2.setNameAddress((short) 0x0164);
        config2.setUnitSymbolAddress((short) 0x0178);
        config2.setModeAddress((short) 0x1102);
        config2.setDescriptionAddress((short) 0x01a8);
        
        LimitConfig config3 = new LimitConfig();
        config3.setLabel(ByteUtils.toAscii(confs.get((short) 0x0168)));
        config3.setUnitSymbol(ByteUtils.toAscii(confs.get((short) 0x017c)));
        config3.setDecimal(ByteUtils.toInt(confs.get((short) 0x1104)));
        config3.setFormation(ByteUtils.toAscii(confs.get((short) 0x01b8)));
        config3.setNameAddress((short) 0x0168);
        config3.setUnitSymbolAddress((short) 0x017c);
        config3.setModeAddress((short) 0x1104);
        config3.setDescriptionAddress((short) 0x01b8);
        
        LimitConfig config4 = new LimitConfig();
        config4.setLabel(ByteUtils.toAscii(confs.get((short) 0x016c)));
        config4.setUnitSymbol(ByteUtils.toAscii(confs.get((short) 0x0180)));
        config4.setDecimal(ByteUtils.toInt(confs.get((short) 0x1106)));
        config4.setFormation(ByteUtils.toAscii(confs.get((short) 0x01c8)));
        config4.setNameAddress((short) 0x016c);
        config4.setUnitSymbolAddress((short) 0x0180);
        config4.setModeAddress((short) 0x1106);
        config4.setDescriptionAddress((short) 0x01c8);
        
        LimitConfig config5 = new LimitConfig();
        config5.setLabel(ByteUtils.toAscii(confs.get((short) 0x0170)));
        config5.setUnitSymbol(ByteUtils.toAscii(confs.get((short) 0x0184)));
        config5.setDecimal(ByteUtils.toInt(confs.get((short) 0x1108)));
        config5.setFormation(ByteUtils.toAscii(confs.get((short) 0x01d8)));
        config5.setNameAddress((short) 0x0170);
        config5.setUnitSymbolAddress((short) 0x0184);
        config5.setModeAddress((short) 0x1108);
        config5.setDescriptionAddress((short) 0x01d8);
        
        // Stored in networkSettings, not systemSettings, in the order config1 to config5.
        networkSettings.setUserFunctions(new LimitConfig[] {
            config1, config2, config3, config4, config5
        });
    }
    
    /**
     * Returns the live field, not a copy, so changes through the result alter this instance. The
     * same holds for the three getters below.
     */
    public SystemSettings getEnergy() {
        return systemSettings;
    }
    
    public AnalogSettings getAnalogInputSetting() {
        return analogSettings;
    }
    
    public ProOptions getOptions() {
        return totalizerSettings;
    }
    
    public NetworkSettings getNetworkSettings() {
        return networkSettings;
    }

    /**
     * Channel copy (ProgramA/ProgramB): PtChannel.clone carries a channel's pipe, fluid, placement
     * and transducer; the per-channel settings held here are the density tables, A at
     * 0x254A/0x24C0/0x24E0 and B at 0x294A/0x28C0/0x28E0. Units = point count, Display =
     * temperatures, Logging = densities. Values are copied; each channel keeps its own addresses.
     */
    public ProgramSettings getInstance() {
        // Returns this object itself; writes through the result change this instance. Use clone()
        // for a separate copy.
        return this;
    }

    /**
     * Reads the density count loaded from 0x254a. The setter below changes only that count and
     * adjusts nothing else in this class.
     */
    public int getChannelAUnits() {
        return systemSettings.getDensityCountA();
    }

    public void setChannelAUnits(int count) {
        systemSettings.setDensityCountA(count);
    }

    /**
     * Channel B's count, loaded from 0x294a, 0x400 above channel A's.
     */
    public int getChannelBUnits() {
        return systemSettings.getDensityCountB();
    }

    public void setChannelBUnits(int count) {
        systemSettings.setDensityCountB(count);
    }

    /**
     * Returns a new array on each call, so editing it has no effect until it is passed to
     * setChannelADisplay.
     */
    public float[] getChannelADisplay() {
        return readingValues(systemSettings.getDensityTemperaturesA());
    }

    /**
     * Writes by position into the existing reading objects, keeping their addresses; see
     * setReadingValues for length rules.
     */
    public void setChannelADisplay(float[] values) {
        setReadingValues(systemSettings.getDensityTemperaturesA(), values);
    }

    public float[] getChannelBDisplay() {
        return readingValues(systemSettings.getDensityTemperaturesB());
    }

    public void setChannelBDisplay(float[] values) {
        setReadingValues(systemSettings.getDensityTemperaturesB(), values);
    }

    /**
     * Logging values are the channel A density settings, in load order from 0x24e0.
     */
    public float[] getChannelALogging() {
        return settingValues(systemSettings.getDensitiesA());
    }

    public void setChannelALogging(float[] values) {
        setSettingValues(systemSettings.getDensitiesA(), values);
    }

    /**
     * Same as channel A but reads the channel B density settings loaded from 0x28e0.
     */
    public float[] getChannelBLogging() {
        return settingValues(systemSettings.getDensitiesB());
    }

    public void setChannelBLogging(float[] values) {
        setSettingValues(systemSettings.getDensitiesB(), values);
    }

    /**
     * A null list gives an empty array instead of an exception. A ten-entry list gives float[10],
     * where element i is list.get(i).getValue().
     */
    private static float[] readingValues(ArrayList<ChannelReading> list) {
        float[] values = new float[list == null ? 0 : list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).getValue();
        }
        return values;
    }

    /**
     * Copies only up to the shorter of the two lengths. With 10 entries and 4 values, the first 4
     * are updated and the last 6 keep their values. A null list writes nothing, because the check
     * stops before values.length is read. A non-null list with a null values array throws
     * NullPointerException.
     */
    private static void setReadingValues(ArrayList<ChannelReading> list, float[] values) {
        for (int i = 0; list != null && i < list.size() && i < values.length; i++) {
            list.get(i).setValue(values[i]);
        }
    }

    /**
     * Same rules as readingValues, for ChannelSetting lists: null gives an empty array, otherwise
     * one float per entry.
     */
    private static float[] settingValues(ArrayList<ChannelSetting> list) {
        float[] values = new float[list == null ? 0 : list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).getValue();
        }
        return values;
    }

    /**
     * Same rules as setReadingValues: stops at the shorter length, skips a null list, and leaves
     * addresses untouched.
     */
    private static void setSettingValues(ArrayList<ChannelSetting> list, float[] values) {
        for (int i = 0; list != null && i < list.size() && i < values.length; i++) {
            list.get(i).setValue(values[i]);
        }
    }

    /**
     * super.clone() copies field references; each of the four settings fields is then replaced
     * with its own clone, so the copy no longer shares those objects. How deep each copy goes
     * depends on that class's clone method. If any clone throws CloneNotSupportedException, the
     * trace is printed and null is returned, so callers must handle a null result.
     */
    @Override
    public Object clone() {
        ProgramSettings o = null;
        try{
            o = (ProgramSettings)super.clone();
            o.systemSettings = (SystemSettings)this.systemSettings.clone();
            o.analogSettings = (AnalogSettings)this.analogSettings.clone();
            o.totalizerSettings = (ProOptions)this.totalizerSettings.clone();
            o.networkSettings = (NetworkSettings)this.networkSettings.clone();
        }catch(CloneNotSupportedException e){  
            e.printStackTrace();  
        }
        return o;
    }
    
    // Keys are register addresses; values are the raw bytes of each register.
    public void loadConfigFromMap(HashMap<Short,byte[]> confs) {
        
        // Reads, in order: energy and density scalars, the three channel groups, analog inputs,
        // totalizer fields, then limit and function tables. Every address read must be present in
        // the map, because an absent key yields null for ByteUtils. Ints go through toInt and
        // floats through toFloat.
        systemSettings.setEnergyChannel(ByteUtils.toInt(confs.get((short) 0x3114)));
        systemSettings.setEnergyEnable(ByteUtils.toInt(confs.get((short) 0x3100)));
        systemSettings.setEnergySystem(ByteUtils.toInt(confs.get((short) 0x3102)));
        systemSettings.setFlowMeasurement(ByteUtils.toInt(confs.get((short) 0x3104)));
        systemSettings.setSpecificHeat(ByteUtils.toInt(confs.get((short) 0x3106)));
        // Channel A's density mode, fixed density and count (0x2548, 0x2418, 0x254a) match channel
        // B's (0x2948, 0x2818, 0x294a) at an offset of 0x400, for example 0x2548 + 0x400 = 0x2948.
        systemSettings.setDensity(ByteUtils.toInt(confs.get((short) 0x2548)));
        systemSettings.setFixDensity(ByteUtils.toFloat(confs.get((short) 0x2418)));
        systemSettings.setDensityCountA(ByteUtils.toInt(confs.get((short) 0x254a)));
        systemSettings.setSupplyTemp(ByteUtils.toInt(confs.get((short) 0x3108)));
        // register3000 and register3004 are the two scalars that convertTemperatureUnits rescales
        // along with the reading tables.
        systemSettings.setRegister3000(ByteUtils.toFloat(confs.get((short) 0x3000)));
        systemSettings.setReturnTemp(ByteUtils.toInt(confs.get((short) 0x310a)));
        systemSettings.setRegister3004(ByteUtils.toFloat(confs.get((short) 0x3004)));
        systemSettings.setEnthalpyCount(ByteUtils.toInt(confs.get((short) 0x3116)));
        systemSettings.setDensityChB(ByteUtils.toInt(confs.get((short) 0x2948)));
        systemSettings.setFixDensityChB(ByteUtils.toFloat(confs.get((short) 0x2818)));
        systemSettings.setDensityCountB(ByteUtils.toInt(confs.get((short) 0x294a)));
        systemSettings.setDensity_ref_ch1(ByteUtils.toFloat(confs.get((short) 0x241a)));
        systemSettings.setDensity_ref_ch2(ByteUtils.toFloat(confs.get((short) 0x281a)));
        systemSettings.setFixedSpecificHeat(ByteUtils.toFloat(confs.get((short) 0x3002)));
        
        // Each channel loader writes its own pair of arrays, so swapping these three calls does
        // not change the result.
        this.loadChannelGroupB(confs);
        this.loadChannelGroupA(confs);
        this.loadChannelGroupC(confs);
        
        // Input A uses 0x310e for its mode, 0x3008 for zero and 0x300a for span. Input B uses
        // 0x3112, 0x300c and 0x300e, four registers further on for each float.
        analogSettings.setAnalogInputA(ByteUtils.toInt(confs.get((short) 0x310e)));
        analogSettings.setAnalogInputSpanA(ByteUtils.toFloat(confs.get((short) 0x300a)));
        analogSettings.setAnalogInputZeroA(ByteUtils.toFloat(confs.get((short) 0x3008)));
        analogSettings.setAnalogInputB(ByteUtils.toInt(confs.get((short) 0x3112)));
        analogSettings.setAnalogInputSpanB(ByteUtils.toFloat(confs.get((short) 0x300e)));
        analogSettings.setAnalogInputZeroB(ByteUtils.toFloat(confs.get((short) 0x300c)));
        
        // Labels are ASCII, eight keys apart: 0x0118 and 0x0120.
        analogSettings.setAnalogInputLabelA(ByteUtils.toAscii(confs.get((short) 0x0118)));
        analogSettings.setAnalogInputLabelB(ByteUtils.toAscii(confs.get((short) 0x0120)));
        
        // Zero and span are later rescaled by convertTotalizerUnits, and register0C00 is later
        // multiplied by 1000 in scaleTotalizer.
        totalizerSettings.setMeasurementType(ByteUtils.toInt(confs.get((short) 0x0d20)));
        totalizerSettings.setZero(ByteUtils.toFloat(confs.get((short) 0x0c08)));
        totalizerSettings.setSpan(ByteUtils.toFloat(confs.get((short) 0x0c0a)));
        totalizerSettings.setErrorMode(ByteUtils.toInt(confs.get((short) 0x0d22)));
        totalizerSettings.setRegister0C00(ByteUtils.toFloat(confs.get((short) 0x0c00)));
        
        totalizerSettings.setFunctionType(ByteUtils.toInt(confs.get((short) 0x0d06)));
        totalizerSettings.setDataSource(ByteUtils.toInt(confs.get((short) 0x0d40)));
        totalizerSettings.setPulseValue(ByteUtils.toFloat(confs.get((short) 0x0c40)));
        totalizerSettings.setPulseWidth(ByteUtils.toInt(confs.get((short) 0x0d46)));
        
        // Alarm and frequency values are floats at 0x0c42 to 0x0c46, and their modes and sources
        // are ints at 0x0d60 to 0x0d86. Only the floats and the pulse width are rescaled later.
        totalizerSettings.setAlarmDataSource(ByteUtils.toInt(confs.get((short) 0x0d80)));
        totalizerSettings.setAlarmValue(ByteUtils.toFloat(confs.get((short) 0x0c46)));
        totalizerSettings.setAlarmState(ByteUtils.toInt(confs.get((short) 0x0d84)));
        totalizerSettings.setAlarmType(ByteUtils.toInt(confs.get((short) 0x0d86)));
        
        totalizerSettings.setFrequencyDataSource(ByteUtils.toInt(confs.get((short) 0x0d60)));
        totalizerSettings.setFrequencyBaseValue(ByteUtils.toFloat(confs.get((short) 0x0c42)));
        totalizerSettings.setFrequencyFullValue(ByteUtils.toFloat(confs.get((short) 0x0c44)));
        totalizerSettings.setFrequencyFull(ByteUtils.toInt(confs.get((short) 0x0d68)));
        
        // Serial fields are stored as raw ints from 0x1500 to 0x1506, in steps of 2.
        totalizerSettings.setAddress(ByteUtils.toInt(confs.get((short) 0x1506)));
        totalizerSettings.setBaudRate(ByteUtils.toInt(confs.get((short) 0x1500)));
        totalizerSettings.setParity(ByteUtils.toInt(confs.get((short) 0x1502)));
        totalizerSettings.setStopBits(ByteUtils.toInt(confs.get((short) 0x1504)));
        
        totalizerSettings.setPulseErrorPosition(ByteUtils.toInt(confs.get((short) 0x0d44)));
        totalizerSettings.setFrequencyErrorMode(ByteUtils.toInt(confs.get((short) 0x0d64)));
        totalizerSettings.setFrequencyError(ByteUtils.toInt(confs.get((short) 0x0d66)));
        
        // Both loaders write networkSettings, but through different setters, so neither overwrites
        // the other.
        this.loadLimitConfig(confs);
        this.loadNetworkConfig(confs);
    }
    
    public static void applyNoChange(boolean bTrans, ProgramSettings si) {
    }
    
    /**
     * Only acts when bTrans is true. It reads the current unit name stored under the
     * R.string.Totalizer key, then passes zero, span, pulse value, alarm value and both frequency
     * values through UnitConverter.toFeetPerSec. Pulse width goes through toFeetPerSecInt, so it
     * stays an int. With bTrans false every value is left as it is.
     */
    public static void convertTotalizerUnits(boolean bTrans, ProgramSettings si) {
        
        HashMap<Integer,String> mapVnameUname = PtApplication.MapVnameUname;
        HashMap<Integer,String> mapVnameUnameLast = PtApplication.MapVnameUnameLast;
        String cNameCurrent = mapVnameUname.get(R.string.Totalizer);
        String cNameLast = mapVnameUnameLast.get(R.string.Totalizer);
        
        if (bTrans == true) {
            si.getOptions().setZero(UnitConverter.toFeetPerSec(si.getOptions().getZero(), cNameCurrent));
            si.getOptions().setSpan(UnitConverter.toFeetPerSec(si.getOptions().getSpan(), cNameCurrent));
            si.getOptions().setPulseValue(UnitConverter.toFeetPerSec(si.getOptions().getPulseValue(), cNameCurrent));
            si.getOptions().setPulseWidth(UnitConverter.toFeetPerSecInt(si.getOptions().getPulseWidth(), cNameCurrent));
            si.getOptions().setAlarmValue(UnitConverter.toFeetPerSec(si.getOptions().getAlarmValue(), cNameCurrent));
            si.getOptions().setFrequencyBaseValue(UnitConverter.toFeetPerSec(si.getOptions().getFrequencyBaseValue(), cNameCurrent));
            si.getOptions().setFrequencyFullValue(UnitConverter.toFeetPerSec(si.getOptions().getFrequencyFullValue(), cNameCurrent));
        } 
    }
    
    /**
     * With bTrans true, register0C00 is multiplied by 10^3, computed in double through Math.pow
     * and narrowed to float; for example 2.5 becomes 2500.0. With bTrans false it does nothing,
     * and there is no reverse step here.
     */
    public static void scaleTotalizer(boolean bTrans, ProgramSettings si) {
        
        if (bTrans == true) {
            float f3 = (float) (si.getOptions().getRegister0C00() * Math.pow(10,  3));
            si.getOptions().setRegister0C00(f3);
        }
    }
    
    /**
     * Rescales only the two density tables. Fixed densities and reference densities are not
     * touched, apart from logging ref ch1. With bTrans true, each value goes through
     * densityToLbFt3 from the current unit. With bTrans false, each goes through convertDensity
     * from the previous unit name to the current one.
     */
    public static void convertDensityUnits(boolean bTrans, ProgramSettings si) {
        
        HashMap<Integer,String> mapVnameUname = PtApplication.MapVnameUname;
        HashMap<Integer,String> mapVnameUnameLast = PtApplication.MapVnameUnameLast;
        String cNameCurrent = mapVnameUname.get(R.string.Density);
        String cNameLast = mapVnameUnameLast.get(R.string.Density);
        
        // The loops below iterate these lists directly, so both must be non-null.
        ArrayList<ChannelSetting> groupA = si.getEnergy().getDensitiesA();
        ArrayList<ChannelSetting> groupB = si.getEnergy().getDensitiesB();
        
        if (bTrans == true) {
            LogUtil.error(TAG, "transfer ref ch1 = " + si.getEnergy().getDensity_ref_ch1(), false);
            for (ChannelSetting setting : groupA) {
                setting.setValue(UnitConverter.densityToLbFt3(setting.getValue(), cNameCurrent));
            }
            for (ChannelSetting setting : groupB) {
                setting.setValue(UnitConverter.densityToLbFt3(setting.getValue(), cNameCurrent));
            }
        }
        else {
            for (ChannelSetting setting : groupA) {
                setting.setValue(UnitConverter.convertDensity(
                        setting.getValue(), cNameLast, cNameCurrent));
            }
            for (ChannelSetting setting : groupB) {
                setting.setValue(UnitConverter.convertDensity(
                        setting.getValue(), cNameLast, cNameCurrent));
            }
        }
    }
    
    /**
     * With bTrans true, register3000, register3004 and every reading in three tables go through
     * toFahrenheit from the current unit. With bTrans false, they go through convertTemperature
     * from the previous unit to the current one. After a full load that is 2 scalars plus 3 × 10
     * readings.
     */
    public static void convertTemperatureUnits(boolean bTrans, ProgramSettings si) {
        
        HashMap<Integer,String> mapVnameUname = PtApplication.MapVnameUname;
        HashMap<Integer,String> mapVnameUnameLast = PtApplication.MapVnameUnameLast;
        String cNameCurrent = mapVnameUname.get(R.string.Temperature);
        String cNameLast = mapVnameUnameLast.get(R.string.Temperature);
        
        // groupB here is the enthalpy table at 0x30c0 and groupC is channel B's density
        // temperatures at 0x28c0, so the letters do not follow the loader names.
        ArrayList<ChannelReading> groupA = si.getEnergy().getDensityTemperaturesA();
        ArrayList<ChannelReading> groupB = si.getEnergy().getEnthalpyTemperatures();
        ArrayList<ChannelReading> groupC = si.getEnergy().getDensityTemperaturesB();
        
        if (bTrans == true) {
            si.getEnergy().setRegister3000(UnitConverter.toFahrenheit(
                    si.getEnergy().getRegister3000(), cNameCurrent));
            
            si.getEnergy().setRegister3004(UnitConverter.toFahrenheit(
                    si.getEnergy().getRegister3004(), cNameCurrent));
            
            for (ChannelReading reading : groupA) {
                reading.setValue(UnitConverter.toFahrenheit(
                        reading.getValue(), cNameCurrent));
            }
            for (ChannelReading reading : groupB) {
                reading.setValue(UnitConverter.toFahrenheit(
                        reading.getValue(), cNameCurrent));
            }
            for (ChannelReading reading : groupC) {
                reading.setValue(UnitConverter.toFahrenheit(
                        reading.getValue(), cNameCurrent));
            }
        }
        else {
            si.getEnergy().setRegister3000(UnitConverter.convertTemperature(
                    si.getEnergy().getRegister3000(), cNameLast, cNameCurrent));
            
            si.getEnergy().setRegister3004(UnitConverter.convertTemperature(
                    si.getEnergy().getRegister3004(), cNameLast, cNameCurrent));
            
            for (ChannelReading reading : groupA) {
                reading.setValue(UnitConverter.convertTemperature(
                        reading.getValue(), cNameLast, cNameCurrent));
            }
            for (ChannelReading reading : groupB) {
                reading.setValue(UnitConverter.convertTemperature(
                        reading.getValue(), cNameLast, cNameCurrent));
            }
            for (ChannelReading reading : groupC) {
                reading.setValue(UnitConverter.convertTemperature(
                        reading.getValue(), cNameLast, cNameCurrent));
            }
        }
    }
    
    /**
     * Runs five steps on the same object; each one changes it in place. The steps touch separate
     * fields, so their order does not change the result. Calling this twice with the same flag
     * converts twice; for example, register0C00 goes from 1.5 to 1500 and then to 1500000.
     */
    public static void convertAllUnits(boolean bTrans, ProgramSettings settings) {

        convertTemperatureUnits(bTrans, settings);
        convertDensityUnits(bTrans, settings);
        applyNoChange(bTrans, settings);
        convertTotalizerUnits(bTrans, settings);
        scaleTotalizer(bTrans, settings);
    }

    /**
     * Log tag passed to LogUtil.error. Being static, it is available to every method even though
     * it is declared last.
     */
    private static final String TAG = "PtProgramOpt";

}
